package com.obvivex.analyticssdk.support;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads MessagePack back into Java values (Long, Float, Double, String, byte[], List, Map, null) for the tests. */
public final class MsgPackReader {
    private final DataInputStream in;

    public MsgPackReader(byte[] bytes) {
        in = new DataInputStream(new ByteArrayInputStream(bytes));
    }

    public boolean atEnd() throws IOException {
        return in.available() == 0;
    }

    public Object read() throws IOException {
        int b = in.readUnsignedByte();
        if (b <= 0x7f) return (long) b;
        if (b >= 0xe0) return (long) (byte) b;
        if ((b & 0xf0) == 0x90) return readArray(b & 0x0f);
        if ((b & 0xf0) == 0x80) return readMap(b & 0x0f);
        if ((b & 0xe0) == 0xa0) return readString(b & 0x1f);
        switch (b) {
            case 0xc0: return null;
            case 0xc2: return false;
            case 0xc3: return true;
            case 0xc4: return readBytes(in.readUnsignedByte());
            case 0xc5: return readBytes(in.readUnsignedShort());
            case 0xc6: return readBytes(in.readInt());
            case 0xca: return in.readFloat();
            case 0xcb: return in.readDouble();
            case 0xcc: return (long) in.readUnsignedByte();
            case 0xcd: return (long) in.readUnsignedShort();
            case 0xce: return in.readInt() & 0xffffffffL;
            case 0xcf: return in.readLong();
            case 0xd0: return (long) in.readByte();
            case 0xd1: return (long) in.readShort();
            case 0xd2: return (long) in.readInt();
            case 0xd3: return in.readLong();
            case 0xd9: return readString(in.readUnsignedByte());
            case 0xda: return readString(in.readUnsignedShort());
            case 0xdb: return readString(in.readInt());
            case 0xdc: return readArray(in.readUnsignedShort());
            case 0xdd: return readArray(in.readInt());
            case 0xde: return readMap(in.readUnsignedShort());
            case 0xdf: return readMap(in.readInt());
            default: throw new IOException("unexpected byte 0x" + Integer.toHexString(b));
        }
    }

    private byte[] readBytes(int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }

    private String readString(int length) throws IOException {
        return new String(readBytes(length), "UTF-8");
    }

    private List<Object> readArray(int size) throws IOException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < size; i++) list.add(read());
        return list;
    }

    private Map<Object, Object> readMap(int size) throws IOException {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) map.put(read(), read());
        return map;
    }
}
