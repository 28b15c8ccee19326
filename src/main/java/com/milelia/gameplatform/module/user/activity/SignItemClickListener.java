/*
 * Handles taps on sign-in days: only a tap on the day equal to signBean.day while signBean.status
 * is 2 sends finishTask with id 1 through the activity's presenter, and the answer goes to a
 * SignFinishCallback. All other taps do nothing.
 */
package com.milelia.gameplatform.module.user.activity;

import com.calnelor.baselib.adapter.OnItemClickListener;
import com.milelia.gameplatform.module.user.model.TaskCenterModel;

class SignItemClickListener implements OnItemClickListener<TaskCenterModel.DataBean.SignBean.DetailBean> {
    final TaskCenterActivity activity;
    final TaskCenterModel.DataBean.SignBean signBean;

    SignItemClickListener(TaskCenterActivity activity, TaskCenterModel.DataBean.SignBean signBean) {
        this.activity = activity;
        this.signBean = signBean;
    }

    @Override
    public void onItemClick(final TaskCenterModel.DataBean.SignBean.DetailBean item, int position) {
        if (item.day == signBean.day && signBean.status == 2) {
            activity.presenter.finishTask(1, new SignFinishCallback(this, item));
        }
    }
}
