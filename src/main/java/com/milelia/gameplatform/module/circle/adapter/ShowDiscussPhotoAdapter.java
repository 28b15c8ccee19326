/*
 * Binds a list of ImgsBean photos into ShowDiscussPhotoHolder cells sized for a grid three across,
 * loading each image at that square size with a loading placeholder. A click on a photo goes to
 * the listener set through setPhotoClickListener, with the adapter position and the image view;
 * until a listener is set, clicks do nothing.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.adapter.ShowDiscussPhotoHolder;
import com.milelia.gameplatform.module.circle.model.ImgsBean;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.List;

public class ShowDiscussPhotoAdapter extends BaseAdapter<ImgsBean, ShowDiscussPhotoHolder> {
    /**
     * Width in dp taken off the screen width before dividing by three; it is converted to pixels
     * each time an item is bound.
     */
    private int margin;

    /**
     * Read from AppConfig once, when the adapter is constructed.
     */
    private int screenWidth = AppConfig.screenWidth;

    private OnPhotoClickListener listener;

    public ShowDiscussPhotoAdapter(List<ImgsBean> data, int margin) {
        super(data);
        this.margin = margin;
    }

    @Override
    public ShowDiscussPhotoHolder createDelegate(int viewType) {
        return new ShowDiscussPhotoHolder();
    }

    @Override
    public void bindItem(final ShowDiscussPhotoHolder holder, ImgsBean item, final int position) {
        // three photos per row
        int itemWidth = (screenWidth - AppUtils.dp2px(margin)) / 3;
        // Example: a 1080 px screen and a margin that converts to 30 px give (1080 - 30) / 3 = 350
        // px; the same value is passed as width and height, so each cell loads as a square.
        ImageLoader.loadImageResizedWithPlaceholder(context, item.url, holder.photo, itemWidth, itemWidth, R.drawable.ic_img_loading);
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when the item was bound, together with the
                    // clicked image view.
                    listener.onPhotoClick(position, holder.photo);
                }
            }
        });
    }

    public void setPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position, View view);
    }
}
