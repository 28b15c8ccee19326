/*
 * Keeps one Room database for the process. getInstance builds it lazily with double-checked
 * locking and then returns the same object to every caller. The abstract getters return Room-made
 * DAOs over that instance.
 */
package com.milelia.gameplatform.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.milelia.gameplatform.db.dao.CommentDraftDao;
import com.milelia.gameplatform.db.dao.NotifyModelDao;
import com.milelia.gameplatform.db.dao.UserEntityDao;
import com.milelia.gameplatform.db.entity.CommentDraftEntity;
import com.milelia.gameplatform.db.entity.User;
import com.milelia.gameplatform.module.news.model.NotifyModel;

/**
 * The app's local database: users, received notifications and comment drafts. Room generates the
 * implementation. Queries may run on the main thread, as the notification list reads it there.
 */
@Database(entities = {User.class, NotifyModel.class, CommentDraftEntity.class}, version = 2, exportSchema = false)
public abstract class MyDatabase extends RoomDatabase {
    // File name on the device; changing it opens a new empty database and leaves the old file in
    // place.
    private static final String DB_NAME = "gameplatform.db";

    // volatile makes a thread that reads a non-null instance also see it fully built, which the
    // unlocked first check needs.
    private static volatile MyDatabase instance;

    public static MyDatabase getInstance(Context context) {
        // Fast path: once built, calls skip the lock, and their context argument is ignored.
        if (instance == null) {
            synchronized (MyDatabase.class) {
                // Checked again under the lock, because another thread may have built the database
                // while this one waited.
                if (instance == null) {
                    // The application context is kept, so the database does not hold an activity.
                    // A null context throws NullPointerException, but only on the first call. No
                    // migration or destructive fallback is registered, so Room opens only a file
                    // whose schema version matches.
                    instance = Room.databaseBuilder(context.getApplicationContext(), MyDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    // Room generates the implementation of each DAO getter; all three share this database
    // instance.
    public abstract UserEntityDao getUserEntityDao();

    public abstract NotifyModelDao getNotifyModelDao();

    public abstract CommentDraftDao getCommentDraftDao();
}
