package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

//地址列表
public class ShippingAddressListModel extends BaseModel {
    /**
     * data : [{"id":1,"user_id":1,"user_phone":"1234567890","name":"测试地址1","province_id":"1","city_id":"2","county_id":"3","address":"测试地址xxx号","post_code":"121234","status":0},{"id":2,"user_id":1,"user_phone":"1234567890","name":"测试地址2","province_id":"11","city_id":"22","county_id":"33","address":"测试地址2xxx号","post_code":"12345","status":1}]
     */

    public List<AddressData> data;
}
