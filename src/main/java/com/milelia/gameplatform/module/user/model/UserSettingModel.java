/*
 * Response carrying the user's two message switches and rest-mode switch as int flags.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 用户设置返回结果
 */
public class UserSettingModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public int like_msg_on;
        public int comment_msg_on;
        public int rest_mode_on;
    }
}
