package com.milelia.gameplatform.view.lottery;

/**
 * 抽奖item 接口
 */
public interface LuckyMonkeyItemView {

    /**
     * 当前item的状态
     * @param isFocus 是否获得焦点
     * @param index 当前获得焦点的下标
     */
    void setFocus(boolean isFocus, int index);

}
