/*
 * Row delegate for one folder in the folder dialog: getLayoutId returns album_item_dialog_folder
 * for every view type, and initView looks up the preview image, title and check box into public
 * fields that the adapter fills.
 */
package com.calnelor.album.holder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calnelor.album.R;
import com.calnelor.baselib.adapter.AbstractItemDelegate;

/**
 * 文件夹列表条目
 */
public class FolderItemHolder extends AbstractItemDelegate {

    public ImageView imageView;
    public TextView textView;
    public AppCompatCheckBox checkBox;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.album_item_dialog_folder;
    }

    @Override
    public void initView() {
        imageView = itemView.findViewById(R.id.iv_gallery_preview_image);
        textView = itemView.findViewById(R.id.tv_gallery_preview_title);
        checkBox = itemView.findViewById(R.id.rb_gallery_preview_check);
    }
}
