/*
 * Shows at most three photo cells. While fewer than three photos exist, the cell right after the
 * last photo becomes an add button. getItemCount and isAddPosition share the rule that the add
 * cell sits at index dataList.size(), and bindItem uses both to choose between the add button and
 * a photo. Taps reach a PhotoActionListener as onAddClick or onPhotoClick, so the listener must be
 * set before cells can be tapped.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.SimplePhotoItem;
import com.milelia.gameplatform.module.circle.model.PhotoModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.List;

public class SimplePhotoAdapter extends BaseAdapter<PhotoModel, SimplePhotoItem> {

    private PhotoActionListener listener;
    /**
     * The radius starts as 4 dp run through AppUtils.dp2px and is applied to photo cells only.
     * placeholderResId is the drawable shown on the add cell.
     */
    private int cornerRadius = AppUtils.dp2px(4.0F);
    private int placeholderResId = R.drawable.ic_plus_crow;

    public SimplePhotoAdapter(List<PhotoModel> dataList) {
        super(dataList);
    }

    /**
     * The count is capped at 3. Examples: a null or empty list gives 1 (the add cell alone), and 2
     * photos give 3 (two photos plus the add cell). With 3 or more photos it returns 3, so photos
     * after the third are not shown and no add cell appears.
     */
    @Override
    public int getItemCount() {
        if (dataList == null || dataList.size() == 0) {
            return 1;
        } else if (dataList.size() < 3) {
            return dataList.size() + 1;
        }
        return 3;
    }

    @Override
    public SimplePhotoItem createDelegate(int viewtype) {
        return new SimplePhotoItem();
    }

    /**
     * Example with 2 photos: position 2 is the add cell. With 3 or more photos, every position
     * returns false. This reads dataList.size(), so dataList must not be null when it is called.
     */
    public boolean isAddPosition(int position) {
        return dataList.size() < 3 && position == dataList.size();
    }

    @Override
    public void bindItem(SimplePhotoItem delegate, PhotoModel bean, int position) {
        // When bean is null and only one cell exists, the add button is drawn without calling
        // isAddPosition. This is the path taken for a null or empty list.
        if (bean == null && getItemCount() == 1) {
            showAddButton(delegate, position);
        } else if (isAddPosition(position)) {
            showAddButton(delegate, position);
        } else {
            // A radius of zero or less leaves the view's own corner setting untouched.
            if (cornerRadius > 0) {
                delegate.photoView.setCornerRadius(cornerRadius);
            }
            // An empty or null srcDir starts no load. ic_img_loading is passed as the placeholder
            // argument.
            if (!TextUtils.isEmpty(bean.srcDir)) {
                ImageLoader.loadImageWithPlaceholder(context, bean.srcDir, delegate.photoView, R.drawable.ic_img_loading);
            }
            delegate.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPhotoClick(position, bean);
                }
            });
        }
    }

    /**
     * Tapping reports the cell's position, which for the add cell equals the current photo count.
     * For example, with no photos it is 0 and with 2 photos it is 2.
     */
    private void showAddButton(SimplePhotoItem delegate, int position) {
        delegate.photoView.setImageResource(placeholderResId);
        delegate.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAddClick(position);
            }
        });
    }

    public void setPhotoActionListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    public interface PhotoActionListener {
        void onAddClick(int position);

        void onPhotoClick(int position, PhotoModel bean);
    }
}
