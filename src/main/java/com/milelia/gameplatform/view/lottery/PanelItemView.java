/*
 * Lottery grid cell that inflates view_panel_item and takes its initial text, text color and
 * overlay background from LuckyMonkeyView styled attributes. setFocus swaps the overlay between
 * focused and normal drawables as the draw moves across cells. initUi then fills the image and
 * labels from a prize config bean, chosen by the bean's type.
 */
package com.milelia.gameplatform.view.lottery;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.module.user.model.LotteryConfigModel;
import com.milelia.gameplatform.support.image.ImageLoader;

/**
 * 抽奖gridView的item
 */
public class PanelItemView extends FrameLayout implements LuckyMonkeyItemView {
    private ImageView imageView;
    private TextView textView;
    private View overlay;
    private TextView tv_img_below;
    private TextView tv_img_overlay;
    private Context mContext;

    public PanelItemView(Context context) {
        this(context, null);
    }

    public PanelItemView(Context context,
                         @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        obtainAttributes(context, attrs);
    }

    public PanelItemView(Context context,
                         @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the findViewById lookups and obtainAttributes, which write to
        // textView and overlay.
        inflate(context, R.layout.view_panel_item, this);
        mContext = context;
        overlay = findViewById(R.id.overlay);
        imageView = (ImageView) findViewById(R.id.imageView);
        textView = (TextView) findViewById(R.id.textView);
        tv_img_below = (TextView) findViewById(R.id.tv_img_below);
        tv_img_overlay = (TextView) findViewById(R.id.tv_img_overlay);
        obtainAttributes(context, attrs);
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by their position in the LuckyMonkeyView styleable: 0 is the text, 1
        // the text color, 5 the overlay drawable; recycle releases the array once all three are
        // read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LuckyMonkeyView);
        String text = array.getString(0);
        textView.setText(text);

        Drawable drawable = array.getDrawable(5);
        overlay.setBackground(drawable);

        // Used when the color attribute is not set.
        int textColor = array.getColor(1, Color.parseColor("#A44644"));
        textView.setTextColor(textColor);
        array.recycle();
    }

    private Drawable mDrawable;
    @Override
    public void setFocus(boolean isFocus, int index) {
        if (overlay == null) {
            return;
        }

        overlay.setBackgroundResource(isFocus ? R.drawable.ic_lucky_item_overlay : R.drawable.ic_lucky_item_normal);
    }

    /**
     * Type 1 puts extra on the overlay label and loads url with a placeholder, or shows the board
     * game image when url is null or empty. Type 2 puts extra below the image and picks a score
     * icon. Type 3 shows a fixed two-line text. Any other type leaves the cell unchanged.
     */
    public void initUi(LotteryConfigModel.DataBean.ConfigBean bean){
        if (bean.type==1){
            tv_img_overlay.setText(bean.extra);
            if (!TextUtils.isEmpty(bean.url)) {
                ImageLoader.loadImageWithPlaceholder(mContext,bean.url,imageView,R.drawable.img_default);
            } else {
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_lottery_board_game));
            }
        }else if (bean.type==2){
            tv_img_below.setText(bean.extra);
            // extra must be an integer once the 积分 suffix is removed: "5积分" gives 5, which is 5 or
            // less, so the single score icon is shown; "10积分" gives 10 and the double icon.
            if(Integer.parseInt(bean.extra.replace("积分",""))<=5){
                imageView.setImageResource(R.drawable.ic_lottery_score);
            }else {
                imageView.setImageResource(R.drawable.ic_lottery_score_double);
            }
        }else if (bean.type==3){
            // Replaces any text and color taken from the styled attributes.
            textView.setText("谢谢\n参与");
            textView.setTextColor(Color.parseColor("#A44644"));
        }
    }
}
