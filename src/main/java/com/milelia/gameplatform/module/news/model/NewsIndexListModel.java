/*
 * Wraps a plain list of NewsData items directly under data.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.ArrayList;

//推荐接口的数据结构
public class NewsIndexListModel extends BaseModel {

    public ArrayList<NewsData> data;

}
