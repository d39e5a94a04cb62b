/*
 * A FrameLayout that builds a horizontal row of items once both its size and a Builder are known.
 * The first layout stores the size and starts a thread that polls until setBuilder has been
 * called; it then signals a main-looper Handler, which runs update to create a
 * HorizontalScrollView holding a horizontal RecyclerView. Each row is bound through the Builder's
 * CheckListener. The Builder also measures one inflated item so into can scroll by whole items.
 */
package com.talrito.wnfanyi.utils.bar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 顶部导航栏
 *
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class Bar<T> extends FrameLayout {
    // Written on the main thread in onLayout and read by the wait thread, hence volatile; 0 means
    // not yet laid out.
    private volatile int width = 0, height = 0;
    private Bar<T>.HeadAdapter adapter;
    private Thread waitThread;
    private HorizontalScrollView headScrollView;
    // Set by setBuilder and read by the wait thread, which leaves its loop once this is non-null.
    private volatile Builder<T> builder;

    // update creates and adds views, so it must run on the main thread; the wait thread reaches it
    // only through this handler.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            update();
        }
    };

    public Bar(Context context) {
        super(context);
    }

    public Bar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Bar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is refreshed on every layout, but update reads it once, so later size changes do
        // not resize the scroll view.
        width = getWidth();
        height = getHeight();
        // The wait thread starts on the first layout, and again after a detach that ended it.
        if (waitThread == null) {
            waitThread = new Thread() {
                @Override
                public void run() {
                    // Polls every 10 ms until the view has a size and setBuilder() has been
                    // called, or until the view leaves its window and interrupts it.
                    while (width == 0 || height == 0 || builder == null) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // Any message triggers update, since what is not checked.
                    handler.sendEmptyMessageDelayed(0, 0);
                }
            };
            waitThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A wait still running ends, so it does not hold this view; the next layout starts it again.
        if (waitThread != null && waitThread.isAlive()) {
            waitThread.interrupt();
            // Cleared only while still running; a thread that finished normally stays set, so
            // later layouts start no new wait and update does not run again.
            waitThread = null;
        }
    }

    // 滚动到第index项
    public void into(int index) {
        // Only works after update() has built the scroll view; before that it does nothing.
        // Each item is taken to be itemSize pixels wide.
        if (headScrollView == null) return;
        // E.g. itemSize 120 and index 3 scrolls to x = 360; itemSize stays 0 if setHeadStyle was
        // never called, so every index then scrolls to 0.
        headScrollView.smoothScrollTo(builder.itemSize * index, 0);
    }

    // 更新界面
    private void update() {
        headScrollView = new HorizontalScrollView(getContext());
        // Added before reading its params, because adding gives it FrameLayout LayoutParams, which
        // makes the cast below work.
        addView(headScrollView);
        LayoutParams params = (LayoutParams) headScrollView.getLayoutParams();
        params.width = width;
        // Height is a fixed 400 pixels, not this view's measured height.
        params.height = 400;
        headScrollView.setLayoutParams(params);
        if (builder.hideScroll) {
            // Hiding removes both the scrollbar and the overscroll effect.
            headScrollView.setScrollBarSize(0);
            headScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        RelativeLayout rv = new RelativeLayout(getContext());
        headScrollView.addView(rv);
        RecyclerView recyclerView = new RecyclerView(getContext());
        rv.addView(recyclerView);
        // setCheckListener must have been called, since convert calls the listener without a null
        // check.
        adapter = new HeadAdapter(builder.headLayout, builder.data, builder.listener);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
    }

    // 头部导航Adapter
    public class HeadAdapter extends BaseQuickAdapter<T, BaseViewHolder> {
        private CheckListener<T> checkListener;

        public HeadAdapter(int layoutResId, @Nullable List<T> data, CheckListener<T> checkListener) {
            super(layoutResId, data);
            this.checkListener = checkListener;
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            // Binding is left entirely to the listener, which gets the row view and its item.
            checkListener.itemCall(helper.itemView, item);
        }
    }

    // Builder
    public static class Builder<T> {
        /**
         * itemSize is the measured width of one inflated head item, used by into to turn an index
         * into a scroll offset.
         */
        private int headLayout, itemSize = 0;
        private List<T> data;
        private CheckListener<T> listener;
        private boolean hideScroll = false;
        private Fragment[] fragments;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setHeadStyle(
                @LayoutRes int headLayout,
                List<T> data
        ) {
            // headLayout must be a positive resource id and context non-null; both are checked
            // before inflating.
            if (context == null || headLayout <= 0) {
                throw new NullPointerException("context = null or IdRes == 0");
            }
            this.headLayout = headLayout;
            // A view that has just been inflated has not been laid out, so it is measured for its
            // width here.
            View head = LayoutInflater.from(context).inflate(headLayout, null);
            head.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            itemSize = head.getMeasuredWidth();
            // The list is checked after inflating and measuring, so headLayout and itemSize are
            // already set when this throws.
            if (data == null || data.size() <= 0) {
                throw new NullPointerException("data == null");
            }
            this.data = data;
            return this;
        }

        // Fragments
        public Builder<T> setFragments(Fragment... fragments) {
            // Stored before the check, so a failed call still replaces the earlier fragments.
            this.fragments = fragments;
            if (fragments == null || fragments.length == 0) {
                throw new IndexOutOfBoundsException("Fragments长度必须 > 0");
            }
            return this;
        }

        public Builder<T> setCheckListener(CheckListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> setData(List<T> data) {
            // Unlike setHeadStyle, this accepts a null or empty list without checks.
            this.data = data;
            return this;
        }

        public Builder<T> setHideScroll(boolean hide) {
            this.hideScroll = hide;
            return this;
        }
    }

    public void setBuilder(Builder<T> builder) {
        // Only stored; the row is built when the polling thread sees it, and a call after the
        // build does not rebuild it.
        this.builder = builder;
    }
}
