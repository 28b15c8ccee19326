/*
 * Value object holding a single picture index, fixed at construction.
 */
package com.calnelor.showpicture.model;

// 预览页删除待发布图片的通知，position 为被删图片的下标
public class DeletePublishPicPositionNotify {
    private int position;

    public DeletePublishPicPositionNotify(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
