package com.milelia.gameplatform.module.crowdfunding.model;

import com.calnelor.baselib.model.BaseModel;

/**
 * <p>
 * 项目编辑结果接口
 * </p>
 */
public class CrowdModifyResModel extends BaseModel {

}
