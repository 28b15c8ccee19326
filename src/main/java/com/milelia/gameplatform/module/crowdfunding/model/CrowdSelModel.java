/*
 * Plain holder for a name, a status code, a sort string and a checked flag. It does not extend
 * BaseModel.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class CrowdSelModel {

    public String name;
    public int status;
    public String sort;
    public boolean checked;

}
