/*
 * Holds one analytics event and packs it through DataPacker as a five-element array. It also turns
 * its attribute map into a compact byte form and back. mapToBytes writes an entry count, then a
 * key, a type marker and a value for each entry. bytesToMap reads that same layout, so the two
 * methods must change together. Integer and Long values come back as Long and all other numbers as
 * Double. Null values come back as empty strings.
 */
package com.obvivex.analyticssdk.support;

import android.content.Context;

import com.obvivex.analyticssdk.entry.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EventInfo implements DataPackable {
    public String eId;
    public String ext;
    public long time;
    public String sessionId;
    public Map<String, Object> map;
    /**
     * -1 marks an event that has no database row id yet, and SessionInfo.setEventIds skips such
     * events.
     */
    public long _id = -1;
    AppContext environment;
    DeviceInfo deviceInfo;

    public EventInfo() {}

    /**
     * The Context argument is not stored. Only the app context object and the device info are
     * kept.
     */
    public EventInfo(Context con, AppContext context, DeviceInfo deviceInfo) {
        this();
        this.environment = context;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public int getPackSize() {
        // This sizes the same items that messagePack writes: the header, eId, ext, the id narrowed
        // to int, time and map.
        return DataPacker.getPackSize(5) + DataPacker.getPackSize(eId) + DataPacker.getPackSize(ext) + DataPacker.getPackSize((int) _id)
                + DataPacker.getPackSize(time) + DataPacker.getPackSize(map);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void messagePack(DataPacker packer) throws IOException {
        packer.packArray(5);
        packer.pack(eId);
        packer.pack(ext);
        // getPackSize applies the same int cast, so the predicted size stays equal to what is
        // written here.
        packer.pack((int) this._id);
        packer.pack(time);
        packer.pack(map);
    }

    public byte[] mapToBytes() {
        return mapToBytes(map);
    }

    public static byte[] mapToBytes(Map<String, Object> map) {
        // Null and empty maps both give null, not a byte array holding a zero count.
        if (map == null || map.size() == 0) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try {
            int size = map.size();
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            // Layout: an int entry count, then for each entry a modified UTF-8 key, an int type
            // marker and the value.
            dos.writeInt(size);

            Set<Map.Entry<String, Object>> set = map.entrySet();

            for (Map.Entry<String, Object> entry : set) {
                dos.writeUTF(entry.getKey());

                Object value = entry.getValue();
                // Integer and Long values are written as 8-byte longs. Every other Number is
                // written as a double through doubleValue, so a Short 3 comes back from bytesToMap
                // as Double 3.0.
                if (value instanceof Number) {
                    if(value instanceof Integer || value instanceof Long) {
                        dos.writeInt('7');
                        dos.writeLong(((Number)value).longValue());
                    } else {
                        dos.writeInt('B');
                        dos.writeDouble(((Number)value).doubleValue());
                    }
                } else if (value == null || value instanceof String){
                    // A null value is written as an empty string, so it reads back as "" and not
                    // as null.
                    dos.writeInt('X');
                    dos.writeUTF((value != null) ? (String)value : "");
                } else {
                    // Any other value type, such as a Boolean, abandons the whole map and returns
                    // null, and the finally block still closes both streams.
                    return null;
                }
            }
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public static Map<String, Object> bytesToMap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {
            Map<String, Object> map = new HashMap<>();
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            // If the data is shorter than this count claims, a read throws EOFException. That is
            // caught below, and the method returns null.
            int mapSize = dis.readInt();
            for(int i=0;i<mapSize;++i) {
                String key = dis.readUTF();
                Object value = null;

                int type = dis.readInt();
                // These markers must match those written by mapToBytes. An unknown marker rejects
                // the whole buffer with null rather than returning a partial map.
                if (type == '7') {
                    value = dis.readLong();
                } else if (type == 'B') {
                    value = dis.readDouble();
                } else if (type == 'X') {
                    value = dis.readUTF();
                } else {
                    return null;
                }

                // If a key appears twice, the last value read for it is kept.
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
