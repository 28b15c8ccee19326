/*
 * Response for a project cancellation. data holds the ids, the paid and refund amounts as Strings,
 * a status code, the creation time and a describe text.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

public class CrowdProjectCancelModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public int id;
        public int project_id;
        public String pay_amount;
        public int status;
        public String refund_amount;
        public String created_at;
        public String describe;
    }
}
