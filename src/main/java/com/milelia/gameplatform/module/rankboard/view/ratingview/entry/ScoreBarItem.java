/*
 * Plain holder for one tick of a rating scale, keeping its label, index, score and rating in
 * mutable fields that the constructor fills and the setters change. It takes part in RatingScale
 * only through getValue, which hands back the stored index, so getValue and getIndex always return
 * the same number and a call to setIndex changes both.
 */
package com.milelia.gameplatform.module.rankboard.view.ratingview.entry;

import com.milelia.gameplatform.module.rankboard.view.ratingview.model.RatingScale;

/**
 * 刻度尺的数据类
 */

public class ScoreBarItem implements RatingScale {
    //刻度上面的显示文字
    private String text;
    //刻度的下标
    private int index;
    private int score;
    //评分
    private float rating;

    public ScoreBarItem(String text, int index, int score, float rating) {
        this.text = text;
        this.index = index;
        this.score = score;
        this.rating = rating;
    }

    public int getScore() {
        return score;
    }

    //该刻度的人数（下标里放的就是人数）
    @Override
    public int getValue() {
        return index;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public float getRating() {
        return rating;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
