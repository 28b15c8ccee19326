package com.milelia.gameplatform;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.album.activity.AlbumActivity;
import com.calnelor.baselib.view.TitleBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

/**
 * Stands for the device's media store under Robolectric: after install(folder) the platform's MediaStore
 * uris (content://media/external/images/media, .../video/media, .../file, each also with an id) answer
 * with one row per image or video file in the folder and its subfolders (bucket = the file's folder),
 * and opening such a uri with an id opens the file. Rows live in an in-memory SQLite table, so the
 * caller's projection, selection (with its args) and sort order work as on a device.
 * Installs for the running test only (Robolectric resets content providers between tests).
 */
public class MediaStoreHost extends ContentProvider {

    private static final int IMAGE = 1; // MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
    private static final int VIDEO = 3; // MEDIA_TYPE_VIDEO
    private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "_display_name", "title", "bucket_id",
            "bucket_display_name", "mime_type", "media_type", "_size", "date_added", "date_modified", "datetaken",
            "width", "height", "orientation", "duration", "latitude", "longitude");

    private SQLiteDatabase db;

    /** Makes the image and video files in folder the device's photos and videos. */
    public static void install(File folder) {
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        info.name = MediaStoreHost.class.getName();
        Robolectric.buildContentProvider(MediaStoreHost.class).create(info).get().scan(folder);
    }

    /**
     * One photo in folder's DCIM/Camera (a 400x300 JPEG of noise, so that it passes the album's 1 KB lower
     * size bound), made the device's photos, with the permissions to read them granted.
     */
    public static File installPhoto(File folder) throws IOException {
        File photo = new File(folder, "DCIM/Camera/a.jpg");
        photo.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[400 * 300];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        bitmap.setPixels(pixels, 0, 400, 0, 0, 400, 300);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        install(folder);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        return photo;
    }

    /** In the album that opener has just started, checks its one photo and confirms the choice. */
    public static void pickTheOnlyPhoto(Activity opener) throws InterruptedException {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
        RecyclerView grid = album.findViewById(com.calnelor.album.R.id.rv_content_list);
        TestServer.waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(com.calnelor.album.R.id.check_box).performClick();
        ((TitleBar) album.findViewById(com.calnelor.album.R.id.title_bar)).getRightLayout().performClick();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, width INTEGER, height INTEGER,"
                + " orientation INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, latitude REAL DEFAULT 0, longitude REAL DEFAULT 0)");
        return true;
    }

    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            int type = mime == null ? 0 : mime.startsWith("image/") ? IMAGE : mime.startsWith("video/") ? VIDEO : 0;
            if (type == 0) {
                continue;
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            row.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
            row.put("bucket_id", folder.getAbsolutePath().toLowerCase().hashCode());
            row.put("bucket_display_name", folder.getName());
            row.put("mime_type", mime);
            row.put("media_type", type);
            row.put("_size", file.length());
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("datetaken", file.lastModified());
            if (type == IMAGE) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream in = new FileInputStream(file)) { // decodeFile closes through a Robolectric hook that fails on Java 17
                    BitmapFactory.decodeStream(in, null, bounds);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                row.put("width", Math.max(bounds.outWidth, 0));
                row.put("height", Math.max(bounds.outHeight, 0));
            } else {
                row.put("width", 0);
                row.put("height", 0);
            }
            long id = db.insert("files", null, row);
            // openInputStream reads the file itself: closing a ParcelFileDescriptor from openFile fails
            // under Robolectric on Java 17 unless java.io is opened to it
            ShadowContentResolver resolver = Shadow.extract(getContext().getContentResolver());
            Supplier<InputStream> stream = () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            };
            resolver.registerInputStreamSupplier(ContentUris.withAppendedId(type == IMAGE
                    ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), stream);
            resolver.registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id), stream);
        }
    }

    /**
     * The rows a uri stands for as a where clause: images, videos or all files, and the one id where it
     * ends with one; null for the tables this store does not keep (audio, thumbnails, ...).
     */
    private static String where(Uri uri) {
        List<String> path = uri.getPathSegments();
        String table = path.size() > 1 ? path.get(1) : "";
        boolean media = path.size() > 2 && path.get(2).equals("media");
        String where = table.equals("images") && media ? "media_type=" + IMAGE
                : table.equals("video") && media ? "media_type=" + VIDEO
                : table.equals("file") ? "1" : null;
        if (where != null && (table.equals("file") ? path.size() > 2 : path.size() > 3)) {
            where += " AND _id=" + ContentUris.parseId(uri);
        }
        return where;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS.toArray(new String[0]) : projection.clone();
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].matches("\\w+") && !COLUMNS.contains(columns[i])) {
                columns[i] = "NULL AS " + columns[i]; // a column the device has and this table not
            }
        }
        String where = where(uri);
        if (where == null) {
            return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        }
        where += selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")";
        return db.query("files", columns, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!uri.getLastPathSegment().matches("\\d+") || !cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return uri.getLastPathSegment().matches("\\d+") && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("media_type", uri.getPathSegments().contains("video") ? VIDEO : IMAGE);
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
