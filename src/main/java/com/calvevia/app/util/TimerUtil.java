package com.calvevia.app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" button after an SMS code is asked for: the button is disabled and
 * shows the seconds left ("60s" down to "1s") for 60 seconds, then reads "重新获取" and works again.
 */
public class TimerUtil {
    private final TextView textView;
    private final CountDownTimer timer;

    public TimerUtil(TextView textView) {
        this.textView = textView;
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText("重新获取");
            }
        };
    }

    public void timersStart() {
        textView.setEnabled(false);
        timer.start();
    }

    public void cancelTimer() {
        timer.cancel();
    }
}
