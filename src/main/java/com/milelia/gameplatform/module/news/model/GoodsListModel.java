package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

/**
 * 资讯 商品推荐列表 数据实体
 */
public class GoodsListModel extends BaseModel {


    /**
     * code : 1
     * msg : 操作成功
     * data : {"current_page":0,"data":[],"from":0,"last_page":0,"next_page_url":null,"per_page":0,"prev_page_url":null,"to":0,"total":0}
     */

    public DataBeanX data;


    /**
     * Paging envelope around the goods list; last_page and current_page tell whether more pages
     * exist.
     */
    public static class DataBeanX {
        /**
         * current_page : 0
         * data : []
         * from : 0
         * last_page : 0
         * next_page_url : null
         * per_page : 0
         * prev_page_url : null
         * to : 0
         * total : 0
         */

        public int current_page;
        public int from;
        public int last_page;
        /**
         * Typed as Object because the sample payload sends null here; a string URL would also fit.
         */
        public Object next_page_url;
        public int per_page;
        public Object prev_page_url;
        public int to;
        /**
         * Total item count across all pages, not the size of this page's data list.
         */
        public int total;
        public ArrayList<DataBean> data;

        public static class DataBean {

            /**
             * Goods id is a string, so it must not be parsed as a number without checking.
             */
            public String good_id; //商品id
            public String desc; //商品描述
            /**
             * Treated as a flag even though declared int; nonzero is expected to mean hot.
             */
            public int is_hot; //是否为热门推荐
            public String picture; //商品图片
            /**
             * When set together with mini_program_path, the item opens a mini program instead of
             * the h5 url.
             */
            public String mini_program_id; //小程序app id
            public String mini_program_path; //小程序path
            public String url; //h5链接
            public String name; //商品名
        }
    }
}
