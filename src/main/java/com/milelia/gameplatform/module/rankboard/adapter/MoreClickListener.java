/*
 * Shows the more popup next to the tapped button and gives it one action: delete when the reply's
 * user_id equals the id from AppUtils.getUserId, report otherwise. It keeps the adapter, reply and
 * position from the bind that created it, and the delete and report listeners read them back
 * through it.
 */
package com.milelia.gameplatform.module.rankboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calnelor.baselib.dialog.PopupManager;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.rankboard.model.CommentListByOneCommentModel;
import com.milelia.gameplatform.utils.AppUtils;

class MoreClickListener implements View.OnClickListener {

    final CommentListByOneCommentModel.DataBean bean;
    final int position;
    final GameCommentOneAdapter adapter;

    MoreClickListener(GameCommentOneAdapter adapter, CommentListByOneCommentModel.DataBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup view is inflated without a parent and handed to PopupManager, whose dismiss is
        // called by whichever action is tapped.
        View popView = LayoutInflater.from(adapter.context).inflate(R.layout.pop_item_more, null);
        PopupManager.getInstance().showPopup(adapter.context, popView,
                v, 33, 5);
        String userId = AppUtils.getUserId();
        // own comments can be deleted, others' can be reported
        if (bean.user_id.equals(userId)) {
            TextView tvFunction = popView.findViewById(R.id.tv_function);
            tvFunction.setText(adapter.context.getString(R.string.delete));
            tvFunction.setOnClickListener(new DeleteClickListener(this));
        } else {
            TextView tvFunction = popView.findViewById(R.id.tv_function);
            tvFunction.setText(adapter.context.getString(R.string.report));
            tvFunction.setOnClickListener(new ReportClickListener(this));
        }
    }
}
