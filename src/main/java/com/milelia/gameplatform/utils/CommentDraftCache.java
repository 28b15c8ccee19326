package com.milelia.gameplatform.utils;

/**
 * Keeps the comment typed in the input dialog but not sent yet, for as long as the process runs:
 * getInstance() is the shared instance, saveDraft(text) saves the draft and getDraft() reads it back.
 */
public class CommentDraftCache {

    private static CommentDraftCache instance;

    private String comment = "";

    private CommentDraftCache() {
    }

    public static synchronized CommentDraftCache getInstance() {
        if (instance == null) {
            instance = new CommentDraftCache();
        }
        return instance;
    }

    public void saveDraft(String comment) {
        this.comment = comment == null ? "" : comment;
    }

    public String getDraft() {
        return comment;
    }
}
