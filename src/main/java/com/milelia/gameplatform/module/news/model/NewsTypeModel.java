/*
 * Lists the news categories under data, each a NewsTypeData that pairs a text label and a
 * smallType with a numeric type_id.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

public class NewsTypeModel extends BaseModel {

    /**
     * code : 1
     * msg : 操作成功
     * data : [{"type":"头条","smallType":"","type_id":0},{"type":"出版","smallType":"","type_id":2},{"type":"新闻","smallType":"","type_id":3},{"type":"活动","smallType":"","type_id":4},{"type":"专题","smallType":"","type_id":5},{"type":"新游","smallType":"","type_id":6},{"type":"攻略","smallType":"","type_id":7},{"type":"视频","smallType":"","type_id":8},{"type":"专栏","smallType":"","type_id":9},{"type":"评测","smallType":"","type_id":10},{"type":"简评","smallType":"","type_id":11},{"type":"榜单","smallType":"","type_id":12}]
     */

    public ArrayList<NewsTypeData> data;

    public static class NewsTypeData {
        /**
         * type : 头条
         * smallType :
         * type_id : 0
         */

        public String type;
        public String smallType;
        /**
         * Not a list position: in the sample above the second entry has type_id 2 and 1 is
         * skipped, so look categories up by this value, never by index.
         */
        public int type_id;
    }
}
