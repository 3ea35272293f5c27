/*
 * Builds a one-row header entirely in code. The name takes the free width and the online count and
 * close label sit after it. All three are white single-line texts from newText.
 */
package com.welvafen.apollo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header over a live stream: the anchor's name, the online count and a close button, whose click
 * goes to the listener set with setOnCloseListener.
 */
public class LiveStreamHeader extends LinearLayout {

    private final TextView mNameView;
    private final TextView mOnlineView;
    private final TextView mCloseView;

    public LiveStreamHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp converted to pixels; at density 2.0 this is 16 px. The same value is reused as the
        // gap between the labels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        mNameView = newText(context, 16);
        // A width of 0 with weight 1 lets the name fill the remaining width, which pushes the
        // count and close label to the end.
        addView(mNameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mOnlineView = newText(context, 14);
        mOnlineView.setPadding(padding, 0, padding, 0);
        addView(mOnlineView);
        mCloseView = newText(context, 16);
        mCloseView.setText("关闭");
        mCloseView.setPadding(padding, 0, 0, 0);
        addView(mCloseView);
        // Shows a count of 0 until the first update arrives.
        setOnlineCounter(0);
    }

    private static TextView newText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        // Sizes are in sp, so they scale with the user's font setting.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setSingleLine();
        return text;
    }

    public void setName(String name) {
        mNameView.setText(name);
    }

    public void setOnlineCounter(int count) {
        // The number is placed in front of the fixed suffix; for example, 12 gives "12" followed
        // by the suffix.
        mOnlineView.setText(count + "人在线");
    }

    public void setOnCloseListener(OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }
}
