package com.obvivex.analyticssdk.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The packing rules: MessagePack values, the records' field order and getPackSize. */
public class DataPackerTest {

    @Test
    public void activityPacksItsFourFieldsAndSizeIsExact() throws IOException {
        ActivityInfo info = new ActivityInfo();
        info.name = "activity.MainActivity";
        info.startTime = 1700000000000L;
        info.duration = 4500;
        info.refer = "";
        info._id = 7;
        byte[] out = DataPacker.toBytes(info);
        assertEquals(info.getPackSize(), out.length);
        assertEquals(Arrays.asList("activity.MainActivity", 1700000000000L, 4500L, ""), new MsgPackReader(out).read());
    }

    @Test
    public void eventCarriesItsRowIdAndMap() throws IOException {
        EventInfo event = new EventInfo();
        event.eId = "55";
        event.ext = "onlinetime";
        event._id = 12;
        event.time = 1700000000123L;
        Map<String, Object> map = new HashMap<>();
        map.put("duration", 90);
        map.put("userName", "");
        map.put("userId", null);
        map.put("price", 2.5);
        event.map = map;
        byte[] out = DataPacker.toBytes(event);
        assertEquals(event.getPackSize(), out.length);
        MsgPackReader reader = new MsgPackReader(out);
        List<?> fields = (List<?>) reader.read();
        assertTrue(reader.atEnd());
        assertEquals(5, fields.size());
        assertEquals("55", fields.get(0));
        assertEquals("onlinetime", fields.get(1));
        assertEquals(12L, fields.get(2));
        assertEquals(1700000000123L, fields.get(3));
        Map<?, ?> packedMap = (Map<?, ?>) fields.get(4);
        assertEquals(90L, packedMap.get("duration"));
        assertEquals("", packedMap.get("userName"));
        assertTrue(packedMap.containsKey("userId"));
        assertNull(packedMap.get("userId"));
        assertEquals(2.5, packedMap.get("price"));
    }

    @Test
    public void sessionNestsItsActivitiesAndEventsAndEndsWithIsConnected() throws IOException {
        SessionInfo session = new SessionInfo();
        session.sessionId = "s-1";
        session.startTime = 1000L;
        session.isLaunch = SessionInfo.LAUNCH;
        session.duration = 45;
        session.isConnected = -1;
        ActivityInfo activity = new ActivityInfo();
        activity.name = "A";
        activity.refer = "";
        activity._id = 3;
        EventInfo event = new EventInfo();
        event.eId = "53";
        event.ext = "launch";
        event._id = 4;
        session.activitys = new ArrayList<DataPackable>(Arrays.asList(activity));
        session.events = new ArrayList<DataPackable>(Arrays.asList(event));
        session.setActivityIds();
        session.setEventIds();
        assertEquals("3", session.activityIds);
        assertEquals("4", session.eventIds);

        List<?> fields = (List<?>) new MsgPackReader(DataPacker.toBytes(session)).read();
        assertEquals(7, fields.size());
        assertEquals("s-1", fields.get(0));
        assertEquals(1000L, fields.get(1));
        assertEquals(1L, fields.get(2));
        assertEquals(45L, fields.get(3));
        assertEquals(Arrays.asList(Arrays.asList("A", 0L, 0L, "")), fields.get(4));
        assertEquals("53", ((List<?>) ((List<?>) fields.get(5)).get(0)).get(0));
        assertEquals(-1L, fields.get(6));
    }

    @Test
    public void exceptionAndLocationKeepTheirOrder() throws IOException {
        ExceptionInfo ex = new ExceptionInfo();
        ex.errorTime = 5L;
        ex.appVersionCode = "25";
        ex.message = new byte[]{'x'};
        byte[] out = DataPacker.toBytes(ex);
        assertEquals(ex.getPackSize(), out.length);
        List<?> fields = (List<?>) new MsgPackReader(out).read();
        assertEquals(5L, fields.get(0));
        assertEquals(1L, fields.get(1));
        assertEquals("25", fields.get(2));
        assertArrayEquals(new byte[]{'x'}, (byte[]) fields.get(3));
        assertNull(fields.get(4));

        LocationInfo loc = new LocationInfo();
        loc.lng = 116.4;
        loc.lat = 39.9;
        out = DataPacker.toBytes(loc);
        assertEquals(loc.getPackSize(), out.length);
        assertEquals(Arrays.asList(116.4, 39.9), new MsgPackReader(out).read());
    }
}
