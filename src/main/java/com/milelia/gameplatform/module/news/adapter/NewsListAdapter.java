/*
 * Feeds a RecyclerView with news items of four kinds: plain news, chosen game comments, topic
 * lists and single topics. getItemViewType turns each item's format_type string into one of four
 * view types; onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts the holder back and calls its setData. Every holder reports clicks to the shared
 * OnItemClickListener as its adapter position minus 2, ignoring position 0 and unbound holders.
 * Topic rows open topic screens themselves with an enter/exit transition, which needs the context
 * to be an Activity. The field list is shared by all topic-list holders and is overwritten on each
 * bind.
 */
package com.milelia.gameplatform.module.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.viewholder.BaseViewHolder;
import com.milelia.gameplatform.module.news.activity.SpecialTopicActivity;
import com.milelia.gameplatform.module.news.activity.SpecialTopicListActivity;
import com.milelia.gameplatform.module.news.model.NewsData;
import com.milelia.gameplatform.support.image.ImageLoader;
import com.milelia.gameplatform.support.log.LogUtils;
import com.milelia.gameplatform.support.util.time.TimeUtils;
import com.milelia.gameplatform.view.MyRatingBar;
import com.milelia.gameplatform.view.OnItemClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Backing items, replaced by the constructor and by updateNewsData; a null list counts as zero
     * items.
     */
    private ArrayList<NewsData> mListData = new ArrayList<NewsData>();
    private final LayoutInflater mLayoutInflater;
    private OnItemClickListener clickCallBack;
    /**
     * These values must match the local ints returned by getItemViewType, or the switches below
     * fall through.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_GAME = 2;
    private static final int TYPE_TOPIC_LIST = 3;
    private static final int TYPE_SINGLE_TOPIC = 4;

    /**
     * Shared across all TopicListViewHolder instances; it holds whichever topic list was bound
     * last.
     */
    private ArrayList<NewsData.ListBean> list = new ArrayList<>();

    public NewsListAdapter(Context context, ArrayList<NewsData> listData) {
        this.mContext = context;
        this.mListData = listData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void updateNewsData(ArrayList<NewsData> listData) {
        // Only the reference is swapped; no notify call is made here, so rows change on screen
        // only once the RecyclerView is told to rebind.
        mListData = listData;
    }

    public void setClickCallBack(OnItemClickListener callBack) {
        clickCallBack = callBack;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside 1 to 4, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;

        switch (viewType){
            case TYPE_NORMAL:
                // Inflated with a null parent, so the row is not attached here; the RecyclerView
                // attaches it.
                View newsView =  mLayoutInflater.inflate(R.layout.news_fragment_adapter_item_withline, null);
                holder = new NewsViewHolder(newsView);
                break;
            case TYPE_GAME:
                View gameView =  mLayoutInflater.inflate(R.layout.news_fragment_adapter_item_game_type, null);
                holder = new GameViewHolder(gameView);
                break;
            case TYPE_TOPIC_LIST:
                View topicListView =  mLayoutInflater.inflate(R.layout.news_fragment_adapter_item_topic_list_type, null);
                holder = new TopicListViewHolder(topicListView);
                break;
            case TYPE_SINGLE_TOPIC:
                View singleTopicView =  mLayoutInflater.inflate(R.layout.news_fragment_adapter_item_single_topic_type, null);
                holder =new SingleTopicViewHolder(singleTopicView);
                break;

        }
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the same position, so the cast below matches the holder that
        // onCreateViewHolder made for this type.
        int itemType = getItemViewType(position);

        NewsData dataBean = mListData.get(position);

        switch (itemType){
            case TYPE_NORMAL:
                ((NewsViewHolder) holder).setData(dataBean);
                break;

            case TYPE_GAME:
                ((GameViewHolder) holder).setData(dataBean);
                break;

            case TYPE_TOPIC_LIST:
                ((TopicListViewHolder) holder).setData(dataBean);
                break;

            case TYPE_SINGLE_TOPIC:
                ((SingleTopicViewHolder) holder).setData(dataBean);
                break;
        }

    }



    @Override
    public int getItemCount() {
        // A null list yields 0, so the RecyclerView shows nothing instead of failing.
        return (null != mListData ? mListData.size() : 0);
    }


    // Maps the item's format_type to a view type; unknown types show as news
    @Override
    public int getItemViewType(int position) {
        int targetType = 0;
        // Local copies of TYPE_NORMAL to TYPE_SINGLE_TOPIC with the same values.
        int typeNormal = 1,typeGame = 2,typeTopicList = 3,typeSingleTopic = 4;

        NewsData bean = mListData.get(position);

        // A switch on a String throws NullPointerException if format_type is null.
        switch (bean.format_type){
            case "news":
                targetType = typeNormal;
                break;
            // A "chosen_comment" item is drawn with the game layout, e.g. a game icon, name, star
            // rating and the comment text.
            case "chosen_comment":
                targetType = typeGame;
                break;
            case "topic_list":
                targetType = typeTopicList;
                break;
            case "topic":
                targetType = typeSingleTopic;
                break;

            default:
                targetType = typeNormal;
                break;
        }

        return targetType;
    }






    /**
     * Row for a chosen game comment, showing the game's icon, rating and name with the commenting
     * user.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_game_comment, tv_game_name, tv_comment_user;
        public ImageView iv_game_icon;
        public MyRatingBar my_rating_bar;



        public GameViewHolder(View itemView) {
            super(itemView);
            tv_game_comment = (TextView) itemView.findViewById(R.id.tv_game_comment);
            iv_game_icon = (ImageView) itemView.findViewById(R.id.iv_game_icon);
            my_rating_bar = (MyRatingBar) itemView.findViewById(R.id.my_rating_bar);
            tv_game_name = (TextView) itemView.findViewById(R.id.tv_game_name);
            tv_comment_user = (TextView) itemView.findViewById(R.id.tv_comment_user);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallBack != null) {
                        // NO_POSITION means the holder is no longer bound to an item; position 0
                        // is also ignored.
                        if (GameViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION || GameViewHolder.this.getAdapterPosition() == 0)
                            return;
                        // The reported index is the adapter position shifted by two, e.g. a tap at
                        // adapter position 5 reports 3.
                        clickCallBack.onItemClick(GameViewHolder.this.getAdapterPosition()-2);
                    }
                }
            });
        }

        public void setData(NewsData dataBean) {
            tv_comment_user.setText("来自用户："+dataBean.nickname);
            // Icon is drawn with rounded corners of 17 and a loading drawable.
            ImageLoader.loadRoundedImageWithFallback(mContext, dataBean.game.game_icon, iv_game_icon, 17, R.drawable.ic_img_loading);
            // The score is rounded half up to one decimal before reaching the rating bar, e.g.
            // 4.25 becomes "4.3" and then 4.3f.
            BigDecimal bigDecimal = new BigDecimal(dataBean.game.score);
            String score = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();//保留一位小数
            my_rating_bar.setStarRating(Float.parseFloat(score));

            // Names over 20 characters are cut to their first 20 followed by "...", e.g. a
            // 25-character name loses its last 5 characters, all inside the title brackets.
            if (dataBean.game.name.length() > 20) {
                tv_game_name.setText("《" + dataBean.game.name.substring(0, 20) + "...》");
            } else {
                tv_game_name.setText("《" + dataBean.game.name + "》");
            }
            tv_game_comment.setText(String.valueOf(dataBean.content));

        }

    }


    /**
     * Row for a plain news item; it is also used for any format_type the adapter does not know.
     */
    public class NewsViewHolder extends BaseViewHolder {


        public TextView tv_title, tx_time, tx_comment_num;
        public TextView tx_name;

        public ImageView iv_icon;

        public Button btnDelete;




        public NewsViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tx_time = (TextView) view.findViewById(R.id.tx_time);
            tx_comment_num = (TextView) view.findViewById(R.id.tx_comment_num);
            tx_name = (TextView) view.findViewById(R.id.tx_name);
            btnDelete = (Button) view.findViewById(R.id.btnDelete);


            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickCallBack != null) {
                        if (NewsViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION || NewsViewHolder.this.getAdapterPosition() == 0)
                            return;

                        LogUtils.d("getAdapterPosition", "getAdapterPosition()--->"+NewsViewHolder.this.getAdapterPosition());
                        // Same offset as the other holders: adapter position 3 reports item 1.
                        clickCallBack.onItemClick(NewsViewHolder.this.getAdapterPosition()-2);
                    }
                }
            });


        }

        public void setData(NewsData dataBean) {
            tv_title.setText(dataBean.title);
            // Comment count followed by the text of the string resource common, joined with no
            // separator.
            tx_comment_num.setText(dataBean.comms + mContext.getResources().getString(R.string.common));
            tx_name.setText(dataBean.nickname);
            // The time view is hidden on every bind, so no news row shows a time.
            tx_time.setVisibility(View.GONE);

            ImageLoader.loadImageWithPlaceholder(mContext, dataBean.newsImg, iv_icon, R.drawable.img_default);
        }

    }



    /**
     * Row holding a vertical list of topic entries plus a "more topics" link.
     */
    class TopicListViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout ll_more_topic,ll_topic_list;

        public TopicListViewHolder(View itemView) {
            super(itemView);
            ll_more_topic = (LinearLayout) itemView.findViewById(R.id.ll_more_topic);
            ll_topic_list = (LinearLayout) itemView.findViewById(R.id.ll_topic_list);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallBack != null) {
                        if (TopicListViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION || TopicListViewHolder.this.getAdapterPosition() == 0)
                            return;

                        clickCallBack.onItemClick(TopicListViewHolder.this.getAdapterPosition()-2);
                    }
                }
            });
        }

        public void setData(NewsData dataBean) {
            // Writes the adapter-wide field, so the last bound topic-list row decides its
            // contents.
            list = dataBean.list;

            // Rows are rebuilt only when the item has at least one topic.
            if (list != null && list.size() > 0){

                // Topic rows left from a previously bound item are cleared before rebuilding
                if (ll_topic_list.getChildCount() > 0){
                    ll_topic_list.removeAllViews();
                }

                // Each topic gets one inflated row with its title and image; tapping that row
                // opens the topic itself, not the adapter callback.
                for (int i = 0;i < list.size();i++){
                    // Final so the row's click listener can capture this topic's id.
                    final NewsData.ListBean topicBean = list.get(i);
                    View child = LayoutInflater.from(mContext).inflate(R.layout.topic_list_item, null);
                    ImageView iv_topic_img= (ImageView) child.findViewById(R.id.iv_topic_img);
                    TextView tv_topic_title = (TextView) child.findViewById(R.id.tv_topic_title);
                    ll_topic_list.addView(child);
                    tv_topic_title.setText(topicBean.title);
                    ImageLoader.loadImageWithPlaceholder(mContext, topicBean.list_img, iv_topic_img,
                            R.drawable.ic_img_default);

                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startSpecialTopicActivity(topicBean.topic_id);
                        }
                    });
                }
            }

            // Set again on each bind; it opens the full topic list screen.
            ll_more_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSpecialTopicListActivity();
                }
            });


        }

    }

    /**
     * Casts mContext to Activity for the transition, so the adapter must be built with an Activity
     * or this throws ClassCastException.
     */
    private void startSpecialTopicListActivity() {
        Intent intent = new Intent(mContext,SpecialTopicListActivity.class);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
    }

    private void startSpecialTopicActivity(String topicId) {
        Intent intent = new Intent(mContext,SpecialTopicActivity.class);
        // The topic screen receives the id under the key "topic_id".
        intent.putExtra("topic_id",topicId);
        mContext.startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit);
    }


    /**
     * Row for one topic with a title, description, publish time and either three images or one.
     */
    class SingleTopicViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_topic_title, tv_topic_content,tv_publish_time;
        public ImageView iv_img_one, iv_img_two, iv_img_three,iv_img_only_one;



        public SingleTopicViewHolder(View itemView) {
            super(itemView);
            tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);
            tv_topic_content = (TextView) itemView.findViewById(R.id.tv_topic_content);
            iv_img_only_one = (ImageView) itemView.findViewById(R.id.iv_img_only_one);
            iv_img_one = (ImageView) itemView.findViewById(R.id.iv_img_one);
            iv_img_two = (ImageView) itemView.findViewById(R.id.iv_img_two);
            iv_img_three = (ImageView) itemView.findViewById(R.id.iv_img_three);
            tv_publish_time = (TextView) itemView.findViewById(R.id.tv_publish_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallBack != null) {
                        if (SingleTopicViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION || SingleTopicViewHolder.this.getAdapterPosition() == 0)
                            return;

                        clickCallBack.onItemClick(SingleTopicViewHolder.this.getAdapterPosition()-2);
                    }
                }
            });
        }

        public void setData(final NewsData dataBean) {
            tv_topic_title.setText(dataBean.title);
            tv_topic_content.setText(dataBean.desc);
            tv_publish_time.setText(TimeUtils.formatTime(dataBean.updated_at));
            // With two or more images the three-slot layout is used; with exactly two, the third
            // slot repeats the first, e.g. [a, b] shows a, b, a.
            if (dataBean.multi_img.size() > 1){
                ImageLoader.loadImageWithPlaceholder(mContext, dataBean.multi_img.get(0), iv_img_one,
                        R.drawable.ic_img_loading);
                ImageLoader.loadImageWithPlaceholder(mContext, dataBean.multi_img.get(1), iv_img_two,
                        R.drawable.ic_img_loading);
                ImageLoader.loadImageWithPlaceholder(mContext, dataBean.multi_img.size() > 2 ? dataBean.multi_img.get(2) : dataBean.multi_img.get(0), iv_img_three,
                        R.drawable.ic_img_loading);
                iv_img_one.setVisibility(View.VISIBLE);
                iv_img_two.setVisibility(View.VISIBLE);
                iv_img_three.setVisibility(View.VISIBLE);
                iv_img_only_one.setVisibility(View.GONE);
            }else {
                ImageLoader.loadImageWithPlaceholder(mContext, dataBean.list_img, iv_img_only_one,
                        R.drawable.ic_img_loading);
                iv_img_only_one.setVisibility(View.VISIBLE);
                iv_img_one.setVisibility(View.GONE);
                iv_img_two.setVisibility(View.GONE);
                iv_img_three.setVisibility(View.GONE);
            }
        }
    }

}
