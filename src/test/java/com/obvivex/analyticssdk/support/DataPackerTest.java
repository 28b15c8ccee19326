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

    private static byte[] packed(Packing packing) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        packing.run(new DataPacker(baos));
        return baos.toByteArray();
    }

    private interface Packing {
        void run(DataPacker packer) throws IOException;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void numbersTakeTheShortestForm() throws IOException {
        assertArrayEquals(bytes(0x05), packed(p -> p.pack(5)));
        assertArrayEquals(bytes(0xff), packed(p -> p.pack(-1)));
        assertArrayEquals(bytes(0xcc, 0xc8), packed(p -> p.pack(200)));
        assertArrayEquals(bytes(0xd0, 0x9c), packed(p -> p.pack(-100)));
        assertArrayEquals(bytes(0xcd, 0x01, 0x00), packed(p -> p.pack(256)));
        assertArrayEquals(bytes(0xce, 0x00, 0x01, 0x00, 0x00), packed(p -> p.pack(65536L)));
        assertArrayEquals(bytes(0xcf, 0x00, 0x00, 0x01, 0x7a, 0x2b, 0x3c, 0x4d, 0x5e), packed(p -> p.pack(0x017a2b3c4d5eL)));
        assertArrayEquals(bytes(0xc3), packed(p -> p.pack(true)));
        assertArrayEquals(bytes(0xca, 0x3f, 0xc0, 0x00, 0x00), packed(p -> p.pack(1.5f)));
        assertArrayEquals(bytes(0xcb, 0x3f, 0xf8, 0, 0, 0, 0, 0, 0), packed(p -> p.pack(1.5d)));
        for (long v : new long[]{0, 127, 128, -32, -33, 255, 256, 65535, 65536, -129, -32769, 4294967295L, 4294967296L, Long.MIN_VALUE}) {
            long value = v;
            assertEquals("size of " + v, packed(p -> p.pack(value)).length, DataPacker.getPackSize(value));
        }
    }

    @Test
    public void stringsBytesAndNil() throws IOException {
        assertArrayEquals(bytes(0xa2, 'a', 'b'), packed(p -> p.pack("ab")));
        assertArrayEquals(bytes(0xc0), packed(p -> p.pack((String) null)));
        assertArrayEquals(bytes(0xc4, 0x02, 0x01, 0x02), packed(p -> p.pack(new byte[]{1, 2})));
        String chinese = "启动";
        byte[] utf8 = chinese.getBytes("UTF-8");
        assertEquals(1 + utf8.length, DataPacker.getPackSize(chinese));
        char[] longText = new char[40];
        Arrays.fill(longText, 'x');
        byte[] out = packed(p -> p.pack(new String(longText)));
        assertEquals(0xd9, out[0] & 0xff);
        assertEquals(40, out[1]);
        assertEquals(out.length, DataPacker.getPackSize(new String(longText)));
        assertArrayEquals(bytes(0x93), packed(p -> p.packArray(3)));
        assertArrayEquals(bytes(0xdc, 0x00, 0x10), packed(p -> p.packArray(16)));
    }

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
        // getPackSize leaves out time and map, so the buffer has to grow.
        byte[] out = DataPacker.toBytes(event);
        assertTrue(out.length > event.getPackSize());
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
