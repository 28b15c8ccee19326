package com.milelia.gameplatform.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a text file shipped in the app's assets, such as the location.json the address pickers
 * parse.
 */
public class JsonFileReader {

    /**
     * The whole file as UTF-8 text, or an empty string when it cannot be read.
     */
    public String readJson(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
