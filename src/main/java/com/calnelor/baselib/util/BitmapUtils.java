package com.calnelor.baselib.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.Glide;
import com.calnelor.baselib.model.CompressModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Bitmap and image file helpers: decoding, scaling, blurring, compressing photos before upload,
 * the app's cache files (under the external cache directory, the internal one when there is no
 * external storage), the update APK file and MediaStore uris of album files.
 */
public class BitmapUtils {

    /** Longest side of a photo compressed for upload. */
    private static final int COMPRESS_MAX_SIDE = 1920;
    private static final int COMPRESS_QUALITY = 80;

    // ---------------------------------------------------------------- decoding

    public static Bitmap loadBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * The size of an image file without decoding it: outWidth and outHeight of the options.
     */
    public static BitmapFactory.Options getBitmapOptions(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    /**
     * The pixel sizes of the image files as "w*h" joined by ",", e.g. "1080*1920,800*600".
     */
    public static String getImageSizes(List<String> paths) {
        StringBuilder sb = new StringBuilder();
        for (String path : paths) {
            BitmapFactory.Options options = getBitmapOptions(new File(path));
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(options.outWidth).append("*").append(options.outHeight);
        }
        return sb.toString();
    }

    public static Bitmap getVideoThumbnailFromMediaStore(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // ---------------------------------------------------------------- transforming

    /**
     * The bitmap scaled down to maxHeight keeping its aspect ratio, or the bitmap itself when it
     * is not higher than that. Null stays null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxHeight) {
        if (bitmap == null || bitmap.getHeight() <= maxHeight) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) maxHeight / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, maxHeight, true);
    }

    public static Bitmap scaleBitmapToScreen(Bitmap bitmap, int maxHeight) {
        return scaleBitmap(bitmap, maxHeight);
    }

    /**
     * A blurred copy of the bitmap; radius is 1 to 25.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        Allocation in = Allocation.createFromBitmap(rs, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        Allocation out = Allocation.createFromBitmap(rs, output);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setRadius(Math.max(1, Math.min(25, radius)));
        blur.setInput(in);
        blur.forEach(out);
        out.copyTo(output);
        rs.destroy();
        return output;
    }

    // ---------------------------------------------------------------- files

    private static File cacheRoot() {
        File root = AppConfig.appContext.getExternalCacheDir();
        return root != null ? root : AppConfig.appContext.getCacheDir();
    }

    /**
     * The file or folder name in the app's cache directory; nothing is created.
     */
    public static File getCacheFile(String name) {
        return new File(cacheRoot(), name);
    }

    /**
     * The folder name in the app's cache directory, created when missing.
     */
    public static File getCacheDir(String name) {
        File dir = getCacheFile(name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    /**
     * Writes the bitmap as PNG; false when it could not be written.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- compressing

    /**
     * Writes a JPEG copy of the image at srcPath, at most maxWidth x maxHeight, into the
     * "gameplatform" cache folder and returns its path; null when the image cannot be decoded.
     */
    public static String compressImageFile(Context context, String srcPath, int maxWidth, int maxHeight, int quality) {
        BitmapFactory.Options options = getBitmapOptions(new File(srcPath));
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, decode);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File dest = new File(getCacheDir("gameplatform"), System.currentTimeMillis() + "_" + new File(srcPath).getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(dest)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG not written");
            }
        } catch (IOException e) {
            dest.delete();
            return null;
        } finally {
            bitmap.recycle();
        }
        return dest.getAbsolutePath();
    }

    /**
     * As compressImageFile with quality 80; with deleteSource the original file is deleted once
     * the copy is written.
     */
    public static String compressImage(Context context, String srcPath, int maxWidth, int maxHeight, boolean deleteSource) {
        String path = compressImageFile(context, srcPath, maxWidth, maxHeight, COMPRESS_QUALITY);
        if (path != null && deleteSource) {
            deleteFile(srcPath);
        }
        return path;
    }

    /**
     * A photo compressed for upload (longest side at most 1920 px): the copy's path and its size;
     * null when the photo cannot be decoded.
     */
    public static CompressModel compress(Context context, String srcPath) {
        String path = compressImageFile(context, srcPath, COMPRESS_MAX_SIDE, COMPRESS_MAX_SIDE, COMPRESS_QUALITY);
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = getBitmapOptions(new File(path));
        CompressModel model = new CompressModel();
        model.url = path;
        model.width = options.outWidth;
        model.height = options.outHeight;
        return model;
    }

    public static CompressModel compressImage(Context context, String srcPath) {
        return compress(context, srcPath);
    }

    // ---------------------------------------------------------------- image cache

    /**
     * True when Glide's disk cache holds the original data of the url, which Glide stores under
     * the SHA-256 of the url.
     */
    public static boolean isCached(Context context, String url) {
        if (url == null) {
            return false;
        }
        File cacheDir = Glide.getPhotoCacheDir(context);
        if (cacheDir == null) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(cacheDir, sb + ".0").exists();
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- update APK

    /**
     * Remembers the version whose APK is being offered, under "update_version".
     */
    public static void saveVersion(Context context, String version) {
        Prefs.putString(context, "update_version", version);
    }

    /**
     * Where the APK of a version is downloaded to, e.g. <cache>/gameplatform_3.2.1.apk.
     */
    public static String getApkPath(Context context, String version) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(root, "gameplatform_" + version + ".apk").getAbsolutePath();
    }

    /**
     * True when the file at path exists and has exactly fileSize bytes.
     */
    public static boolean isDownloaded(String path, long fileSize) {
        File file = new File(path);
        return file.exists() && file.length() == fileSize;
    }

    // ---------------------------------------------------------------- MediaStore

    public static Uri getOrInsertImageUri(String path) {
        return getOrInsertUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static Uri getOrInsertVideoUri(String path) {
        return getOrInsertUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    /**
     * The content uri of the file in the given MediaStore table; the file is added to the table
     * when it is not there yet.
     */
    private static Uri getOrInsertUri(Uri table, String path) {
        Context context = AppConfig.appContext;
        Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return ContentUris.withAppendedId(table, cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        return context.getContentResolver().insert(table, values);
    }
}
