/*
 * A text view that, on startCountDown, disables clicks and shows the whole seconds left for sixty
 * seconds, then restores its earlier text and clickability. resetCountDown does the same at once.
 */
package cn.evmerix.view.smsButton;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The send-code button: after a code is sent it counts the seconds down before another may be
 * asked for, and is not clickable while it counts. resetCountDown ends the count at once.
 */
public class SmsButtonView extends AppCompatTextView {
    private static final long COUNT_MILLIS = 60 * 1000;

    private CountDownTimer timer;
    private CharSequence idleText;

    public SmsButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // Ending any running count first restores the idle text, so the text saved next is that
        // one and not a seconds label.
        resetCountDown();
        idleText = getText();
        setClickable(false);
        timer = new CountDownTimer(COUNT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: with 59001 ms left it shows 60s, and with 58500 it
                // shows 59s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                resetCountDown();
            }
        }.start();
    }

    public void resetCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(idleText);
        }
        setClickable(true);
    }
}
