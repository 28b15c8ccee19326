/*
 * Shows a game's pictures in a three-column grid and opens a full-screen viewer when one is
 * tapped. The picture list arrives as a parcelable list extra under EXTRA_GAME_CONTENT_IMG;
 * onCreate hands it to the adapter and puts the count in the title. A tap, guarded by isFastClick,
 * passes the whole list, the tapped cell and its index to openPictureViewer. That method copies
 * each entry with a thumbnail URL and packs the cell's window position, sizes and grid settings
 * into the viewer's extras.
 */
package com.milelia.gameplatform.module.rankboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.baselib.activity.BaseActivity;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.view.TitleBar;
import com.calnelor.showpicture.ShowPictureActivity;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.module.rankboard.adapter.MoreCardPicAdapter;

import java.util.ArrayList;

public class MoreCardPicActivity extends BaseActivity {
    public static final String EXTRA_GAME_CONTENT_IMG = "game_content_img";

    private RecyclerView recyclerView;
    private MoreCardPicAdapter adapter;
    private ArrayList<ContentImg> imgList = new ArrayList<>();
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_card_pic);

        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the empty field list. The intent list replaces it through
        // setData a few lines down, and the field is then reassigned to that same list, which is
        // the one the click handler reads.
        adapter = new MoreCardPicAdapter(imgList);
        recyclerView.setAdapter(adapter);

        imgList = getIntent().getParcelableArrayListExtra(EXTRA_GAME_CONTENT_IMG);
        adapter.setData(imgList);
        titleBar.setTitle("全部" + imgList.size() + "张");


        adapter.setOnPicClickListener(new MoreCardPicAdapter.OnPicClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!AppUtils.isFastClick()) {
                    if (MoreCardPicActivity.this.imgList != null && MoreCardPicActivity.this.imgList.size() > 0) {
                        openPictureViewer(MoreCardPicActivity.this.imgList.size(), MoreCardPicActivity.this.imgList, view, AppConfig
                                .width, AppConfig.height, position);
                    }
                }

            }
        });
    }


    public void openPictureViewer(int totalNum, ArrayList<ContentImg> imgArays, View parentView, int orgW, int orgH, int
            sequence) {
        ArrayList<ContentImg> smallImgs = new ArrayList<ContentImg>();

        // Builds a fresh list rather than altering the passed entries: each copy keeps img_url and
        // gets a thumbnail query appended to min_img_url. totalNum must not exceed the list size,
        // since every index below it is read.
        for (int k = 0; k < totalNum; k++) {
            ContentImg contentImg = new ContentImg();
            contentImg.img_url = imgArays.get(k).img_url;
            // thumbnail resized to 280px width by the image service
            contentImg.min_img_url = imgArays.get(k).min_img_url + "?x-oss-process=image/resize,w_280";
            smallImgs.add(contentImg);
        }

        Intent intent = new Intent(this, ShowPictureActivity.class);
        Bundle bundle = new Bundle();

        int[] location = new int[2];

        parentView.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
        int startX = location[0];
        int startY = location[1];

        bundle.putInt("x", startX);
        bundle.putInt("y", startY);

        int width, height;
        // The size sent is the orgW and orgH passed in, which the click handler takes from
        // AppConfig, not the tapped cell's own measured size.
        width = orgW;
        height = orgH;

        bundle.putInt("width", width);
        bundle.putInt("hight", height);
        bundle.putInt("firstpos", 0);
        bundle.putParcelableArrayList("imgdatas", smallImgs);
        bundle.putBoolean("isgridview", true);

        bundle.putInt("position", sequence);

        // The viewer grid gets two columns only for exactly two or four pictures, e.g. 4 pictures
        // give 2 columns and 5 give 3, while this screen's own grid is always three wide.
        if (totalNum == 2 || totalNum == 4) {
            bundle.putInt("column_num", 2);
        } else {
            bundle.putInt("column_num", 3);
        }
        bundle.putInt("horizontal_space", AppUtils.dp2px(2.0F));
        bundle.putInt("vertical_space", AppUtils.dp2px(2.0F));

        intent.putExtras(bundle);
        startActivity(intent);
    }
}
