/*
 * Shows one image full screen first, then puts a swipeable pager over all the images of the set.
 * The caller passes the image list, the start index and the encoded bytes of that image. onCreate
 * decodes the bytes into a bitmap and shows it at once. After 200 ms it builds an
 * ImagePagerAdapter that reuses the same bitmap for the start page.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.rankboard.adapter.ImagePagerAdapter;
import com.calnelor.showpicture.model.ContentImg;

import java.util.ArrayList;

public class ViewPagerActivity extends Activity {
    public static final String EXTRA_ALL = "img_all";
    public static final String EXTRA_BYTE = "img_byte";
    public static final String EXTRA_INDEX = "img_index";
    private ArrayList<ContentImg> mContentImgArrayList;
    private ImagePagerAdapter mImagePagerAdapter;
    private int mCurrentIndex = 0;
    private ImageView mIvImgView;
    private ContentImg mContentImg;
    private int mImgHeight;
    private byte[] mImgByte;
    private Bitmap bitmap;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // Missing list or byte extras give null here and fail below, as does an index outside the
        // list.
        mContentImgArrayList = getIntent().getParcelableArrayListExtra(EXTRA_ALL);
        mCurrentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        mImgByte = getIntent().getByteArrayExtra(EXTRA_BYTE);
        mIvImgView = findViewById(R.id.iv_img_view);
        mContentImg = mContentImgArrayList.get(mCurrentIndex);
        // scale the image height to the screen width, keeping its aspect ratio
        mImgHeight = mContentImg.y * ScreenUtil.screenWidth / mContentImg.x;
        // mImgHeight multiplies before dividing to keep integer precision: y 600, x 800 and a 1080
        // px screen give 600*1080/800 = 810 px, and an x of zero throws ArithmeticException. The
        // view is then sized to that height and centred vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImgHeight);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mIvImgView.setLayoutParams(params);
        bitmap = BitmapFactory.decodeByteArray(mImgByte, 0, mImgByte.length);
        mIvImgView.setImageBitmap(bitmap);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewPager viewPager = findViewById(R.id.view_pager);
                mImagePagerAdapter = new ImagePagerAdapter(ViewPagerActivity.this, mContentImgArrayList, mCurrentIndex, bitmap);
                viewPager.setAdapter(mImagePagerAdapter);
                viewPager.setCurrentItem(mCurrentIndex);
                mImagePagerAdapter.setListener(new ImagePagerAdapter.OnPageClickListener() {
                    @Override
                    public void onImageClick() {
                        // A tap on any page leaves the screen through the normal back handling.
                        onBackPressed();
                    }
                });
            }
        }, 200);
    }
}
