/*
 * Turns a button into a countdown. start disables the button and runs a CountDownTimer whose ticks
 * write the remaining seconds into the label. When the timer ends, the button is re-enabled, its
 * name is restored and the optional finish listener is called. cancel only stops the timer, so it
 * leaves the button disabled and calls no listener.
 */
package com.brarovan.dxsp.utils;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;

public class CountDownButtonHelper {
    private CountDownTimer timer;

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private OnFinishListener finishListener;
    private Button button;

    /**
     * 按钮倒计时
     * @param button 将要进行倒计时的按钮
     * @param cdName 按钮的名字
     * @param time   倒计时的总时间 单位：秒
     * @param step   每次计时的间隔 单位：秒
     */
    public CountDownButtonHelper(final Button button, final String cdName, int time, int step) {
        this.button = button;
        // Seconds are turned into milliseconds, and the tick interval is 10 ms shorter than the
        // step; time 60 with step 1 gives 60000 ms total and 990 ms ticks.
        timer = new CountDownTimer(time * 1000, step * 1000 - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The 15 ms added before integer division keeps a tick that arrives slightly late
                // on the intended second: 58995 ms shows 59 rather than 58.
                button.setText(cdName + "(" + (millisUntilFinished + 15) / 1000 + "秒)");
                Log.i("TAG", "time = " + millisUntilFinished + " text = " + (millisUntilFinished + 15) / 1000 + button);
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(cdName);
                if (finishListener != null) {
                    finishListener.finish();
                }
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }

    public interface OnFinishListener {
        void finish();
    }

}
