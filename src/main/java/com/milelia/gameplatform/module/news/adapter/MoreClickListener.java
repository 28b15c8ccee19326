/*
 * Opens the per-comment more popup anchored at the tapped view and fills its single action: the
 * comment's author gets delete and everyone else gets report. It keeps the adapter, the comment
 * and the bind-time position, which the delete and report listeners read.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.dialog.PopupManager;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.news.model.NewsCommentListModel;
import com.milelia.gameplatform.utils.AppUtils;

class MoreClickListener implements View.OnClickListener {
    final int position;
    final NewsCommentAdapter adapter;
    final NewsCommentListModel.DataBean bean;
    MoreClickListener(NewsCommentAdapter adapter, NewsCommentListModel.DataBean bean, int pos) {
            this.adapter = adapter;
            this.bean = bean;
            this.position = pos;
    }
    @Override
    public void onClick(View v) {
        if (!AppUtils.isFastClick()) {
            View view = LayoutInflater.from(adapter.context).inflate(R.layout.pop_item_more, null);
            PopupManager.getInstance().showPopup(adapter.context, view, v, 33, 5);
            String user_id = AppUtils.getUserId();
            // An empty or missing local user id never matches, so logged-out users see report.
            // equals is called on the local id, so a null bean.user_id simply counts as a
            // mismatch.
            if (!TextUtils.isEmpty(user_id) && user_id.equals(bean.user_id)) {
                TextView textView = (TextView) view.findViewById(R.id.tv_function);
                textView.setText(adapter.context.getString(R.string.delete));
                textView.setOnClickListener(new DeleteClickListener(this));
            } else {
                TextView textView = (TextView) view.findViewById(R.id.tv_function);
                textView.setText(adapter.context.getString(R.string.report));
                textView.setOnClickListener(new ReportClickListener(this));
            }
        }
    }

}
