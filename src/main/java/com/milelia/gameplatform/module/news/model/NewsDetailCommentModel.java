/*
 * Response model whose data is a list of NewsSubCommentData comment entries.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

import java.util.List;

public class NewsDetailCommentModel extends BaseModel {

    public List<NewsSubCommentData> data;
}
