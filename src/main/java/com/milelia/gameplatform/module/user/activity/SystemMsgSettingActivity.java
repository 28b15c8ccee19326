/*
 * Screen with three switches for like notifications, comment notifications and rest mode, kept in
 * step with the server settings. onCreate loads the current settings, and the reply sets each
 * switch. Each toggle by the user sends the new value and records which switch changed in
 * pendingSwitchIndex. When a toggle request comes back with a non-zero code, that switch is
 * flipped back so it matches the server again.
 */
package com.milelia.gameplatform.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.TitleBar;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.message.api.MessagePresenter;
import com.milelia.gameplatform.module.user.model.UserSettingModel;
import com.milelia.gameplatform.module.user.model.UserSwitchSettingModel;

public class SystemMsgSettingActivity extends BaseActivity {


    private Switch likeSwitch;
    private Switch commentSwitch;
    private Switch muteSwitch;
    private MessagePresenter presenter;
    /**
     * 0 is like, 1 is comment, 2 is mute. It holds only the switch toggled last and is set before
     * that switch's request is sent.
     */
    private int pendingSwitchIndex;

    @Override
    public void onModelLoaded(BaseModel data) {
        if (data != null) {
            if (data.cd == 0) {
                if (data instanceof UserSettingModel) {
                    UserSettingModel userSettingModel = (UserSettingModel) data;
                    // The like and comment flags are inverted: server value 0 means the switch is
                    // on, and any other value means off. Rest mode is direct: 1 is on, and
                    // anything else is off.
                    if (userSettingModel.data.like_msg_on == 0) {
                        likeSwitch.setChecked(true);
                    } else {
                        likeSwitch.setChecked(false);
                    }
                    if (userSettingModel.data.comment_msg_on == 0) {
                        commentSwitch.setChecked(true);
                    } else {
                        commentSwitch.setChecked(false);
                    }
                    if (userSettingModel.data.rest_mode_on == 1) {
                        muteSwitch.setChecked(true);
                    } else {
                        muteSwitch.setChecked(false);
                    }
                }
            } else {
                // On failure the switch already shows the user's choice, so flipping it undoes the
                // tap. The flip sends no request, because the listeners ignore changes that are
                // not made by a press.
                if (data instanceof UserSwitchSettingModel) {
                    if (pendingSwitchIndex == 0) {
                        likeSwitch.setChecked(!likeSwitch.isChecked());
                    } else if (pendingSwitchIndex == 1) {
                        commentSwitch.setChecked(!commentSwitch.isChecked());
                    } else if (pendingSwitchIndex == 2) {
                        muteSwitch.setChecked(!muteSwitch.isChecked());
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg_setting);

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.system_msg_setting));
        titleBar.setLeftLayoutClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                SystemMsgSettingActivity.this.finish();
            }
        });

        likeSwitch = findViewById(R.id.switch_like_notify);
        commentSwitch = findViewById(R.id.switch_comment_notify);
        muteSwitch = findViewById(R.id.switch_mute_notify);
        presenter = new MessagePresenter(this);
        // Applying the loaded values never sends requests, because the listeners skip any change
        // not made by a press.
        presenter.loadSettings();
        likeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Programmatic setChecked calls, from loading or reverting, arrive here with
                // isPressed false and are ignored.
                if (!buttonView.isPressed()) {
                    return;
                }
                pendingSwitchIndex = 0;
                // Checked sends 0 and unchecked sends 1, matching the inverted flag read on load.
                if (isChecked) {
                    presenter.setLikeMsgOn(0);
                } else {
                    presenter.setLikeMsgOn(1);
                }
            }
        });

        commentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                pendingSwitchIndex = 1;
                if (isChecked) {
                    presenter.setCommentMsgOn(0);
                } else {
                    presenter.setCommentMsgOn(1);
                }
            }
        });

        muteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                pendingSwitchIndex = 2;
                // Unlike the other two switches, rest mode sends 1 when checked.
                if (isChecked) {
                    presenter.setRestModeOn(1);
                } else {
                    presenter.setRestModeOn(0);
                }
            }
        });
    }
}
