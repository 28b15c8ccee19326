/*
 * Rotates announcement titles in a two-view ViewSwitcher: the visible view shows the current
 * AnnounceData while the hidden one is filled with the next item and switched in. setAnnounceList
 * starts a timer that repeats every switchInterval while the list has more than one item and auto
 * play is on. Attaching and detaching the view start and stop that timer. A tap hands the item now
 * on screen to the listener.
 */
package com.calnelor.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calnelor.baselib.R;
import com.calnelor.baselib.model.AnnounceData;
import com.milelia.gameplatform.support.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyViewSwitcher extends ViewSwitcher {

    public interface OnItemClickListener {
        void onItemClick(AnnounceData curData);
    }

    /**
     * Index of the next item for the timer; updateNextItem wraps it to 0, not the increment.
     */
    private int currentIndex = 0;
    private List<AnnounceData> dataList = new ArrayList<>();
    /**
     * Item now on screen, passed to the click listener.
     */
    private AnnounceData currentData;
    private OnItemClickListener itemClickListener;
    private static final long DEFAULT_SWITCH_INTERVAL = 3000;
    private long switchInterval = DEFAULT_SWITCH_INTERVAL;
    private boolean autoPlay = true;

    private View getTextSwitchView() {
        // Inflated with no parent, so the root's layout_ attributes in the item layout are not
        // applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.notify_sub_item, null);
    }

    private void init() {
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                return getTextSwitchView();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null && currentData != null) {
                    LogUtils.d("jdoe", "onClick curData = " + currentData.title);
                    itemClickListener.onItemClick(currentData);
                }
            }
        });
    }

    public MyViewSwitcher(Context context) {
        super(context);
        init();
    }

    public MyViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            updateNextItem();
            // The index moves past the item just shown. With 3 items the ticks show 1 and then 2;
            // then index 3 wraps and item 0 is shown.
            currentIndex++;
            // 重新安排下一次切换
            postDelayed(this, switchInterval);
        }
    };

    // 更新下一个视图的内容并切换过去，供自动切换使用
    private void updateNextItem() {
        if (dataList.size() == 0) {
            return;
        }
        // 使用 getNextView() 获取下一个视图（ViewSwitcher 内置方法）
        View nextView = getNextView();
        TextView tvDesc = nextView.findViewById(R.id.tv_desc);
        TextView tvName = nextView.findViewById(R.id.tv_name);

        // 处理索引循环
        if (currentIndex >= dataList.size()) {
            currentIndex = 0;
        }

        AnnounceData data = dataList.get(currentIndex);
        tvName.setText(data.title);

        // redirect_type 0 hides tv_desc, and any other value shows it.
        if (data.redirect_type == 0) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }
        currentData = data;

        // With a single item the hidden view is refilled but not switched in.
        if (dataList.size() > 1) {
            showNext();
        }
    }

    public boolean canAutoPlay() {
        return autoPlay && dataList.size() > 1;
    }

    public void addAnnounceData(AnnounceData data, OnItemClickListener listener) {
        dataList.add(data);
        itemClickListener = listener;
        currentIndex = 0;
        // Turns auto play off. dataList may be the list given to setAnnounceList, so this add also
        // writes into the caller's list.
        autoPlay = false;
        showCurrentItem();
    }

    public void setAnnounceList(List<AnnounceData> list, OnItemClickListener listener) {
        // Keeps the caller's list itself, not a copy, so later changes to it show up here.
        dataList = list;
        itemClickListener = listener;
        currentIndex = 0; // 初始化索引
        if (dataList.size() <= 1) {
            autoPlay = false;
            showCurrentItem();
        } else {
            autoPlay = true;
            // 首次进入：手动更新第一个项目（不等待定时器）
            showCurrentItem();
            // Item 0 is already on screen, so the first timer tick shows item 1.
            currentIndex++; // 手动前进一个索引
            // 启动自动播放
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        if (canAutoPlay()) {
            // Removing first keeps only one pending switch when this runs again, e.g. from
            // setAnnounceList and then onAttachedToWindow.
            stopAutoPlay();
            postDelayed(switchRunnable, switchInterval);
        }
    }

    public void stopAutoPlay() {
        // Removes the pending switch whatever canAutoPlay says now, since auto play may have been
        // turned off after the switch was scheduled.
        removeCallbacks(switchRunnable);
    }

    /**
     * Writes the item at currentIndex into the visible view without switching.
     */
    public void showCurrentItem() {
        // 空列表时没有可显示的项目
        if (dataList.size() == 0) {
            return;
        }
        View view = getCurrentView();
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvName = view.findViewById(R.id.tv_name);
        AnnounceData data = dataList.get(currentIndex);
        tvName.setText(data.title);
        if (data.redirect_type == 0) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }
        currentData = data;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }


    public void setIsAutoPlay(boolean isAutoPlay) {
        // Only sets the flag; it has no effect until startAutoPlay or stopAutoPlay is called.
        autoPlay = isAutoPlay;
    }
}
