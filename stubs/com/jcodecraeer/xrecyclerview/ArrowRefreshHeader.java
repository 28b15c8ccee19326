/*
 * Stand-in for the pull-to-refresh header row of XRecyclerView (com.jcodecraeer:xrecyclerview),
 * which no registry serves. An arrow, a spinner, a state text and an optional last-refresh time;
 * it stays hidden until the list is pulled down.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;

    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final TextView statusText;
    private final TextView timeText;
    private final int releaseDistance;
    private int state;
    private Date lastRefreshTime;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = dp(10);
        setPadding(0, padding, 0, padding);
        releaseDistance = dp(60);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        arrowView = new ImageView(context);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        statusText = new TextView(context);
        statusText.setPadding(dp(8), 0, 0, 0);
        row.addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(progressBar, new LayoutParams(dp(24), dp(24)));
        row.addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        timeText = new TextView(context);
        timeText.setVisibility(GONE);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    public void setRefreshTimeVisible(boolean show) {
        timeText.setVisibility(show ? VISIBLE : GONE);
    }

    int getState() {
        return state;
    }

    /**
     * Follows the finger while the list is pulled down from its top; dy is the pulled distance.
     */
    void onPull(float dy) {
        setState(dy / 2 > releaseDistance ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        // STATE_NORMAL hides the row; while the finger is down it shows with the pull hint.
        setVisibility(VISIBLE);
    }

    /**
     * Called when the finger is lifted; returns true when the pull was far enough to refresh.
     */
    boolean releaseAction() {
        if (state == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            return true;
        }
        if (state != STATE_REFRESHING) {
            setState(STATE_NORMAL);
        }
        return false;
    }

    /**
     * Shows the done text briefly after a refresh; the app also calls this after loads it started
     * itself, which only update the time.
     */
    void refreshComplete() {
        lastRefreshTime = new Date();
        if (state != STATE_REFRESHING) {
            setState(state);
            return;
        }
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh started in the meantime keeps its header.
                if (state == STATE_DONE) {
                    setState(STATE_NORMAL);
                }
            }
        }, 300);
    }

    void setState(int newState) {
        state = newState;
        arrowView.setVisibility(newState == STATE_REFRESHING || newState == STATE_DONE ? GONE : VISIBLE);
        arrowView.setRotation(newState == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        progressBar.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
        switch (newState) {
            case STATE_RELEASE_TO_REFRESH:
                statusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                statusText.setText("正在刷新...");
                break;
            case STATE_DONE:
                statusText.setText("刷新完成");
                break;
            default:
                statusText.setText("下拉刷新");
                break;
        }
        timeText.setText(lastRefreshTime == null ? "上次更新：无"
                : "上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(lastRefreshTime));
        setVisibility(newState == STATE_NORMAL ? GONE : VISIBLE);
    }
}
