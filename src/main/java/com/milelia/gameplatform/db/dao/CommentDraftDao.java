package com.milelia.gameplatform.db.dao;

import android.arch.persistence.room.Dao;

@Dao
public interface CommentDraftDao {
}
