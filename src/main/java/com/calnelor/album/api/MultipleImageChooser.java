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
    private int selectCount = Integer.MAX_VALUE;
    private boolean camera;
    private boolean filterVisibility = true;
    private Filter<AlbumFile> sizeFilter;
    private Filter<String> mimeTypeFilter;
    private Filter<Long> durationFilter;
    private ArrayList<AlbumFile> checkedList;
    private AlbumCallback<ArrayList<AlbumFile>> resultCallback;
    private AlbumCallback<String> cancelCallback;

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
        intent.putExtra(AlbumActivity.KEY_LIMIT_COUNT, multiple ? selectCount : 1);
        intent.putExtra(AlbumActivity.KEY_CAMERA, camera);
        intent.putExtra(AlbumActivity.KEY_FILTER_VISIBILITY, filterVisibility);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 调用方销毁时放开它的过滤器和回调，相册之后的结果不再交给它
     */
    public void release() {
        if (AlbumActivity.sizeFilter == sizeFilter) {
            AlbumActivity.sizeFilter = null;
        }
        if (AlbumActivity.resultCallback == resultCallback) {
            AlbumActivity.resultCallback = null;
        }
        if (AlbumActivity.cancelCallback == cancelCallback) {
            AlbumActivity.cancelCallback = null;
        }
        sizeFilter = null;
        resultCallback = null;
        cancelCallback = null;
        context = null;
    }
}
