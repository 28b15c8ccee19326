/*
 * Message tab that shows unread counts for comments, likes, notices and project updates, and opens
 * the list screen of the group that was tapped. initView binds the four count views and creates
 * the presenter, and initData asks the presenter for the group counts. The reply arrives in
 * onModelLoaded, which writes each count and hides the badge when the count is zero. refreshUnread
 * can be called from outside to reload the counts; it does nothing before initView has created the
 * presenter.
 */
package com.milelia.gameplatform.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calnelor.baselib.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.MessagePresenter;
import com.milelia.gameplatform.module.user.activity.CommentListActivity;
import com.milelia.gameplatform.module.user.activity.LikeListActivity;
import com.milelia.gameplatform.module.user.activity.NotifyListActivity;
import com.milelia.gameplatform.module.user.activity.ProjectUpdateMsgActivity;
import com.milelia.gameplatform.module.user.model.GroupMessageModel;

/**
 * 消息tab：评论、点赞、通知、项目更新四组消息及各自的未读数
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvCommentCount;
    private TextView tvLikeCount;
    private TextView tvNotifyCount;
    private TextView tvUpdateCount;

    private MessagePresenter presenter;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    protected void initView(View view) {
        tvCommentCount = view.findViewById(R.id.tv_comment_count);
        tvLikeCount = view.findViewById(R.id.tv_like_count);
        tvNotifyCount = view.findViewById(R.id.tv_notify_count);
        tvUpdateCount = view.findViewById(R.id.tv_update_count);
        view.findViewById(R.id.ll_comment).setOnClickListener(this);
        view.findViewById(R.id.ll_like).setOnClickListener(this);
        view.findViewById(R.id.ll_notify).setOnClickListener(this);
        view.findViewById(R.id.ll_update).setOnClickListener(this);
        // The presenter takes this fragment as its host, so its replies come back through
        // onModelLoaded.
        presenter = new MessagePresenter(this);
    }

    @Override
    public void initData() {
        refreshUnread();
    }

    /**
     * 重新加载各组未读数
     */
    public void refreshUnread() {
        // The presenter is null until initView runs, so an early call is skipped instead of
        // failing.
        if (presenter != null) {
            presenter.loadGroupMessages();
        }
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        // Other model types, and replies without data, are ignored, which leaves the previous
        // counts on screen.
        if (model instanceof GroupMessageModel && ((GroupMessageModel) model).data != null) {
            GroupMessageModel.DataBean data = ((GroupMessageModel) model).data;
            showCount(tvCommentCount, data.commentBean);
            showCount(tvLikeCount, data.likeBean);
            showCount(tvNotifyCount, data.notifyBean);
            showCount(tvUpdateCount, data.updateBean);
        }
    }

    private void showCount(TextView textView, GroupMessageModel.DataBean.MessageBean bean) {
        // A missing group counts as 0. For example, message_count 3 shows "3" and stays visible,
        // while 0 or a null bean sets "0" and hides the view.
        int count = bean == null ? 0 : bean.message_count;
        textView.setText(String.valueOf(count));
        textView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        switch (v.getId()) {
            case R.id.ll_comment:
                target = CommentListActivity.class;
                break;
            case R.id.ll_like:
                target = LikeListActivity.class;
                break;
            case R.id.ll_notify:
                target = NotifyListActivity.class;
                break;
            // Any id other than the first three opens the project update list; here that id is
            // only ll_update.
            default:
                target = ProjectUpdateMsgActivity.class;
                break;
        }
        startActivity(new Intent(getActivity(), target));
    }
}
