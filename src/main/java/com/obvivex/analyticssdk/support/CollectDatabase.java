/*
 * Local SQLite store for sessions, activities, events and exceptions, with one table each. The
 * TYPE constants index both TABLE_NAMES and COLUMNS. COLUMNS drives table creation, the inserts by
 * column position and the reads by column index in select. Every method that touches data takes
 * the static lock, opens the database, wraps writes in a transaction and closes the database
 * before returning. Raising DATABASE_VERSION drops and recreates all tables.
 */
package com.obvivex.analyticssdk.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obvivex.analyticssdk.entry.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class CollectDatabase extends SQLiteOpenHelper {

	/**
	 * The values 0 to 3 are array positions in TABLE_NAMES and COLUMNS, so their order must match
	 * those arrays.
	 */
	public static final int TYPE_SESSION = 0;
	public static final int TYPE_ACTIVITY = 1;
	public static final int TYPE_EVENT = 2;
	public static final int TYPE_EXCEPTION = 3;
	
	private static final String DATABASE_NAME = "collect_data.db";
	private static final String TAG = "AnalyticsSdk";
	// 更换就删除旧本数据
	private static final int DATABASE_VERSION = 2000;
	private static final String[] TABLE_NAMES = new String[]{"sessions", "activitys", "events", "exceptions"};
	/**
	 * Each table has {name, SQL type} pairs in storage order, and entry 0 is always _id. insert,
	 * update and select refer to columns by these positions; e.g. COLUMNS[TYPE_EVENT][3][0] is
	 * event_map. Adding or reordering columns therefore shifts every such index.
	 */
	private static final String[][][] COLUMNS = {
		{	{"_id", "INTEGER PRIMARY KEY autoincrement"}, 
			{"session_id", "TEXT NOT NULL"},
			{"start_time", "LONG"},
			{"duration", "INTEGER"},
			{"is_launch", "INTEGER"},
			{"interval", "LONG"}, 
			{"is_connected", "INTEGER"}, 
		},
		{	{"_id", "INTEGER PRIMARY KEY autoincrement"}, 
			{"name", "TEXT NOT NULL"},
			{"start_time", "LONG"},
			{"duration", "INTEGER"},
			{"session_id", "TEXT NOT NULL"},
			{"refer", "TEXT NOT NULL"},
			{"realtime", "LONG"},
		},
		{	{"_id", "INTEGER PRIMARY KEY autoincrement"},
			{"event_id", "TEXT NOT NULL"},
			{"event_ext", "TEXT"},
			{"event_map", "BLOB"},
			{"event_time", "LONG"},
			{"session_id", "TEXT NOT NULL"},
		},
		{	{"_id", "INTEGER PRIMARY KEY autoincrement"},
			{"error_time", "LONG"},
			{"message", "BLOB"},
			{"repeat", "INTEGER"},
			{"shashcode", "TEXT"},
		},
	};
	/**
	 * The lock is static, so all CollectDatabase instances, including the one created during a
	 * crash, take turns at the database.
	 */
	private static final Object lock = new Object();

	private Context context;

	public CollectDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public void clearOverdueData() {

		// Deletes sessions rows whose session_id appears in neither activitys nor events; e.g. a
		// session with no activity or event rows left is removed. The sessions column name is
		// reused for the other two tables, which works because each also names it session_id.
		// Those columns are NOT NULL, so NOT IN never meets a NULL.
		String sql = String.format("DELETE FROM %s WHERE %s NOT IN ( SELECT %s FROM %s GROUP BY 1 UNION SELECT %s FROM %s GROUP BY 1) ", TABLE_NAMES[TYPE_SESSION],COLUMNS[TYPE_SESSION][1][0],COLUMNS[TYPE_SESSION][1][0],TABLE_NAMES[TYPE_ACTIVITY],COLUMNS[TYPE_SESSION][1][0],TABLE_NAMES[TYPE_EVENT]);
		synchronized (lock) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			database.beginTransaction();
			database.execSQL(sql);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each call closes what it opened, so the next call reopens the database through
			// getWritableDatabase.
			database.endTransaction();// 关闭事物
			database.close();// 关闭数据库
		}
		}
	}

	/**
	 * Overridden to print and suppress any exception raised while closing the helper.
	 */
	@Override
	public synchronized void close() {
		try {
			super.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete(int type, String ids) {
		synchronized (lock) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			// ids is placed into the IN list as written; e.g. TYPE_EVENT with "3,7" gives DELETE
			// FROM events WHERE _id IN (3,7). Any SQL error is printed, and the transaction ends
			// without being marked successful, so nothing is deleted.
			String sql = String.format("DELETE FROM %s WHERE %s IN (%s)", TABLE_NAMES[type], COLUMNS[type][0][0], ids);
			database.beginTransaction();
			database.execSQL(sql);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();// 关闭事物
			database.close();// 关闭数据库
		}
		}
	}

	public Context getContext() {
		return context;
	}
	
	public String getSessionLimit(String sessionId) {
		// Builds the condition string for select; e.g. "abc" gives WHERE session_id = 'abc', with
		// the value placed between the quotes as given.
		return String.format("WHERE %s = '%s'", COLUMNS[TYPE_SESSION][1][0], sessionId);
	}
	
	public String getTableName(DataPackable info) {
		return TABLE_NAMES[getType(info)];
	}
	
	/**
	 * Returns -1 for any other type; getTableName needs a known type, because -1 is not a valid
	 * index into TABLE_NAMES.
	 */
	public int getType(DataPackable info) {
		if (info instanceof EventInfo) {
			return TYPE_EVENT;
		} else if (info instanceof ActivityInfo) {
			return TYPE_ACTIVITY;
		} else if (info instanceof SessionInfo) {
			return TYPE_SESSION;
		} else if (info instanceof ExceptionInfo) {
			return TYPE_EXCEPTION;
		}
		return -1;
	}

	public long insert(ContentValues values, String tableName) {
		synchronized (lock) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			database.beginTransaction();
			// SQLiteDatabase.insert returns the new row id, or -1 on error. The return inside try
			// still runs the finally block first, so the transaction ends and the database closes.
			// After a caught exception the method falls through to -1.
			long id = database.insert(tableName, null, values);
			database.setTransactionSuccessful();
			return id;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();// 关闭事物
			database.close();// 关闭数据库
		}
		}
		return -1L;
	}

	public long insert(ActivityInfo info) {
		ContentValues values = new ContentValues();
		String[][] columns = COLUMNS[TYPE_ACTIVITY];
		values.put(columns[1][0], info.name);
		values.put(columns[2][0], info.startTime);
		values.put(columns[3][0], info.duration);
		values.put(columns[4][0], info.sessionId);
		values.put(columns[5][0], info.refer);
		values.put(columns[6][0], info.realtime);
		// Storing the row id on the object lets updateDuration and the report observers address
		// this row later.
		info._id = insert(values, TABLE_NAMES[TYPE_ACTIVITY]);
		return info._id;
	}

	/**
	 * Dispatches on the runtime type; an unknown type returns -1 and writes nothing.
	 */
	public long insert(DataPackable info) {
		if (info instanceof SessionInfo) {
			return insert((SessionInfo)info);
		} else if (info instanceof ActivityInfo) {
			return insert((ActivityInfo)info);
		} else if (info instanceof EventInfo) {
			return insert((EventInfo)info);
		} else if (info instanceof ExceptionInfo){
			return insert((ExceptionInfo)info);
		}
		return -1L;
	}

	public long insert(EventInfo info) {
		ContentValues values = new ContentValues();
		String[][] columns = COLUMNS[TYPE_EVENT];
		values.put(columns[1][0], info.eId);
		values.put(columns[2][0], info.ext);
		// The map goes into the BLOB column as bytes, and select restores it with
		// EventInfo.bytesToMap.
		values.put(columns[3][0], info.mapToBytes());
		values.put(columns[4][0], info.time);
		values.put(columns[5][0], info.sessionId);
		info._id = insert(values, TABLE_NAMES[TYPE_EVENT]);
		return info._id;
	}

	public long insert(ExceptionInfo info) {
		ContentValues values = new ContentValues();
		String[][] columns = COLUMNS[TYPE_EXCEPTION];
		values.put(columns[1][0], info.errorTime);
		values.put(columns[2][0], info.message);
		values.put(columns[3][0], info.repeat);
		// shortHashCode is stored in the column named shashcode.
		values.put(columns[4][0], info.shortHashCode);
		info._id = insert(values, TABLE_NAMES[TYPE_EXCEPTION]);
		return info._id;
	}

	public long insert(SessionInfo info) {
		ContentValues values = new ContentValues();
		String[][] columns = COLUMNS[TYPE_SESSION];
		values.put(columns[1][0], info.sessionId);
		values.put(columns[2][0], info.startTime);
		values.put(columns[3][0], Long.valueOf(info.duration));
		values.put(columns[4][0], info.isLaunch);
		values.put(columns[5][0], info.interval);
		values.put(columns[6][0], info.isConnected);
		info._id = insert(values, TABLE_NAMES[TYPE_SESSION]);
		return info._id;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (int i = 0; i < COLUMNS.length; i++) {
			String temp = "";
			for (int j = 0; j < COLUMNS[i].length; j++) {
				temp += String.format(",%s %s", COLUMNS[i][j][0], COLUMNS[i][j][1]);
			}
			// Column definitions are joined with a leading comma that substring(1) drops. For
			// sessions this gives CREATE TABLE IF NOT EXISTS sessions (_id INTEGER PRIMARY KEY
			// autoincrement,session_id TEXT NOT NULL,...).
			String sql = String.format("CREATE TABLE IF NOT EXISTS %s (%s)", TABLE_NAMES[i], temp.substring(1));
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// oldVersion and newVersion are ignored: every table is dropped and recreated, so all
		// stored rows are lost on any upgrade.
		for (int i = 0; i < TABLE_NAMES.length; i++) {
			String sql = String.format("DROP TABLE IF EXISTS %s", TABLE_NAMES[i]);
			db.execSQL(sql);
		}
		onCreate(db);
	}

	public List<DataPackable> select(int type, String condition) {
		synchronized (lock) {
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = null;
		try {
			List<DataPackable> infos = new ArrayList<DataPackable>();
			// condition is appended after the table name as given. An empty string reads every
			// row, and a WHERE clause such as getSessionLimit's narrows it. Columns are then read
			// by position, relying on SELECT * returning them in COLUMNS order.
			String sql = String.format("SELECT * FROM %s %s", TABLE_NAMES[type], condition);
			cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				switch (type) {
				case TYPE_SESSION: {
					SessionInfo info = new SessionInfo();
					int index = 0;
					info._id = cursor.getInt(index++);
					info.sessionId = cursor.getString(index++);
					info.startTime = cursor.getLong(index++);
					info.duration = cursor.getInt(index++);
					// The stored is_launch value is not passed through. 0 becomes LAUNCH, and any other
					// value becomes TERMINATE, or CONTINUE when duration is 0.
					int hasIsLaunch = cursor.getInt(index);
					if (0 == hasIsLaunch) {
						info.isLaunch = SessionInfo.LAUNCH;
					} else {
						info.isLaunch = SessionInfo.TERMINATE;
						if (0 == info.duration) {
							info.isLaunch = SessionInfo.CONTINUE;
						}
					}
					// index still points at is_launch (4) because it was not advanced there, so
					// the pre-increments read interval at 5 and is_connected at 6.
					info.interval = cursor.getLong(++index);
					info.isConnected = cursor.getInt(++index);
					infos.add(info);
				} break;
				case TYPE_ACTIVITY: {
					ActivityInfo info = new ActivityInfo();
					int index = 0;
					info._id = cursor.getInt(index++);
					info.name = cursor.getString(index++);
					info.startTime = cursor.getLong(index++);
					info.duration = cursor.getInt(index++);
					info.sessionId = cursor.getString(index++);
					info.refer = cursor.getString(index++);
					info.realtime = cursor.getLong(index);
					infos.add(info);
				} break;
				case TYPE_EVENT: {
					EventInfo info = new EventInfo();
					int index = 0;
					info._id = cursor.getInt(index++);
					info.eId = cursor.getString(index++);
					info.ext = cursor.getString(index++);
					info.map = EventInfo.bytesToMap(cursor.getBlob(index++));
					info.time = cursor.getLong(index++);
					info.sessionId = cursor.getString(index);
					infos.add(info);
				} break;
				case TYPE_EXCEPTION: {
					ExceptionInfo info = new ExceptionInfo();
					int index = 0;
					info._id = cursor.getInt(index++);
					info.errorTime = cursor.getLong(index++);
					info.message = cursor.getBlob(index++);
					info.repeat = cursor.getInt(index++);
					info.shortHashCode = cursor.getString(index);
					infos.add(info);
				} break;
				default:
					break;
				}
			}
			cursor.close();
			return infos;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		// null, unlike an empty list, means the query threw rather than matched no rows.
		return null;
		}
	}

	public void updateDuration(ActivityInfo info) {
		synchronized (lock) {
		// Only the duration column is rewritten, matched by _id. An _id of 0 is skipped with a
		// debug log, while the default -1 passes this check and matches no row.
		if (info._id != 0) {
			SQLiteDatabase database = getWritableDatabase();
			try {
				
				String[][] columns = COLUMNS[TYPE_ACTIVITY];
				ContentValues values = new ContentValues();
				values.put(columns[3][0], info.duration);				
				database.beginTransaction();
				database.update(TABLE_NAMES[TYPE_ACTIVITY], values, columns[0][0] + "=?", new String[] {String.valueOf(info._id)});
				database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();// 关闭事物
				database.close();// 关闭数据库
			}
		} else {
			if (BaseConfig.isDebug()) {
				Log.e(TAG, "activity info id is 0, it was added?");
			}
		}
		}
	}

	public void updateDuration(SessionInfo info) {
		synchronized (lock) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			String[][] columns = COLUMNS[TYPE_SESSION];
			ContentValues values = new ContentValues();
			values.put(columns[3][0], Long.valueOf(info.duration));
			database.beginTransaction();
			// Matched by session_id rather than _id, so every sessions row with that id gets the
			// new duration.
			database.update(TABLE_NAMES[TYPE_SESSION], values, columns[1][0] + "=?", new String[] {info.sessionId});
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();// 关闭事物
			database.close();// 关闭数据库
		}
		}
	}
}
