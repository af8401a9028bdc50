package ixnebex.sytero.util.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a TextView once a second ("59s", "58s", ...) with the view disabled, then puts
 * the label back and enables the view again. Start it on the UI thread.
 */
public class CounterUtils {
    private final int seconds;
    private final TextView textView;
    private final String label;

    public CounterUtils(int seconds, TextView textView, String label) {
        this.seconds = seconds;
        this.textView = textView;
        this.label = label;
    }

    public void startCounter() {
        textView.setEnabled(false);
        textView.setText(seconds + "s");
        new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(label);
                textView.setEnabled(true);
            }
        }.start();
    }
}
