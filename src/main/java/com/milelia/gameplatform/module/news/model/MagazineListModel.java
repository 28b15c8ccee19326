/*
 * Response model that groups magazines by year and then by month: data holds now_date and the year
 * groups, each year holds month groups, and each month holds its MagazineModel list.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class MagazineListModel extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public String now_date;
        public List<YearDataBean> magazineList;

        public static class YearDataBean {

            public String year;
            public List<MonthDataBean> data;

            public static class MonthDataBean {

                public int month;
                public List<MagazineModel> data;
            }
        }
    }
}
