package com.milelia.gameplatform.module.club.model;

import com.milelia.gameplatform.model.BaseModel;

public class ClubApplyState extends BaseModel {
    /**
     * Values outside 0–4 have no meaning listed here.
     */
    public int data;//0.未申请 1待审核 2审核通过  3审核拒绝 4拉黑
}
