/*
 * Draws a horizontal sine line whose height follows a volume clamped to 0–100. setVolume only
 * stores the level and asks for a redraw. startAnim sets the running flag and requests a frame;
 * while the flag is set, each onDraw advances the phase and requests the next frame, until
 * stopAnim clears it.
 */
package com.talrito.wnfanyi.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sine line whose amplitude follows the volume (0-100), moving while the animation runs.
 */
public class WaveLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int volume;
    private float phase;
    private boolean running;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#3676FF"));
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public void startAnim() {
        running = true;
        postInvalidateOnAnimation();
    }

    public void stopAnim() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        float mid = getHeight() / 2f;
        // At volume 100 the peak is 90% of half the height; e.g. height 200 and volume 50 give 100
        // × 0.9 × 0.5 = 45 px.
        float amplitude = mid * 0.9f * volume / 100f;
        path.reset();
        path.moveTo(0, mid);
        for (int x = 0; x <= w; x += 4) {
            // The angle runs from 0 to 4π across the width, so two full periods are drawn; max(1,
            // w) avoids dividing by zero before layout gives a width.
            double angle = 2 * Math.PI * 2 * x / Math.max(1, w) + phase;
            path.lineTo(x, (float) (mid + amplitude * Math.sin(angle)));
        }
        canvas.drawPath(path, paint);
        if (running) {
            phase += 0.15f;
            postInvalidateOnAnimation();
        }
    }
}
