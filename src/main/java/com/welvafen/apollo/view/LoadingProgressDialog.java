/*
 * Builds its content in code instead of a layout. onCreate creates the view tree and keeps the
 * ImageView, and onStart and onStop then start and stop the frame animation on that view's
 * background. Those callbacks depend on onCreate having run first, which Dialog ensures on the
 * first show.
 */
package com.welvafen.apollo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Loading dialog: the frame animation animRes (an animation-list), running while shown, above the
 * message (hidden when empty). Touching outside does not close it.
 */
public class LoadingProgressDialog extends Dialog {

    private final String mMessage;
    private final int mAnimRes;
    private ImageView mImageView;

    public LoadingProgressDialog(Context context, String msg, int animRes) {
        super(context);
        mMessage = msg;
        mAnimRes = animRes;
        // Only outside touches are blocked; the back key can still cancel because cancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        mImageView = new ImageView(context);
        // Set as the background so that getBackground later returns the inflated
        // AnimationDrawable.
        mImageView.setBackgroundResource(mAnimRes);
        root.addView(mImageView);
        TextView text = new TextView(context);
        text.setText(mMessage);
        text.setTextColor(Color.WHITE);
        // GONE rather than INVISIBLE, so a null or empty message takes no space and the animation
        // stays centred.
        text.setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        root.addView(text);
        setContentView(root);
        if (getWindow() != null) {
            // The default dialog frame is replaced by a transparent background, so only the
            // animation and text show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Drawable frames = mImageView.getBackground();
        // A resource that is not an animation-list just shows as a static image.
        if (frames instanceof AnimationDrawable) {
            ((AnimationDrawable) frames).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping on hide or dismiss keeps the animation from running while the dialog is not
        // visible.
        Drawable frames = mImageView.getBackground();
        if (frames instanceof AnimationDrawable) {
            ((AnimationDrawable) frames).stop();
        }
    }
}
