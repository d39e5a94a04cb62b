/*
 * Screen whose only behaviour is the submit1 button, which hands two events with empty run bodies
 * to App.event(): a timeEvent with "" and 0, and a sleepEvent with 1000.
 */
package com.talrito.wnfanyi.activity;

import android.view.View;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.utils.app.App;
import com.talrito.wnfanyi.utils.app.event.EventBuilder;

public class PhotoSpeechActivity extends BaseActivity {


    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        // Neither event body does any work, so a tap has no effect written in this code.
        findViewById(R.id.submit1).setOnClickListener(view -> {
            App.event().timeEvent("", 0, new EventBuilder.Event() {
                @Override
                public void run() {

                }
            });


            App.event().sleepEvent(1000, new EventBuilder.Event() {
                @Override
                public void run() {

                }
            });
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_photo_speech;
    }

}
