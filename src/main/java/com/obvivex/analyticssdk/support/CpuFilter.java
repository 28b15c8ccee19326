package com.obvivex.analyticssdk.support;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 只接受 /sys/devices/system/cpu 下的 cpu0, cpu1 … 目录, 每个对应一个核
 */
class CpuFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return Pattern.matches("cpu[0-9]+", pathname.getName());
    }
}
