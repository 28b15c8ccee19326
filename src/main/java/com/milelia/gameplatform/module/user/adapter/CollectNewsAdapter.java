/*
 * Binds each collected news entry to a row showing its title, comment count, author and a rounded
 * cover, and sends row taps and delete taps to one listener. createDelegate supplies a fresh
 * holder and bindItem fills it from the entry. The listener receives only a row position, so the
 * host that owns the list must look the entry up itself.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.viewholder.CollectNewsViewHolder;
import com.milelia.gameplatform.module.user.model.CollectNewsModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.utils.AppUtils;

import java.util.List;

public class CollectNewsAdapter extends BaseAdapter<CollectNewsModel.CollectNewsData, CollectNewsViewHolder> {

    /**
     * Null until setListener is called; while it is null, taps on the row and on the delete button
     * do nothing.
     */
    private OnNewsActionListener listener;

    public CollectNewsAdapter(List<CollectNewsModel.CollectNewsData> dataSet) {
        super(dataSet);
    }

    @Override
    public CollectNewsViewHolder createDelegate(int viewType) {
        return new CollectNewsViewHolder();
    }

    @Override
    public void bindItem(CollectNewsViewHolder holder, CollectNewsModel.CollectNewsData item, int position) {
        // The newest badge and the time are hidden on every bind, so no collected row ever shows
        // them.
        holder.newest.setVisibility(View.GONE);
        holder.title.setText(item.title);
        // The count is joined directly to the label string with no space, so 12 is shown as 12
        // followed at once by the label.
        holder.commentNum.setText(item.comment_num + context.getResources().getString(R.string.common));
        holder.name.setText(item.nickname);
        holder.time.setVisibility(View.GONE);
        ImageLoader.loadRoundedImageWithCorners(context, item.newsImg, holder.icon, AppUtils.dp2px(10.0f), false,
                true, false, true);

        // The delete button maps to the secondary action, with the position captured when this row
        // was bound.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondaryAction(position);
                }
            }
        });

        // A tap anywhere on the row container maps to the primary action instead.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrimaryAction(position);
                }
            }
        });
    }

    public void setListener(OnNewsActionListener l) {
        listener = l;
    }

    public interface OnNewsActionListener {
        void onPrimaryAction(int position);
        void onSecondaryAction(int position);
    }
}
