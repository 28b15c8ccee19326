/*
 * Shows the device's images, and videos when allowed, in a grid grouped by folder, and hands the
 * picked files back through static callbacks. MultipleImageChooser.start fills the static filters,
 * preselected list and callbacks, and passes counts and flags as intent extras. onCreate reads
 * those and asks for media permission if needed; loadFolders then reads MediaStore on a background
 * thread and shows the all-files folder. Check changes, item taps, video previews and camera shots
 * update checkedFiles. deliverResult or cancel finally copy the callback out, clear every static
 * and finish.
 */
package com.calnelor.album.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.album.Album;
import com.calnelor.album.AlbumCallback;
import com.calnelor.album.AlbumFile;
import com.calnelor.album.AlbumFolder;
import com.calnelor.album.Filter;
import com.calnelor.album.R;
import com.calnelor.album.adapter.AlbumAdapter;
import com.calnelor.album.api.widget.Widget;
import com.calnelor.album.widget.FolderDialog;
import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.model.eventbus.circle.AlbumFilterFileTypeNotify;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 相册：读取设备的图片（和视频），按文件夹显示，选好后经 resultCallback 交给调用方
 */
public class AlbumActivity extends BaseActivity implements AlbumAdapter.OnItemActionListener {

    public static final String KEY_FUNCTION = "function";
    public static final String KEY_MULTIPLE = "multiple";
    public static final String KEY_COLUMN_COUNT = "column_count";
    public static final String KEY_LIMIT_COUNT = "limit_count";
    public static final String KEY_MIN_COUNT = "min_count";
    public static final String KEY_CAMERA = "camera";
    public static final String KEY_FILTER_VISIBILITY = "filter_visibility";

    private static final int REQUEST_CODE_PERMISSION = 1;

    /**
     * Set by MultipleImageChooser.start before the page opens, and cleared when the page returns
     * a result or is canceled.
     */
    public static Filter<AlbumFile> sizeFilter;
    public static Filter<String> mimeTypeFilter;
    public static Filter<Long> durationFilter;
    public static ArrayList<AlbumFile> checkedList;
    public static AlbumCallback<ArrayList<AlbumFile>> resultCallback;
    public static AlbumCallback<String> cancelCallback;

    private TitleBar titleBar;
    private RecyclerView contentView;
    private TextView folderView;
    private int function;
    private boolean multiple;
    /**
     * Upper bound on checkedFiles; Integer.MAX_VALUE means unlimited and switches the title text
     * to a count-only format.
     */
    private int limitCount;
    private int minCount;
    private boolean filterVisibility;
    // 发帖页打开相册前经 AlbumFilterFileTypeNotify 告知能否选视频
    private boolean canSelectVideo = true;
    private Widget widget;
    private AlbumAdapter adapter;
    private FolderDialog folderDialog;
    private List<AlbumFolder> folders = new ArrayList<>();
    /**
     * Index into folders of the folder on screen, so a camera shot can redraw the same folder.
     */
    private int currentFolder;
    // 按选中的先后排列
    private ArrayList<AlbumFile> checkedFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity_album);

        function = getIntent().getIntExtra(KEY_FUNCTION, Album.FUNCTION_IMAGE);
        // Defaults apply when extras are missing: multiple choice, no limit, a minimum of one, and
        // filtered files kept visible but disabled.
        multiple = getIntent().getBooleanExtra(KEY_MULTIPLE, true);
        limitCount = getIntent().getIntExtra(KEY_LIMIT_COUNT, Integer.MAX_VALUE);
        minCount = getIntent().getIntExtra(KEY_MIN_COUNT, 1);
        filterVisibility = getIntent().getBooleanExtra(KEY_FILTER_VISIBILITY, true);
        widget = Widget.getDefaultWidget(this);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.album_title);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        if (multiple) {
            titleBar.setRightTextViewVisibility(View.VISIBLE);
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    complete();
                }
            });
        } else {
            titleBar.setRightLayoutVisibility(View.GONE);
        }

        contentView = (RecyclerView) findViewById(R.id.rv_content_list);
        contentView.setLayoutManager(new GridLayoutManager(this, getIntent().getIntExtra(KEY_COLUMN_COUNT, 3)));
        // The adapter mode is 1 for multiple choice and 2 for single choice; its data starts empty
        // and is replaced by showFolder once loading finishes.
        adapter = new AlbumAdapter(new ArrayList<AlbumFile>(), multiple ? 1 : 2, widget.getCheckSelector());
        adapter.setListener(this);
        contentView.setAdapter(adapter);

        folderView = (TextView) findViewById(R.id.tv_switch_dir);
        folderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the media load succeeds, so the folder switch does nothing before
                // then or after a load error.
                if (folderDialog != null) {
                    folderDialog.show();
                }
            }
        });
        View cameraView = findViewById(R.id.tv_camera);
        cameraView.setVisibility(getIntent().getBooleanExtra(KEY_CAMERA, false) ? View.VISIBLE : View.GONE);
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        // Called before loading so the title already shows a count of zero.
        updateComplete();

        // 读取相册需要存储（Android 13 起为图片/视频）权限
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below Android 6 the permission is granted at install, so loading starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // On Android 13 and later, the image and video read permissions are requested
            // together, since the album may also list videos.
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                    : new String[]{permission};
            requestPermissions(permissions, REQUEST_CODE_PERMISSION);
        } else {
            loadFolders();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // Only the first result, the image permission, decides; a denied video permission alone
        // does not stop loading.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        } else {
            ToastUtil.show(R.string.album_permission_denied);
            // Without permission the page closes through cancel, so the cancel callback still
            // fires and the statics are cleared.
            cancel();
        }
    }

    /**
     * Sticky, so the latest notice posted before subscription is still delivered; the flag only
     * affects video loading if it is set before readFolders checks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFileTypeNotify(AlbumFilterFileTypeNotify notify) {
        canSelectVideo = notify.isCanSelectVideo();
    }

    /**
     * 后台读取媒体库，读完后显示第一个文件夹（全部文件）
     */
    private void loadFolders() {
        // readFolders runs on the IO scheduler and the result is applied on the main thread, since
        // it touches views and the adapter; on failure only a toast is shown and folderDialog
        // stays null.
        Observable.fromCallable(new Callable<List<AlbumFolder>>() {
            @Override
            public List<AlbumFolder> call() {
                return readFolders();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<AlbumFolder>>bindToLifecycle())
                .subscribe(new Consumer<List<AlbumFolder>>() {
                    @Override
                    public void accept(List<AlbumFolder> result) {
                        folders = result;
                        folderDialog = new FolderDialog(AlbumActivity.this, widget, folders, new FolderDialog.OnFolderSelectedListener() {
                            @Override
                            public void onFolderSelected(int position) {
                                showFolder(position);
                            }
                        });
                        // Folder 0 is always the all-files folder built by readFolders.
                        showFolder(0);
                        // Refreshes the title because readFolders may have restored preselected
                        // files into checkedFiles.
                        updateComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtil.show(R.string.album_read_error);
                    }
                });
    }

    private List<AlbumFolder> readFolders() {
        ArrayList<AlbumFile> files = new ArrayList<>();
        readMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, AlbumFile.TYPE_IMAGE, files);
        // Videos are read only in FUNCTION_ALBUM mode, and only when no notice has turned video
        // selection off.
        if (function == Album.FUNCTION_ALBUM && canSelectVideo) {
            readMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, AlbumFile.TYPE_VIDEO, files);
        }
        // 新的在前
        Collections.sort(files, new Comparator<AlbumFile>() {
            @Override
            public int compare(AlbumFile a, AlbumFile b) {
                return Long.compare(b.getAddDate(), a.getAddDate());
            }
        });

        AlbumFolder allFolder = new AlbumFolder(getString(function == Album.FUNCTION_ALBUM ? R.string.album_all_media : R.string.album_all_images));
        allFolder.setChecked(true);
        // LinkedHashMap keeps buckets in first-seen order, which after the sort orders folders by
        // their newest file; e.g. a newest photo in Camera and an older one in Download gives
        // Camera, then Download.
        Map<String, AlbumFolder> buckets = new LinkedHashMap<>();
        for (AlbumFile file : files) {
            allFolder.addFile(file);
            AlbumFolder bucket = buckets.get(file.getBucketName());
            if (bucket == null) {
                bucket = new AlbumFolder(file.getBucketName());
                buckets.put(file.getBucketName(), bucket);
            }
            bucket.addFile(file);
        }

        // 调用方传入的已选文件保持选中，顺序不变
        if (checkedList != null) {
            // Walks checkedList in the caller's order and marks the first still-unchecked file
            // with the same path, so checkedFiles keeps that order, a repeated path is matched
            // once, and paths no longer on the device are dropped.
            for (AlbumFile checked : checkedList) {
                for (AlbumFile file : files) {
                    if (!file.isChecked() && file.getPath().equals(checked.getPath())) {
                        file.setChecked(true);
                        checkedFiles.add(file);
                        break;
                    }
                }
            }
        }

        // The all-files folder goes first, which showFolder(0) relies on.
        List<AlbumFolder> result = new ArrayList<>();
        result.add(allFolder);
        result.addAll(buckets.values());
        return result;
    }

    private void readMedia(Uri table, int mediaType, List<AlbumFile> files) {
        boolean video = mediaType == AlbumFile.TYPE_VIDEO;
        // Columns are read by index, so this order must match the getString, getLong and getInt
        // calls below; index 7 is the duration for videos and is not read for images.
        String[] projection = {
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                video ? MediaStore.Video.VideoColumns.DURATION : MediaStore.MediaColumns.SIZE};
        Cursor cursor = getContentResolver().query(table, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are skipped; later steps such as restoring selections
                // match on the path.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                AlbumFile file = new AlbumFile();
                file.setPath(path);
                file.setBucketName(cursor.getString(1));
                file.setMimeType(cursor.getString(2));
                file.setSize(cursor.getLong(3));
                file.setAddDate(cursor.getLong(4));
                file.setWidth(cursor.getInt(5));
                file.setHeight(cursor.getInt(6));
                file.setMediaType(mediaType);
                if (video) {
                    file.setDuration(cursor.getLong(7));
                }

                // A file counts as filtered when any set filter returns true; the mime filter is
                // skipped when the row has no mime type, and the duration filter applies only to
                // videos.
                boolean filtered = (sizeFilter != null && sizeFilter.filter(file))
                        || (mimeTypeFilter != null && file.getMimeType() != null && mimeTypeFilter.filter(file.getMimeType()))
                        || (video && durationFilter != null && durationFilter.filter(file.getDuration()));
                if (filtered) {
                    // 被过滤的文件：不显示，或显示但不可选
                    if (!filterVisibility) {
                        continue;
                    }
                    file.setDisable(true);
                }
                files.add(file);
            }
        } finally {
            cursor.close();
        }
    }

    private void showFolder(int position) {
        currentFolder = position;
        AlbumFolder folder = folders.get(position);
        folderView.setText(folder.getName());
        adapter.setData(folder.getFiles());
        // Scrolls back to the top because each folder's first items are its newest files.
        contentView.scrollToPosition(0);
    }

    private void updateComplete() {
        // Unlimited selection shows only the checked count; otherwise it shows the count and the
        // limit, e.g. 2 and 6.
        if (limitCount == Integer.MAX_VALUE) {
            titleBar.setRightTextResource(getString(R.string.album_complete_count, checkedFiles.size()));
        } else {
            titleBar.setRightTextResource(getString(R.string.album_complete_limit, checkedFiles.size(), limitCount));
        }
    }

    @Override
    public void onCheckChanged(CompoundButton buttonView, int position) {
        AlbumFile file = adapter.getItem(position);
        // The box is already toggled when this runs, so a rejected check is undone by setting it
        // back to false.
        if (buttonView.isChecked()) {
            if (file.isDisable()) {
                buttonView.setChecked(false);
                ToastUtil.show(R.string.album_file_disable);
                return;
            }
            // E.g. with limitCount 6 and six files checked, a seventh check is reset and the limit
            // toast is shown.
            if (checkedFiles.size() >= limitCount) {
                buttonView.setChecked(false);
                ToastUtil.show(getString(R.string.album_check_limit, limitCount));
                return;
            }
            file.setChecked(true);
            checkedFiles.add(file);
        } else {
            file.setChecked(false);
            // AlbumFile does not override equals, so removal matches this exact instance, which is
            // the same object added when it was checked.
            checkedFiles.remove(file);
        }
        updateComplete();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (multiple) {
            // 多选时点图片等于点它的选择框
            view.findViewById(R.id.check_box).performClick();
            return;
        }
        // Single choice returns the tapped file at once, unless a filter has disabled it.
        AlbumFile file = adapter.getItem(position);
        if (file.isDisable()) {
            ToastUtil.show(R.string.album_file_disable);
            return;
        }
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(file);
        deliverResult(result);
    }

    @Override
    public void onPreviewClick(View view, AlbumFile file) {
        if (file.isDisable()) {
            ToastUtil.show(R.string.album_file_disable);
            return;
        }
        // 视频先预览，点"使用"后单独返回
        AlbumVideoPreviewActivity.listCallback = new AlbumCallback<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(@NonNull ArrayList<AlbumFile> result) {
                deliverResult(result);
            }
        };
        AlbumVideoPreviewActivity.cancelCallback = null;
        Intent intent = new Intent(this, AlbumVideoPreviewActivity.class);
        intent.putExtra(AlbumVideoPreviewActivity.EXTRA_URL, file.getPath());
        startActivity(intent);
    }

    /**
     * 拍照：单选时直接返回照片，多选时把照片加到最前并选中
     */
    private void takePicture() {
        // The photo path arrives through this callback once AlbumCameraActivity finishes, while
        // this page is still open.
        Album.camera(this).image().onResult(new AlbumCallback<String>() {
            @Override
            public void onAction(@NonNull String path) {
                AlbumFile file = new AlbumFile();
                file.setPath(path);
                file.setMediaType(AlbumFile.TYPE_IMAGE);
                file.setSize(new File(path).length());
                // Seconds, matching the MediaStore DATE_ADDED values used for the other files.
                file.setAddDate(System.currentTimeMillis() / 1000);
                if (!multiple) {
                    ArrayList<AlbumFile> result = new ArrayList<>();
                    result.add(file);
                    deliverResult(result);
                    return;
                }
                // Over the limit, the photo is still added to the grid but left unchecked.
                if (checkedFiles.size() < limitCount) {
                    file.setChecked(true);
                    checkedFiles.add(file);
                }
                // The photo goes only into the all-files folder, at the front since it is newest;
                // if loading has not finished it is not shown, though it may already be in
                // checkedFiles.
                if (!folders.isEmpty()) {
                    folders.get(0).getFiles().add(0, file);
                    showFolder(currentFolder);
                }
                updateComplete();
            }
        }).start();
    }

    private void complete() {
        // Both checks are kept so at least one file is required even when minCount is 0 or
        // negative; e.g. minCount 3 with 2 checked shows the toast.
        if (checkedFiles.isEmpty() || checkedFiles.size() < minCount) {
            ToastUtil.show(R.string.album_check_none);
            return;
        }
        // Hands over a copy, so the caller's list stays separate from checkedFiles.
        deliverResult(new ArrayList<>(checkedFiles));
    }

    private void deliverResult(ArrayList<AlbumFile> result) {
        // The callback is copied out before clearOptions so it survives the clearing; a callback
        // that starts a new chooser then sets statics that are not wiped afterwards.
        AlbumCallback<ArrayList<AlbumFile>> callback = resultCallback;
        clearOptions();
        if (callback != null) {
            callback.onAction(result);
        }
        finish();
    }

    private void cancel() {
        AlbumCallback<String> callback = cancelCallback;
        clearOptions();
        if (callback != null) {
            // Callers receive this fixed message as the cancel reason.
            callback.onAction("User canceled.");
        }
        finish();
    }

    /**
     * Drops every static so filters, callbacks and preselected files from this session do not
     * carry into the next chooser or keep the caller's callbacks referenced.
     */
    private static void clearOptions() {
        sizeFilter = null;
        mimeTypeFilter = null;
        durationFilter = null;
        checkedList = null;
        resultCallback = null;
        cancelCallback = null;
    }

    @Override
    public void onBackPressed() {
        cancel();
    }
}
