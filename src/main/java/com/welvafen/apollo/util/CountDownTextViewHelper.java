package com.welvafen.apollo.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts down on a TextView: start() disables it and shows the seconds left, from max down in
 * steps of interval seconds; at zero it shows defaultText again, enables it and calls the finish
 * listener.
 */
public class CountDownTextViewHelper {

    private final TextView view;
    private final String defaultText;
    private final int max;
    private final int interval;
    private int left;
    private OnFinishListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left -= interval;
            if (left > 0) {
                view.setText(String.valueOf(left));
                handler.postDelayed(this, interval * 1000L);
            } else {
                view.setText(defaultText);
                view.setEnabled(true);
                if (listener != null) {
                    listener.finish();
                }
            }
        }
    };

    public CountDownTextViewHelper(TextView view, String defaultText, int max, int interval) {
        this.view = view;
        this.defaultText = defaultText;
        this.max = max;
        this.interval = interval;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        left = max;
        view.setEnabled(false);
        view.setText(String.valueOf(left));
        handler.postDelayed(tick, interval * 1000L);
    }

    public interface OnFinishListener {
        void finish();
    }
}
