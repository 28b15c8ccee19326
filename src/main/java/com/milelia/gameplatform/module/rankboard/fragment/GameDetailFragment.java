/*
 * Shows the detail tab for one board game. initData reads a parcelable game record from the
 * fragment arguments, fills the stat, text and selected-comment views from it, adds one thumbnail
 * per content image, and sends two presenter requests. Their answers arrive in onModelLoaded,
 * which appends recommended-article rows and related-game rows to their containers. The record
 * kept in gameDetail is shared by the thumbnail, comment and see-more click paths, and initData
 * relies on the views and presenter that initView sets up. onClick switches the intro section
 * between a collapsed and an expanded state and opens the other screens.
 */
package com.milelia.gameplatform.module.rankboard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.calnelor.baselib.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.showpicture.ShowPictureActivity;
import com.calnelor.showpicture.model.ContentImg;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.api3.GamePresenter;
import com.milelia.gameplatform.module.news.activity.NewsDetailActivity;
import com.milelia.gameplatform.module.rankboard.activity.CommentDetailActivity;
import com.milelia.gameplatform.module.rankboard.activity.GameDetailActivity;
import com.milelia.gameplatform.module.rankboard.activity.MoreCardPicActivity;
import com.milelia.gameplatform.module.rankboard.activity.NewsAllActivity;
import com.milelia.gameplatform.module.rankboard.model.GameDetailModel;
import com.milelia.gameplatform.module.rankboard.model.GameRecommendModel;
import com.milelia.gameplatform.module.rankboard.model.GameRelatedModel;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.utils.AppUtils;
import com.milelia.gameplatform.view.MyRatingBar;

import java.math.BigDecimal;
import java.util.ArrayList;

public class GameDetailFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Built in initView with this fragment as its target; results of its requests come back
     * through onModelLoaded.
     */
    private GamePresenter pageController;

    private LinearLayout cardLayout;
    private LinearLayout commentDocLayout;
    private LinearLayout relateGameLayout;
    private LinearLayout cardContainer;
    private LinearLayout recommendLayout;
    private LinearLayout relateLayout;
    private TextView expandText;
    private LinearLayout hiddenLayout;
    private TextView collapseText;
    private TextView introText;
    private TextView publisherText;
    private TextView mechanismText;
    private TextView elementText;
    private TextView designerText;
    private TextView artDesignText;
    private TextView hardText;
    private TextView playerNumText;
    private TextView bestPlayerNumText;
    private TextView playTimeText;
    private LinearLayout chosenCommentLayout;
    private ImageView chosenCommentAvatar;
    private TextView chosenCommentUserName;
    private TextView chosenCommentUserLevel;
    private ImageView chosenCommentIdentityIcon;
    private MyRatingBar chosenCommentRatingBar;
    private TextView chosenCommentText;
    private TextView seeMoreCardText;
    private LinearLayout expandLayout;
    private View dividerLine1;
    private View dividerLine2;
    private NestedScrollView contentScrollView;

    /**
     * Game record read from the arguments in initData; it stays null if that argument is missing,
     * and then nothing else in initData runs.
     */
    private GameDetailModel.GameDetailData gameDetail;

    /**
     * Set from the latest recommendation response; addRecommendItem reads rows from it by index.
     */
    private ArrayList<GameRecommendModel.GameRecommendData> recommendList;
    private ArrayList<GameRelatedModel.GameRelatedData> relatedList;
    /**
     * Highest index shown as a full recommendation row: with value 2 the section shows rows 0, 1
     * and 2, then a more link.
     */
    private static final int MAX_PREVIEW_ITEMS = 2;

    /**
     * Cached from getContext() in initView and used for inflating, image loading and starting
     * activities from the inner click listeners.
     */
    private Context context;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so the root element's layout attributes are not resolved
        // against a container here.
        return inflater.inflate(R.layout.fragment_game_detail, null);
    }

    @Override
    protected void initView(View view) {
        context = getContext();
        // The presenter must exist before initData sends requests through it.
        pageController = new GamePresenter(this);
        cardLayout = view.findViewById(R.id.ll_card_layout);
        commentDocLayout = view.findViewById(R.id.ll_com_doc);
        relateGameLayout = view.findViewById(R.id.ll_relate_game);
        cardContainer = view.findViewById(R.id.ll_card);
        recommendLayout = view.findViewById(R.id.ll_recom_layout);
        relateLayout = view.findViewById(R.id.ll_relate_layout);
        expandText = view.findViewById(R.id.tv_expand);
        hiddenLayout = view.findViewById(R.id.ll_hide_layout);
        collapseText = view.findViewById(R.id.tv_collapse);
        introText = view.findViewById(R.id.tv_game_intro);
        publisherText = view.findViewById(R.id.tv_game_publisher);
        mechanismText = view.findViewById(R.id.tv_game_mechanism);
        elementText = view.findViewById(R.id.tv_game_element);
        designerText = view.findViewById(R.id.tv_game_designer);
        artDesignText = view.findViewById(R.id.tv_art_design);
        hardText = view.findViewById(R.id.tv_game_hard);
        playerNumText = view.findViewById(R.id.tv_game_num);
        bestPlayerNumText = view.findViewById(R.id.tv_game_num_best);
        playTimeText = view.findViewById(R.id.tv_game_time_area);
        chosenCommentLayout = view.findViewById(R.id.ll_chosen_comment);
        chosenCommentAvatar = view.findViewById(R.id.iv_header);
        chosenCommentUserName = view.findViewById(R.id.tv_username);
        chosenCommentUserLevel = view.findViewById(R.id.tv_user_level);
        chosenCommentIdentityIcon = view.findViewById(R.id.iv_identity);
        chosenCommentRatingBar = view.findViewById(R.id.my_rating_bar);
        chosenCommentText = view.findViewById(R.id.tv_comment);
        seeMoreCardText = view.findViewById(R.id.tv_see_more_card);
        expandLayout = view.findViewById(R.id.ll_expand);
        dividerLine1 = view.findViewById(R.id.view_line_1);
        dividerLine2 = view.findViewById(R.id.view_line_2);
        contentScrollView = view.findViewById(R.id.nsv_layout);
        // Five views share this fragment as their click listener, and onClick dispatches on their
        // ids.
        expandText.setOnClickListener(this);
        collapseText.setOnClickListener(this);
        seeMoreCardText.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        chosenCommentLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The "game_detail" argument must hold the parcelable record; without it the early return
        // leaves every section as inflated and sends no request.
        gameDetail = (GameDetailModel.GameDetailData) getArguments().getParcelable("game_detail");
        if (gameDetail == null) {
            return;
        }

        String gameId = gameDetail.game_id;
        // Both requests answer through onModelLoaded, in either order; each fills its own
        // section.
        pageController.getGameRecommend(gameId, 1);
        pageController.getRelatedGame(gameId);

        // Each content image gets a thumbnail in cardLayout in list order, so a child's index
        // equals its image index; with no images the whole card block is hidden.
        if (gameDetail.content_img != null && gameDetail.content_img.size() > 0) {
            for(int i =0; i < gameDetail.content_img.size(); i++){
                addContentImage(i, cardLayout);
            }
            // Label built from a fixed prefix, the image count and a fixed suffix.
            seeMoreCardText.setText("\u67e5\u770b\u5168\u90e8"+gameDetail.content_img.size()+"\u5f20");
        } else {
            cardContainer.setVisibility(View.GONE);
        }

        // Difficulty is rounded half-up to one decimal, e.g. 3.25 becomes "3.3" and 2 becomes
        // "2.0".
        String hard = new BigDecimal(gameDetail.hard).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        hardText.setText(hard);
        // Player and time ranges are joined with a separator character and a unit suffix; the
        // values are printed as they come, with no check that min is below max.
        playerNumText.setText(gameDetail.min_player + "\uff5e" + gameDetail.max_player + "\u4eba");
        bestPlayerNumText.setText(gameDetail.suitable_player + "\u4eba\u6700\u4f73");
        playTimeText.setText(gameDetail.min_time + "\uff5e" + gameDetail.max_time + "\u5206\u949f");
        introText.setText(gameDetail.content);
        publisherText.setText(gameDetail.pub_house);
        mechanismText.setText(gameDetail.mechanism);
        elementText.setText(gameDetail.element);
        designerText.setText(gameDetail.rule_design);
        artDesignText.setText(gameDetail.art_design);

        // When there is no selected comment its block is hidden; a GONE view receives no clicks,
        // so the onClick path that reads chosen_comment runs only when it is non-null.
        if (gameDetail.chosen_comment != null) {
            chosenCommentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadGameTypeImage(context, gameDetail.chosen_comment.img, chosenCommentAvatar);
            chosenCommentUserName.setText(gameDetail.chosen_comment.name);
            chosenCommentUserLevel.setText("Lv" + gameDetail.chosen_comment.level);
            // Roles 1, 2 and 3 each pick an identity icon; any other role leaves the icon as the
            // layout defines it.
            if(gameDetail.chosen_comment.role == 1){
                chosenCommentIdentityIcon.setImageResource(R.drawable.ic_official_editer);
            }else if(gameDetail.chosen_comment.role == 2){
                chosenCommentIdentityIcon.setImageResource(R.drawable.ic_official_team);
            }else if(gameDetail.chosen_comment.role == 3){
                chosenCommentIdentityIcon.setImageResource(R.drawable.ic_official_designer);
            }
            // The score is rounded half-up to one decimal and then parsed back to a float for the
            // rating bar, e.g. 4.75 gives "4.8" and then 4.8f.
            String score = new BigDecimal(gameDetail.chosen_comment.score).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            chosenCommentRatingBar.setStarRating(Float.parseFloat(score));
            chosenCommentText.setText(gameDetail.chosen_comment.content);
        } else {
            chosenCommentLayout.setVisibility(View.GONE);
        }
    }

    //添加图片
    private void addContentImage(int index, final LinearLayout ll) {
        // Builds one thumbnail for content_img[index] and appends it to ll; its click opens the
        // picture viewer at that index, passing the thumbnail's window position and size so the
        // viewer can start from it.
        final ContentImg contentImg = gameDetail.content_img.get(index);
        LogUtils.d("devtag", "img = "+ contentImg+",img.y = "+contentImg.y);

        final ImageView imageView = new ImageView(context);
        // Height is fixed at 150dp, and the width keeps the image's x:y ratio using integer math:
        // x=800, y=600 and a 450 px height give 800*450/600 = 600 px. A zero y falls back to a
        // square.
        final int height = AppUtils.dp2px(150.0F);
        final int width;
        if (contentImg.y != 0) {
            width = contentImg.x * height / contentImg.y;
        } else {
            width = height;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // The left margin spaces the thumbnails apart in the row.
        params.leftMargin = AppUtils.dp2px(5.0F);
        imageView.setId(R.id.iv_img_view);
        imageView.setLayoutParams(params);
        // 设置过渡动画名称
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names exist only from API 21, so older devices skip this step.
            imageView.setTransitionName(context.getResources().getString(R.string.transtion_image));
        }
        ll.addView(imageView);
        // Loads the small image variant; the full list is handed to the viewer on click.
        ImageLoader.loadImage(context, contentImg.min_img_url, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int firstPos = 0;

                // Finds the first thumbnail whose left edge, less the parent's horizontal scroll,
                // lies right of -width, i.e. not fully scrolled out of view to the left; passed on
                // as "firstpos" so the viewer can map the visible thumbnails. Stays 0 if none match.
                int scrollX = ((View) ll.getParent()).getScrollX();
                for (int i = 0; i < ll.getChildCount(); i++) {
                    if (ll.getChildAt(i).getX() - scrollX > -width) {
                        firstPos = i;
                        break;
                    }
                }
                Intent intent = new Intent(context, ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                // Window coordinates of the tapped thumbnail, read at click time so they reflect
                // the current scroll.
                int[] locations = new int[2];
                v.getLocationInWindow(locations);
                int x = locations[0];
                int y = locations[1];

                bundle.putInt("x", x);
                bundle.putInt("y", y);
                bundle.putInt("width", width);
                bundle.putInt("hight", height);
                bundle.putInt("firstpos", firstPos);
                // The viewer gets the whole image list plus the tapped index, a three-column grid
                // and 3dp spacing both ways.
                bundle.putParcelableArrayList("imgdatas", gameDetail.content_img);
                bundle.putInt("position", index);
                bundle.putInt("column_num", 3);
                bundle.putInt("horizontal_space", AppUtils.dp2px(3.0F));
                bundle.putInt("vertical_space", AppUtils.dp2px(3.0F));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        // cd 0 marks success; any other code shows the response message as a toast and leaves the
        // sections unchanged.
        if (baseModel.cd == 0) {
            // Dispatches on the model type, since both requests share this callback.
            if (baseModel instanceof GameRecommendModel) {
                GameRecommendModel mGameRecommendModel = (GameRecommendModel) baseModel;
                if (mGameRecommendModel.data != null && mGameRecommendModel.data.size() > 0) {
                    recommendList = mGameRecommendModel.data;
                    // Rows 0 to MAX_PREVIEW_ITEMS are added, and reaching index 3 adds the more
                    // link instead and stops. Five results give three rows and a link; exactly
                    // three give three rows and no link.
                    for (int i = 0; i < recommendList.size(); i++) {
                        //只显示前3条数据,+查看更多文章链接
                        if (i > MAX_PREVIEW_ITEMS) {
                            addMoreDocLink(commentDocLayout);
                            break;
                        }
                        addRecommendItem(i, commentDocLayout);
                    }
                } else {
                    // An empty or missing recommendation list hides the whole recommendation
                    // block.
                    recommendLayout.setVisibility(View.GONE);
                }
            } else if (baseModel instanceof GameRelatedModel) {
                GameRelatedModel gameRelatedModel = (GameRelatedModel) baseModel;
                // Every related game is added, with no cap; an empty or null list adds nothing.
                if (gameRelatedModel.data != null && gameRelatedModel.data.size() > 0) {
                    relatedList = gameRelatedModel.data;
                    for (int i = 0; i < relatedList.size(); i++) {
                        addRelatedItem(i, relateGameLayout);
                    }
                }

            }
        } else {
            ToastUtil.show(baseModel.msg);
        }
    }

    //添加推荐文章项目
    private void addRecommendItem(int position, LinearLayout ll) {
        // Inflates one recommended-article row from recommendList[position]; tapping the row opens
        // the article by its news_id.
        GameRecommendModel.GameRecommendData item = recommendList.get(position);
        View view = LayoutInflater.from(context).inflate(R.layout.game_recom_adapter_item, null);
        TextView tvType = view.findViewById(R.id.tv_type);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        View line = view.findViewById(R.id.line);
        tvTitle.setText(item.title);
        tvType.setText(item.smallType);
        tvContent.setText(item.content);
        // The row at the last preview index drops its divider line, because it is the final full
        // row shown.
        if (position == MAX_PREVIEW_ITEMS) {
            line.setVisibility(View.GONE);
        }
        ll.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsDetail(String.valueOf(item.news_id));
            }
        });
    }

    //添加更多文章链接
    private void addMoreDocLink(LinearLayout ll) {
        // Builds the text link that follows the three preview rows; tapping it opens the article
        // list for this game's id.
        TextView tvMore = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = AppUtils.dp2px(17.0F);
        params.leftMargin = AppUtils.dp2px(15.0F);
        tvMore.setLayoutParams(params);
        tvMore.setText(R.string.look_more_doc);
        tvMore.setTextColor(context.getResources().getColor(R.color.new_main_color));
        tvMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ll.addView(tvMore);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsAll(gameDetail.game_id);
            }
        });
    }

    //添加相关游戏项目
    private void addRelatedItem(int position, LinearLayout ll) {
        // Inflates one related-game row with a rounded icon (radius 10, with the default drawable
        // as fallback) and the game's name.
        final GameRelatedModel.GameRelatedData datas = relatedList.get(position);
        View itemView = LayoutInflater.from(context).inflate(R.layout.game_relate_item, null);
        ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
        TextView tvName = itemView.findViewById(R.id.tv_name);
        ll.addView(itemView);
        ImageLoader.loadRoundedImageWithFallback(context, datas.img_url, ivIcon, 10, R.drawable.ic_img_default);
        tvName.setText(datas.name);
        // Opens the game's detail screen only when AppUtils.isFastClick returns false.
        itemView.setOnClickListener(v -> {
            if (!AppUtils.isFastClick()) {
                GameDetailActivity.start(context, datas.game_id, datas.name);
            }
        });
    }

    private static void openCommentDetail(Context context, int commentId) {
        // Opens the comment detail for commentId with page type 2, then applies the enter/exit
        // animation pair; the cast needs context to be an Activity, which the onClick caller
        // supplies through getActivity().
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("page_type", 2);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates to the base class; the same holds for onDestroy.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //打开图文页
    public void openNewsDetail(String id) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // The id travels as a String extra under "news_id".
        intent.putExtra("news_id", id);
        startActivity(intent);
    }

    //打开cardPicture页
    public void openMoreCardPics() {
        Intent moreCardIntent = new Intent(getActivity(), MoreCardPicActivity.class);
        // Passes the full content image list to the card-picture screen.
        moreCardIntent.putParcelableArrayListExtra("game_content_img", gameDetail.content_img);
        startActivity(moreCardIntent);

    }

    //打开newsAll页
    public void openNewsAll(String gameId) {
        Intent newsAllIntent = new Intent(getActivity(), NewsAllActivity.class);
        newsAllIntent.putExtra("game_id", gameId);
        startActivity(newsAllIntent);
    }

    @Override
    public void onClick(View v) {
        // The ids handled are collapse, expand from the text, expand from the layout, the selected
        // comment and the see-more text.
        switch (v.getId()) {
            case R.id.tv_collapse:
                // Collapsing restores the short form: intro at 3 lines, publisher and mechanism at
                // 1, extra rows hidden and dividers made invisible, then the view scrolls back to
                // the top so the shortened content is in view.
                hiddenLayout.setVisibility(View.GONE);
                collapseText.setVisibility(View.GONE);
                expandText.setVisibility(View.VISIBLE);
                introText.setMaxLines(3);
                publisherText.setMaxLines(1);
                mechanismText.setMaxLines(1);
                dividerLine1.setVisibility(View.INVISIBLE);
                dividerLine2.setVisibility(View.INVISIBLE);
                contentScrollView.scrollTo(0, 0);
                break;
            case R.id.tv_expand:
                // Expanding shows the extra rows and raises the line limits to 100 for the intro
                // and 10 for publisher and mechanism.
                hiddenLayout.setVisibility(View.VISIBLE);
                expandText.setVisibility(View.GONE);
                collapseText.setVisibility(View.VISIBLE);
                introText.setMaxLines(100);
                publisherText.setMaxLines(10);
                mechanismText.setMaxLines(10);
                dividerLine1.setVisibility(View.VISIBLE);
                dividerLine2.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_expand:
                // Does the same as tv_expand but leaves the divider lines unchanged.
                hiddenLayout.setVisibility(View.VISIBLE);
                expandText.setVisibility(View.GONE);
                collapseText.setVisibility(View.VISIBLE);
                introText.setMaxLines(100);
                publisherText.setMaxLines(10);
                mechanismText.setMaxLines(10);
                break;
            case R.id.ll_chosen_comment:
                // Reachable only while the comment block is visible, which means chosen_comment is
                // non-null.
                openCommentDetail(getActivity(), gameDetail.chosen_comment.commid);
                break;
            case R.id.tv_see_more_card:
                // Opens the card-picture screen; the case then falls into default, which just
                // breaks.
                openMoreCardPics();
            default:
                break;
        }
    }

}
