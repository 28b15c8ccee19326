package com.milelia.gameplatform.view.rollpagerview;

/**
 * 自定义指示器接口
 */
public interface HintView {
    /**
     * 初始化
     * @param len 数据长度
     * @param currentPosition 当前位置
     */
    void initView(int len, int currentPosition);

    /**
     * 改变指示器位置改变时的回调
     * @param position 当前指示器位置（从0开始）
     */
    void setCurrent(int position);
}
