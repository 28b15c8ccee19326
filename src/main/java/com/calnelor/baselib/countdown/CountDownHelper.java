package com.calnelor.baselib.countdown;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the CountDownTexts added to it down once a second inside a TextView's text, e.g.
 * "60s已发送" -> "59s已发送"; when every count has run out the view is enabled again.
 * Usage: CountDownHelper.with(textView).add(new CountDownText("60s")).start().
 */
public class CountDownHelper {
    private static final long TICK = 1000;

    private final TextView textView;
    private final List<CountDownText> texts = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private CountDownHelper(TextView textView) {
        this.textView = textView;
    }

    public static CountDownHelper with(TextView textView) {
        return new CountDownHelper(textView);
    }

    public CountDownHelper add(CountDownText text) {
        texts.add(text);
        return this;
    }

    public void start() {
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, TICK);
    }

    /**
     * Stops counting; the view keeps the text it shows now.
     */
    public void cancel() {
        handler.removeCallbacks(tickRunnable);
    }

    private void tick() {
        String shown = textView.getText().toString();
        boolean running = false;
        for (CountDownText text : texts) {
            String old = text.toString();
            running |= text.tick();
            shown = shown.replace(old, text.toString());
        }
        textView.setText(shown);
        if (running) {
            handler.postDelayed(tickRunnable, TICK);
        } else {
            textView.setEnabled(true);
        }
    }
}
