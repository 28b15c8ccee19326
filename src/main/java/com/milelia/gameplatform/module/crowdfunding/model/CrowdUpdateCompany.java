/*
 * Plain holder for an update's id, title and cover, plus company_name, company_id as an int, and
 * company_logo.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class CrowdUpdateCompany {

    public int id;
    public String title;
    public String cover;
    public String company_name;
    public int company_id;
    public String company_logo;
}
