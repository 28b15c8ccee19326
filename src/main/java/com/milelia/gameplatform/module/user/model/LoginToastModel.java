/*
 * Response whose data object carries only an int type field.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class LoginToastModel extends BaseModel {
    public DataBean data;

    public static class DataBean {
        public int type;
    }
}
