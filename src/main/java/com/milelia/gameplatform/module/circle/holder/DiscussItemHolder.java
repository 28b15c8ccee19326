/*
 * Looks up the views shared by every discussion row once, in initView, and exposes them as public
 * fields for the adapter to fill. Subclasses only choose a layout, and every layout is searched
 * for the same ids. findViewById returns null for an id the chosen layout lacks, so binding code
 * must null-check such fields.
 */
package com.milelia.gameplatform.module.circle.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.DiscussContentTextView;

/**
 * One discussion row of NewCircleAdapter: author, time, text, community, tag, like and reply
 * counts. The subclasses pick the layout for the number of images; images holds the image views
 * the layout has (null for the slots it lacks), moreImagesLayout and moreCountText only the
 * three-image row.
 */
public abstract class DiscussItemHolder extends AbstractItemDelegate {
    public ImageView avatarImage;
    public TextView nicknameText;
    public TextView levelText;
    public ImageView roleImage;
    public TextView timeText;
    public DiscussContentTextView introText;
    public TextView communityText;
    public TextView tagText;
    public View contentLayout;
    public View likeLayout;
    public ImageView likeImage;
    public TextView likeCountText;
    public TextView replyCountText;
    /**
     * The array always has length three, and slot i holds iv_img(i+1). Code looping over images
     * must therefore skip null entries rather than rely on the length.
     */
    public ImageView[] images = new ImageView[3];
    public View moreImagesLayout;
    public TextView moreCountText;

    @Override
    public void initView() {
        // The casts throw ClassCastException if a layout gives one of these ids to a different
        // kind of view.
        avatarImage = (ImageView) itemView.findViewById(R.id.iv_header);
        nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
        levelText = (TextView) itemView.findViewById(R.id.tv_level);
        roleImage = (ImageView) itemView.findViewById(R.id.iv_role);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        // The layout must declare DiscussContentTextView itself for tv_content; a plain TextView
        // would fail this cast.
        introText = (DiscussContentTextView) itemView.findViewById(R.id.tv_content);
        communityText = (TextView) itemView.findViewById(R.id.tv_community);
        tagText = (TextView) itemView.findViewById(R.id.tv_discuss_tag);
        contentLayout = itemView.findViewById(R.id.ll_content);
        likeLayout = itemView.findViewById(R.id.rl_zan);
        likeImage = (ImageView) itemView.findViewById(R.id.iv_zan);
        likeCountText = (TextView) itemView.findViewById(R.id.tv_zan);
        replyCountText = (TextView) itemView.findViewById(R.id.tv_comment_num);
        images[0] = (ImageView) itemView.findViewById(R.id.iv_img1);
        images[1] = (ImageView) itemView.findViewById(R.id.iv_img2);
        images[2] = (ImageView) itemView.findViewById(R.id.iv_img3);
        moreImagesLayout = itemView.findViewById(R.id.rl_more_img);
        // moreCountText and moreImagesLayout are looked up in every layout, so in other rows they
        // simply end up null.
        moreCountText = (TextView) itemView.findViewById(R.id.tv_more_count);
    }
}
