package com.milelia.gameplatform.module.user.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * 查看文章
 */
public class NewsViewdModel extends BaseModel{
}
