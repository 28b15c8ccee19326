package com.milelia.gameplatform.db.dao;

import androidx.room.Dao;

@Dao
public interface CommentDraftDao {
}
