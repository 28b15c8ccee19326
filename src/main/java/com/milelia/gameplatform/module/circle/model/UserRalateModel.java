/*
 * Response model whose data carries one integer relate value on top of BaseModel.
 */
package com.milelia.gameplatform.module.circle.model;

import com.calnelor.baselib.model.BaseModel;

public class UserRalateModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public int relate;
    }
}
