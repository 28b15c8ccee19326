/*
 * Handles taps on a comment's like area. Logged-out users are sent to login; everyone else sends a
 * like or unlike request on an io thread and gets the result on the main thread through a
 * LikeObserver, which reads this listener's adapter, comment and row holder.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.view.View;

import com.milelia.gameplatform.adapter.CommentItem;
import com.milelia.gameplatform.news.network.NewsApi;
import com.milelia.gameplatform.news.network.NewsApiManager;
import com.milelia.gameplatform.module.news.model.NewsCommentListModel;
import com.milelia.gameplatform.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

class LikeClickListener implements View.OnClickListener {
    final NewsCommentAdapter adapter;
    final NewsCommentListModel.DataBean bean;
    final CommentItem holder;
    LikeClickListener(NewsCommentAdapter adapter, NewsCommentListModel.DataBean bean, CommentItem holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        if (!AppUtils.isFastClick()) {
            if (!AppUtils.isLoggedIn()) {
                adapter.gotoLogin();
            } else {
                NewsApi newsApi = NewsApiManager.getInstance().getApi();
                HashMap<String, String> params = new HashMap<>();
                params.put("news_id", adapter.newsId);
                // The request asks for the opposite of the current state: is_like 0 sends type 1,
                // and any other value sends 0. The bean is not changed here; LikeObserver updates
                // it from the reply.
                int isLike = bean.is_like == 0 ? 1 : 0;
                params.put("type", String.valueOf(isLike));
                params.put("comment_id", String.valueOf(bean.commid));
                newsApi.likeComment(params)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LikeObserver(this));
            }
        }
    }

}
