package com.milelia.gameplatform.support.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilsTest {

    private TimeZone savedZone;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /** A "yyyy-MM-dd HH:mm:ss" text for now minus the given seconds. */
    private static String ago(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - seconds * 1000L));
    }

    @Test
    public void relativeTimeBranches() {
        assertEquals("刚刚", TimeUtils.formatTime(ago(10)));
        assertEquals("刚刚", TimeUtils.formatTime(ago(-3600)));
        assertEquals("5分钟前", TimeUtils.formatTime(ago(5 * 60 + 10)));
        assertEquals("3小时前", TimeUtils.formatTime(ago(3 * 3600 + 10)));
        assertEquals("2天前", TimeUtils.formatTime(ago(2 * 86400 + 10)));
        assertEquals("2019-10-18", TimeUtils.formatTime("2019-10-18 16:26:21"));
        // format and getFriendlyTime follow the same rules
        assertEquals("5分钟前", TimeUtils.formatTime(ago(5 * 60 + 10)));
        assertEquals("3小时前", TimeUtils.formatTime(ago(3 * 3600 + 10)));
    }

    @Test
    public void textsThatAreNoDateComeBackUnchanged() {
        assertEquals("刚刚", TimeUtils.formatTime("刚刚"));
        assertEquals("", TimeUtils.formatTime((String) null));
        assertEquals("soon", TimeUtils.formatDate("soon"));
    }

    @Test
    public void dateStringsAreCutToTheirParts() {
        assertEquals("2020-05-05", TimeUtils.formatDate("2020-05-05 08:30:00"));
        assertEquals("08:30", TimeUtils.formatClock("2020-05-05 08:30:00"));
        assertEquals("2020-05-05 08:30", TimeUtils.formatDateTime("2020-05-05 08:30:59"));
        assertEquals("2020-05-05", TimeUtils.formatDate("2020-05-05 00:00:00"));
    }

    @Test
    public void epochSecondsAreFormattedInLocalTime() {
        // 1600000000 is 2020-09-13 20:26:40 in Asia/Shanghai
        assertEquals("2020-09-13", TimeUtils.formatDate(1600000000L));
        assertEquals("2020-09-13 20:26", TimeUtils.formatTime(1600000000L));
        assertEquals("2020-09-13 20:26", TimeUtils.formatDateTime(1600000000));
        assertEquals("09-13 20:26:40", TimeUtils.formatWithPattern(1600000000L * 1000L, "MM-dd HH:mm:ss"));
        assertEquals("2020/09/13", TimeUtils.formatDate(1600000000L, "yyyy/MM/dd"));
        assertEquals("2020-09-13 20:26:40", TimeUtils.parseTime(1600000000L));
        assertEquals("2020-09-13", TimeUtils.dateToString(TimeUtils.stringToDate("2020-09-13"), "yyyy-MM-dd"));
        assertNull(TimeUtils.stringToDate("not a date"));
    }

    @Test
    public void countdownToAnEndTime() {
        long now = System.currentTimeMillis() / 1000L;
        assertEquals("", TimeUtils.formatCountdown(now - 10));
        assertEquals("3天", TimeUtils.formatCountdown(now + 3 * 86400 + 5 * 3600 + 100));
        assertEquals("5小时", TimeUtils.formatCountdown(now + 5 * 3600 + 100));
        assertEquals("12分钟", TimeUtils.formatCountdown(now + 12 * 60 + 30));
        assertEquals("3天5小时1分钟", TimeUtils.formatCountdown(now + 3 * 86400 + 5 * 3600 + 100, true));
    }

    @Test
    public void endTimeIsNullWithoutOne() {
        assertNull(TimeUtils.formatEndTime(0));
        assertEquals("2020-09-13 20:26", TimeUtils.formatEndTime(1600000000));
    }

    @Test
    public void remainingTimeAndDurations() {
        assertEquals("1天23小时25分钟", TimeUtils.formatRemainingTime(170751));
        assertEquals("1小时0分钟", TimeUtils.formatRemainingTime(3600));
        assertEquals("0分钟", TimeUtils.formatRemainingTime(59));
        assertEquals("01:15", TimeUtils.formatDuration(75));
        assertEquals("00:00", TimeUtils.formatDuration(0));
        assertEquals("1:02:05", TimeUtils.formatDuration(3725));
        assertEquals(14, TimeUtils.timestamp().length());
    }
}
