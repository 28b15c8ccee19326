/*
 * Applies the server's like result to a comment. It updates the shared bean's count and flag,
 * then, if the row still shows that comment, redraws the icon, number and color and pops a +1 or
 * -1 tip. A cd of 16 opens the token-expired dialog instead, and dismissing that dialog leads to
 * login.
 */
package com.milelia.gameplatform.module.news.adapter;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.rankboard.model.CommentLikeModel;
import com.milelia.gameplatform.util.TokenExpiredDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LikeObserver implements Observer<CommentLikeModel> {
    final LikeClickListener clickListener;
    LikeObserver(LikeClickListener listener) {
        clickListener = listener;
    }
    @Override
    public void onSubscribe(Disposable d) {
    }
    @Override
    public void onNext(CommentLikeModel model) {
        if (model.cd == 16) {
            TokenExpiredDialog expiredDialog = new TokenExpiredDialog(clickListener.adapter.context,
                    new LoginCallback(this));
            expiredDialog.showTokenExpiredDialog();
        } else {
            int likeNum;
            if (model.data == 1) {
                // The direction comes from the reply's data, not from what was requested: data 1
                // increments and anything else decrements, so like_num 7 becomes 8 or 6.
                likeNum = ++clickListener.bean.like_num;
                clickListener.bean.is_like = 1;
                // The bean is updated before this check so a later rebind shows the new count. The
                // view is touched only if the row's tag is still this bean, since the holder may
                // now show another comment.
                if (clickListener.holder.zanLayout.getTag() != clickListener.bean) {
                    return;
                }
                clickListener.holder.zanIcon.setImageResource(R.drawable.ic_zan_enable);
                clickListener.holder.zanNumber.setText(String.valueOf(likeNum));
                clickListener.holder.zanNumber.setTextColor(clickListener.adapter.context.getResources().getColor(R.color.choose_type_select_color));
                clickListener.adapter.popupHelper.setText("+1");
                clickListener.adapter.popupHelper.showBelow(clickListener.holder.zanIcon);
            } else {
                likeNum = --clickListener.bean.like_num;
                clickListener.bean.is_like = 0;
                if (clickListener.holder.zanLayout.getTag() != clickListener.bean) {
                    return;
                }
                clickListener.holder.zanIcon.setImageResource(R.drawable.ic_zan_disable);
                clickListener.holder.zanNumber.setText(String.valueOf(likeNum));
                clickListener.holder.zanNumber.setTextColor(clickListener.adapter.context.getResources().getColor(R.color.comment_time_color));

                clickListener.adapter.popupHelper.setText("-1");
                clickListener.adapter.popupHelper.showBelow(clickListener.holder.zanIcon);
            }
        }
    }
    /**
     * Errors and completion are ignored, so a failed request leaves the bean and the row as they
     * were.
     */
    @Override
    public void onError(Throwable e) {
    }
    @Override
    public void onComplete() {
    }
}
