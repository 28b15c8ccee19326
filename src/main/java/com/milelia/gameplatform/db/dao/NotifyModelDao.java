package com.milelia.gameplatform.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.milelia.gameplatform.module.news.model.NotifyModel;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface NotifyModelDao {
    @Insert(onConflict = REPLACE)
    void addNotifyModel(NotifyModel notifyModel);

    @Delete
    void deleteNotifyModel(NotifyModel notifyModel);

    @Query("select * FROM notify_model  ORDER BY _id DESC")
    List<NotifyModel> getNotifyModelList();

    @Query("SELECT * FROM notify_model WHERE _id <:dataId ORDER BY _id DESC LIMIT :limit")
    List<NotifyModel> getNotifyWhereDataIdBigThan(long dataId, int limit);

    @Query("SELECT * FROM notify_model ORDER BY _id DESC LIMIT :limit")
    List<NotifyModel> getNotifyModelListByLimit(int limit);
}
