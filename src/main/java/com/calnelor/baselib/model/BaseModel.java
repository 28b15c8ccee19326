/*
 * Message and two integer codes shared by every response model that ModelObserver accepts.
 */
package com.calnelor.baselib.model;

public class BaseModel {
    public String msg;
    public int code;
    public int cd;
}
