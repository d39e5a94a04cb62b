/*
 * Transparent dialog that spins an image while it is shown. The layout and the animation are
 * prepared when the dialog is first created, and the animation restarts on every show.
 */
package com.talrito.wnfanyi.camera;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.talrito.wnfanyi.R;

public class LoadingDialog extends BaseDialog {
    Animation rotateAnimation;
    ImageView img_1;

    public LoadingDialog(Context context) {
        super(context, R.style.dialogTransparent);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog__loading_layout;
    }

    @Override
    protected void initView() {
        img_1 = findViewById(R.id.img_1);
        //旋转
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_anim_voice);
        rotateAnimation.setInterpolator(new LinearInterpolator());

    }

    @Override
    public void show() {
        super.show();
        // super.show() creates the dialog on its first call, which runs initView, so the animation
        // is loaded only after that call; the null check guards against starting before it is
        // loaded.
        if (rotateAnimation != null) {
            img_1.startAnimation(rotateAnimation);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }
}
