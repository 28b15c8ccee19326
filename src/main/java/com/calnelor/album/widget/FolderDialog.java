/*
 * Shows a bottom-sheet list of album folders, moves the checked mark to the folder the user taps,
 * and reports a changed choice to the caller. The constructor inflates the layout, connects a
 * FolderAdapter to the given list and installs the click handler. onCreate then sizes the window.
 * The dialog and the adapter hold the same list reference, so the setChecked calls made here are
 * what the adapter sees when a row is updated.
 */
package com.calnelor.album.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calnelor.album.AlbumFolder;
import com.calnelor.album.R;
import com.calnelor.album.adapter.FolderAdapter;
import com.calnelor.album.api.widget.Widget;
import com.calnelor.baselib.adapter.OnItemClickListener;

import java.util.List;

public class FolderDialog extends BottomSheetDialog {

    private Widget widget;
    private FolderAdapter adapter;
    private OnFolderSelectedListener listener;
    /**
     * Same list instance that is handed to the adapter; click positions index into it directly.
     */
    private List<AlbumFolder> folders;

    public interface OnFolderSelectedListener {
        void onFolderSelected(int position);
    }

    public FolderDialog(Context context, Widget widget, List<AlbumFolder> folders, OnFolderSelectedListener listener) {
        super(context, R.style.Album_Dialog_Folder);
        // Must run before the lookup below, because the RecyclerView cannot be found until the
        // layout has been inflated.
        setContentView(R.layout.album_dialog_floder);
        this.widget = widget;
        this.folders = folders;
        this.listener = listener;

        // 取出RecyclerView并设置LayoutManager。
        RecyclerView rvContent = getDelegate().findViewById(R.id.rv_content_list);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));

        // 创建Adapter。
        adapter = new FolderAdapter(this.folders, widget.getCheckSelector());
        rvContent.setAdapter(adapter);

        // 注册点击事件：切换选中的文件夹并通知外部。
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object target, int position) {
                // Tapping the already-selected row skips the update and the callback, but the
                // dialog still closes. Example: with selectedIndex 0, tapping row 2 unchecks
                // folder 0, checks folder 2, stores 2 and reports 2.
                if (selectedIndex != position) {
                    // The previous folder is unchecked and its row refreshed before selectedIndex
                    // moves, since both steps index with the old value.
                    FolderDialog.this.folders.get(selectedIndex).setChecked(false);
                    adapter.setItem(FolderDialog.this.folders.get(selectedIndex), selectedIndex);

                    selectedIndex = position;
                    FolderDialog.this.folders.get(selectedIndex).setChecked(true);
                    adapter.setItem(FolderDialog.this.folders.get(selectedIndex), selectedIndex);

                    // The listener may be null; the selection still changes but is not reported.
                    if (FolderDialog.this.listener != null)
                        FolderDialog.this.listener.onFolderSelected(position);
                }
                // Runs for every tap, whether or not the selection changed.
                FolderDialog.this.dismiss();
            }
        });
    }

    /**
     * Starts at 0, so the first folder counts as the current selection until a tap moves it. Field
     * initializers run before the constructor body, so the value is in place before any tap can
     * arrive.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 宽度取屏幕宽高中较小的一边。
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            // On API 17 and later, real metrics give the full display size including system bar
            // areas; older versions fall back to getMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealMetrics(metrics);
            } else {
                display.getMetrics(metrics);
            }

            // Width is the shorter display side, so the sheet is not stretched in landscape:
            // 2340x1080 gives 1080, the same as portrait. Height fills the parent.
            window.setLayout(Math.min(metrics.widthPixels, metrics.heightPixels), ViewGroup.LayoutParams.MATCH_PARENT);

            // 状态栏透明。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setStatusBarColor exists only from API 21, hence the guard.
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }


}
