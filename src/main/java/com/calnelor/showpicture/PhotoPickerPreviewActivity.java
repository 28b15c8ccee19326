/*
 * Full-screen preview of photos in a swipeable pager, with a title bar showing the current
 * position and a delete action. onCreate must bind views before reading the intent extras, since
 * initData configures the pager and title bar found in initViews. Taps on any page arrive through
 * onViewTap and toggle the title bar with a slide animation, and the bar also hides itself two
 * seconds after setup. Confirming a delete posts the current index on the default EventBus, then
 * either finishes or drops that entry from selectedPhotos and shows that list in the pager.
 */
package com.calnelor.showpicture;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.dialog.CancelListener;
import com.calnelor.baselib.dialog.CommonDialog;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.showpicture.model.DeletePublishPicPositionNotify;
import com.calnelor.showpicture.photoview.ImageViewAttacher;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片预览
 */
public class PhotoPickerPreviewActivity extends BaseActivity implements ImageViewAttacher.OnViewTapListener {

    public static final String KEY_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    public static final String KEY_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    public static final String KEY_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    public static final String KEY_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    private TitleBar titleBar;
    private ArrayList<String> selectedPhotos;
    private HackyViewPager viewPager;
    private int maxChooseCount = 1;
    /**
     * Time of the last accepted tap, used to ignore taps that come within 500 ms of it.
     */
    private long lastTapTime;
    /**
     * Set only when a show or hide animation ends, so it lags the visible movement while an
     * animation runs.
     */
    private boolean titleBarHidden = false;
    private CommonDialog confirmDialog;
    private PhotoPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker_preview);
        initViews();
        initData();
        addPageChangeListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open confirm dialog so it does not outlive the activity's window.
        dismissDialog();
    }

    private void dismissDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            // Nulling the reference makes repeated calls harmless and lets showDeleteDialog start
            // from a clean state.
            confirmDialog = null;
        }
    }

    private void updateTitle() {
        if (adapter == null) {
            return;
        }
        // Pager indices are zero-based, so current item 0 with five pages gives the title 1/5.
        final int n = viewPager.getCurrentItem() + 1;
        titleBar.setTitle(n + "/" + adapter.getCount());
    }

    private void hideTitleBar() {
        if (titleBar != null) {
            final int height = titleBar.getHeight();
            // Slides the bar up by its own measured height so it moves fully off the top edge.
            ViewCompat.animate(titleBar).
                    translationY(-height).
                    setInterpolator(new DecelerateInterpolator(2)).
                    setListener(new ViewPropertyAnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(View view) {
                            titleBarHidden = true;
                        }
                    }).start();
        }
    }

    private void initData() {
        maxChooseCount = getIntent().getIntExtra(KEY_MAX_CHOOSE_COUNT, 1);
        // Example: an extra of 0 or any negative count becomes 1.
        if (maxChooseCount < 1) {
            maxChooseCount = 1;
        }
        // A missing selection becomes an empty list, which hides the delete action in
        // updateDeleteButton.
        selectedPhotos = getIntent().getStringArrayListExtra(KEY_SELECTED_PHOTOS);
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<>();
        }
        ArrayList<String> previewPhotoPaths = getIntent().getStringArrayListExtra(KEY_PREVIEW_PHOTOS);
        int currentPosition = getIntent().getIntExtra(KEY_CURRENT_POSITION, 0);
        // The pager starts on the preview paths, while deletions later operate on selectedPhotos.
        adapter = new PhotoPageAdapter(this, previewPhotoPaths);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        // Auto-hides the title bar two seconds after setup.
        titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTitleBar();
            }
        }, 2000);
        updateDeleteButton();
        updateTitle();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setRightTextResource(getString(R.string.delete));
        viewPager = findViewById(R.id.hvp_photo_picker_preview_content);
        titleBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateDeleteButton() {
        // The delete action is both disabled and hidden when nothing is selected to remove.
        if (selectedPhotos.size() == 0) {
            titleBar.getRightLayout().setEnabled(false);
            titleBar.getRightLayout().setVisibility(View.GONE);
        } else {
            titleBar.getRightLayout().setEnabled(true);
            titleBar.getRightLayout().setVisibility(View.VISIBLE);
        }
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updateTitle();
            }
        });
    }

    /**
     * 删除对话框
     */
    private void showDeleteDialog() {
        // Closing any earlier dialog first keeps at most one confirm dialog open.
        dismissDialog();

        confirmDialog = new CommonDialog(this);
        confirmDialog.setContent(getString(R.string.sure_delete_this_photo),getString(R.string.cancel),getResources().getString(R.string.delete));
        confirmDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm() {
                dismissDialog();
                //发送通知删除相应位置的图片
                DeletePublishPicPositionNotify notify=new DeletePublishPicPositionNotify(viewPager.getCurrentItem());
                EventBus.getDefault().post(notify);
                //删除预览里面的
                if(selectedPhotos.size() == 1) {
                    finish();
                } else {
                    // Removing by the current index and resetting the adapter makes the pager
                    // rebuild its pages, and the title is then built from the pager's current item
                    // and the new count.
                    selectedPhotos.remove(viewPager.getCurrentItem());
                    adapter.setPhotoPaths(selectedPhotos);
                    titleBar.setTitle((viewPager.getCurrentItem() + 1) + "/" + adapter.getCount());
                }

            }

            @Override
            public void onCancel() {
                dismissDialog();
            }
        });

        confirmDialog.show();
    }

    private void showTitleBar() {
        if (titleBar != null) {
            ViewCompat.animate(titleBar).
                    translationY(0).
                    setInterpolator(new DecelerateInterpolator(2)).
                    setListener(new ViewPropertyAnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(View view) {
                            titleBarHidden = false;
                        }
                    }).start();
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        //为了避免多次点击而导致动画重复执行，所以做了延迟处理
        if (System.currentTimeMillis() - lastTapTime > 500) {
            lastTapTime = System.currentTimeMillis();
            if (titleBarHidden) {
                showTitleBar();
            } else {
                hideTitleBar();
            }
        }
    }
}
