/*
 * Response model whose data holds a province, city and district as strings.
 */
package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

public class ClubAddress extends BaseModel {

    public DataBean data;

    public static class DataBean {
        public String province;
        public String city;
        public String district;
    }
}
