/*
 * Response model whose data is a single int value.
 */
package com.milelia.gameplatform.module.news.model;

import com.calnelor.baselib.model.BaseModel;

public class NewsLikeModel extends BaseModel {

    public int data;
}
