/*
 * Plain holder for an error code, its description and a unionid.
 */
package com.calnelor.baselib.model;

public class QQUnionIdModel {

    public int error;
    public String error_description;
    public String unionid;
}
