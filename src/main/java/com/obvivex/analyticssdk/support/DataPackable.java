package com.obvivex.analyticssdk.support;

import java.io.IOException;

/**
 * 可以写入 DataPacker 的数据。getPackSize 是打包后的大约字节数, 只用作缓冲区的初始大小
 */
public interface DataPackable {

    int getPackSize();

    void messagePack(DataPacker packer) throws IOException;
}
