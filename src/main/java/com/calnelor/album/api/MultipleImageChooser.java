/*
 * Collects album options through chained setters, and start() hands them to AlbumActivity.
 * Filters, the preselected list and callbacks go into AlbumActivity's static fields, while
 * function, choice mode, counts, camera and visibility flags travel as intent extras. Only the
 * most recent start() is live, since a later chooser overwrites the same statics. release() lets a
 * caller that goes away detach its own filters and callbacks without touching those of a newer
 * chooser.
 */
package com.calnelor.album.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calnelor.album.AlbumCallback;
import com.calnelor.album.AlbumFile;
import com.calnelor.album.Filter;
import com.calnelor.album.activity.AlbumActivity;

import java.util.ArrayList;

/**
 * 相册选取的设置，start() 打开相册页
 */
public class MultipleImageChooser {

    private Context context;
    private int function;
    private boolean multiple;
    private int columnCount = 3;
    /**
     * Integer.MAX_VALUE means no upper limit; the value is only sent when multiple is true.
     */
    private int selectCount = Integer.MAX_VALUE;
    private boolean camera;
    private boolean filterVisibility = true;
    private Filter<AlbumFile> sizeFilter;
    private Filter<String> mimeTypeFilter;
    private Filter<Long> durationFilter;
    private Filter<Long> emptyFileFilter;
    private int requestCode;
    private int cameraQuality = 1;
    private long cameraDurationLimit = Long.MAX_VALUE;
    private long cameraSizeLimit = Long.MAX_VALUE;
    /**
     * Minimum checked count for the complete button; AlbumActivity still requires at least one.
     */
    private int minCount = 1;
    private long maxFileSize = Long.MAX_VALUE;
    private long minFileSize;
    /**
     * Matched by path when the album loads; entries whose paths are not found are dropped from the
     * selection.
     */
    private ArrayList<AlbumFile> checkedList;
    private AlbumCallback<ArrayList<AlbumFile>> resultCallback;
    private AlbumCallback<String> cancelCallback;

    /**
     * function selects images only, or images and videos; multiple chooses between check-box
     * selection and returning on the first tap.
     */
    public MultipleImageChooser(Context context, int function, boolean multiple) {
        this.context = context;
        this.function = function;
        this.multiple = multiple;
    }

    /**
     * 每行显示几列
     */
    public MultipleImageChooser columnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    /**
     * 请求码：相册经回调返回结果，只保存
     */
    public MultipleImageChooser requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 至少选几个文件才能完成
     */
    public MultipleImageChooser minCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    /**
     * 最多可选几个文件
     */
    public MultipleImageChooser selectCount(int selectCount) {
        this.selectCount = selectCount;
        return this;
    }

    /**
     * 是否显示拍照
     */
    public MultipleImageChooser camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    /**
     * 录像的质量、时长和大小上限：相册的相机只拍照片，只保存
     */
    public MultipleImageChooser cameraQuality(int quality) {
        this.cameraQuality = quality;
        return this;
    }

    public MultipleImageChooser cameraDurationLimit(long duration) {
        this.cameraDurationLimit = duration;
        return this;
    }

    public MultipleImageChooser cameraSizeLimit(long size) {
        this.cameraSizeLimit = size;
        return this;
    }

    /**
     * 文件大小的上下限：按大小过滤由 filterSize 做，只保存
     */
    public MultipleImageChooser maxFileSize(long size) {
        this.maxFileSize = size;
        return this;
    }

    public MultipleImageChooser minFileSize(long size) {
        this.minFileSize = size;
        return this;
    }

    /**
     * 空文件的过滤器（按文件大小）：相册不另过滤空文件，只保存
     */
    public MultipleImageChooser filterEmptyFile(Filter<Long> filter) {
        this.emptyFileFilter = filter;
        return this;
    }

    /**
     * 按文件（大小等）过滤，过滤器返回 true 的文件被过滤
     */
    public MultipleImageChooser filterSize(Filter<AlbumFile> filter) {
        this.sizeFilter = filter;
        return this;
    }

    /**
     * 按 mime type 过滤
     */
    public MultipleImageChooser filterMimeType(Filter<String> filter) {
        this.mimeTypeFilter = filter;
        return this;
    }

    /**
     * 按视频时长（毫秒）过滤
     */
    public MultipleImageChooser filterDuration(Filter<Long> filter) {
        this.durationFilter = filter;
        return this;
    }

    /**
     * 被过滤的文件是否仍显示（显示时不可选）
     */
    public MultipleImageChooser afterFilterVisibility(boolean visibility) {
        this.filterVisibility = visibility;
        return this;
    }

    /**
     * 已选中的文件，打开时保持选中
     */
    public MultipleImageChooser checkedList(ArrayList<AlbumFile> checkedList) {
        this.checkedList = checkedList;
        return this;
    }

    public MultipleImageChooser onResult(AlbumCallback<ArrayList<AlbumFile>> callback) {
        this.resultCallback = callback;
        return this;
    }

    public MultipleImageChooser onCancel(AlbumCallback<String> callback) {
        this.cancelCallback = callback;
        return this;
    }

    /**
     * 打开相册
     */
    public void start() {
        // The statics are set before the activity starts, so they are in place when it loads
        // folders and runs the filters.
        AlbumActivity.sizeFilter = sizeFilter;
        AlbumActivity.mimeTypeFilter = mimeTypeFilter;
        AlbumActivity.durationFilter = durationFilter;
        AlbumActivity.checkedList = checkedList;
        AlbumActivity.resultCallback = resultCallback;
        AlbumActivity.cancelCallback = cancelCallback;

        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra(AlbumActivity.KEY_FUNCTION, function);
        intent.putExtra(AlbumActivity.KEY_MULTIPLE, multiple);
        intent.putExtra(AlbumActivity.KEY_COLUMN_COUNT, columnCount);
        // Single choice always sends a limit of 1, whatever selectCount holds.
        intent.putExtra(AlbumActivity.KEY_LIMIT_COUNT, multiple ? selectCount : 1);
        intent.putExtra(AlbumActivity.KEY_MIN_COUNT, minCount);
        intent.putExtra(AlbumActivity.KEY_CAMERA, camera);
        intent.putExtra(AlbumActivity.KEY_FILTER_VISIBILITY, filterVisibility);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Returns immediately; results arrive later through the callbacks, not through
        // onActivityResult.
        context.startActivity(intent);
    }

    /**
     * 调用方销毁时放开它的过滤器和回调，相册之后的结果不再交给它
     */
    public void release() {
        // Each static is cleared only if it still holds this chooser's own object, so a newer
        // chooser's settings stay intact; e.g. if another start() replaced resultCallback, the
        // check fails and that callback is kept.
        if (AlbumActivity.sizeFilter == sizeFilter) {
            AlbumActivity.sizeFilter = null;
        }
        if (AlbumActivity.resultCallback == resultCallback) {
            AlbumActivity.resultCallback = null;
        }
        if (AlbumActivity.cancelCallback == cancelCallback) {
            AlbumActivity.cancelCallback = null;
        }
        if (AlbumActivity.mimeTypeFilter == mimeTypeFilter) {
            AlbumActivity.mimeTypeFilter = null;
        }
        if (AlbumActivity.durationFilter == durationFilter) {
            AlbumActivity.durationFilter = null;
        }
        // Dropping the local references and the context lets the caller be collected even if this
        // chooser object lives on.
        sizeFilter = null;
        mimeTypeFilter = null;
        durationFilter = null;
        resultCallback = null;
        cancelCallback = null;
        context = null;
    }
}
