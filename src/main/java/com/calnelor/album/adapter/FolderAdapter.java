/*
 * Folder list adapter that shows each folder's file count, name, check state and a thumbnail of
 * its first file. Tapping an unchecked folder marks it checked and unchecks the folder at
 * lastPosition. Both folders are passed back through setItem, and the tapped position becomes the
 * new lastPosition. Keeping a single selection relies on lastPosition matching the checked folder,
 * starting with position 0.
 */
package com.calnelor.album.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;

import com.calnelor.album.AlbumFile;
import com.calnelor.album.AlbumFolder;
import com.calnelor.album.holder.FolderItemHolder;
import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.BitmapUtils;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

/**
 * 相册文件夹适配器
 */
public class FolderAdapter extends BaseAdapter<AlbumFolder, AbstractItemDelegate> {

    // 上次选中的文件夹位置，所有条目共用
    private int lastPosition = 0;

    public FolderAdapter(List<AlbumFolder> dataList, ColorStateList checkTint) {
        super(dataList);
    }

    @Override
    public AbstractItemDelegate createDelegate(int viewType) {
        return new FolderItemHolder();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void bindItem(AbstractItemDelegate viewHolder, final AlbumFolder folder, final int position) {
        FolderItemHolder holder = (FolderItemHolder) viewHolder;

        List<AlbumFile> files = folder.getFiles();
        // E.g. a folder named Camera holding 12 files shows "(12) Camera".
        holder.textView.setText("(" + files.size() + ") " + folder.getName());
        holder.checkBox.setChecked(folder.isChecked());

        // An empty folder loads no thumbnail, so the row's image is cleared instead.
        if (files.size() > 0) {
            AlbumFile imageFile = files.get(0);
            if (imageFile != null) {
                // Any non-image first file is treated as a video and gets a video URI.
                if (imageFile.getMediaType() == AlbumFile.TYPE_IMAGE) {
                    Uri uri = BitmapUtils.getOrInsertImageUri(imageFile.getPath());
                    ImageLoader.loadImageFromUri(context, uri, holder.imageView);
                } else {
                    Uri uri = BitmapUtils.getOrInsertVideoUri(imageFile.getPath());
                    ImageLoader.loadImageFromUri(context, uri, holder.imageView);
                }
            }
        } else {
            holder.imageView.setImageDrawable(null);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the folder that is already checked does nothing.
                if (!folder.isChecked()) {
                    folder.setChecked(true);

                    dataList.get(lastPosition).setChecked(false);
                    // The previously checked folder is unchecked and passed with its position to
                    // setItem before the tapped one.
                    setItem(dataList.get(lastPosition), lastPosition);

                    setItem(dataList.get(position), position);
                    // Updated last, so the next tap on another folder unchecks this one.
                    lastPosition = position;
                }
            }
        });
    }
}
