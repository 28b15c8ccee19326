/*
 * Stand-in for PathUtil of the Hyphenate (Easemob) IM SDK, which no registry serves. Chat images are
 * kept in an "image" folder under the app's temporary directory (its cache folder on Android).
 */
package com.hyphenate.util;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
