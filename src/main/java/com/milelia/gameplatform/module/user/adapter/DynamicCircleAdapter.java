/*
 * Shows a user's posts as RecyclerView rows, each with a header, text, a like button and either an
 * image grid or a video thumbnail. getItemViewType picks a layout from file_type and the number of
 * files, and onCreateViewHolder inflates it into a ViewTypeSixHolderRecycle. onBindViewHolder
 * fills the shared fields through displayViewHolderData, then sets up the video or the images.
 * Taps open the picture viewer, video player, report or login screens, or go to the registered
 * listeners. A like request writes its result back into the post object in mListData before it
 * touches the row.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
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
import com.milelia.gameplatform.view.goodview.GoodView;
import com.calnelor.baselib.dialog.PopupManager;

import java.util.ArrayList;

public class DynamicCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, resources and starting screens; startReportActivity, startLoginActivity
     * and the like dialog cast it to Activity, so those paths need an Activity here.
     */
    private Context mContext;
    /**
     * Held by reference; get and size are read from it on every bind, and the like callback
     * changes its items in place.
     */
    private ArrayList<DynamicCircleModel.DynamicCircleData> mListData;
    /**
     * Read once at construction; every image size below derives from it, in the same units as
     * AppUtils.dp2px returns.
     */
    private int mScreenWidth;
    /**
     * One instance shared by all rows, used to show the +1 or -1 effect over the tapped like icon.
     */
    private GoodView mGoodView;
    /**
     * Fetched again from EngineManager on each like tap; it stays null until the first tap.
     */
    private CommonEngine commonEngine;

    /**
     * Returned by getItemViewType for file_type 2; onCreateViewHolder maps it to the video layout.
     */
    public static final int TYPE_VEDIO = 7;
    /**
     * Called from the Delete entry of the more menu without a null check, so it must be set before
     * a user can delete their own post.
     */
    private OnTopicNumDeleteChangeListener onTopicNumDeleteChangeListener;

    /**
     * Only stores its arguments; the list is not copied.
     */
    public DynamicCircleAdapter(Context context, ArrayList<DynamicCircleModel.DynamicCircleData> listTopic) {
        mContext = context;
        mListData = listTopic;
        mScreenWidth = AppConfig.screenWidth;
        mGoodView = new GoodView(mContext);
    }

    /**
     * Swaps the list reference only and calls no notify method, so the caller must tell the
     * RecyclerView to refresh.
     */
    public void updateUserData(ArrayList<DynamicCircleModel.DynamicCircleData> listData) {
        this.mListData = listData;
    }

    /**
     * May stay null; row taps are then ignored.
     */
    private ItemClickListener clickCallBack;

    public void setClickCallBack(ItemClickListener clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * viewType is 1 to 6 for an image count or TYPE_VEDIO for a video, as produced by
     * getItemViewType; every layout gets the same holder class so the bind code can cast to it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder view = null;
        View topicView;
        switch (viewType) {
            case 1:
                topicView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_one, parent, false);
                view = new ViewTypeSixHolderRecycle(topicView);
                break;
            case 2:
                topicView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_two, parent, false);
                view = new ViewTypeSixHolderRecycle(topicView);
                break;
            case 3:
                topicView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_three, parent, false);
                view = new ViewTypeSixHolderRecycle(topicView);
                break;
            case 4:
                topicView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_four, parent, false);
                view = new ViewTypeSixHolderRecycle(topicView);
                break;
            case 5:
                topicView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_five, parent, false);
                view = new ViewTypeSixHolderRecycle(topicView);
                break;
            case 6:
                topicView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_six, parent, false);
                view = new ViewTypeSixHolderRecycle(topicView);
                break;

            case TYPE_VEDIO:
                topicView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_adapter_item_video, parent, false);
                view = new ViewTypeSixHolderRecycle(topicView);
                break;
        }
        return view;
    }

    /**
     * Slot i of ViewTypeSixHolderRecycle.iv_img is looked up with imgID[i]; findViewById gives
     * null for an id the inflated layout lacks.
     */
    private static int imgID[] = {R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_img4, R.id.iv_img5, R.id.iv_img6};

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final DynamicCircleModel.DynamicCircleData data = mListData.get(position);
        if (holder instanceof RecycleBaseViewHolder) {
            displayViewHolderData((RecycleBaseViewHolder) holder, data, position);
            // Video posts: file 0's minFile_url fills image slot 0 as a thumbnail, and the play
            // button opens VideoPlayerActivity with file 0's full file_url under "EXTRA_URL".
            if (data.file_type == 2) {
                ImageLoader.loadImage(mContext, data.file.get(0).minFile_url, ((ViewTypeSixHolderRecycle) holder).iv_img[0]);
                ((ViewTypeSixHolderRecycle) holder).iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        intent.putExtra("EXTRA_URL", data.file.get(0).file_url);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // No files means slot 0 is hidden; setting VISIBLE in the other branch undoes this
                // when a recycled holder gets a post with images.
                if (data.file == null || data.file.size() == 0) {
                    ((ViewTypeSixHolderRecycle) holder).iv_img[0].setVisibility(View.GONE);
                } else {
                    ((ViewTypeSixHolderRecycle) holder).iv_img[0].setVisibility(View.VISIBLE);
                    initImageTypeData(data, (ViewTypeSixHolderRecycle) holder);
                }
            }
        }
    }

    /**
     * One image is sized by its aspect ratio; two to six become square cells with 5 units of dp
     * margin on each side. Two or four images give two columns and the rest three, e.g. screen
     * 1080 with dp2px(40) = 120 gives (1080 - 120) / 2 = 480 per cell, and dp2px(50) = 150 gives
     * (1080 - 150) / 3 = 310.
     */
    public void initImageTypeData(DynamicCircleModel.DynamicCircleData data, ViewTypeSixHolderRecycle holder) {
        final int count = data.file.size();
        if (count == 1) {
            initOneTypeImageData(data, holder.iv_img[0]);
        } else {
            int width = 0;
            if (count == 2 || count == 4) {
                width = (mScreenWidth - AppUtils.dp2px(mContext, 40)) / 2;
            } else {
                width = (mScreenWidth - AppUtils.dp2px(mContext, 50)) / 3;
            }

            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, width);
                ll.leftMargin = AppUtils.dp2px(mContext, 5);
                ll.rightMargin = AppUtils.dp2px(mContext, 5);

                holder.iv_img[i].setLayoutParams(ll);

                ImageLoader.loadImage(mContext, data.file.get(i).minFile_url, holder.iv_img[i]);

                // Copied into locals so the anonymous listener can capture the width and index of
                // this loop pass.
                int finalWidth = width;
                int finalI = i;
                holder.iv_img[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Width is passed as both width and height because the cells are square.
                        startPictureActivity(count, data, v, finalWidth, finalWidth, finalI);
                    }
                });
            }
        }
    }

    /**
     * Builds full and thumbnail URLs for the first count files, then starts ShowPictureActivity
     * with the tapped cell's window position and size, the tapped index and the grid layout. The
     * bundle key strings, including "hight", are what the receiving screen gets, so renaming one
     * changes what it receives.
     */
    public void startPictureActivity(int count, DynamicCircleModel.DynamicCircleData data, View v, int width, int height, int finalI) {
        ArrayList<ContentImg> pics = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            ContentImg pictureData = new ContentImg();
            pictureData.img_url = data.file.get(j).file_url;
            pictureData.min_img_url = data.file.get(j).minFile_url;
            pics.add(pictureData);
        }

        Intent intent = new Intent(mContext, ShowPictureActivity.class);
        Bundle bundle = new Bundle();
        int location[] = new int[2];
        // Window coordinates of the tapped view become the x and y extras.
        v.getLocationInWindow(location);

        int x = location[0];
        int y = location[1];
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putInt("width", width);
        bundle.putInt("hight", height);
        bundle.putInt("firstpos", 0);
        bundle.putParcelableArrayList("imgdatas", pics);
        bundle.putBoolean("isgridview", true);
        bundle.putInt("position", finalI);
        // Uses the same two-or-three column rule as initImageTypeData, so the column count passed
        // on matches the grid on screen.
        if (count == 2 || count == 4) {
            bundle.putInt("column_num", 2);
        } else {
            bundle.putInt("column_num", 3);
        }
        bundle.putInt("horizontal_space", AppUtils.dp2px(mContext, 3));
        bundle.putInt("vertical_space", AppUtils.dp2px(mContext, 3));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Only file_type 1 is sized and loaded; for any other type both lengths stay 0 and the click
     * passes a 0 by 0 size. With screen 1080, a square image gets 540 by 540, a tall one 540 by
     * 810, and a wide one 900 by 540. Each length is computed in int arithmetic before it is
     * stored as a float.
     */
    public void initOneTypeImageData(DynamicCircleModel.DynamicCircleData data, ImageView iv_img1) {
        float par_len_x = 0;
        float par_len_y = 0;
        if (data.file_type == 1) {//1为图片，2为视频
            float img_X;
            float img_Y;
            // A post with no files yields 0 by 0, which takes the square branch.
            if (data.file == null || data.file.size() == 0) {
                img_X = 0;
                img_Y = 0;
            } else {
                img_X = data.file.get(0).width;
                img_Y = data.file.get(0).height;
            }

            if (img_X == img_Y) {
                par_len_x = mScreenWidth / 2;
                par_len_y = mScreenWidth / 2;
            } else if (img_X < img_Y) {
                par_len_x = mScreenWidth / 2;
                par_len_y = mScreenWidth * 3 / 4;
            } else if (img_X > img_Y) {
                par_len_x = mScreenWidth * 5 / 6;
                par_len_y = mScreenWidth / 2;
            } else {
                par_len_x = img_X;
                par_len_y = img_Y;
            }
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) par_len_x, (int) par_len_y);

            iv_img1.setLayoutParams(ll);

            ImageLoader.loadImage(mContext, data.file.get(0).minFile_url, iv_img1);
        }
        // Copied to effectively final locals for the click listener; the single image opens at
        // index 0 with count 1.
        int width = (int) par_len_x;
        int height = (int) par_len_y;
        iv_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPictureActivity(1, data, v, width, height, 0);
            }
        });
    }

    /**
     * Fills the fields every layout shares and sets the tap handlers; the listeners capture this
     * bind's data and pos, so each rebind replaces them.
     */
    private void displayViewHolderData(final RecycleBaseViewHolder mHolder, final DynamicCircleModel.DynamicCircleData data, final int pos) {

        ImageLoader.loadAvatar(mContext, data.img_url, mHolder.iv_header);
        mHolder.tv_nickname.setText(data.nickname);
        mHolder.tv_time.setText(TimeUtils.formatTime(data.created_at));
        // When content is null the text is cleared, so a recycled holder does not show the text
        // of a previous post.
        if (data.content != null) {
            mHolder.tx_content.setText(data.content);
        } else {
            mHolder.tx_content.setText("");
        }
        // View count appended to the localized already_read text.
        mHolder.tx_number.setText(mContext.getResources().getString(R.string.already_read) + data.view_number + "");
        mHolder.tv_user_level.setText("Lv" + data.level);

        // Roles 1 to 3 get an official badge; any other value gets R.drawable.tran so a recycled
        // row loses an earlier badge.
        if (data.role == 1) {
            mHolder.iv_identity.setImageResource(R.drawable.ic_official_editer);
        } else if (data.role == 2) {
            mHolder.iv_identity.setImageResource(R.drawable.ic_official_team);
        } else if (data.role == 3) {
            mHolder.iv_identity.setImageResource(R.drawable.ic_official_designer);
        } else {
            mHolder.iv_identity.setImageResource(R.drawable.tran);
        }
        // A count of zero hides the text instead of showing 0, the same rule initTextZanNum
        // applies after a like.
        if (data.like_number == 0) {
            mHolder.tx_zan.setVisibility(View.GONE);
        } else {
            mHolder.tx_zan.setVisibility(View.VISIBLE);
            mHolder.tx_zan.setText(String.valueOf(data.like_number));
        }

        // A tap on the row body is passed to gotoCircleDetail when a callback is set.
        mHolder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.gotoCircleDetail(data);
                }
            }
        });

        // Shows the more popup anchored to the icon, after an AppUtils.isFastClick debounce. Its
        // single entry is Delete when data.user_id equals the stored user id, otherwise Report;
        // equals is called on data.user_id.
        mHolder.iv_function_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_item_more, null);
                PopupManager.getInstance().showPopup(mContext, contentView, v, 33, 5);
                String id = AppUtils.getUserId(mContext);

                if (data.user_id.equals(id)) {
                    TextView tv_function = contentView.findViewById(R.id.tv_function);
                    tv_function.setText(mContext.getString(R.string.delete));
                    tv_function.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupManager.getInstance().dismiss();
                            // Passes the post id and the position captured at bind time.
                            onTopicNumDeleteChangeListener.onTopicNumDeleteChangeListener(data.dynamic_id, pos);
                        }
                    });
                } else {
                    TextView tv_function = contentView.findViewById(R.id.tv_function);
                    tv_function.setText(mContext.getString(R.string.report));
                    tv_function.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupManager.getInstance().dismiss();
                            // Opens the report screen with type 1 and the post's dynamic_id.
                            startReportActivity(1, data.dynamic_id);
                        }
                    });
                }
            }
        });

        // The tag tells a late like response which post the row shows.
        mHolder.rl_zan.setTag(data);
        // is_like 0 shows the grey icon and colour; any other value shows the liked style.
        if (data.is_like == 0) {
            mHolder.iv_zan.setImageResource(R.drawable.ic_zan_disable);
            mHolder.tx_zan.setTextColor(mContext.getResources().getColor(R.color.comment_time_color));
        } else {
            mHolder.iv_zan.setImageResource(R.drawable.ic_zan_enable);
            mHolder.tx_zan.setTextColor(mContext.getResources().getColor(R.color.choose_type_select_color));
        }

        // Debounced like toggle: a logged-out user goes to login, otherwise the request asks for
        // the opposite state, so is_like 0 sends 1 and anything else sends 0.
        mHolder.rl_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                if (AppUtils.isLogin(mContext)) {
                    commonEngine = EngineManager.getInstance().getEngine(CommonEngine.class);
                    if (commonEngine != null) {
                        commonEngine.circleTopicLike(mContext, data.dynamic_id, data.is_like == 0 ? 1 : 0, new BaseHttpCallBack<TopicLikeModel>() {
                            @Override
                            public void onResponse(TopicLikeModel model) {
                                // cd 0 means success; current_state and total_num are written into
                                // data before the tag check, so the list item is right even when
                                // this row now shows another post.
                                if (model != null && model.cd == 0) {
                                    TopicLikeModel.TopicLikeData likeData = model.data;
                                    data.is_like = likeData.current_state;
                                    data.like_number = likeData.total_num;
                                    // Compared by reference with the tag set at bind, so a late
                                    // response does not draw onto a row recycled for another post.
                                    if (mHolder.rl_zan.getTag() != data) {
                                        return;
                                    }
                                    if (likeData.current_state == 1) {
                                        mHolder.iv_zan.setImageResource(R.drawable.ic_zan_enable);
                                        mHolder.tx_zan.setTextColor(mContext.getResources().getColor(R.color.choose_type_select_color));
                                        mGoodView.setText("+1");
                                        mGoodView.show(mHolder.iv_zan);
                                    } else if (likeData.current_state == 0) {
                                        mHolder.iv_zan.setImageResource(R.drawable.ic_zan_disable);
                                        mHolder.tx_zan.setTextColor(mContext.getResources().getColor(R.color.comment_time_color));
                                        mGoodView.setText("-1");
                                        mGoodView.show(mHolder.iv_zan);
                                    }
                                    initTextZanNum(likeData.total_num, mHolder);
                                } else if (model != null && model.cd == 16) {
                                    DialogUtil dialogUtil = new DialogUtil(mContext, new DialogUtil.DialogInterface() {
                                        @Override
                                        public void clickDialog() {
                                            startLoginActivity();
                                        }
                                    });
                                    dialogUtil.showDialog();
                                }
                            }

                            // Failures are ignored, so the icon and count keep their previous
                            // state.
                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    }
                } else {
                    startLoginActivity();
                }
            }
        });
    }

    /**
     * The Activity cast is needed for overridePendingTransition, so mContext must be an Activity.
     */
    public void startReportActivity(int type, int suspect_id) {
        Intent intent = new Intent(mContext, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("suspect_id", suspect_id);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    //点赞
    public void initTextZanNum(int text_like_number, RecycleBaseViewHolder mHolder) {
        // Zero hides the count and any other number is shown as is, e.g. 3 shows "3".
        if (text_like_number == 0) {
            mHolder.tx_zan.setVisibility(View.GONE);
        } else {
            mHolder.tx_zan.setVisibility(View.VISIBLE);
            mHolder.tx_zan.setText(String.valueOf(text_like_number));
        }
    }

    /**
     * Casts mContext to Activity to start login with the enter and exit animations.
     */
    public void startLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        ((Activity) mContext).startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @Override
    public int getItemCount() {
        // One row per post.
        return mListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Video posts always use TYPE_VEDIO; otherwise the type is the file count, e.g. three
        // files give 3, and no files give 1.
        int type;
        if (mListData.get(position).file_type == 2) {
            type = TYPE_VEDIO;
        } else {
            ArrayList<DynamicCircleModel.FileModel> file = mListData.get(position).file;
            if (file == null || file.size() == 0) {
                type = 1;
            } else {
                type = file.size();
            }
        }
        return type;
    }

    /**
     * gotoCircleDetail is called on a row tap.
     */
    public interface ItemClickListener {
        void gotoUser(DynamicCircleModel.DynamicCircleData topic);

        void gotoCircleDetail(DynamicCircleModel.DynamicCircleData topic);
    }

    public void setOnTopicNumDeleteChangeListener(
            OnTopicNumDeleteChangeListener onTopicNumDeleteChangeListener) {
        this.onTopicNumDeleteChangeListener = onTopicNumDeleteChangeListener;
    }

    /**
     * Receives the post id and bound position when the owner picks Delete.
     */
    public interface OnTopicNumDeleteChangeListener {
        void onTopicNumDeleteChangeListener(int id, int pos);
    }

    /**
     * Finds the views shared by all seven layouts once per holder; an id missing from a layout
     * leaves that field null.
     */
    public static class RecycleBaseViewHolder extends BaseViewHolder {
        public LinearLayout ll_container;
        public LinearLayout ll_title;
        public ImageView iv_header;
        public TextView tv_nickname;
        public TextView tv_time;
        public TextView tx_content;
        public TextView tx_number;
        public TextView tx_zan;
        public LinearLayout ll_image_layout;
        public RelativeLayout rl_zan;
        public ImageView iv_zan;
        public ImageView iv_function_more;
        public TextView tv_user_level;
        public ImageView iv_identity;

        public RecycleBaseViewHolder(View itemView) {
            super(itemView);

            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_title);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tx_content = (TextView) itemView.findViewById(R.id.tx_content);
            tx_number = (TextView) itemView.findViewById(R.id.tx_number);
            tx_zan = (TextView) itemView.findViewById(R.id.tx_zan);
            ll_image_layout = (LinearLayout) itemView.findViewById(R.id.ll_image_layout);
            rl_zan = (RelativeLayout) itemView.findViewById(R.id.rl_zan);
            iv_zan = (ImageView) itemView.findViewById(R.id.iv_zan);
            iv_function_more = (ImageView) itemView.findViewById(R.id.iv_function_more);
            tv_user_level = (TextView) itemView.findViewById(R.id.tv_user_level);
            iv_identity = (ImageView) itemView.findViewById(R.id.iv_identity);
        }
    }

    /**
     * Looks up all six image slots and the play button in every layout; findViewById gives null
     * for slots or a button the layout does not contain.
     */
    public class ViewTypeSixHolderRecycle extends RecycleBaseViewHolder {
        public ImageView[] iv_img = new ImageView[6];
        public ImageView iv_play;

        public ViewTypeSixHolderRecycle(View itemView) {
            super(itemView);

            for (int i = 0; i < 6; i++) {
                iv_img[i] = (ImageView) itemView.findViewById(imgID[i]);
            }

            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }
}
