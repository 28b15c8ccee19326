/*
 * Holds a comment's text together with its integer score.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class CommentDetailBean {

    public int score;

    public String comment;
}
