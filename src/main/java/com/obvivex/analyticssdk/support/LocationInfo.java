/*
 * Holds a longitude and latitude, both 0.0 until set, and packs them as a two-element array with
 * longitude first.
 */
package com.obvivex.analyticssdk.support;

import java.io.IOException;

public class LocationInfo implements DataPackable {
    public double lng = 0.0;
    public double lat = 0.0;

    @Override
    public int getPackSize() {
        return DataPacker.getPackSize(2) + DataPacker.getPackSize(lng) + DataPacker.getPackSize(lat);
    }

    @Override
    public void messagePack(DataPacker packer) throws IOException {
        packer.packArray(2);
        packer.pack(lng);
        packer.pack(lat);
    }
}
