/*
 * Buffers collected records and drives their periodic upload. init opens the database and, once
 * per process, creates the cache queue, a single-thread executor that addData feeds, and a writer
 * thread. start then stores the upload runnable and schedules a RemoteSyncTask on a daemon Timer.
 * The getSessionPackSet and getExceptionPackSet methods read rows back into DataPackSet objects
 * for the upload, and deleteDataInfos removes rows by id afterwards. State lives in static fields;
 * init, awakeRemoteTask and cancelRemoteTask are synchronized on the class, and the database
 * methods do nothing until init has run.
 */
package com.obvivex.analyticssdk.support;

import android.content.Context;
import android.util.Log;

import com.obvivex.analyticssdk.entry.AppContext;
import com.obvivex.analyticssdk.entry.BaseConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 采集数据的管理: 新数据先进缓存队列, 由 CacheDbWriter 写入本地数据库; 远程任务定时把库中的数据
 * 打包上报, 上报成功后才删除对应的行, 所以离线时数据留在库中, 下次唤醒时重新上报。
 */
public class CollectInfoManager {

    private static final String TAG = "AnalyticsSdk";

    /** 唤醒后第一次上报前的等待时间 */
    private static final long REMOTE_DELAY = 5 * 1000L;
    /** 未取消时重复上报的间隔 */
    private static final long REMOTE_PERIOD = 60 * 1000L;

    static BlockingQueue<DataPackable> cache;
    static CollectDatabase db;
    static boolean debug;
    static Runnable remoteRunnable;

    private static ExecutorService localExecutor;
    private static Timer remoteTimer;
    private static RemoteSyncTask remoteTask;

    /**
     * 打开本地数据库, 清掉已没有页面和事件的旧会话, 并启动写库线程
     */
    public static synchronized void init(Context context) {
        // Copied once, so a later BaseConfig.setDebug does not change this class's logging until
        // init runs again.
        debug = BaseConfig.isDebug();
        // Each init opens a new CollectDatabase and replaces the previous one.
        db = new CollectDatabase(context);
        db.clearOverdueData();
        // Guards on cache, so a repeated init reuses the queue, executor and writer thread instead
        // of starting a second writer.
        if (cache == null) {
            cache = new LinkedBlockingQueue<>();
            // A single thread runs the write tasks one at a time in the order addData submitted
            // them.
            localExecutor = Executors.newSingleThreadExecutor();
            new Thread(new CacheDbWriter(), "AnalyticsSdk-db").start();
        }
    }

    /**
     * 设置远程上报任务并唤醒它
     */
    public static void start(Runnable runnable) {
        remoteRunnable = runnable;
        awakeRemoteTask();
    }

    /**
     * 放入缓存队列, 由写库线程保存; init 之前加入的数据被丢弃
     */
    public static void addData(DataPackable packable) {
        // The executor only exists after init, so data added earlier is silently dropped.
        if (localExecutor == null) {
            return;
        }
        localExecutor.execute(new CacheWriteTask(packable));
    }

    public static void updateDuration(ActivityInfo info) {
        if (db != null) {
            db.updateDuration(info);
        }
    }

    public static void updateDuration(SessionInfo info) {
        if (db != null) {
            db.updateDuration(info);
        }
    }

    /**
     * ids 为逗号分隔的行号, 见 SessionInfo.setActivityIds
     */
    public static void deleteDataInfos(int type, String ids) {
        if (db != null) {
            db.delete(type, ids);
        }
    }

    /**
     * 库中所有有页面或事件的会话, 每个会话带上属于它的页面和事件; 没有时返回 null
     */
    public static DataPackSet getSessionPackSet(AppContext environment, DeviceInfo deviceInfo) {
        if (db == null) {
            return null;
        }
        List<DataPackable> sessions = db.select(CollectDatabase.TYPE_SESSION, "");
        if (sessions == null || sessions.isEmpty()) {
            return null;
        }
        DataPackSet dps = null;
        for (DataPackable info : sessions) {
            SessionInfo session = (SessionInfo) info;
            // Each session gets its own limit, so its activities and events are selected
            // separately from those of the other sessions.
            String limit = db.getSessionLimit(session.sessionId);
            session.activitys = db.select(CollectDatabase.TYPE_ACTIVITY, limit);
            session.events = db.select(CollectDatabase.TYPE_EVENT, limit);
            // select gives null when the query fails; getPackSize needs both lists.
            if (session.activitys == null) {
                session.activitys = new ArrayList<>();
            }
            if (session.events == null) {
                session.events = new ArrayList<>();
            }
            // Sessions with neither pages nor events are left out of the upload.
            if (session.isEmpty()) {
                continue;
            }
            // Records the ids of the selected rows on the session, for the later deleteDataInfos
            // call.
            session.setActivityIds();
            session.setEventIds();
            // Created lazily because the DataPackSet constructor takes and clears the active-apps
            // flag. If every session is empty, no set is built and the flag waits for the next
            // upload.
            if (dps == null) {
                dps = new DataPackSet(environment, deviceInfo);
            }
            dps.addPack(DataPackSet.TYPE_SESSION, session);
        }
        if (dps == null || dps.getPacks().isEmpty()) {
            return null;
        }
        return dps;
    }

    /**
     * 库中保存的所有异常; 没有时返回 null
     */
    public static DataPackSet getExceptionPackSet(AppContext environment, DeviceInfo deviceInfo) {
        if (db == null) {
            return null;
        }
        List<DataPackable> exceptions = db.select(CollectDatabase.TYPE_EXCEPTION, "");
        if (exceptions == null || exceptions.isEmpty()) {
            return null;
        }
        // Built only after the non-empty check, for the same reason: building a set consumes the
        // active-apps flag.
        DataPackSet dps = new DataPackSet(environment, deviceInfo);
        for (DataPackable info : exceptions) {
            dps.addPack(DataPackSet.TYPE_EXCEPTION, info);
        }
        return dps;
    }

    /**
     * 若远程任务还没有排期, 则在 REMOTE_DELAY 后开始, 之后每 REMOTE_PERIOD 运行一次, 直到被取消。
     * start 之前调用不起作用。
     */
    public static synchronized void awakeRemoteTask() {
        // Does nothing before start has set a runnable, or while a task is already scheduled, so
        // repeated wake-ups never stack tasks.
        if (remoteRunnable == null || remoteTask != null) {
            return;
        }
        if (remoteTimer == null) {
            // A daemon timer does not keep the process alive by itself.
            remoteTimer = new Timer("AnalyticsSdk-remote", true);
        }
        remoteTask = new RemoteSyncTask();
        // Fixed-delay scheduling: the first run comes after 5 s and each later run about 60 s
        // after the previous one actually ran, for example at 5 s, 65 s and 125 s.
        remoteTimer.schedule(remoteTask, REMOTE_DELAY, REMOTE_PERIOD);
        if (debug) Log.d(TAG, "remote task awaked");
    }

    public static synchronized void cancelRemoteTask() {
        if (remoteTask == null) {
            return;
        }
        // A cancelled TimerTask cannot be scheduled again, so the field is cleared and the next
        // wake-up creates a new task on the same timer.
        remoteTask.cancel();
        remoteTask = null;
        if (debug) Log.d(TAG, "remote task canceled");
    }
}
