package com.milelia.gameplatform.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.milelia.gameplatform.module.news.model.NotifyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The Room database keeps received notifications; the list reads them on the main thread, newest
 * first, LIMIT rows at a time, each next page below the last _id shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyDatabaseTest {
    @Test
    public void notificationsPageNewestFirst() {
        // The test runs on the main thread, as NotifyFragment does.
        MyDatabase db = MyDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 5; i++) {
            NotifyModel m = new NotifyModel();
            m._id = i;
            m.title = "t" + i;
            db.getNotifyModelDao().addNotifyModel(m);
        }
        List<NotifyModel> first = db.getNotifyModelDao().getNotifyModelListByLimit(2);
        assertEquals(5, first.get(0)._id);
        assertEquals(4, first.get(1)._id);
        List<NotifyModel> next = db.getNotifyModelDao().getNotifyWhereDataIdBigThan(4, 2);
        assertEquals(2, next.size());
        assertEquals(3, next.get(0)._id);
        db.getNotifyModelDao().deleteNotifyModel(first.get(0));
        assertEquals(4, db.getNotifyModelDao().getNotifyModelList().size());
    }
}
