package com.milelia.gameplatform.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An unsent comment, keyed by the id of the item it answers.
 */
@Entity(tableName = "comment_draft")
public class CommentDraftEntity {
    @NonNull
    @PrimaryKey
    public String commentId = "";

    public String draft;
}
