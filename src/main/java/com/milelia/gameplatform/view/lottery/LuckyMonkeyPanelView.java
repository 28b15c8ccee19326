/*
 * Runs a lottery board animation: a highlight steps clockwise around eight prize cells on the main
 * thread, at a steady pace and then slower through the final lap, and stops on the cell the caller
 * chose. startGame works out the total number of steps from the current cell, and stepRunnable
 * moves one cell per run, re-posting itself until the count is used up, then calls the
 * OnCircleListener. The centre button only forwards its click, so the caller decides when to
 * start, and currentIndex carries over between games.
 */
package com.milelia.gameplatform.view.lottery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.user.model.LotteryConfigModel;

import java.util.ArrayList;

/**
 * 抽奖面板：八个奖品格围着中间的抽奖按钮，按顺时针转动，转几圈后停在服务器给出的格子上
 */
public class LuckyMonkeyPanelView extends FrameLayout {

    /**
     * 至少转的圈数
     */
    private static final int MIN_CIRCLES = 3;
    /**
     * Milliseconds between steps at full speed.
     */
    private static final int FAST_DELAY = 60;
    /**
     * Extra milliseconds of wait for each step closer to the end within the final lap.
     */
    private static final int SLOW_STEP = 25;

    private final PanelItemView[] itemViews = new PanelItemView[8];
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Cell highlighted now; it is not reset, so the next game counts from where the last one
     * stopped.
     */
    private int currentIndex = 0;
    private int stepsLeft;
    private int stepsTotal;
    private boolean isGameRunning = false;

    private OnCenterButtonClickListener centerButtonClickListener;
    private OnCircleListener circleListener;

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_lucky_monkey_panel, this);
        // 顺时针：上排从左到右，右列，下排从右到左，左列
        itemViews[0] = (PanelItemView) findViewById(R.id.item1);
        itemViews[1] = (PanelItemView) findViewById(R.id.item2);
        itemViews[2] = (PanelItemView) findViewById(R.id.item3);
        itemViews[3] = (PanelItemView) findViewById(R.id.item4);
        itemViews[4] = (PanelItemView) findViewById(R.id.item5);
        itemViews[5] = (PanelItemView) findViewById(R.id.item6);
        itemViews[6] = (PanelItemView) findViewById(R.id.item7);
        itemViews[7] = (PanelItemView) findViewById(R.id.item8);
        findViewById(R.id.btn_action).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (centerButtonClickListener != null) {
                    centerButtonClickListener.onCenterButtonClickListener();
                }
            }
        });
        // Highlights the first cell before any game.
        setFocusIndex(currentIndex);
    }

    /**
     * 按服务器的顺序填八个格子，多出的配置不显示
     */
    public void setLotteryUiData(ArrayList<LotteryConfigModel.DataBean.ConfigBean> config) {
        if (config == null) {
            return;
        }
        for (int i = 0; i < itemViews.length && i < config.size(); i++) {
            itemViews[i].initUi(config.get(i));
        }
    }

    public boolean isGameRunning() {
        return isGameRunning;
    }

    /**
     * 开始转动，停在 stopIndex（从 0 数）这一格
     */
    public void startGame(int stopIndex) {
        // A second start while spinning, or a cell outside 0 to 7, is ignored with no callback.
        if (isGameRunning || stopIndex < 0 || stopIndex >= itemViews.length) {
            return;
        }
        isGameRunning = true;
        // Adding the cell count keeps the difference non-negative before %. Example: from cell 5
        // to stop on cell 2, (2 - 5 + 8) % 8 = 5, so 24 + 5 = 29 steps, and 5 + 29 = 34 lands on
        // 34 % 8 = 2.
        stepsTotal = MIN_CIRCLES * itemViews.length + (stopIndex - currentIndex + itemViews.length) % itemViews.length;
        stepsLeft = stepsTotal;
        handler.postDelayed(stepRunnable, FAST_DELAY);
    }

    /**
     * 当前停留的格子，从 0 数
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            currentIndex = (currentIndex + 1) % itemViews.length;
            setFocusIndex(currentIndex);
            stepsLeft--;
            // The listener fires only here, after the last step has shown the stop cell.
            if (stepsLeft <= 0) {
                isGameRunning = false;
                if (circleListener != null) {
                    circleListener.onCircleListener();
                }
                return;
            }
            // 最后一圈逐格变慢
            int delay = FAST_DELAY;
            // With stepsLeft 7 the next wait is 60 + 25 = 85 ms, rising to 60 + 7 × 25 = 235 ms
            // before the final step.
            if (stepsLeft < itemViews.length) {
                delay += (itemViews.length - stepsLeft) * SLOW_STEP;
            }
            handler.postDelayed(this, delay);
        }
    };

    private void setFocusIndex(int index) {
        for (int i = 0; i < itemViews.length; i++) {
            itemViews[i].setFocus(i == index, index);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A pending step is dropped, so a panel taken off screen mid-game stops without calling
        // the OnCircleListener.
        handler.removeCallbacks(stepRunnable);
        isGameRunning = false;
    }

    public void setOnCenterButtonClickListener(OnCenterButtonClickListener listener) {
        this.centerButtonClickListener = listener;
    }

    public void setOnCircleListener(OnCircleListener listener) {
        this.circleListener = listener;
    }

    public interface OnCenterButtonClickListener {
        void onCenterButtonClickListener();
    }

    /**
     * 转动停下时回调
     */
    public interface OnCircleListener {
        void onCircleListener();
    }
}
