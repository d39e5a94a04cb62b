/*
 * Runs callbacks either at most once per interval, by keeping the last run time of each tag in
 * preferences through App.sp(), or once after a delay, by sleeping on a new thread and handing the
 * Event to a Handler bound to the main looper. The constructor only checks that an App is passed;
 * the instance keeps a preference key prefix and that Handler.
 */
package com.talrito.wnfanyi.utils.app.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.talrito.wnfanyi.utils.app.App;

/**
 * 各种毫秒级的事件处理
 *
 */
@SuppressWarnings({"unused"})
public final class EventBuilder {
    // Prefix for preference keys; the tag and a fixed suffix are appended, so each tag keeps its
    // own last run time.
    private final String SP_TAG = "EventBuilder_TAG";

    // 构造
    public EventBuilder(App app) {
        if (app == null) throw new NullPointerException("请通过App管理类调用这个类");
    }

    /**
     * 时间间隔事件
     *
     * @param tag       事件标识
     * @param timeSpace 间隔时间（毫秒）
     * @param event     事件
     */
    public void timeEvent(String tag, int timeSpace, Event event) {
        // Runs only when more than timeSpace ms have passed since the stored time for this tag; an
        // unseen tag reads 0, so its first call runs. E.g. stored 1000, now 1500, timeSpace 500:
        // 500 is not > 500, so the event is skipped.
        if (System.currentTimeMillis() - App.sp().get(SP_TAG + tag + "事件间隔时间", 0L).toLong() > timeSpace) {
            // The time is stored before event.run(), so a run that throws still counts for the
            // interval.
            App.sp().put(SP_TAG + tag + "事件间隔时间", System.currentTimeMillis());
            event.run();
        }
    }

    /**
     * 休眠事件
     * 在子线程中等待sleepTime（毫秒）后，在主线程执行event
     *
     * @param sleepTime 休眠时间（毫秒）
     * @param event     事件
     */
    public void sleepEvent(int sleepTime, Event event) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // A null event ends the thread before sleeping, so no message is sent.
                    if (event == null) return;
                    sleep(sleepTime);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = event;
                    // Posting to the main-looper handler moves the run onto the main thread; what
                    // 0 is the only code the handler acts on.
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 事件
     */
    public static abstract class Event {
        public abstract void run();
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                if (msg.obj == null) {
                    return;
                }
                if (!(msg.obj instanceof Event)) {
                    // A what-0 message must carry an Event; exceptions thrown by run() itself are
                    // printed and not passed on.
                    throw new RuntimeException("类型异常哈～");
                }
                try {
                    ((Event) msg.obj).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
