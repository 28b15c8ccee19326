/*
 * Holds references to every view of one comment row: the author details, the comment body, two
 * reply previews with their containers, a more-comments link, the zan count, a rating bar and a
 * comment count. Adapter code reads these public fields after initView has looked them up from
 * comment_item.
 */
package com.milelia.gameplatform.adapter.item;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.MyRatingBar;
import com.milelia.gameplatform.view.showalltextview.ShowAllTextView;

public class CommentHolder extends AbstractItemDelegate {
    public TextView username;
    public ShowAllTextView commentText;
    public TextView time;
    public ImageView header;
    public TextView firstName;
    public TextView firstComment;
    public TextView secondName;
    public TextView secondComment;
    public ImageView zanIcon;
    public TextView zanNumber;
    public ImageView moreButton;
    public TextView moreComment;
    public LinearLayout firstContainer;
    public LinearLayout secondContainer;
    public LinearLayout zanContainer;
    public MyRatingBar ratingBar;
    public LinearLayout commentNumContainer;
    public TextView commentNumber;
    public ImageView identity;
    public ImageView chosenIcon;
    public TextView userLevel;

    @Override
    public void initView() {
        username = itemView.findViewById(R.id.tv_username);
        commentText = itemView.findViewById(R.id.tv_comment);
        // Caps the comment body at seven shown lines. The call must come after the lookup above,
        // because commentText is null until then.
        commentText.setMaxShowLines(7);
        time = itemView.findViewById(R.id.tv_time);
        header = itemView.findViewById(R.id.iv_header);
        // Both reply previews are bound the same way: a LinearLayout container, then its own name
        // view and text view.
        firstContainer = itemView.findViewById(R.id.ll_comment_first);
        firstName = itemView.findViewById(R.id.tv_comment_first_name);
        firstComment = itemView.findViewById(R.id.tv_comment_first);
        secondContainer = itemView.findViewById(R.id.ll_comment_second);
        secondName = itemView.findViewById(R.id.tv_comment_second_name);
        secondComment = itemView.findViewById(R.id.tv_comment_second);
        moreComment = itemView.findViewById(R.id.tv_click_more_comment);
        zanIcon = itemView.findViewById(R.id.iv_zan);
        zanNumber = itemView.findViewById(R.id.tv_zan_number);
        // The zan icon, its count and their container are looked up separately, so each can be
        // reached on its own.
        zanContainer = itemView.findViewById(R.id.ll_zan);
        moreButton = itemView.findViewById(R.id.iv_function_more);
        ratingBar = itemView.findViewById(R.id.my_rating_bar);
        commentNumContainer = itemView.findViewById(R.id.ll_comment_num);
        commentNumber = itemView.findViewById(R.id.tv_comment_number);
        userLevel = itemView.findViewById(R.id.tv_user_level);
        identity = itemView.findViewById(R.id.iv_identity);
        chosenIcon = itemView.findViewById(R.id.iv_chosen_comment);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every view field is looked up from this layout, for every viewType. An id missing from
        // it leaves that field null, and for tv_comment this makes the setMaxShowLines call above
        // throw.
        return R.layout.comment_item;
    }
}
