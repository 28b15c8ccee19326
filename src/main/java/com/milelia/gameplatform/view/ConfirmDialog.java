/*
 * Runs the update prompt as a small state machine over one layout: the constructor stores the
 * texts, onCreate binds the views and wires both buttons, and startDownloading, setProgress,
 * showDownloadComplete and showDownloadFailed change the download flag, the percentage or the
 * positive label before calling showProgress to redraw. Those calls may come before the dialog is
 * first shown; the stored state is then drawn at the end of onCreate. The listener receives the
 * taps and decides what the dialog does next.
 */
package com.milelia.gameplatform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milelia.gameplatform.R;

/**
 * 版本更新对话框：标题、版本号、更新说明和两个按钮；应用内下载时在同一对话框里显示进度。
 * The buttons do not dismiss the dialog themselves: the listener decides (download, install, skip).
 */
public class ConfirmDialog extends AlertDialog {
    /**
     * View references stay null until onCreate runs; showProgress checks tv_positive to know
     * whether they exist yet.
     */
    private TextView tv_title;
    private TextView tv_version;
    private TextView tv_content;
    private TextView tv_positive;
    private TextView tv_negative;
    private View ll_progress;
    private ProgressBar pb_download;
    private TextView tv_progress;

    private CharSequence strTitle;
    private CharSequence strVersion;
    private CharSequence strContent;
    private String strPositive;
    private String strNegative;
    /**
     * Percentage kept as text and parsed with Integer.parseInt on every redraw; it starts at zero,
     * so the first redraw shows 0%.
     */
    private String progress = "0";
    /**
     * While true, the positive button shows the downloading text and ignores taps.
     */
    private boolean downloading;

    private UpdateDialogListener listener;

    /**
     * @param cancelable false for a forced upgrade: back and taps outside do not close it
     */
    public ConfirmDialog(@NonNull Context context, CharSequence strTitle, CharSequence strVersion, CharSequence strContent,
                         String strPositive, String strNegative, boolean cancelable) {
        super(context);
        this.strTitle = strTitle;
        this.strVersion = strVersion;
        this.strContent = strContent;
        this.strPositive = strPositive;
        this.strNegative = strNegative;
        // The back key and taps outside are set separately, so both take the same flag.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        tv_title = findViewById(R.id.tv_title);
        tv_version = findViewById(R.id.tv_version);
        tv_content = findViewById(R.id.tv_content);
        tv_positive = findViewById(R.id.tv_positive);
        tv_negative = findViewById(R.id.tv_negative);
        ll_progress = findViewById(R.id.ll_progress);
        pb_download = findViewById(R.id.pb_download);
        tv_progress = findViewById(R.id.tv_progress);

        tv_title.setText(strTitle);
        tv_version.setText(strVersion);
        // 更新说明为空时不占位
        if (TextUtils.isEmpty(strContent)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(strContent);
        }
        tv_positive.setText(strPositive);
        tv_negative.setText(strNegative);

        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载中再点无效
                if (!downloading && listener != null) {
                    // The update message goes to the listener as a String, or as null when none
                    // was given.
                    listener.onPositive(strContent == null ? null : strContent.toString());
                }
            }
        });
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The negative button is not blocked during a download, so the listener may
                    // get onNegative while downloading.
                    listener.onNegative();
                }
            }
        });
        // Draws any state set before the dialog was shown: for example, startDownloading followed
        // by setProgress("40") gives the downloading label and 40% as soon as the dialog is
        // created.
        showProgress();
    }

    public void setUpdateDialogListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the same field as setUpdateDialogListener, so whichever is called last is the one
     * notified.
     */
    public void setOnDialogClickListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 切到下载中：显示进度条，确定按钮显示“下载中”
     */
    public void startDownloading() {
        downloading = true;
        showProgress();
    }

    /**
     * @param progress 0 到 100 的百分数
     */
    public void setProgress(String progress) {
        this.progress = progress;
        showProgress();
    }

    public void showDownloadComplete() {
        downloading = false;
        // The downloading flag is now false, so showProgress puts this label back on the positive
        // button.
        strPositive = getContext().getString(R.string.click_install);
        showProgress();
    }

    public void showDownloadFailed() {
        downloading = false;
        strPositive = getContext().getString(R.string.download_again);
        showProgress();
    }

    /**
     * The state may change before the dialog is first shown, so the views are filled only once
     * they exist.
     */
    private void showProgress() {
        if (tv_positive == null) {
            return;
        }
        if (downloading) {
            // The progress area is made visible only here, so after a finished or failed download
            // it stays shown with the last percentage.
            ll_progress.setVisibility(View.VISIBLE);
            tv_positive.setText(R.string.downloading);
        } else {
            tv_positive.setText(strPositive);
        }
        int value = Integer.parseInt(progress);
        pb_download.setProgress(value);
        tv_progress.setText(value + "%");
    }

    public interface UpdateDialogListener {
        void onPositive(String updateLogMessage);

        void onNegative();
    }
}
