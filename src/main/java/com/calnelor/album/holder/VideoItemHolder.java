/*
 * Row delegate for one album video: it exposes the same thumbnail, check box and layer view ids as
 * the image row but inflates album_item_content_video, and it also binds tv_duration into
 * durationText for the clip length.
 */
package com.calnelor.album.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calnelor.album.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * 相册视频条目
 */
public class VideoItemHolder extends AbstractItemDelegate {

    public ImageView imageView;
    public AppCompatCheckBox checkBox;
    public View maskView;
    public TextView durationText;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.album_item_content_video;
    }

    @Override
    public void initView() {
        imageView = itemView.findViewById(R.id.iv_album_content_image);
        checkBox = itemView.findViewById(R.id.check_box);
        maskView = itemView.findViewById(R.id.layout_layer);
        durationText = itemView.findViewById(R.id.tv_duration);
    }
}
