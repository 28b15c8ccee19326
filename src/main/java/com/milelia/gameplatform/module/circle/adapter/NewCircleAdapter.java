/*
 * Binds a feed of discussion posts into rows chosen by image count. getItemViewType maps each post
 * to type 1 (no image or one image), 2 or 3, and createViewHolder picks the matching holder.
 * bindItem then fills author, text, counts and tag through bindContent before laying out the
 * images. Image taps open the picture viewer from the tapped view's window position. Like taps
 * send a request through the engine and, on success, flip the post's own like state and count,
 * then redraw the row only if it still shows that post.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.adapter.ItemDelegate;
import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.client.engine.CommonEngine;
import com.milelia.gameplatform.client.engine.callback.Callback;
import com.milelia.gameplatform.client.engine.manager.EngineManager;
import com.milelia.gameplatform.module.circle.activity.JoinDiscussDetailActivity;
import com.milelia.gameplatform.module.circle.holder.DiscussItemHolder;
import com.milelia.gameplatform.module.circle.holder.TextItemHolder;
import com.milelia.gameplatform.module.circle.holder.ThreeImageHolder;
import com.milelia.gameplatform.module.circle.holder.TwoImageHolder;
import com.milelia.gameplatform.module.circle.model.DiscussLikeModel;
import com.milelia.gameplatform.module.circle.model.DiscussListModel;
import com.milelia.gameplatform.module.circle.model.ImgsBean;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.showpicture.ShowPictureActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.LoginPromptDialog;
import com.milelia.gameplatform.view.animation.FloatTextAnimator;

import java.util.ArrayList;
import java.util.List;

public class NewCircleAdapter extends BaseAdapter {

    /**
     * Fetched from EngineManager on each like tap and then used for that request.
     */
    private CommonEngine engine;
    private Context context;
    /**
     * One animator shared by all rows; it floats "+1" or "-1" above the like icon.
     */
    private FloatTextAnimator likeAnimator;
    private CircleActionListener listener;
    /**
     * Read once from ScreenUtil at construction; every image size below derives from it.
     */
    private int screenWidth;
    /**
     * Checked when a tag is tapped, not when it is bound, so changing it affects rows already on
     * screen.
     */
    private boolean tagClickBlocked = false;

    @Override
    public void bindItem(ItemDelegate holder, Object item, int position) {
        bindItem((DiscussItemHolder) holder, (DiscussListModel.DataBeanX.DataBean) item, position);
    }

    @Override
    public ItemDelegate createDelegate(int viewType) {
        return createViewHolder(viewType);
    }

    public void setTagClickBlocked(boolean blocked) {
        this.tagClickBlocked = blocked;
    }

    /**
     * On a tag page the rows' tag leads to the page already shown, so its click is blocked.
     */
    public void setTagPage(boolean tagPage) {
        setTagClickBlocked(tagPage);
    }

    /**
     * Receives avatar taps with the author id, and content taps with the post id, its type and
     * false for showKeyboard.
     */
    public interface CircleActionListener {
        void onAvatarClick(String userId);

        void onCommentClick(String discussId, int discussType, boolean showKeyboard);
    }

    public NewCircleAdapter(Context context, ArrayList<DiscussListModel.DataBeanX.DataBean> items) {
        super(items);
        this.context = context;
        this.screenWidth = ScreenUtil.screenWidth;
        likeAnimator = new FloatTextAnimator(this.context);
    }

    public void setActionListener(CircleActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself, so rows the caller appends to it later show after its
     * notifyDataSetChanged.
     */
    public void updateData(ArrayList<DiscussListModel.DataBeanX.DataBean> items) {
        dataList = items;
    }

    // view type 1 covers posts without images and with a single image
    public DiscussItemHolder createViewHolder(int viewType) {
        // Matches getItemViewType: 2 and 3 get the multi-image holders, while 1 and any other
        // value get the text holder.
        switch (viewType) {
            case 1:
                return new TextItemHolder();
            case 2:
                return new TwoImageHolder();
            case 3:
                return new ThreeImageHolder();
            default:
                return new TextItemHolder();
        }
    }

    public void bindItem(DiscussItemHolder holder, DiscussListModel.DataBeanX.DataBean item, int viewType) {
        bindContent(holder, item, viewType);
        // imgs_count, not the imgs list, decides whether images are bound. With zero, each of the
        // three slots is checked for null and then hidden.
        if (item.imgs_count > 0) {
            bindImages(item, holder);
        } else {
            if (holder.images[0] != null) {
                holder.images[0].setVisibility(View.GONE);
            }
            if (holder.images[1] != null) {
                holder.images[1].setVisibility(View.GONE);
            }
            if (holder.images[2] != null) {
                holder.images[2].setVisibility(View.GONE);
            }
        }
    }

    public void bindImages(DiscussListModel.DataBeanX.DataBean item, DiscussItemHolder holder) {
        // The count starts from the list size and is cut to 3 only when imgs_count is above 3, so
        // a post reporting 7 images shows three.
        int imageCount = item.imgs.size();
        if (item.imgs_count > 3) {
            imageCount = 3;
        }

        if (imageCount == 0) {
            holder.images[0].setVisibility(View.GONE);
        } else if (imageCount == 1) {
            holder.images[0].setVisibility(View.VISIBLE);
            bindSingleImage(item, holder.images[0]);
        } else {
            // Two images split the screen width less 50dp in half, and three split it less 60dp in
            // thirds, each cell square. For example, at 1080px wide and 3px per dp, two images
            // give 465x465 cells and three give 300x300.
            int space = 0;
            int w = 0;
            int h = 0;
            if (imageCount == 2) {
                space = AppUtils.dp2px(context, 50);
                w = (screenWidth - space) / 2;
                h = w;
            } else {
                space = AppUtils.dp2px(context, 60);
                w = (screenWidth - space) / 3;
                h = w;

                // When more images exist than are shown, the more-images layout is sized like one
                // cell (w by h, 2dp left margin) and labelled with imgs_count minus 2, so 7 images
                // read "+5".
                if (item.imgs_count > 3) {
                    holder.moreImagesLayout.setVisibility(View.VISIBLE);
                    holder.moreCountText.setText("+" + String.valueOf(item.imgs_count - 2));

                    RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(w, h);
                    imgLayoutParams.leftMargin = AppUtils.dp2px(context, 2f);
                    holder.moreImagesLayout.setLayoutParams(imgLayoutParams);
                } else {
                    holder.moreImagesLayout.setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < imageCount; i++) {
                // Each cell gets fixed w by h params with 2dp side margins and center crop, which
                // replaces whatever size a recycled holder had. It loads a 280px-wide resized copy
                // through the query appended to the URL.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
                layoutParams.leftMargin = AppUtils.dp2px(context, 2f);
                layoutParams.rightMargin = AppUtils.dp2px(context, 2f);
                holder.images[i].setLayoutParams(layoutParams);
                holder.images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(context, item.imgs.get(i).url + "?x-oss-process=image/resize,w_280", holder.images[i]);
                // Effectively final copies let the click listener capture this iteration's count,
                // size and index.
                int finalImageCount = imageCount;
                int finalW = w;
                int finalH = h;
                int finalI = i;
                holder.images[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImageViewer(finalImageCount, item, v, finalW, finalH, finalI);
                    }
                });
            }
        }
    }

    /**
     * Builds one preview entry per shown image, holding the full URL and the 280px-wide thumbnail
     * URL. It sends these with the tapped view's window position, the cell size and the tapped
     * index.
     */
    public void openImageViewer(int imageCount, DiscussListModel.DataBeanX.DataBean item, View v, int width, int height, int currentIndex) {
        ArrayList<ContentImg> previewList = new ArrayList<>();
        for (int j = 0; j < imageCount; j++) {
            ContentImg img = new ContentImg();
            img.img_url = item.imgs.get(j).url;
            img.min_img_url = item.imgs.get(j).url
                    + "?x-oss-process=image/resize,w_280";
            previewList.add(img);
        }
        Intent intent = new Intent(context, ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int mLocationX = location[0];
        int mLocationY = location[1];
        bundle.putInt("x", mLocationX);
        bundle.putInt("y", mLocationY);
        bundle.putInt("width", width);
        bundle.putInt("hight", height);
        // From this method firstpos is 0 and isgridview is true; "hight" is the key that carries
        // the height.
        bundle.putInt("firstpos", 0);

        bundle.putParcelableArrayList("imgdatas", previewList);
        bundle.putBoolean("isgridview", true);
        bundle.putInt("position", currentIndex);
        // Two images give a 2-column grid; one or three images give 3 columns.
        if (imageCount == 2 || imageCount == 4) {
            bundle.putInt("column_num", 2);
        } else {
            bundle.putInt("column_num", 3);
        }
        bundle.putInt("horizontal_space", AppUtils.dp2px(context, 2f));
        bundle.putInt("vertical_space", AppUtils.dp2px(context, 2f));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Sizes a lone image from its reported w and h. A square image becomes half the screen on each
     * side, a portrait image half wide by three quarters high, and a landscape image five sixths
     * wide by half high. At 1080px these are 540x540, 540x810 and 900x540. Equal sizes, including
     * both 0, take the square branch.
     */
    public void bindSingleImage(DiscussListModel.DataBeanX.DataBean item, ImageView img) {
        float w = 0;
        float h = 0;
        if (item.imgs != null && item.imgs.size() != 0) {
            w = item.imgs.get(0).w;
            h = item.imgs.get(0).h;
        }

        if (w == h) {
            // These are integer divisions on the screen width, done before the values become
            // floats.
            w = h = screenWidth / 2;// 正方形
        } else if (w < h) {
            w = screenWidth / 2;// 竖图
            h = screenWidth * 3 / 4;
        } else if (w > h) {
            w = screenWidth * 5 / 6;// 横图
            h = screenWidth / 2;

        }

        int imageWidth = (int) w;
        int imageHeight = (int) h;
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        img.setLayoutParams(imageLayoutParams);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadImage(context, item.imgs.get(0).url + "?x-oss-process=image/resize,w_280", img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets a one-entry list opened at index 0, so it uses 3 columns.
                openImageViewer(1, item, v, imageWidth, imageHeight, 0);
            }
        });
    }

    private void bindContent(DiscussItemHolder holder, DiscussListModel.DataBeanX.DataBean item, int viewType) {
        // Posts without an author still reset every author view, so a recycled row shows no
        // previous author.
        if (item.author != null) {
            ImageLoader.loadAvatar(context, item.author.avator, holder.avatarImage);
            holder.nicknameText.setText(item.author.nickname);
            holder.levelText.setText("" + item.author.level);
            // Roles 1, 2 and 3 each get their own badge; any other role gets the transparent
            // drawable, so the badge slot stays empty.
            if (item.author.role == 1) {
                holder.roleImage.setImageResource(R.drawable.ic_official_editer);
            } else if (item.author.role == 2) {
                holder.roleImage.setImageResource(R.drawable.ic_official_team);
            } else if (item.author.role == 3) {
                holder.roleImage.setImageResource(R.drawable.ic_official_designer);
            } else {
                holder.roleImage.setImageResource(R.drawable.tran);
            }
        } else {
            ImageLoader.loadAvatar(context, null, holder.avatarImage);
            holder.nicknameText.setText("");
            holder.levelText.setText("");
            holder.roleImage.setImageResource(R.drawable.tran);
        }

        holder.timeText.setText(TimeUtils.formatTime(item.created_at));

        // Type 1 intros go through setContent with an empty first argument; other types are set as
        // plain text.
        if (item.type == 1) {
            holder.introText.setContent("", item.intro);
        } else {
            holder.introText.setText(item.intro);
        }

        holder.replyCountText.setText(item.rpy_num);
        bindLikeCount(item.like, holder);

        if (!TextUtils.isEmpty(item.cty_name)) {
            holder.communityText.setVisibility(View.VISIBLE);
            holder.communityText.setText(item.cty_name);
        } else {
            holder.communityText.setVisibility(View.GONE);
        }

        // is_like 2 means not liked: grey icon and time colour. Any other value shows the liked
        // icon and the highlight colour. The like handler below flips the value between 1 and 2.
        if (item.is_like == 2) {
            holder.likeImage.setImageResource(R.drawable.ic_zan_disable);
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.comment_time_color));
        } else {
            holder.likeImage.setImageResource(R.drawable.ic_zan_enable);
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.choose_type_select_color));
        }

        if (!TextUtils.isEmpty(item.tag_name)) {
            holder.tagText.setText("#" + item.tag_name + "#");
            holder.tagText.setVisibility(View.VISIBLE);
            // The tap opens the topic page for item.tag, while the text shown comes from tag_name
            // wrapped in # signs.
            holder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickBlocked) return;
                    openTopicDetail(item.tag);
                }
            });
        } else {
            holder.tagText.setVisibility(View.GONE);
        }

        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops repeated taps that come close together, here and in the other
                // handlers.
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (listener != null && item.author != null) {
                    listener.onAvatarClick(item.author.id);
                }
            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onCommentClick(item._id, item.type, false);
                }
            }
        });

        // The tag tells a late like response which post the row shows.
        holder.likeLayout.setTag(item);
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }

                // Logged-out users go straight to the login page. Logged-in users send the toggle:
                // 1 to like when is_like is 2, otherwise 2 to unlike.
                if (AppUtils.isLoggedIn()) {
                    engine = EngineManager.getInstance().getEngine(CommonEngine.class);
                    if (engine != null) {
                        engine.likeDiscuss(context, item._id, item.is_like == 2 ? 1:2, new Callback<DiscussLikeModel>() {
                            @Override
                            public void onSuccess(DiscussLikeModel model) {
                                // cd 0 is success. The post object itself is flipped and its count
                                // moved by one; for example, 4 likes with is_like 2 become 5 likes
                                // with is_like 1. A later rebind then shows the new state even if
                                // the row has moved on.
                                if (model != null && model.cd == 0) {

                                    if (item.is_like == 2) {
                                        item.is_like = 1;
                                        item.like = item.like + 1;
                                    } else {
                                        item.is_like = 2;
                                        item.like = item.like - 1;
                                    }
                                    // If the holder was rebound to another post in the meantime,
                                    // its views are left alone.
                                    if (holder.likeLayout.getTag() != item) {
                                        return;
                                    }

                                    if (item.is_like == 1) {
                                        holder.likeImage.setImageResource(R.drawable.ic_zan_enable);
                                        holder.likeCountText.setTextColor(context.getResources().getColor(R.color.choose_type_select_color));
                                        likeAnimator.setText("+1");
                                        likeAnimator.show(holder.likeImage);
                                    } else {
                                        holder.likeImage.setImageResource(R.drawable.ic_zan_disable);
                                        holder.likeCountText.setTextColor(context.getResources().getColor(R.color.comment_time_color));
                                        likeAnimator.setText("-1");
                                        likeAnimator.show(holder.likeImage);
                                    }

                                    bindLikeCount(item.like, holder);

                                } else if (model != null && model.cd == 16) {
                                    new LoginPromptDialog(context, new LoginPromptDialog.LoginDialogListener() {
                                        @Override
                                        public void onLogin() {
                                            openLoginPage();
                                        }
                                    }).show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                            }
                        });
                    }

                } else {
                    openLoginPage();
                }
            }
        });
    }

    /**
     * A count of 0 hides the number, leaving only the icon.
     */
    public void bindLikeCount(int likeCount, DiscussItemHolder holder) {
        if (likeCount == 0) {
            holder.likeCountText.setVisibility(View.GONE);
        } else {
            holder.likeCountText.setVisibility(View.VISIBLE);
            holder.likeCountText.setText(String.valueOf(likeCount));
        }
    }

    public void openLoginPage() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // Missing or empty image lists and single images both map to type 1; larger lists cap at
        // 3, so 5 images give type 3.
        List<ImgsBean> imgs = ((DiscussListModel.DataBeanX.DataBean) dataList.get(position)).imgs;
        if (imgs == null || imgs.size() == 0) {
            return 1;
        } else {
            return Math.min(imgs.size(), 3);
        }
    }

    /**
     * The tag_id extra carries the topic id to the topic page.
     */
    private void openTopicDetail(String topicId) {
        Intent intent = new Intent(context, JoinDiscussDetailActivity.class);
        intent.putExtra("tag_id", topicId);
        context.startActivity(intent);
    }

}
