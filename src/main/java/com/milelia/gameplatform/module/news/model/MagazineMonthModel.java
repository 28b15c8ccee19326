/*
 * Holds a month label's text and whether it is currently selected.
 */
package com.milelia.gameplatform.module.news.model;

public class MagazineMonthModel {

    public String text;
    public boolean selected;
}
