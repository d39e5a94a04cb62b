package com.talrito.wnfanyi.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the banner of an unnamed ad network (its SDK is not available): shows a plain
 * "广告" placeholder in the container.
 */
class Banner {

    public void showAdView(FrameLayout container) {
        // Clearing first means a second call replaces the placeholder instead of stacking another
        // one.
        container.removeAllViews();
        TextView placeholder = new TextView(container.getContext());
        placeholder.setText("广告");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.GRAY);
        placeholder.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // 50 dp rounded to px, e.g. density 2.75 gives 137.5 + 0.5 = 138.
        int height = (int) (50 * container.getResources().getDisplayMetrics().density + 0.5f);
        container.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing to preload in the stand-in.
     */
    public void load() {
    }
}
