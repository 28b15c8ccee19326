/*
 * Room database implementation that creates, validates and opens a version-2 schema with three
 * tables: user, notify_model and comment_draft. createOpenHelper wraps a RoomOpenHelper delegate.
 * Its callbacks create or drop the tables, forward to registered callbacks, and check after a
 * migration that each table matches the expected layout. The InvalidationTracker watches the same
 * three tables so observers learn of writes. clearAllTables empties them in one transaction, and
 * each DAO getter lazily builds a single shared DAO bound to this database.
 */
package com.milelia.gameplatform.db;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import com.milelia.gameplatform.db.dao.CommentDraftDao;
import com.milelia.gameplatform.db.dao.NotifyModelDao;
import com.milelia.gameplatform.db.dao.UserEntityDao;
import com.milelia.gameplatform.db.dao.CommentDraftDaoImpl;
import com.milelia.gameplatform.db.dao.NotifyModelDaoImpl;
import com.milelia.gameplatform.db.dao.UserEntityDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class MyDatabase_Impl extends MyDatabase {
  /**
   * DAOs are created on first use by the getters below. Marking the fields volatile makes a fully
   * built instance visible to threads that read them outside the lock.
   */
  private volatile UserEntityDao userEntityDao;

  private volatile NotifyModelDao notifyModelDao;

  private volatile CommentDraftDao commentDraftDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version this delegate describes. RoomOpenHelper calls createAllTables
    // for a new file and validateMigration after migrating to this version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS leaves an existing table and its rows untouched. AUTOINCREMENT on `_id`
        // stops SQLite from reusing the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `age` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notify_model` (`_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `img_url` TEXT, `user_id` TEXT, `nickname` TEXT, `news_id` INTEGER NOT NULL, `comment_id` INTEGER NOT NULL, `comment` TEXT, `title` TEXT, `time` INTEGER NOT NULL, `created_at` TEXT, `dynamic_id` INTEGER NOT NULL, `content_img` TEXT, `content` TEXT, `club_id` INTEGER NOT NULL, `club_name` TEXT, `result` INTEGER NOT NULL, `game_id` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comment_draft` (`commentId` TEXT NOT NULL, `draft` TEXT, PRIMARY KEY(`commentId`))");
        // room_master_table holds a single row with the schema identity hash. INSERT OR REPLACE
        // overwrites that row instead of failing when it already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cbafed8b19ded10edb1c5318f8c9718f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; its row is overwritten by the INSERT OR REPLACE
        // in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `notify_model`");
        _db.execSQL("DROP TABLE IF EXISTS `comment_draft`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no RoomDatabase.Callback was registered, so it is checked
        // before iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference is stored and the invalidation tracker set up before registered
        // callbacks run, so a callback that queries or observes already has a working tracker.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes the name, type affinity, not-null flag and primary-key position. For
        // example, `_id` is (INTEGER, true, 1), the first key column, while name and age use
        // (TEXT, false, 0), nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(3);
        _columnsUser.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("age", new TableInfo.Column("age", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read inspects the table actually on disk. Any difference in columns, foreign
        // keys or indices makes equals fail, and the open stops with an exception showing both
        // layouts.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.milelia.gameplatform.db.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Every INTEGER column here is declared not null and every TEXT column nullable. A
        // migration that leaves any of these flags or types different fails the check below.
        final HashMap<String, TableInfo.Column> _columnsNotifyModel = new HashMap<String, TableInfo.Column>(18);
        _columnsNotifyModel.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsNotifyModel.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsNotifyModel.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0));
        _columnsNotifyModel.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsNotifyModel.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsNotifyModel.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0));
        _columnsNotifyModel.put("comment_id", new TableInfo.Column("comment_id", "INTEGER", true, 0));
        _columnsNotifyModel.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        _columnsNotifyModel.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsNotifyModel.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsNotifyModel.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0));
        _columnsNotifyModel.put("dynamic_id", new TableInfo.Column("dynamic_id", "INTEGER", true, 0));
        _columnsNotifyModel.put("content_img", new TableInfo.Column("content_img", "TEXT", false, 0));
        _columnsNotifyModel.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsNotifyModel.put("club_id", new TableInfo.Column("club_id", "INTEGER", true, 0));
        _columnsNotifyModel.put("club_name", new TableInfo.Column("club_name", "TEXT", false, 0));
        _columnsNotifyModel.put("result", new TableInfo.Column("result", "INTEGER", true, 0));
        _columnsNotifyModel.put("game_id", new TableInfo.Column("game_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifyModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifyModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifyModel = new TableInfo("notify_model", _columnsNotifyModel, _foreignKeysNotifyModel, _indicesNotifyModel);
        final TableInfo _existingNotifyModel = TableInfo.read(_db, "notify_model");
        if (! _infoNotifyModel.equals(_existingNotifyModel)) {
          throw new IllegalStateException("Migration didn't properly handle notify_model(com.milelia.gameplatform.module.news.model.NotifyModel).\n"
                  + " Expected:\n" + _infoNotifyModel + "\n"
                  + " Found:\n" + _existingNotifyModel);
        }
        final HashMap<String, TableInfo.Column> _columnsCommentDraft = new HashMap<String, TableInfo.Column>(2);
        // commentId is a not-null TEXT primary key, so drafts are keyed by that string rather than
        // by a generated row id.
        _columnsCommentDraft.put("commentId", new TableInfo.Column("commentId", "TEXT", true, 1));
        _columnsCommentDraft.put("draft", new TableInfo.Column("draft", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommentDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommentDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommentDraft = new TableInfo("comment_draft", _columnsCommentDraft, _foreignKeysCommentDraft, _indicesCommentDraft);
        final TableInfo _existingCommentDraft = TableInfo.read(_db, "comment_draft");
        if (! _infoCommentDraft.equals(_existingCommentDraft)) {
          throw new IllegalStateException("Migration didn't properly handle comment_draft(com.milelia.gameplatform.db.entity.CommentDraftEntity).\n"
                  + " Expected:\n" + _infoCommentDraft + "\n"
                  + " Found:\n" + _existingCommentDraft);
        }
      }
    }, "cbafed8b19ded10edb1c5318f8c9718f", "6e219de8b03842690f2be058e7eeefd8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the helper. The database file is opened later, when a readable
    // or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes are reported to observers. A new entity table must be added
    // here too, or its changes will not be tracked.
    return new InvalidationTracker(this, "user","notify_model","comment_draft");
  }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the main thread, unless main-thread queries were allowed,
    // because the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all. An exception skips
      // setTransactionSuccessful, and endTransaction then rolls them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `notify_model`");
      _db.execSQL("DELETE FROM `comment_draft`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves write-ahead log pages into the main file. The returned cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserEntityDao getUserEntityDao() {
    // Double-checked locking: the unsynchronized read serves the common case. The second null
    // check inside the lock stops two threads that both saw null from each building a DAO.
    if (userEntityDao != null) {
      return userEntityDao;
    } else {
      synchronized(this) {
        if(userEntityDao == null) {
          userEntityDao = new UserEntityDaoImpl(this);
        }
        return userEntityDao;
      }
    }
  }

  @Override
  public NotifyModelDao getNotifyModelDao() {
    // Same lazy, locked creation as getUserEntityDao, giving one NotifyModelDao per database
    // instance.
    if (notifyModelDao != null) {
      return notifyModelDao;
    } else {
      synchronized(this) {
        if(notifyModelDao == null) {
          notifyModelDao = new NotifyModelDaoImpl(this);
        }
        return notifyModelDao;
      }
    }
  }

  @Override
  public CommentDraftDao getCommentDraftDao() {
    // Same lazy, locked creation as the other getters, giving one CommentDraftDao per database
    // instance.
    if (commentDraftDao != null) {
      return commentDraftDao;
    } else {
      synchronized(this) {
        if(commentDraftDao == null) {
          commentDraftDao = new CommentDraftDaoImpl(this);
        }
        return commentDraftDao;
      }
    }
  }
}
