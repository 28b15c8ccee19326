/*
 * Response whose data says whether a mobile number can be bound. It carries the number, a customer
 * service id and an error message for when binding is refused; custom_service_id is a String while
 * is_can_bind is an int.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

public class CanBindMobileModel extends BaseModel {

    public BindData data;

    public static class BindData {
        /**
         * is_can_bind : 0
         * mobile :
         * custom_service_id : 18
         * bind_error_msg : 当前手机号无法绑定，请联系客服
         */
        public String mobile;
        public String custom_service_id;
        public String bind_error_msg;
        public int is_can_bind;
    }

}
