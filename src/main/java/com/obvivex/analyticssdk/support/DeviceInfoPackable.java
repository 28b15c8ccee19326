/*
 * Serializes a DeviceInfo snapshot through DataPacker as one array of 31 entries, and getPackSize
 * predicts the size that messagePack writes. The two methods must stay in step. Every field
 * counted in getPackSize is packed in messagePack, and both header counts must equal the 31 fields
 * that follow.
 */
package com.obvivex.analyticssdk.support;

import java.io.IOException;

class DeviceInfoPackable implements DataPackable {
    /**
     * This holds the same DeviceInfo object, read only at pack time. A field filled in later by
     * another task, such as oaid, therefore shows up in any pack made after it is set.
     */
    final DeviceInfo info;

    DeviceInfoPackable(DeviceInfo info) {
        this.info = info;
    }

    @Override
    public int getPackSize() {
        // The first term sizes the array header. The other 31 terms mirror the fields packed in
        // messagePack, so adding a field means changing this sum, that list and both 31s.
        return DataPacker.getPackSize(31)
                + DataPacker.getPackSize(info.cpuDescription)
                + DataPacker.getPackSize(info.cpuCoresNum)
                + DataPacker.getPackSize(info.cpuMaxFreq)
                + DataPacker.getPackSize(info.cpuImplementor)
                + DataPacker.getPackSize(info.gpuVendor)
                + DataPacker.getPackSize(info.gpuRenderer)
                + DataPacker.getPackSize(info.memoryTotal)
                + DataPacker.getPackSize(info.memoryAvail)
                + DataPacker.getPackSize(info.mobileTotalSize)
                + DataPacker.getPackSize(info.mobileAvailSize)
                + DataPacker.getPackSize(info.sdCardTotalSize)
                + DataPacker.getPackSize(info.sdCardAvailSize)
                + DataPacker.getPackSize(info.batteryCapacity)
                + DataPacker.getPackSize(info.screenDmWidth)
                + DataPacker.getPackSize(info.screenDmHeight)
                + DataPacker.getPackSize(info.densityDpi)
                + DataPacker.getPackSize(info.romInfo)
                + DataPacker.getPackSize(info.baseBand)//基带版本
                + DataPacker.getPackSize(info.imei)
                + DataPacker.getPackSize(info.mac)
                + DataPacker.getPackSize(info.apnName)
                + DataPacker.getPackSize(info.apnMcc)
                + DataPacker.getPackSize(info.apnMnc)
                + DataPacker.getPackSize(info.apnProxy)
                + DataPacker.getPackSize(info.imsi)
                + DataPacker.getPackSize(info.upid)
                + DataPacker.getPackSize(info.simId)
                + DataPacker.getPackSize(info.androidId)
                + DataPacker.getPackSize(info.imei2)
                + DataPacker.getPackSize(info.oaid)//安全联盟 oaid
                + DataPacker.getPackSize(info.vaid);//安全联盟 vaid
    }

    @Override
    public void messagePack(DataPacker packer) throws IOException {
        // Values are written without names, only by position. Each line's place in this list
        // decides which slot of the array it fills.
        packer.packArray(31);
        packer.pack(info.cpuDescription);
        packer.pack(info.cpuCoresNum);
        packer.pack(info.cpuMaxFreq);
        packer.pack(info.cpuImplementor);
        packer.pack(info.gpuVendor);
        packer.pack(info.gpuRenderer);
        packer.pack(info.memoryTotal);
        packer.pack(info.memoryAvail);
        packer.pack(info.mobileTotalSize);
        packer.pack(info.mobileAvailSize);
        packer.pack(info.sdCardTotalSize);
        packer.pack(info.sdCardAvailSize);
        packer.pack(info.batteryCapacity);
        packer.pack(info.screenDmWidth);
        packer.pack(info.screenDmHeight);
        packer.pack(info.densityDpi);
        packer.pack(info.romInfo);
        packer.pack(info.baseBand);//基带版本
        packer.pack(info.imei);
        packer.pack(info.mac);
        packer.pack(info.apnName);
        packer.pack(info.apnMcc);
        packer.pack(info.apnMnc);
        packer.pack(info.apnProxy);
        packer.pack(info.imsi);
        packer.pack(info.upid);
        packer.pack(info.simId);
        packer.pack(info.androidId);
        packer.pack(info.imei2);
        packer.pack(info.oaid);//安全联盟 oaid
        packer.pack(info.vaid);//安全联盟 vaid
    }
}
