/*
 * Builds one upload: the header holds the app id, the device mid, the app environment, the device
 * info and the installed-apps string, followed by a list of typed records added with addPack.
 * messagePack writes this as a 6-element MessagePack array, and getPackSize estimates its size
 * from the same parts for DataPacker.toBytes. The installed-apps list is requested through a
 * static flag that the next constructed set consumes.
 */
package com.obvivex.analyticssdk.support;

import android.content.Context;

import com.obvivex.analyticssdk.entry.AppContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次上报的数据: 应用环境和设备信息作为头部, 后面是若干条带类型的记录。
 * Wire layout: [appId, mid, AppContext, DeviceInfo, activeApps, [[type, record], ...]].
 */
public class DataPackSet implements DataPackable {

    /** 设备详细信息 (DeviceInfo.getDetail) */
    public static final int TYPE_DEVICE_DETAIL = 1;
    /** 会话, 内含其页面和事件 */
    public static final int TYPE_SESSION = 2;
    /** 异常 */
    public static final int TYPE_EXCEPTION = 3;

    /**
     * Set once a day by setActiveApps; the next set that is built carries the installed apps and
     * clears it.
     */
    private static Context activeAppsContext;

    private final AppContext environment;
    private final DeviceInfo deviceInfo;
    private final String activeApps;
    private final List<DataPack> packs = new ArrayList<>();

    public DataPackSet(AppContext environment, DeviceInfo deviceInfo) {
        this.environment = environment;
        this.deviceInfo = deviceInfo;
        // Taken at construction, so the first set built after setActiveApps carries the list even
        // if that set is never sent.
        this.activeApps = takeActiveApps();
    }

    /**
     * 标记下一次上报需要带上已安装应用列表
     */
    public static void setActiveApps(Context context) {
        activeAppsContext = context.getApplicationContext();
    }

    /**
     * synchronized so that two sets built at once cannot both take the list.
     */
    private static synchronized String takeActiveApps() {
        if (activeAppsContext == null) {
            // Gives an empty string rather than null when not flagged, so the field is packed as a
            // string, never as nil.
            return "";
        }
        String apps = InstalledAppsInfo.getInstance(activeAppsContext).getString();
        activeAppsContext = null;
        return apps;
    }

    public void addPack(int type, DataPackable data) {
        packs.add(new DataPack(type, data));
    }

    public List<DataPack> getPacks() {
        return packs;
    }

    @Override
    public int getPackSize() {
        // Estimates each of the six header elements plus the array headers. For example, the
        // 6-element header counts 1 byte, matching the single fixarray byte that packArray(6)
        // writes.
        int size = DataPacker.getPackSize(6) + DataPacker.getPackSize(environment.getAppId())
                + DataPacker.getPackSize(deviceInfo.mid) + environment.getPackSize()
                + deviceInfo.getPackSize() + DataPacker.getPackSize(activeApps)
                + DataPacker.getPackSize(packs.size());
        for (DataPack pack : packs) {
            // Each record adds a 1-byte header for its 2-element array, its type and its own
            // estimated size.
            size += DataPacker.getPackSize(2) + DataPacker.getPackSize(pack.type) + pack.data.getPackSize();
        }
        return size;
    }

    @Override
    public void messagePack(DataPacker packer) throws IOException {
        // The count 6 must match the number of values packed after it, or readers will misparse
        // the rest.
        packer.packArray(6);
        packer.pack(environment.getAppId());
        packer.pack(deviceInfo.mid);
        packer.pack(environment);
        packer.pack(deviceInfo);
        packer.pack(activeApps);
        packer.packArray(packs.size());
        for (DataPack pack : packs) {
            packer.packArray(2);
            packer.pack(pack.type);
            packer.pack(pack.data);
        }
    }

    public static class DataPack {
        public final int type;
        public final DataPackable data;

        DataPack(int type, DataPackable data) {
            this.type = type;
            this.data = data;
        }
    }
}
