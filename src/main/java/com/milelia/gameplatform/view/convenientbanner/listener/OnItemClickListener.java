/*
 * Callback that receives the position of a clicked banner item.
 */
package com.milelia.gameplatform.view.convenientbanner.listener;

/**
 * 图片的点击事件
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
