/*
 * Records one caught exception with its time, app version, repeat count, raw message bytes and
 * short hash, and packs those five as a DataPacker array. _id is not packed.
 */
package com.obvivex.analyticssdk.support;

import java.io.IOException;

public class ExceptionInfo implements DataPackable {
    public long _id = -1;
    public long errorTime;//发生异常时的时间
    public String appVersionCode;
    /**
     * Defaults to 1, so a new record counts one occurrence.
     */
    public int repeat = 1;
    public byte[] message;
    public String shortHashCode;

    @Override
    public int getPackSize() {
        return DataPacker.getPackSize(5) + DataPacker.getPackSize(errorTime) + DataPacker.getPackSize(repeat)
                + DataPacker.getPackSize(appVersionCode) + DataPacker.getPackSize(message) + DataPacker.getPackSize(shortHashCode);
    }

    @Override
    public void messagePack(DataPacker packer) throws IOException {
        // getPackSize lists these fields in a different order, which is fine because only the
        // summed size has to match.
        packer.packArray(5);
        packer.pack(errorTime);
        packer.pack(repeat);
        packer.pack(appVersionCode);
        packer.pack(message);
        packer.pack(shortHashCode);
    }
}
