/*
 * Writes values in MessagePack format through a DataOutputStream, so multi-byte lengths and
 * numbers are big-endian. Records implement DataPackable and write themselves with packArray
 * followed by pack calls. toBytes runs this for one record and sizes its buffer from the static
 * getPackSize estimates. Every value uses the shortest header its size allows.
 */
package com.obvivex.analyticssdk.support;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 按 MessagePack 格式打包上报数据: 每条记录是一个数组 (packArray 给出元素个数, 随后逐个 pack),
 * 整数取最短的编码, 字符串为 UTF-8, byte[] 为 bin, null 为 nil。
 * getPackSize 给出单个值打包后的字节数, 记录据此估算缓冲区大小。
 */
public class DataPacker {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final DataOutputStream out;

    public DataPacker(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    /**
     * Packs one record into a buffer sized by its getPackSize; the buffer grows when the estimate is
     * short.
     */
    public static byte[] toBytes(DataPackable packable) throws IOException {
        // Starts at no less than 32 bytes even when a record estimates less.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.max(packable.getPackSize(), 32));
        DataPacker packer = new DataPacker(baos);
        packable.messagePack(packer);
        // Flushes the DataOutputStream so every written byte reaches the buffer before it is
        // copied.
        packer.out.flush();
        return baos.toByteArray();
    }

    public static int getPackSize(int value) {
        return getPackSize((long) value);
    }

    public static int getPackSize(long value) {
        // Mirrors the encoder's ranges: 100 needs 1 byte, 200 needs 2 (0xcc 0xc8), 300 needs 3 and
        // 70000 needs 5.
        if (value >= -32 && value <= 127) {
            return 1;
        } else if (value >= Byte.MIN_VALUE && value <= 0xff) {
            return 2;
        } else if (value >= Short.MIN_VALUE && value <= 0xffff) {
            return 3;
        } else if (value >= Integer.MIN_VALUE && value <= 0xffffffffL) {
            return 5;
        }
        return 9;
    }

    public static int getPackSize(boolean value) {
        return 1;
    }

    public static int getPackSize(float value) {
        return 5;
    }

    public static int getPackSize(double value) {
        return 9;
    }

    public static int getPackSize(String value) {
        if (value == null) {
            return 1;
        }
        // Counts UTF-8 bytes, not characters: "中" is 3 bytes, so it packs as 1 header byte plus 3,
        // giving 4.
        int length = value.getBytes(UTF_8).length;
        return getRawHeaderSize(length) + length;
    }

    public static int getPackSize(byte[] value) {
        if (value == null) {
            return 1;
        }
        int length = value.length;
        // Bin headers are 2, 3 or 5 bytes depending on whether the length fits in 8, 16 or 32
        // bits.
        return (length <= 0xff ? 2 : length <= 0xffff ? 3 : 5) + length;
    }

    public static int getPackSize(Map<String, Object> map) {
        // Finds the exact size by actually packing the map into a throwaway buffer.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            new DataPacker(baos).pack(map);
        } catch (IOException e) {
            // A byte array stream does not fail.
        }
        return baos.size();
    }

    private static int getRawHeaderSize(int length) {
        // Strings shorter than 32 bytes fit their length into the single fixstr byte.
        if (length < 32) {
            return 1;
        } else if (length <= 0xff) {
            return 2;
        } else if (length <= 0xffff) {
            return 3;
        }
        return 5;
    }

    /**
     * 数组头, 后面必须紧跟 size 个值
     */
    public void packArray(int size) throws IOException {
        // Up to 15 elements fit into the header byte itself, so size 6 writes 0x96. Larger counts
        // use a 16-bit or 32-bit length.
        if (size < 16) {
            out.writeByte(0x90 | size);
        } else if (size <= 0xffff) {
            out.writeByte(0xdc);
            out.writeShort(size);
        } else {
            out.writeByte(0xdd);
            out.writeInt(size);
        }
    }

    /**
     * 映射头, 后面必须紧跟 size 对键和值
     */
    public void packMap(int size) throws IOException {
        if (size < 16) {
            out.writeByte(0x80 | size);
        } else if (size <= 0xffff) {
            out.writeByte(0xde);
            out.writeShort(size);
        } else {
            out.writeByte(0xdf);
            out.writeInt(size);
        }
    }

    public void packNil() throws IOException {
        out.writeByte(0xc0);
    }

    public void pack(boolean value) throws IOException {
        out.writeByte(value ? 0xc3 : 0xc2);
    }

    public void pack(int value) throws IOException {
        pack((long) value);
    }

    public void pack(long value) throws IOException {
        // Values from -32 to 127 are written as a single byte. writeByte keeps the low 8 bits, so
        // -1 becomes 0xff.
        if (value >= -32 && value <= 127) {
            out.writeByte((int) value);
        } else if (value >= 0) {
            if (value <= 0xff) {
                out.writeByte(0xcc);
                out.writeByte((int) value);
            } else if (value <= 0xffff) {
                out.writeByte(0xcd);
                out.writeShort((int) value);
            } else if (value <= 0xffffffffL) {
                out.writeByte(0xce);
                // writeInt writes the low 32 bits, which hold the full unsigned value for anything
                // up to 0xffffffff.
                out.writeInt((int) value);
            } else {
                out.writeByte(0xcf);
                out.writeLong(value);
            }
        } else {
            // Negative values below -32 use the signed forms; -100 becomes 0xd0 0x9c.
            if (value >= Byte.MIN_VALUE) {
                out.writeByte(0xd0);
                out.writeByte((int) value);
            } else if (value >= Short.MIN_VALUE) {
                out.writeByte(0xd1);
                out.writeShort((int) value);
            } else if (value >= Integer.MIN_VALUE) {
                out.writeByte(0xd2);
                out.writeInt((int) value);
            } else {
                out.writeByte(0xd3);
                out.writeLong(value);
            }
        }
    }

    public void pack(float value) throws IOException {
        out.writeByte(0xca);
        out.writeFloat(value);
    }

    public void pack(double value) throws IOException {
        out.writeByte(0xcb);
        out.writeDouble(value);
    }

    public void pack(String value) throws IOException {
        if (value == null) {
            packNil();
            return;
        }
        // The header length is the UTF-8 byte count, not the character count.
        byte[] bytes = value.getBytes(UTF_8);
        int length = bytes.length;
        if (length < 32) {
            out.writeByte(0xa0 | length);
        } else if (length <= 0xff) {
            out.writeByte(0xd9);
            out.writeByte(length);
        } else if (length <= 0xffff) {
            out.writeByte(0xda);
            out.writeShort(length);
        } else {
            out.writeByte(0xdb);
            out.writeInt(length);
        }
        out.write(bytes);
    }

    public void pack(byte[] value) throws IOException {
        if (value == null) {
            packNil();
            return;
        }
        int length = value.length;
        if (length <= 0xff) {
            out.writeByte(0xc4);
            out.writeByte(length);
        } else if (length <= 0xffff) {
            out.writeByte(0xc5);
            out.writeShort(length);
        } else {
            out.writeByte(0xc6);
            out.writeInt(length);
        }
        out.write(value);
    }

    /**
     * 嵌套记录
     */
    public void pack(DataPackable value) throws IOException {
        if (value == null) {
            packNil();
            return;
        }
        // A nested record writes its own array header and elements into this same stream.
        value.messagePack(this);
    }

    /**
     * 事件参数表; 值可以是数字、字符串、布尔或 null, 其他类型按 toString 打包
     */
    public void pack(Map<String, Object> map) throws IOException {
        if (map == null) {
            packNil();
            return;
        }
        packMap(map.size());
        // Entries are written in the map's own iteration order.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            pack(entry.getKey());
            packValue(entry.getValue());
        }
    }

    private void packValue(Object value) throws IOException {
        if (value == null) {
            packNil();
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            pack(((Number) value).longValue());
        } else if (value instanceof Float) {
            pack(((Float) value).floatValue());
        } else if (value instanceof Number) {
            pack(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            pack(((Boolean) value).booleanValue());
        } else if (value instanceof byte[]) {
            pack((byte[]) value);
        } else {
            // Any other type, such as a List or an enum, is sent as its toString text.
            pack(value.toString());
        }
    }
}
