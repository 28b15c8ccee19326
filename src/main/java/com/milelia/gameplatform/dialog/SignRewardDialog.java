/*
 * Shows the reward for one sign-in day. setData fills the day line, and then either the named
 * reward or a line with gold and exp taken from the detail bean. The close button calls onCancel,
 * which hands off to the DialogCloseListener, or dismisses the dialog when no listener is set.
 */
package com.milelia.gameplatform.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calnelor.baselib.dialog.BaseDialog;
import com.calnelor.baselib.dialog.DialogCloseListener;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.user.model.TaskCenterModel;

/**
 * 签到成功弹窗：显示当天签到的奖励，关闭按钮、返回键和点外面都交给关闭监听
 */
public class SignRewardDialog extends BaseDialog {
    private TextView dayView;
    private TextView rewardView;
    private DialogCloseListener closeListener;

    public SignRewardDialog(@NonNull Context context) {
        super(context, R.style.baseDialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sign_reward, null);
        setContentView(contentView);
        dayView = contentView.findViewById(R.id.tv_sign_day);
        rewardView = contentView.findViewById(R.id.tv_sign_reward);
        contentView.findViewById(R.id.tv_sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
    }

    /**
     * 奖励名称为空时显示积分和成长值
     */
    public void setData(TaskCenterModel.DataBean.SignBean.DetailBean data) {
        // The day is inserted by replacing the literal %s in the resource text, not by
        // String.format. For example, day 3 puts 3 where %s stood.
        dayView.setText(getContext().getString(R.string.sign_reward_day).replace("%s", String.valueOf(data.day)));
        // A null name and an empty name both fall through to the gold and exp line.
        if (data.name != null && data.name.length() > 0) {
            rewardView.setText(data.name);
        } else {
            // %1 is replaced with gold, then %2 with exp. For example, gold 10 and exp 5 fill
            // those markers with 10 and 5.
            rewardView.setText(getContext().getString(R.string.sign_reward_gold_exp)
                    .replace("%1", String.valueOf(data.gold)).replace("%2", String.valueOf(data.exp)));
        }
    }

    public void setOnCloseListener(DialogCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onCancel() {
        // With a listener set, dismissing is left to it.
        if (closeListener != null) {
            closeListener.onClose();
        } else {
            dismiss();
        }
    }
}
