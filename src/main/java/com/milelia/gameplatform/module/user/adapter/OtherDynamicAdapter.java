/*
 * Renders a mixed feed of two row kinds, picked per item by the type field of OtherDynamicData.
 * The base adapter gets the kind from getItemViewType, asks createViewHolder for the matching
 * holder, then calls bindItem. bindItem reads the kind again for the same position to choose the
 * cast and the fields to fill. Both kinds show avatar, nickname, game icon, title, level and role
 * icon; rating rows add a tag, optional comment text, a score and a star rating.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.text.TextUtils;
import android.view.View;

import com.calnelor.baselib.adapter.ItemDelegate;
import com.calnelor.baselib.adapter.MultiTypeViewHolder;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.user.holder.OtherDynamicCommentViewHolder;
import com.milelia.gameplatform.module.user.holder.OtherDynamicRatingViewHolder;
import com.milelia.gameplatform.module.user.model.OtherDynamicModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.math.BigDecimal;
import java.util.List;

public class OtherDynamicAdapter extends com.calnelor.baselib.adapter.BaseAdapter {

    public OtherDynamicAdapter(List l) {
        super(l);
    }

    @Override
    public ItemDelegate createDelegate(int viewType) {
        return createViewHolder(viewType);
    }

    public MultiTypeViewHolder createViewHolder(int viewType) {
        // 1: comment item, 3: rating item
        switch (viewType) {
            // Only types 1 and 3 produce a holder, so every item's type field must be one of them.
            case 1:
                return new OtherDynamicCommentViewHolder();

            case 3:
                return new OtherDynamicRatingViewHolder();
        }
        return null;
    }

    @Override
    public void bindItem(ItemDelegate holder, Object viewModel, int position) {
        OtherDynamicModel.OtherDynamicData data = (OtherDynamicModel.OtherDynamicData) viewModel;
        bindItem((MultiTypeViewHolder) holder, data, position);
    }

    public void bindItem(MultiTypeViewHolder viewBinder, final OtherDynamicModel.OtherDynamicData data, int position) {
        // Looks the type up again from the item at this position, the same value that chose the
        // holder, so the cast below matches it.
        int type = getItemViewType(position);
        if (type == 1) {
            final OtherDynamicCommentViewHolder viewHolder = (OtherDynamicCommentViewHolder) viewBinder;
            ImageLoader.loadCircleImage(context, data.img_url, viewHolder.avatar);
            viewHolder.nickname.setText(data.nickname);
            viewHolder.content.setText(data.comment_content);
            ImageLoader.loadImage(context, data.icon, viewHolder.icon);
            viewHolder.title.setText(data.title);
            viewHolder.time.setText(TimeUtils.formatTime(data.created_at));
            // The level is shown with an Lv prefix, so level 5 reads Lv5.
            viewHolder.level.setText("Lv" + data.level);
            // Roles 1, 2 and 3 map to the editor, team and designer badges; every other value sets
            // the tran drawable, so each bind replaces the icon.
            if (data.role == 1) {
                viewHolder.roleIcon.setImageResource(R.drawable.ic_official_editer);
            } else if (data.role == 2) {
                viewHolder.roleIcon.setImageResource(R.drawable.ic_official_team);
            } else if (data.role == 3) {
                viewHolder.roleIcon.setImageResource(R.drawable.ic_official_designer);
            } else {
                viewHolder.roleIcon.setImageResource(R.drawable.tran);
            }
        } else if (type == 3) {
            final OtherDynamicRatingViewHolder viewHolder = (OtherDynamicRatingViewHolder) viewBinder;
            ImageLoader.loadCircleImage(context, data.img_url, viewHolder.avatar);
            viewHolder.nickname.setText(data.nickname);
            // Rating rows pass 17 to the rounded loader with ic_img_loading as fallback, unlike
            // the plain icon load in comment rows.
            ImageLoader.loadRoundedImageWithFallback(context, data.icon, viewHolder.icon, 17, R.drawable.ic_img_loading);
            viewHolder.title.setText(data.title);
            viewHolder.gameTag.setText(data.game_tag);
            viewHolder.level.setText("Lv" + data.level);
            // As with comment rows, an unknown role gets a transparent icon, so a recycled row
            // does not keep an earlier role icon.
            if (data.role == 1) {
                viewHolder.roleIcon.setImageResource(R.drawable.ic_official_editer);
            } else if (data.role == 2) {
                viewHolder.roleIcon.setImageResource(R.drawable.ic_official_team);
            } else if (data.role == 3) {
                viewHolder.roleIcon.setImageResource(R.drawable.ic_official_designer);
            } else {
                viewHolder.roleIcon.setImageResource(R.drawable.tran);
            }
            // The comment view is hidden for empty text and shown again for text, so a recycled
            // row follows its own data.
            if (TextUtils.isEmpty(data.comment_content)) {
                viewHolder.comment.setVisibility(View.GONE);
            } else {
                viewHolder.comment.setVisibility(View.VISIBLE);
                viewHolder.comment.setText(data.comment_content);
            }
            // Uses the same half-up rounding to one decimal as elsewhere, but with no suffix: 8.25
            // shows as 8.3.
            BigDecimal decimal = new BigDecimal(data.score);
            String score = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            viewHolder.score.setText(score);
            // comment_score drives the stars, separate from the numeric score shown beside them.
            viewHolder.ratingBar.setStarRating(data.comment_score);
            viewHolder.time.setText(TimeUtils.formatTime(data.created_at));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every element of dataList must be an OtherDynamicData, or this cast throws.
        return ((OtherDynamicModel.OtherDynamicData) dataList.get(position)).type;
    }
}
