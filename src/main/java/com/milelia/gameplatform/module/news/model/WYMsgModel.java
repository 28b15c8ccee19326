/*
 * Holds one free-form text field and does not extend BaseModel.
 */
package com.milelia.gameplatform.module.news.model;

/**
 * wangyiyun model
 */

public class WYMsgModel {


    public String customize;//开发者扩展字段，长度限制1024字符，如果第三方推送消息直接透传给应用，则这个字段不起作用
}
