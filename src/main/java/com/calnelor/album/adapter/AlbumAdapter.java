/*
 * Grid adapter over AlbumFile items that draws images and videos with different holders.
 * getItemViewType picks a type from the media type, createDelegate builds the matching holder, and
 * bindItem dispatches to the image or video binder. Each binder loads a thumbnail from a URI
 * derived from the file path. It shows a checkbox according to displayMode and a mask according to
 * selectMode. It copies the mask state into the file's showMark. Clicks are forwarded to a single
 * OnItemActionListener, by position for images and by file for video previews.
 */
package com.calnelor.album.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;

import com.calnelor.album.AlbumFile;
import com.calnelor.album.holder.ImageItemHolder;
import com.calnelor.album.holder.VideoItemHolder;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.BitmapUtils;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.util.List;

/**
 * 相册适配器
 */
public class AlbumAdapter extends BaseAdapter<AlbumFile, AbstractItemDelegate> {

    /**
     * Only distinctness matters; getItemViewType, createDelegate and bindItem must all agree on
     * these two values.
     */
    private static final int VIEW_TYPE_IMAGE = 2;
    private static final int VIEW_TYPE_VIDEO = 3;
    /**
     * Per the branch comments below, 0 is single-image, 1 is video and 2 is multi-image selection.
     * It starts at 0, where nothing is masked.
     */
    private int selectMode = 0;
    /**
     * 1 shows the tinted checkbox on image items; any other value hides it.
     */
    private int displayMode;
    private ColorStateList checkTint;
    private OnItemActionListener listener;

    public AlbumAdapter(List<AlbumFile> dataList, int displayMode, ColorStateList checkTint) {
        super(dataList);
        this.displayMode = displayMode;
        this.checkTint = checkTint;
    }

    @Override
    public int getItemViewType(int position) {
        // Only TYPE_VIDEO gets the video layout; every other media type is bound as an image.
        if (dataList.get(position).getMediaType() == AlbumFile.TYPE_VIDEO) {
            return VIEW_TYPE_VIDEO;
        }
        return VIEW_TYPE_IMAGE;
    }

    @Override
    public AbstractItemDelegate createDelegate(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_IMAGE:
                return new ImageItemHolder();
            case VIEW_TYPE_VIDEO:
                return new VideoItemHolder();
            default:
                // Unreachable as long as getItemViewType returns only the two constants above.
                throw new AssertionError("This should not be the case.");
        }
    }

    @Override
    public void bindItem(AbstractItemDelegate viewHolder, AlbumFile file, int position) {
        // The type is re-derived from the position, so the cast matches the holder that
        // createDelegate built for that same type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_IMAGE:
                bindImageItem((ImageItemHolder) viewHolder, file, position);
                break;
            case VIEW_TYPE_VIDEO:
                bindVideoItem((VideoItemHolder) viewHolder, file, position);
                break;
            default:
                throw new AssertionError("This should not be the case.");
        }
    }

    /**
     * 绑定图片项
     */
    @SuppressLint("RestrictedApi")
    private void bindImageItem(ImageItemHolder holder, AlbumFile file, int position) {
        if (displayMode == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setSupportButtonTintList(checkTint);
            holder.checkBox.setTextColor(checkTint);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Set on every bind because holders are recycled and would otherwise keep another item's
        // state.
        holder.checkBox.setChecked(file.isChecked());

        Uri uri = BitmapUtils.getOrInsertImageUri(file.getPath());
        ImageLoader.loadImageFromUri(context, uri, holder.imageView);

        // Images are masked only in video mode (1), while videos are masked only in multi-image
        // mode (2). showMark is kept equal to the mask's visibility so the file records whether it
        // is currently blocked.
        if (selectMode == 0) {
            // 当前是单图选中模式
            holder.maskView.setVisibility(View.GONE);
            file.setShowMark(false);
        } else if (selectMode == 1) {
            // 当前是视频选中模式
            holder.maskView.setVisibility(View.VISIBLE);
            file.setShowMark(true);
        } else if (selectMode == 2) {
            // 当前是多图选中模式
            holder.maskView.setVisibility(View.GONE);
            file.setShowMark(false);
        }

        // The listeners are rebuilt on each bind so they capture this bind's position. Taps on the
        // row and on the mask both reach onItemClick, and the listener decides what a masked tap
        // means.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });

        // A click listener rather than a check-change listener, so the setChecked call above does
        // not trigger it during binding.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckChanged(holder.checkBox, position);
                }
            }
        });

        holder.maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * 绑定视频项
     */
    @SuppressLint("RestrictedApi")
    private void bindVideoItem(VideoItemHolder holder, AlbumFile file, int position) {
        if (displayMode == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setSupportButtonTintList(checkTint);
            holder.checkBox.setTextColor(checkTint);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        Uri uri = BitmapUtils.getOrInsertVideoUri(file.getPath());
        ImageLoader.loadImageFromUri(context, uri, holder.imageView);

        // This runs after the displayMode branch, so video rows never show a checkbox whatever the
        // display mode.
        holder.checkBox.setVisibility(View.GONE);

        // getDuration is divided by 1000 and truncated before formatting, e.g. 65400 becomes 65.
        holder.durationText.setText(TimeUtils.formatDuration((int) (file.getDuration() / 1000)));

        if (selectMode == 0) {
            // 当前是单图选中模式
            holder.maskView.setVisibility(View.GONE);
            file.setShowMark(false);
        } else if (selectMode == 1) {
            // 当前是视频选中模式
            holder.maskView.setVisibility(View.GONE);
            file.setShowMark(false);
        } else if (selectMode == 2) {
            // 当前是多图选中模式
            holder.maskView.setVisibility(View.VISIBLE);
            file.setShowMark(true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi-image mode, taps on a video do nothing. Otherwise the file itself, not
                // its position, goes to onPreviewClick.
                if (selectMode == 2) {
                    return;
                }
                if (listener != null) {
                    listener.onPreviewClick(holder.itemView, file);
                }
            }
        });
    }

    /**
     * 条目操作监听
     */
    public interface OnItemActionListener {

        void onCheckChanged(CompoundButton buttonView, int position);

        void onItemClick(View view, int position);

        void onPreviewClick(View view, AlbumFile file);

    }

    /**
     * 设置监听器
     */
    public void setListener(OnItemActionListener listener) {
        // Replaces any earlier listener; every click handler checks for null, so passing null
        // silently disables callbacks.
        this.listener = listener;
    }
}
