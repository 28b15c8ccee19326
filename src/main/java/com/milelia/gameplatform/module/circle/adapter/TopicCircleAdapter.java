/*
 * Binds a list of circle posts into a RecyclerView and picks each row's layout from its
 * attachments: a video layout when file_type is 2, otherwise a layout numbered by image count,
 * with 1 used when there are none. onBindViewHolder fills the shared header and like state through
 * displayViewHolderData, then the media area (video thumbnail, one aspect-sized image, or a grid),
 * then up to two inline comments and a "view all" line. Taps go to ItemClickListener for profile
 * and detail, to the delete listener or the report screen through a popup menu, and to the picture
 * viewer or the video player. A like tap calls CommonEngine and writes the server result back into
 * the post model. A post tag on rl_zan stops a late reply from drawing on a recycled row, and each
 * image view keeps its loaded thumbnail URL in its tag so it is not loaded again.
 */
package com.milelia.gameplatform.module.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.calnelor.baselib.util.AppConfig;
import com.milelia.gameplatform.base.viewholder.BaseViewHolder;
import com.milelia.gameplatform.client.engine.CommonEngine;
import com.milelia.gameplatform.client.engine.manager.EngineManager;
import com.milelia.gameplatform.client.engine.callback.BaseHttpCallBack;
import com.milelia.gameplatform.module.circle.activity.VideoPlayerActivity;
import com.milelia.gameplatform.module.circle.model.TopicLikeModel;
import com.milelia.gameplatform.module.rankboard.activity.ReportActivity;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.module.user.activity.LoginActivity;
import com.milelia.gameplatform.module.user.model.DynamicCircleModel;
import com.milelia.gameplatform.showpicture.ShowPictureActivity;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.utils.DialogUtil;
import com.milelia.gameplatform.view.SpannableTextView;
import com.milelia.gameplatform.view.goodview.GoodView;
import com.calnelor.baselib.dialog.PopupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list by reference, so item count and binding always read whatever that list
 * holds at the time.
 */
public class TopicCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for video posts; 7 sits above the image-count types 1–6 returned by
     * getItemViewType, so the two ranges never collide.
     */
    public static final int TYPE_VEDIO = 7;
    private Context mContext;
    private ArrayList<DynamicCircleModel.DynamicCircleData> mListData;
    /**
     * Read once from AppConfig at construction; every image size below is derived from it.
     */
    private int mScreenWidth;
    private ItemClickListener clickCallBack;
    /**
     * Looked up again from EngineManager on each like tap and kept here.
     */
    private CommonEngine commonEngine;
    private OnTopicNumDeleteChangeListener onTopicNumDeleteChangeListener;
    /**
     * Ids of the six image slots in file order: slot i shows file i of the post.
     */
    private static int[] imgID = {R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_img4, R.id.iv_img5, R.id.iv_img6};
    /**
     * One GoodView for the whole adapter, used to float the "+1" or "-1" over the like icon after
     * a like response.
     */
    private GoodView mGoodView;

    /**
     * Only swaps the list reference; the adapter is not notified here, so the caller must trigger
     * a refresh for RecyclerView to pick up the new list.
     */
    public void updateUserData(ArrayList<DynamicCircleModel.DynamicCircleData> mAllUserList) {
        mListData = mAllUserList;
    }

    public TopicCircleAdapter(Context context, ArrayList<DynamicCircleModel.DynamicCircleData> lists) {
        mContext = context;
        mListData = lists;
        mScreenWidth = AppConfig.screenWidth;
        mGoodView = new GoodView(mContext);
    }

    /**
     * Optional; while it is null, taps on avatar, title, body and comment icon do nothing.
     */
    public void setClickCallBack(ItemClickListener clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecycleBaseViewHolder holder = null;
        View view = null;
        // viewType comes from getItemViewType: 1–6 pick the layout with that many image slots and
        // TYPE_VEDIO picks the video layout. Every case uses the same holder class, which looks up
        // all possible children.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_one, parent, false);
                holder = new ViewTypeSixHolderRecycle(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_two, parent, false);
                holder = new ViewTypeSixHolderRecycle(view);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_three, parent, false);
                holder = new ViewTypeSixHolderRecycle(view);
                break;
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_four, parent, false);
                holder = new ViewTypeSixHolderRecycle(view);
                break;
            case 5:
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_five, parent, false);
                holder = new ViewTypeSixHolderRecycle(view);
                break;
            case 6:
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_six, parent, false);
                holder = new ViewTypeSixHolderRecycle(view);
                break;
            case TYPE_VEDIO:
                view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_video, parent, false);
                holder = new ViewTypeSixHolderRecycle(view);
                break;
        }

        return holder;
    }

    /**
     * Every branch binds in the same order: header and like state, then media, then comments.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DynamicCircleModel.DynamicCircleData data = mListData.get(position);
        if (holder instanceof RecycleBaseViewHolder) {
            displayViewHolderData((RecycleBaseViewHolder) holder, data, position);
            // Video post: the first image slot shows the thumbnail, and iv_play opens the player
            // with the full file URL.
            if (data.file_type == 2) {
                ((ViewTypeSixHolderRecycle) holder).iv_img[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The tag holds the URL last loaded into this slot. If it equals the current
                // thumbnail, the load is skipped, so rebinding the same post does not reload it.
                String imgUrl = (String) ((ViewTypeSixHolderRecycle) holder).iv_img[0].getTag();
                if (data.file != null && data.file.size() > 0) {
                    if (imgUrl == null || !imgUrl.equals(data.file.get(0).minFile_url)) {
                        ((ViewTypeSixHolderRecycle) holder).iv_img[0].setTag(null);
                        ImageLoader.loadImageWithPlaceholder(mContext, data.file.get(0).minFile_url, ((ViewTypeSixHolderRecycle) holder).iv_img[0], R.drawable.ic_img_loading);
                        ((ViewTypeSixHolderRecycle) holder).iv_img[0].setTag(data.file.get(0).minFile_url);
                    }
                    ((ViewTypeSixHolderRecycle) holder).iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                            intent.putExtra("EXTRA_URL", data.file.get(0).file_url);
                            mContext.startActivity(intent);
                        }
                    });
                }
                addCommentViewData((RecycleBaseViewHolder) holder, data);
            } else if (data.file == null || data.file.size() == 0) {
                ((ViewTypeSixHolderRecycle) holder).iv_img[0].setVisibility(View.GONE);

                addCommentViewData((RecycleBaseViewHolder) holder, data);
            } else {
                ((ViewTypeSixHolderRecycle) holder).iv_img[0].setVisibility(View.VISIBLE);
                initImageTypeData(data, ((ViewTypeSixHolderRecycle) holder));
                addCommentViewData((RecycleBaseViewHolder) holder, data);
            }
        }
    }

    /**
     * One image is sized by its aspect ratio; two or four images use 2 columns; other counts use 3
     * columns. For example, with a 1080 px screen at density 3, dp2px(50) is 150 and each of 2
     * columns is (1080-150)/2 = 465 px, while dp2px(60) is 180 and each of 3 columns is 900/3 =
     * 300 px. Each cell also gets 2 dp of margin on the left and the right.
     */
    public void initImageTypeData(final DynamicCircleModel.DynamicCircleData data, final ViewTypeSixHolderRecycle holder) {
        int size = 0;
        final int count = data.file.size();  //该资讯包含的图片总数
        if (count == 1) {  // 单张图片的情况需要客户端自己计算图片大小
            initOneTypeImageData(data, holder.iv_img[0]);
        } else {
            // 获取当前设备的屏幕宽度,根据图片的数量进行排版
            if (count == 2 || count == 4) {
                size = (mScreenWidth - AppUtils.dp2px(mContext, 50)) / 2;
            } else {//其余情况按照3列显示
                size = (mScreenWidth - AppUtils.dp2px(mContext, 60)) / 3;
            }
            // count indexes iv_img directly, so it must be at most six, the number of slots the
            // holder has.
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(size, size);
                para.leftMargin = AppUtils.dp2px(mContext, 2);
                para.rightMargin = AppUtils.dp2px(mContext, 2);
                holder.iv_img[i].setLayoutParams(para);
                holder.iv_img[i].setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Copies made so the anonymous click listener can capture the size and index.
                final int finalSize = size;
                final int finalI = i;
                String imgUrl = (String) holder.iv_img[i].getTag();

                // The click listener is attached only when the URL changed. Rebinding the same
                // image keeps the listener set by the earlier bind.
                if (imgUrl == null || !imgUrl.equals(data.file.get(i).minFile_url)) {
                    holder.iv_img[i].setTag(null);
                    ImageLoader.loadImage(mContext, data.file.get(i).minFile_url, holder.iv_img[i]);
                    holder.iv_img[i].setTag(data.file.get(i).minFile_url);

                    holder.iv_img[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPictureActivity(count, data, v, finalSize, finalSize, finalI);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds one ContentImg per image, with the full URL and the thumbnail URL, for the first
     * count files. It also passes the tapped view's window position and size, the grid's column
     * count and spacing, and the tapped index.
     */
    public void startPictureActivity(int count, DynamicCircleModel.DynamicCircleData data, View v, int width, int height, int indext) {
        ArrayList<ContentImg> imgList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ContentImg imgModel = new ContentImg();
            imgModel.img_url = data.file.get(i).file_url;
            imgModel.min_img_url = data.file.get(i).minFile_url;
            imgList.add(imgModel);
        }
        Intent intent = new Intent(mContext, ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        // getLocationInWindow fills location with the x and y of the view's top-left corner in
        // window coordinates.
        int[] location = new int[2];
        v.getLocationInWindow(location); //获取在窗口内的坐标
        int locationX = location[0];
        int locationY = location[1];
        bundle.putInt("x", locationX);
        bundle.putInt("y", locationY);
        bundle.putInt("width", width);//图片的width
        bundle.putInt("hight", height);//图片的height
        bundle.putInt("firstpos", 0);
        bundle.putParcelableArrayList("imgdatas", imgList);
        bundle.putBoolean("isgridview", true); //如果从gridview进入的，则传入true,否则传入false
        bundle.putInt("position", indext);  //点击的图片下标，从0开始
        // Matches the column rule in initImageTypeData. A single image (count 1) falls to the else
        // branch and is passed as 3 columns.
        if (count == 2 || count == 4) {
            bundle.putInt("column_num", 2);
        } else {
            bundle.putInt("column_num", 3);
        }

        // The 2 dp here equals the left and right margin that initImageTypeData gives each cell.
        bundle.putInt("horizontal_space", AppUtils.dp2px(mContext, 2));  //两个图片之间的水平
        bundle.putInt("vertical_space", AppUtils.dp2px(mContext, 2));  //两个图片之间的垂直
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /*
     * 描述：对于单张图片，按照宽高比例确定显示大小
     */
    public void initOneTypeImageData(final DynamicCircleModel.DynamicCircleData data, ImageView img) {
        // Only file_type 1 sizes and loads the image. For any other type, width and height stay 0
        // and only the click listener is set.
        float width = 0, height = 0;
        if (data.file_type == 1) {
            String url = (String) img.getTag();
            // This view already shows this thumbnail, so the method returns early and keeps the
            // listener from the earlier bind.
            if (url != null && url.equals(data.file.get(0).minFile_url)) return;
            // Missing dimensions become 0 and 0. Since they are equal, they take the square branch
            // below.
            if (data.file == null || data.file.size() == 0) {
                width = 0;
                height = 0;
            } else {
                width = data.file.get(0).width;
                height = data.file.get(0).height;
            }
            //按照图片的宽高比例来显示图片
            if (width == height) {
                width = mScreenWidth / 2;
                height = mScreenWidth / 2;
            } else if (width < height) {
                width = mScreenWidth / 2;
                height = mScreenWidth * 3 / 4;
            } else if (width > height) {
                width = mScreenWidth * 5 / 6;
                height = mScreenWidth / 2;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, (int) height);
            img.setLayoutParams(layoutParams);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setTag(null);
            ImageLoader.loadImage(mContext, data.file.get(0).minFile_url, img);
            img.setTag(data.file.get(0).minFile_url);
        }
        // Copies for the click handler; both are 0 when file_type is not 1.
        final int w = (int) width;
        final int h = (int) height;
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPictureActivity(1, data, v, w, h, 0);
            }
        });
    }

    /**
     * 相关评论展示项
     */
    private void addCommentViewData(RecycleBaseViewHolder holder, DynamicCircleModel.DynamicCircleData data) {
        // Cleared first because a recycled holder still has the previous post's comment rows.
        holder.ll_container_comment.removeAllViews();
        int num = data.comment_number;
        List<DynamicCircleModel.CommentData> datas = data.comment;
        // Whether the comment list is present decides visibility; comment_number then decides how
        // many times the loop runs.
        if (datas != null && datas.size() != 0) {
            holder.ll_container_comment.setVisibility(View.VISIBLE);

        } else {
            holder.ll_container_comment.setVisibility(View.GONE);
            return;
        }
        // Rows are added for i = 0 and 1. At i = 2 a "view all N comments" line is appended and
        // the method returns. For example, comment_number 5 with two comments gives two rows plus
        // "点击查看全部5评论". With comment_number 1, only one row is added.
        for (int i = 0; i < num; i++) {
            if (i > 1) {
                TextView tvMore = new TextView(mContext);
                tvMore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvMore.setText("点击查看全部" + data.comment_number + "评论");
                tvMore.setTextColor(mContext.getResources().getColor(R.color.more_text));
                tvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.ll_container_comment.addView(tvMore);
                return;
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.circle_adapter_item_comment, null);
            SpannableTextView tvComment = (SpannableTextView) view.findViewById(R.id.tv_name_and_comment);
            // A row whose index is past the comment list is still inflated and added, but with no
            // text set.
            if (datas.size() > i) {
                // With no father_name the text is "user：content" and the user name is highlighted.
                // Otherwise it is "user回复father：content", and only the names that contain no "*"
                // are passed for highlighting.
                if (TextUtils.isEmpty(datas.get(i).father_name)) {
                    tvComment.setAtNameText(mContext, datas.get(i).user_name + "：" + datas.get(i).content, datas.get(i).user_name);
                } else {
                    List<String> list = new ArrayList<>();
                    if (!datas.get(i).user_name.contains("*")) {
                        list.add(datas.get(i).user_name);
                    }
                    if (!datas.get(i).father_name.contains("*")) {
                        list.add(datas.get(i).father_name);
                    }
                    tvComment.setAtNameText(mContext, datas.get(i).user_name + "回复" + datas.get(i).father_name + "：" + datas.get(i).content, list);
                }
            }
            holder.ll_container_comment.addView(view);
        }
    }

    /**
     * Fills the header fields and wires every click listener. The listeners are replaced on each
     * bind, so they capture the post being bound now rather than the holder's previous post.
     */
    private void displayViewHolderData(RecycleBaseViewHolder holder, final DynamicCircleModel.DynamicCircleData data, final int position) {
        ImageLoader.loadAvatar(mContext, data.img_url, holder.iv_header);
        holder.tv_nickname.setText(data.nickname);
        holder.tv_time.setText(TimeUtils.formatTime(data.created_at));
        // The already_read string followed by the view count.
        holder.tx_number.setText(mContext.getResources().getString(R.string.already_read) + data.view_number);
        initTextZanNum(data.like_number, holder);

        holder.tv_user_level.setText("Lv" + data.level);
        // Roles 1–3 get an official badge. Every other role gets the tran drawable, which also
        // clears a badge left on a recycled row.
        if (data.role == 1) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_editer);
        } else if (data.role == 2) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_team);
        } else if (data.role == 3) {
            holder.iv_identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            holder.iv_identity.setImageResource(R.drawable.tran);
        }

        holder.iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick drops repeated taps, here and in the other handlers.
                if (AppUtils.isFastClick())
                    return;
                if (clickCallBack != null)
                    clickCallBack.gotoUser(data.user_id);
            }
        });
        holder.ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isFastClick())
                    return;
                if (clickCallBack != null)
                    clickCallBack.gotoUser(data.user_id);
            }
        });

        // A tap on the body opens the detail with isComment false; a tap on the comment icon
        // (below) passes true.
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick())
                    return;
                if (clickCallBack != null)
                    clickCallBack.gotoCircleDetail(data.dynamic_id, false);
            }
        });
        holder.iv_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick())
                    return;
                if (clickCallBack != null)
                    clickCallBack.gotoCircleDetail(data.dynamic_id, true);
            }
        });

        holder.iv_function_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick())
                    return;

                // The popup is built on each tap. The post's author sees a delete entry; everyone
                // else sees a report entry.
                View viewPop = LayoutInflater.from(mContext).inflate(
                        R.layout.pop_item_more, null);
                PopupManager.getInstance().showPopup(mContext, viewPop, v, 33, 5);
                String userId = AppUtils.getUserId(mContext);
                if (data.user_id.equals(userId)) {
                    TextView textView = (TextView) viewPop.findViewById(R.id.tv_function);
                    textView.setText(mContext.getString(R.string.delete));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupManager.getInstance().dismiss();
                            // Only passes dynamic_id to the listener; this adapter does not remove
                            // the row itself.
                            onTopicNumDeleteChangeListener.onTopicNumDeleteChangeListener(data.dynamic_id);
                        }
                    });
                } else {
                    TextView textView = (TextView) viewPop.findViewById(R.id.tv_function);
                    textView.setText(mContext.getString(R.string.report));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupManager.getInstance().dismiss();
                            startReportActivity(1, data.dynamic_id);
                        }
                    });
                }
            }
        });


        // The like icon is set from the model on every bind because the recycled holder may still
        // show another post's state. The tag tells a late like response which post the row shows.
        holder.rl_zan.setTag(data);
        // is_like 0 means not liked; any other value is drawn as liked.
        if (data.is_like == 0) {
            holder.iv_zan.setImageResource(R.drawable.ic_zan_disable);
            holder.tx_zan.setTextColor(mContext.getResources().getColor(R.color.comment_time_color));
        } else {
            holder.iv_zan.setImageResource(R.drawable.ic_zan_enable);
            holder.tx_zan.setTextColor(mContext.getResources().getColor(R.color.choose_type_select_color));
        }

        // A logged-out user is sent to LoginActivity. Otherwise the request asks for the opposite
        // state: 1 when is_like is 0, and 0 for any other value.
        holder.rl_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isFastClick()) {
                    if (AppUtils.isLogin(mContext)) {
                        // If no engine is registered, the tap sends nothing.
                        commonEngine = EngineManager.getInstance().getEngine(CommonEngine.class);
                        if (commonEngine != null) {
                            commonEngine.circleTopicLike(mContext, data.dynamic_id, data.is_like == 0 ? 1 : 0, new BaseHttpCallBack() {
                                @Override
                                public void onError(Throwable t) {

                                }

                                @Override
                                public void onResponse(Object response) {
                                    handleLikeResponse((TopicLikeModel) response);
                                }

                                public void handleLikeResponse(TopicLikeModel model) {
                                    // cd 0: the model is updated before the row check, so the next
                                    // bind of this post shows the server's state even if the row
                                    // now shows another post.
                                    if (model != null && model.cd == 0) {
                                        TopicLikeModel.TopicLikeData likeData = model.data;
                                        data.is_like = likeData.current_state;
                                        data.like_number = likeData.total_num;
                                        // Identity check against the tag set at bind time. If the
                                        // holder was recycled for another post, its icon and count
                                        // are left alone.
                                        if (holder.rl_zan.getTag() != data) {
                                            return;
                                        }
                                        // Only current_state 1 or 0 changes the icon; the count
                                        // below is refreshed for any value.
                                        if (likeData.current_state == 1) {
                                            holder.iv_zan.setImageResource(R.drawable.ic_zan_enable);
                                            holder.tx_zan.setTextColor(mContext.getResources().getColor(R.color.choose_type_select_color));
                                            mGoodView.setText("+1");
                                            mGoodView.show(holder.iv_zan);
                                        } else if (likeData.current_state == 0) {
                                            holder.iv_zan.setImageResource(R.drawable.ic_zan_disable);
                                            holder.tx_zan.setTextColor(mContext.getResources().getColor(R.color.comment_time_color));
                                            mGoodView.setText("-1");
                                            mGoodView.show(holder.iv_zan);
                                        }

                                        initTextZanNum(likeData.total_num, holder);
                                    } else if (model != null && model.cd == 16) {
                                        new DialogUtil(mContext, new DialogUtil.DialogInterface() {
                                            @Override
                                            public void clickDialog() {
                                                startLoginActivity();
                                            }
                                        }).showDialog();
                                    }
                                }
                            });
                        }
                    } else {
                        startLoginActivity();
                    }
                }
            }
        });
    }

    /**
     * Passes the report type and the reported post's id. The cast to Activity requires mContext to
     * be an Activity for the custom transition.
     */
    public void startReportActivity(int type, int suspectId) {
        Intent intent = new Intent(mContext, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", suspectId);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * A zero count hides the number instead of showing "0".
     */
    public void initTextZanNum(int numZan, RecycleBaseViewHolder holder) {
        if (numZan == 0) {
            holder.tx_zan.setVisibility(View.GONE);
        } else {
            holder.tx_zan.setVisibility(View.VISIBLE);
            holder.tx_zan.setText(String.valueOf(numZan));
        }
    }

    /**
     * Used both when a logged-out user taps like and from the cd 16 dialog.
     */
    public void startLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * Reads the current list size on each call.
     */
    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * file_type 2 returns TYPE_VEDIO. Otherwise the number of files is returned, with 1 for none.
     * For example, three images give 3, which selects dynamic_adapter_item_three; empty posts and
     * single-image posts both give 1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        if (mListData.get(position).file_type == 2) {
            viewType = TYPE_VEDIO;
        } else {
            ArrayList<DynamicCircleModel.FileModel> data = mListData.get(position).file;
            if (data == null || data.size() == 0) {
                viewType = 1;
            } else {
                viewType = data.size();
            }
        }
        return viewType;
    }


    /**
     * Receives the dynamic_id when the author picks delete from the popup.
     */
    public interface OnTopicNumDeleteChangeListener {
        void onTopicNumDeleteChangeListener(int id);
    }

    /**
     * Must be set before an author taps delete, because the delete handler calls it directly.
     */
    public void setOnTopicNumDeleteChangeListener(OnTopicNumDeleteChangeListener onTopicNumDeleteChangeListener) {
        this.onTopicNumDeleteChangeListener = onTopicNumDeleteChangeListener;
    }


    /**
     * 各个ViewTyep的Holder类，VIewHoder类中的内容表现是一样的
     */
    public static class ViewTypeSixHolderRecycle extends RecycleBaseViewHolder {
        /**
         * Slot i holds the view for imgID[i], so a slot's index is the index of the file it shows.
         */
        public ImageView[] iv_img = new ImageView[6];
        public ImageView iv_play;

        public ViewTypeSixHolderRecycle(View itemView) {
            super(itemView);
            // All six ids are looked up in every layout, whatever its image count.
            for (int i = 0; i < 6; i++) {
                iv_img[i] = (ImageView) itemView.findViewById(imgID[i]);
            }
            // The play button laid over the video thumbnail.
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }

    /**
     * 用于基类的ViewHolder
     */
    public static class RecycleBaseViewHolder extends BaseViewHolder {
        /**
         * Tap area for the whole post body; opens the detail screen.
         */
        public LinearLayout ll_container;
        public LinearLayout ll_container_comment;
        public LinearLayout ll_title;
        public ImageView iv_header;
        /**
         * Like button area. Its tag holds the post bound to this holder and is checked by the like
         * response.
         */
        public RelativeLayout rl_zan;
        public ImageView iv_zan;
        public TextView tv_nickname;
        public TextView tv_time;
        public TextView tx_number;
        public TextView tx_zan;
        public ImageView iv_common;
        public ImageView iv_function_more;
        public TextView tv_user_level;
        public ImageView iv_identity;

        /**
         * Resolves once, at holder creation, the views every layout shares, so binding does no
         * lookups for them.
         */
        public RecycleBaseViewHolder(View itemView) {
            super(itemView);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            ll_container_comment = (LinearLayout) itemView.findViewById(R.id.ll_container_comment);
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_title);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            rl_zan = (RelativeLayout) itemView.findViewById(R.id.rl_zan);
            iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tx_number = (TextView) itemView.findViewById(R.id.tx_number);
            tx_zan = (TextView) itemView.findViewById(R.id.tx_zan);
            iv_common = (ImageView) itemView.findViewById(R.id.iv_common);
            iv_function_more = (ImageView) itemView.findViewById(R.id.iv_function_more);
            tv_user_level = (TextView) itemView.findViewById(R.id.tv_user_level);
            iv_identity = (ImageView) itemView.findViewById(R.id.iv_identity);
        }
    }

    /**
     * gotoUser gets the post author's user_id. gotoCircleDetail gets the dynamic_id and whether
     * the tap came from the comment icon.
     */
    public interface ItemClickListener {
        void gotoUser(String id);

        void gotoCircleDetail(int id, boolean isComment);
    }
}
