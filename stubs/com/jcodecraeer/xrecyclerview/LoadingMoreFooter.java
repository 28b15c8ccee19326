/*
 * Stand-in for the load-more footer row of XRecyclerView (com.jcodecraeer:xrecyclerview), which no
 * registry serves. A spinner and a text: the loading hint while a page loads, the no-more hint once
 * the list has ended; hidden otherwise.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    static final int STATE_LOADING = 0;
    static final int STATE_COMPLETE = 1;
    static final int STATE_NOMORE = 2;

    private final ProgressBar progressBar;
    private final TextView textView;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private int state;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(progressBar, new LayoutParams(padding * 2, padding * 2));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_COMPLETE);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
        if (state == STATE_LOADING) {
            textView.setText(hint);
        }
    }

    /**
     * The no-more hint is also the text shown when a caller makes the idle footer visible itself.
     */
    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
        if (state != STATE_LOADING) {
            textView.setText(hint);
        }
    }

    void setState(int newState) {
        state = newState;
        progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        textView.setText(newState == STATE_LOADING ? loadingHint : noMoreHint);
        setVisibility(newState == STATE_COMPLETE ? GONE : VISIBLE);
    }
}
