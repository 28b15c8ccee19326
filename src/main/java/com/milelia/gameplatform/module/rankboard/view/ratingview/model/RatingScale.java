package com.milelia.gameplatform.module.rankboard.view.ratingview.model;

/**
 * One row of a RatingView: the label, the count the bar is measured by (against the largest count
 * of all rows), the bar colour and the share of all votes.
 */
public interface RatingScale {

    /**
     * 刻度上面的显示文字
     */
    String getText();

    /**
     * 该刻度的人数，条的长度按它与最大人数之比
     */
    int getValue();

    /**
     * 条的颜色
     */
    int getScore();

    /**
     * 该刻度占全部评分的比例，0 到 1
     */
    float getRating();
}
