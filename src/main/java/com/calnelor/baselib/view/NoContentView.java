package com.calnelor.baselib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnelor.baselib.R;

/**
 * Empty-state view: a picture above a tip, centred. The picture is chosen by type (setData), given
 * as a drawable (showNoContent) or loaded from a url (setNoContentImage). The screen decides when
 * the view is visible, except showNoContent, which shows it.
 */
public class NoContentView extends LinearLayout {
    /**
     * 图片类型：1 暂无内容，2 无搜索结果，4 未加入俱乐部
     */
    public static final int TYPE_NO_CONTENT = 1;
    public static final int TYPE_NO_RESULT = 2;
    public static final int TYPE_NO_CLUB = 4;

    private ImageView imageView;
    private TextView tipView;

    public NoContentView(Context context) {
        this(context, null);
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipView = new TextView(context);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tipView.setTextColor(Color.parseColor("#999999"));
        tipView.setGravity(Gravity.CENTER);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        addView(tipView, tipParams);
        setData(getResources().getString(R.string.no_content), TYPE_NO_CONTENT);
    }

    public void setData(String tip, int type) {
        tipView.setText(tip);
        imageView.setImageResource(getImageResource(type));
    }

    /**
     * The club screen passes a third value; the picture and tip are the same as setData(tip, type).
     */
    public void setData(String tip, int type, int style) {
        setData(tip, type);
    }

    /**
     * Sets the tip and picture and shows the view.
     */
    public void showNoContent(String tip, int imageResource) {
        tipView.setText(tip);
        imageView.setImageResource(imageResource);
        setVisibility(View.VISIBLE);
    }

    public void setNoContentData(int tipResource) {
        tipView.setText(tipResource);
    }

    public void setNoContentData(String tip) {
        tipView.setText(tip);
    }

    public void setNoContentImage(String url, int tipResource) {
        tipView.setText(tipResource);
        Glide.with(getContext()).load(url).into(imageView);
    }

    /**
     * Moves the picture and tip down by px from the top of the view (a negative value moves them
     * up).
     */
    public void setTopMargin(int px) {
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.topMargin = px;
        imageView.setLayoutParams(params);
    }

    private int getImageResource(int type) {
        switch (type) {
            case TYPE_NO_RESULT:
                return R.drawable.ic_no_result;
            case TYPE_NO_CLUB:
                return R.drawable.ic_no_club;
            default:
                return R.drawable.ic_no_content;
        }
    }
}
