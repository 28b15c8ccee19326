/*
 * Binds every view of one comment row, looking each up by id in itemView. The row has the author's
 * header image, name, level and identity badge, the comment text in a ShowAllTextView, its time
 * and a rating bar. It also has two preview slots (first and second), each a layout with a name
 * and a text, plus a link for more comments. The zan icon, number and layout, the comment-count
 * layout and number, a function-more icon and a dividing line complete it. getLayoutId names the
 * layout that holds these ids.
 */
package com.milelia.gameplatform.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnelor.baselib.adapter.AbstractItemDelegate;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.view.MyRatingBar;
import com.milelia.gameplatform.view.showalltextview.ShowAllTextView;

public class CommentItem extends AbstractItemDelegate {
    /**
     * Public fields that initView fills; code that reads them must run after initView.
     */
    public ImageView header;
    public TextView username;
    public ShowAllTextView comment;
    public TextView time;
    public LinearLayout firstCommentLayout;
    public TextView firstCommentName;
    public TextView firstComment;
    public LinearLayout secondCommentLayout;
    public TextView secondCommentName;
    public TextView secondComment;
    public TextView clickMoreComment;
    public ImageView zanIcon;
    public TextView zanNumber;
    public ImageView functionMore;
    public MyRatingBar ratingBar;
    public LinearLayout commentNumLayout;
    public LinearLayout zanLayout;
    public TextView commentNumber;
    public View dividingLine;
    public TextView userLevel;
    public ImageView identity;
    public LinearLayout extraLayout;

    /**
     * Every lookup runs on itemView, so itemView must already be set when this is called. A view
     * whose id is missing from the inflated layout comes back null, and its field stays null.
     */
    @Override
    public void initView() {
        username = itemView.findViewById(R.id.tv_username);
        comment = itemView.findViewById(R.id.tv_comment);
        time = itemView.findViewById(R.id.tv_time);

        header = itemView.findViewById(R.id.iv_header);

        firstCommentLayout = itemView.findViewById(R.id.ll_comment_first);
        firstCommentName = itemView.findViewById(R.id.tv_comment_first_name);
        firstComment = itemView.findViewById(R.id.tv_comment_first);

        secondCommentLayout = itemView.findViewById(R.id.ll_comment_second);
        secondCommentName = itemView.findViewById(R.id.tv_comment_second_name);
        secondComment = itemView.findViewById(R.id.tv_comment_second);

        clickMoreComment = itemView.findViewById(R.id.tv_click_more_comment);

        zanIcon = itemView.findViewById(R.id.iv_zan);
        zanNumber = itemView.findViewById(R.id.tv_zan_number);
        zanLayout = itemView.findViewById(R.id.ll_zan);

        functionMore = itemView.findViewById(R.id.iv_function_more);

        ratingBar = itemView.findViewById(R.id.my_rating_bar);

        commentNumLayout = itemView.findViewById(R.id.ll_comment_num);
        commentNumber = itemView.findViewById(R.id.tv_comment_number);

        dividingLine = itemView.findViewById(R.id.view_dividing_line);

        userLevel = itemView.findViewById(R.id.tv_user_level);
        identity = itemView.findViewById(R.id.iv_identity);
    }

    /**
     * layoutType is ignored, so every row type gets the same comment layout.
     */
    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.comment_item;
    }
}
