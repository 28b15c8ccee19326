/*
 * One logistics trace step: a time string and a station text.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

//物流详细信息
public class TracesBean {
    /**
     * AcceptTime : 2018-04-13 10:24:58
     * AcceptStation : 您提交的顺丰快件将于近日取件，请保持电话畅通
     */

    public String AcceptTime;
    public String AcceptStation;
}
