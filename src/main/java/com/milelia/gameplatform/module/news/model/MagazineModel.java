/*
 * Fields of one magazine issue: name, cover, content count, publish string, issue number.
 */
package com.milelia.gameplatform.module.news.model;

public class MagazineModel {

    public String id;
    public String name;
    public String cover;
    public int content_num;
    public String published_at;
    public int issue;
}
