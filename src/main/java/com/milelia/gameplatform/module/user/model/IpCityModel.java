/*
 * Reply of the IP location request: data holds the province, city and district names and is read
 * through getData or the public field.
 */
package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 根据IP获取的所在城市（/ip/address）
 */
public class IpCityModel extends BaseModel {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String province;
        public String city;
        public String district;
    }
}
