/*
 * Takes the server's answer to a sign-in claim started by SignItemClickListener and updates the
 * TaskCenterActivity it reaches through that listener.
 */
package com.milelia.gameplatform.module.user.activity;

import com.calnelor.baselib.present.BaseObserver;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.user.model.FinishTaskModel;
import com.milelia.gameplatform.module.user.model.TaskCenterModel;

class SignFinishCallback extends BaseObserver<FinishTaskModel> {
    final SignItemClickListener itemListener;
    final TaskCenterModel.DataBean.SignBean.DetailBean detailBean;

    SignFinishCallback(SignItemClickListener itemListener, TaskCenterModel.DataBean.SignBean.DetailBean detailBean) {
        this.itemListener = itemListener;
        this.detailBean = detailBean;
    }

    @Override
    public void onNext(FinishTaskModel finishTaskModel) {
        // On cd 0 the shared SignBean gets status 3, so later taps no longer match the listener's
        // check. The sign row is redrawn, the reward dialog shows the tapped day, and the task
        // center reloads. Otherwise the server's msg is shown.
        if (finishTaskModel.cd == 0) {
            itemListener.signBean.status = 3;
            itemListener.activity.signAdapter.setSignData(itemListener.signBean);
            itemListener.activity.showSignDialog(detailBean);
            itemListener.activity.presenter.getTaskCenter();
            return;
        }
        ToastUtil.show(finishTaskModel.msg);
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtil.show(R.string.net_error);
    }
}
