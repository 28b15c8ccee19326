/*
 * Binds a list of discussion posts into RecyclerView rows and picks one of four holder layouts
 * from the image count and the first image's width and height. getItemViewType and createDelegate
 * choose the holder. bindItem fills the fields every row shares through bindContent, then casts
 * the holder to the matching subtype to show an image grid or one sized image. Taps go to an
 * ActionListener set with setActionListener, or open the topic list or the full-screen image
 * preview directly. The expand state of long text is kept on each data item, and isProfileMode,
 * fixed at construction, moves the time to the bottom and hides the topic tag.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.showpicture.ShowPictureActivity;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.discuss.adapter.DiscussBaseItemHolder;
import com.milelia.gameplatform.discuss.adapter.DiscussMultiImageHolder;
import com.milelia.gameplatform.discuss.adapter.DiscussOneImageHolder;
import com.milelia.gameplatform.discuss.adapter.DiscussSingleImageHolder;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.util.TextLayoutUtil;
import com.milelia.gameplatform.module.circle.activity.TopicDiscussListActivity;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.circle.model.ImgsBean;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscussListAdapter extends BaseAdapter<DiscussListModel.DataBeanX.DataBean, DiscussBaseItemHolder> {
    /**
     * View types returned by getItemViewType. createDelegate maps vertical to
     * DiscussSingleImageHolder and horizontal to DiscussOneImageHolder.
     */
    public static final int TYPE_NO_IMAGE = 0;
    public static final int TYPE_VERTICAL_IMAGE = 1;
    public static final int TYPE_HORIZONTAL_IMAGE = 2;
    public static final int TYPE_MULTI_IMAGE = 3;
    private Context mContext;
    private ActionListener actionListener;
    /**
     * Read once in the constructor and used by the image sizing methods. setExpandableText reads
     * AppConfig.screenWidth at call time instead.
     */
    private int screenWidth;
    /**
     * When true, bindContent hides the topic tag and the top time and shows the time in
     * bottomTime.
     */
    private boolean isProfileMode = false;

    public DiscussListAdapter(Context context, ArrayList<DiscussListModel.DataBeanX.DataBean> discussList, boolean isProfileMode) {
        super(discussList);
        this.mContext = context;
        this.screenWidth = AppConfig.screenWidth;
        this.isProfileMode = isProfileMode;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item gets the plain holder. bindContent and bindItem both return at once for it.
        if (dataList.get(position) == null) {
            return TYPE_NO_IMAGE;
        }
        List<ImgsBean> imgs = dataList.get(position).imgs;
        // A non-null item must have a non-null imgs list. 0 images gives no image, 1 is split by
        // orientation, and 2 or more gives the grid.
        int size = imgs.size();
        if (size == 0) {
            return TYPE_NO_IMAGE;
        } else if (size == 1) {
            ImgsBean imgsBean = imgs.get(0);
            // A square image (w == h) counts as vertical. bindItem repeats this exact test
            // when it picks the holder to cast, so the two checks must stay identical.
            if (imgsBean.w > imgsBean.h) {
                return TYPE_HORIZONTAL_IMAGE;
            } else {
                return TYPE_VERTICAL_IMAGE;
            }
        } else {
            return TYPE_MULTI_IMAGE;
        }
    }

    @Override
    public DiscussBaseItemHolder createDelegate(int viewType) {
        switch (viewType) {
            case TYPE_NO_IMAGE:
                return new DiscussBaseItemHolder();
            case TYPE_VERTICAL_IMAGE:
                return new DiscussSingleImageHolder();
            case TYPE_HORIZONTAL_IMAGE:
                return new DiscussOneImageHolder();
            case TYPE_MULTI_IMAGE:
                return new DiscussMultiImageHolder();
            // getItemViewType only returns the four constants, so this fallback is not reached
            // from there.
            default:
                return new DiscussMultiImageHolder();
        }
    }

    /**
     * Fills the views every holder has and attaches new listeners on each bind. The listeners
     * capture this bind's dataBean and position.
     */
    private void bindContent(DiscussBaseItemHolder holder, DiscussListModel.DataBeanX.DataBean dataBean, int position) {
        if (dataBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(dataBean.content)) {
            holder.content.setText(dataBean.content);
            holder.content.setVisibility(View.VISIBLE);
            // 扩展和折叠文字
            setExpandableText(dataBean.isExpand, holder.content, holder.state);
        } else {
            holder.content.setVisibility(View.GONE);
            holder.state.setVisibility(View.GONE);
        }
        if (dataBean.author != null) {
            ImageLoader.loadGameTypeImage(mContext, dataBean.author.avator, holder.header);
            holder.nickname.setText(dataBean.author.nickname);
        } else {
            ImageLoader.loadGameTypeImage(mContext, null, holder.header);
            holder.nickname.setText("");
        }
        holder.commentCount.setText(dataBean.rpy_num);
        setLikeCount(dataBean.like, holder);
        // An is_like of 2 shows the disabled icon and the time-coloured count. Any other value
        // shows the enabled icon and the selected colour.
        if (dataBean.is_like == 2) {
            holder.zanIcon.setImageResource(R.drawable.ic_zan_disable);
            holder.zanCount.setTextColor(mContext.getResources().getColor(R.color.comment_time_color));
        } else {
            holder.zanIcon.setImageResource(R.drawable.ic_zan_enable);
            holder.zanCount.setTextColor(mContext.getResources().getColor(R.color.choose_type_select_color));
        }
        if (isProfileMode) {
            holder.discussTagLayout.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.bottomTime.setVisibility(View.VISIBLE);
            holder.bottomTime.setText(TimeUtils.formatTime(dataBean.created_at));
        } else {
            holder.bottomTime.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(TimeUtils.formatTime(dataBean.created_at));
            if (!TextUtils.isEmpty(dataBean.cty_name)) {
                holder.discussTagLayout.setVisibility(View.VISIBLE);
                holder.discussTag.setText(dataBean.cty_name);
            } else {
                holder.discussTagLayout.setVisibility(View.GONE);
            }
        }
        // Flipping isExpand on the model keeps the choice when the row is recycled. The full
        // content is set again first because a collapse overwrote the TextView's text with the
        // shortened copy.
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped whenever AppUtils.isFastClick returns true. Every click handler
                // here except the one in bindMultiImages uses the same guard.
                if (!AppUtils.isFastClick()) {
                    dataBean.isExpand = !dataBean.isExpand;
                    holder.content.setText(dataBean.content);
                    setExpandableText(dataBean.isExpand, holder.content, holder.state);
                }
            }
        });
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    // Both checks are needed: the listener may not be set yet, and author can be
                    // null, as handled above.
                    if (DiscussListAdapter.this.actionListener != null && dataBean.author != null) {
                        DiscussListAdapter.this.actionListener.onAuthorClick(dataBean.author.id);
                    }
                }
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    if (DiscussListAdapter.this.actionListener != null) {
                        // isScrollComment is always false from this adapter.
                        DiscussListAdapter.this.actionListener.onDiscussClick(dataBean._id, false);
                    }
                }
            }
        });
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    // Passes the position captured at bind time, not the row's current adapter
                    // position.
                    DiscussListAdapter.this.actionListener.onActionClick(position, dataBean);
                }
            }
        });
        holder.discussTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastClick()) {
                    DiscussListAdapter.this.openTopicList(dataBean.cty);
                }
            }
        });
    }

    /**
     * Starts TopicDiscussListActivity with the topic id in the int extra "cty".
     */
    private void openTopicList(int cty) {
        Intent intent = new Intent(mContext, TopicDiscussListActivity.class);
        intent.putExtra("cty", cty);
        mContext.startActivity(intent);
    }

    /**
     * Measures at the screen width minus 77dp. At more than 7 lines, the collapsed state keeps
     * three lines ending in "..." with the expand label, and the expanded state keeps the full
     * text with the pack-up label. At 7 lines or fewer the label is hidden and the text is left as
     * set.
     */
    private void setExpandableText(boolean isExpand, TextView contentText, TextView state) {
        int width = AppConfig.screenWidth - AppUtils.dp2px(77.0f);
        // 内容行数多余7行
        if (TextLayoutUtil.getVisibleLineCount(contentText, width) > 7) {
            if (!isExpand) {
                state.setVisibility(View.VISIBLE);
                int index = TextLayoutUtil.getLineEndOffset(contentText, width, 3);
                CharSequence tStr = contentText.getText().subSequence(index - 3, index);
                int len = TextLayoutUtil.measureTrailingChars(tStr, 3);
                // Concatenating with "..." turns the result into a plain String, so any spans in
                // the original text are dropped.
                contentText.setText(contentText.getText().subSequence(0, index - len) + "...");
                state.setText(context.getString(R.string.expand));
            } else {
                state.setVisibility(View.VISIBLE);
                state.setText(context.getString(R.string.pack_up));
            }
        } else {
            state.setVisibility(View.GONE);
        }
    }

    /**
     * Uses one column per image, up to 3, and each column is a third of the screen minus 79dp. For
     * example, with a 1080px screen and 79dp = 237px, a column is 281px, so 2 images give a
     * 562px-wide grid. A new layout manager and adapter are created on every bind.
     */
    private void bindMultiImages(DiscussListModel.DataBeanX.DataBean dataBean, DiscussMultiImageHolder holder) {
        int spanCount = Math.min(dataBean.imgs.size(), 3);
        ViewGroup.LayoutParams lp = holder.imageRecycler.getLayoutParams();
        lp.width = ((screenWidth - AppUtils.dp2px(79.0f)) / 3) * spanCount;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imageRecycler.setLayoutParams(lp);
        GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        holder.imageRecycler.setLayoutManager(manager);
        // Receives 79, the same dp figure subtracted for the grid width above.
        ShowDiscussPhotoAdapter photoAdapter = new ShowDiscussPhotoAdapter(dataBean.imgs, 79);
        holder.imageRecycler.setAdapter(photoAdapter);
        holder.imageRecycler.setNestedScrollingEnabled(false);
        photoAdapter.setPhotoClickListener(new ShowDiscussPhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position, View view) {
                // The preview gets every image of the post, the tapped index and the tapped cell's
                // current size.
                showImagePreview(dataBean.imgs.size(), dataBean, view, view.getWidth(), view.getHeight(), position);
            }
        });
    }

    /**
     * Sizes one image in five cases, with maxW a third of the screen minus 82dp. Take maxW = 280.
     * A 600x900 image becomes 373x560 in the first branch, and a 900x600 image becomes 840x560 in
     * the second. A 200x1000 image (ratio 5) becomes 200x600 in the third. Square images, ratios
     * of 11 or more, and zero sizes become 560x560.
     */
    public void bindSingleImage(DiscussListModel.DataBeanX.DataBean dataBean, ImageView image) {
        int maxW = (screenWidth - AppUtils.dp2px(82.0f)) / 3;
        int w = dataBean.imgs.get(0).w;
        int h = dataBean.imgs.get(0).h;
        image.setVisibility(View.VISIBLE);
        // The ratio tests match integer division, so a ratio of 3.9 still counts as <= 3. A w or h
        // of 0 falls through to the last branch.
        if (h > w && h < 4 * w) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int maxH = maxW * 2;
            // 按照高度均分
            w = w * maxH / h;
            // Asks the loader for exactly the computed box, which the view's center crop then
            // fills.
            ImageLoader.loadImageResized(mContext, dataBean.imgs.get(0).url, image, w, maxH);
            h = maxH;
        } else if (w > h && w < 4 * h) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int maxW2 = maxW * 3;
            // 按照宽度均分
            h = h * maxW2 / w;
            ImageLoader.loadImageResized(mContext, dataBean.imgs.get(0).url, image, maxW2, h);
            w = maxW2;
        } else if (h > w && h < 11 * w) {
            // Width is capped at maxW and height is three times the width. MATRIX scaling draws
            // the image from its top-left corner without fitting it to the box.
            w = Math.min(maxW, w);
            h = w * 3;
            image.setScaleType(ImageView.ScaleType.MATRIX);
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = w;
            lp.height = h;
            image.setLayoutParams(lp);
            LogUtils.d("DiscussList", "w = " + w);
            // The query asks the image server for a copy w pixels wide, so a narrow, tall image is
            // fetched at the width it is shown.
            String url = dataBean.imgs.get(0).url + "?x-oss-process=image/resize,w_" + w;
            ImageLoader.loadImageOptionalCrop(mContext, url, image, false);
        } else if (w > h && w < 11 * h) {
            // Width is three times the height, capped at the screen minus 82dp, and height is a
            // third of that. For example, 1000x200 becomes 600x200 if the screen allows it.
            w = Math.min(h * 3, screenWidth - AppUtils.dp2px(82.0f));
            h = w / 3;
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = w;
            lp.height = h;
            image.setLayoutParams(lp);
            String url = dataBean.imgs.get(0).url + "?x-oss-process=image/resize,w_" + w;
            ImageLoader.loadImageOptionalCrop(mContext, url, image, false);
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = dataBean.imgs.get(0).url + "?x-oss-process=image/resize,w_280";
            ImageLoader.loadImage(mContext, url, image);
            w = maxW * 2;
            h = w;
        }
        // Replaces any layout params set in the branches above with the final w and h.
        // LinearLayout.LayoutParams require the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        image.setLayoutParams(lp);
        // Final copies are needed because w and h were reassigned and the click listener must
        // capture them.
        final int previewW = w;
        final int previewH = h;
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePreview(1, dataBean, view, previewW, previewH, 0);
            }
        });
    }

    /**
     * A count of 0 hides the number entirely, and any other value, negative included, is shown as
     * is.
     */
    public void setLikeCount(int praiseCount, DiscussBaseItemHolder holder) {
        if (praiseCount == 0) {
            holder.zanCount.setVisibility(View.GONE);
        } else {
            holder.zanCount.setVisibility(View.VISIBLE);
            holder.zanCount.setText(String.valueOf(praiseCount));
        }
    }

    @Override
    public void bindItem(DiscussBaseItemHolder holder, DiscussListModel.DataBeanX.DataBean model, int position) {
        // Runs before the null check and returns at once for null itself. The casts below rely on
        // getItemViewType having created the holder with these same size and orientation tests.
        // With no images, only the shared fields are bound.
        bindContent(holder, model, position);
        if (model == null) {
            return;
        }
        List<ImgsBean> imgs = model.imgs;
        if (imgs.size() > 1) {
            bindMultiImages(model, ((DiscussMultiImageHolder) holder));
        } else if (imgs.size() == 1) {
            ImgsBean imgsBean = imgs.get(0);
            if (imgsBean.w > imgsBean.h) {
                bindSingleImage(model, ((DiscussOneImageHolder) holder).image);
            } else {
                bindSingleImage(model, ((DiscussSingleImageHolder) holder).image);
            }
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onAuthorClick(String id);

        void onActionClick(int position, DiscussListModel.DataBeanX.DataBean data);

        void onDiscussClick(String id, boolean isScrollComment);
    }

    public void openLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Opens ShowPictureActivity for the first count images of the post. Each entry carries the
     * full URL and a 280-pixel-wide resized URL as its small version. count must not exceed
     * imgs.size(): single images pass 1 and the grid passes the full size.
     */
    public void showImagePreview(int count, DiscussListModel.DataBeanX.DataBean dataBean, View v, int w, int h, int position) {
        ArrayList<ContentImg> datas = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ContentImg data = new ContentImg();
            data.img_url = dataBean.imgs.get(i).url;
            data.min_img_url = dataBean.imgs.get(i).url + "?x-oss-process=image/resize,w_280";
            datas.add(data);
        }
        Intent intent = new Intent(mContext, ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        // 这里获取到屏幕位置以及宽高，传递给ShowPictureActivity
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int locationX = location[0];
        int locationY = location[1];
        bundle.putInt("x", locationX);
        bundle.putInt("y", locationY);
        bundle.putInt("width", w);
        bundle.putInt("hight", h);
        // firstpos is always 0. The tapped image is sent separately in "position".
        bundle.putInt("firstpos", 0);
        bundle.putParcelableArrayList("imgdatas", datas);
        bundle.putBoolean("isgridview", true);
        bundle.putInt("position", position);
        // Posts with 2 or 4 images get 2 preview columns and any other count gets 3. For example,
        // 4 images give 2 columns and 5 give 3.
        if (count == 2 || count == 4) {
            bundle.putInt("column_num", 2);
        } else {
            bundle.putInt("column_num", 3);
        }
        bundle.putInt("horizontal_space", AppUtils.dp2px(2.0f));
        bundle.putInt("vertical_space", AppUtils.dp2px(2.0f));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

}
