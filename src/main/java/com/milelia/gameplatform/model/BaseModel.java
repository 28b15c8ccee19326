/*
 * Empty subclass of the base library's model, with only a no-argument constructor.
 */
package com.milelia.gameplatform.model;

public class BaseModel extends com.calnelor.baselib.model.BaseModel {

    public BaseModel() {

    }
}
