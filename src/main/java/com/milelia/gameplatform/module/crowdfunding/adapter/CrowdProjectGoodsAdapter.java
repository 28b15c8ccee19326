/*
 * Binds the goods options of a crowdfunding project, using one of two row layouts chosen by
 * is_preferential. Normal rows take a checkable or greyed look from the constructor's mode and
 * each item's remaining stock. Preferential rows show a not-started, running or ended state worked
 * out from the shared currentTime, startTime and durationSeconds set through setCountdownTimes.
 * Every row then gets the same name, price, stock, quota, delivery and thumbnail binding, with
 * thumbnails held in a nested horizontal CrowdProjectGoodsImageAdapter.
 */
package com.milelia.gameplatform.module.crowdfunding.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.crowdfunding.holder.CrowdProjectGoodViewHolder;
import com.milelia.gameplatform.crowdfunding.holder.CrowdProjectTimeViewHolder;
import com.milelia.gameplatform.module.crowdfunding.model.CrowdProjectData;
import com.milelia.gameplatform.support.util.time.TimeUtils;

import java.util.List;

public class CrowdProjectGoodsAdapter extends BaseAdapter<CrowdProjectData, CrowdProjectGoodViewHolder> {

    /**
     * Shared by every preferential row: remain is currentTime minus startTime, and both stay 0
     * until setCountdownTimes runs.
     */
    private long currentTime;

    private int startTime;

    /**
     * Set only in the constructor; bindStateColors treats 10 as the single value under which
     * normal rows that still have stock look checkable.
     */
    private int mode;

    /**
     * Length of the running window, compared against remain and split into hours, minutes and
     * seconds; while it is still the default 0, every preferential row binds as ended.
     */
    private int durationSeconds;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_PREFERENTIAL = 2;

    /**
     * Called from bindCountdown each time a running preferential row is bound, with that row's
     * item and the holder whose hour, minute and second views were just filled.
     */
    public interface CountdownListener{
        void onCountdownTick(CrowdProjectData data, CrowdProjectTimeViewHolder holder);
    }

    public CountdownListener listener;

    public CrowdProjectGoodsAdapter(List<CrowdProjectData> dataList,int mode) {
        super(dataList);
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        // Only is_preferential equal to 1 selects the countdown layout; 0 or any other value falls
        // back to TYPE_NORMAL.
        CrowdProjectData goods = dataList.get(position);

        if (goods.is_preferential == 1) {
            return TYPE_PREFERENTIAL;
        }

        return TYPE_NORMAL;
    }

    @Override
    public CrowdProjectGoodViewHolder createDelegate(int viewType) {
        if (viewType == TYPE_NORMAL) {
            return new CrowdProjectGoodViewHolder();
        }else {
            return new CrowdProjectTimeViewHolder();
        }
    }

    @Override
    public void bindItem(CrowdProjectGoodViewHolder hodler, CrowdProjectData item, int position) {
        // The view type is recomputed from the current data, so the cast below matches the holder
        // createDelegate built as long as is_preferential has not changed in between. State
        // styling runs before bindGoodsInfo, which fills text and stock views but sets no colors.
        if (getItemViewType(position) == TYPE_NORMAL){
            bindStateColors(hodler,item);
        }else {
            bindCountdown((CrowdProjectTimeViewHolder) hodler,item);
        }

        bindGoodsInfo(hodler,item);


    }

    private void bindCountdown(CrowdProjectTimeViewHolder hodler, CrowdProjectData item) {
        // Example: currentTime 1500, startTime 1000 and durationSeconds 3600 give remain 500, a
        // running row with 3100 left, shown as 0 h, 51 min, 40 s. With currentTime 900, remain is
        // -100 and the row is not started.
        long remain = currentTime - startTime;

        // A row can be running or not started only while remain is below durationSeconds and
        // stock_total is non-zero; reaching the duration or running out of stock both lead to the
        // ended branch.
        if (remain < durationSeconds && item.stock_total != 0){
            if (remain < 0){//未开始
                hodler.clLayout.setBackgroundResource(R.drawable.crowd_item_goods_bg2);
                hodler.ivCheckStatus.setImageResource(R.drawable.crowd_good_white);
                hodler.tvGoodsEnd.setVisibility(View.GONE);
                hodler.llStartLayout.setVisibility(View.VISIBLE);
                hodler.llDeadLine.setVisibility(View.GONE);
                hodler.tvStartTime.setText(TimeUtils.formatDateTime(startTime));

                hodler.tvName.setTextColor(context.getResources().getColor(R.color.white));
                hodler.tvPrice.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                hodler.clLayout.setBackgroundResource(R.drawable.crowd_item_goods_bg1);
                hodler.ivCheckStatus.setImageResource(R.drawable.crowd_good_white);
                hodler.tvGoodsEnd.setVisibility(View.GONE);
                hodler.llStartLayout.setVisibility(View.GONE);
                hodler.llDeadLine.setVisibility(View.VISIBLE);

                hodler.tvName.setTextColor(context.getResources().getColor(R.color.white));
                hodler.tvPrice.setTextColor(context.getResources().getColor(R.color.white));

                // The cast binds first, so this takes the int of the time left and then mod 60;
                // this is still correct for values that fit in an int.
                int seconds = (int) (durationSeconds - remain) % 60; // 计算剩余秒数

                int remain_s = (int)(durationSeconds - remain);

                // These show the time left until the end. For example 3725 seconds left gives 1
                // hour, 2 minutes, 5 seconds.
                int hours = remain_s / 3600; // 将总秒数转换为小时
                int minutes = (remain_s % 3600) / 60; // 计算剩余分钟数

                // Values are shown without zero padding, so 5 seconds reads as 5, not 05.
                hodler.tvHour.setText(String.valueOf(hours));
                hodler.tvMinute.setText(String.valueOf(minutes));
                hodler.tvSecond.setText(String.valueOf(seconds));
                // Runs on every bind of a running row, so setListener has to be called before such
                // a row is bound.
                listener.onCountdownTick(item,hodler);
            }

        }else {
            //结束
            hodler.clLayout.setBackgroundResource(R.drawable.crowd_item_goods_bg3);
            hodler.ivCheckStatus.setImageResource(R.drawable.crowd_good_grey);
            hodler.tvGoodsEnd.setVisibility(View.VISIBLE);
            hodler.llStartLayout.setVisibility(View.GONE);
            hodler.llDeadLine.setVisibility(View.GONE);
            hodler.tvName.setTextColor(context.getResources().getColor(R.color.colorGray3));
            hodler.tvPrice.setTextColor(context.getResources().getColor(R.color.colorGray3));
        }

    }

    private void bindGoodsInfo(CrowdProjectGoodViewHolder hodler, CrowdProjectData item) {
        hodler.tvName.setText(item.name);
        hodler.tvPrice.setText("\u00a5" + item.market_price);

        int stockTotal = item.stock_count_total;
        int resetStock = item.stock_total;
        String stockTotalText = null;
        // Orders so far are total stock minus remaining stock. Example: stock_count_total 100 and
        // stock_total 30 give 70, so the line reads the already-support text with 70, a slash,
        // then the only-count text with 100.
        int already_order_count = stockTotal - resetStock;
        if (resetStock == 0){
            stockTotalText =  context.getString(R.string.has_no_stock);
            hodler.tvQuota.setVisibility(View.GONE);

        }else {
            stockTotalText = context.getString(R.string.already_support_count).replace("%s",String.valueOf(already_order_count));
            // The quota line is shown only when total stock is positive and quota is non-zero; its
            // text is the per-person template with quota in place of %s.
            if (item.stock_count_total > 0){
                hodler.tvQuota.setVisibility(View.VISIBLE);
                if (item.quota != 0){
                    hodler.tvQuota.setVisibility(View.VISIBLE);
                    hodler.tvQuota.setText(context.getString(R.string.person_xiangou_num).replace("%s",String.valueOf(item.quota)));
                }else {
                    hodler.tvQuota.setVisibility(View.GONE);
                }
            }
        }

       // Templates are filled with String.replace on a literal %s rather than String.format, so a
       // template without %s is shown unchanged.
       String maxStockTotalText = stockTotalText+"/"+ context.getString(R.string.only_count).replace("%s",String.valueOf(item.stock_count_total));

        hodler.tvStockTotal.setText(maxStockTotalText);
        hodler.tvOptionName.setText(item.option_name);
        hodler.tvDesc.setText(item.description);

        hodler.tvDeliveryTime.setText(context.getString(R.string.delivery_time).replace("%s",TimeUtils.formatDate(item.delivery_time)));

        List<String> imgUrls = item.thumb_urls;
        if (imgUrls == null || imgUrls.size() <= 0){
            hodler.recyclerImg.setVisibility(View.GONE);
        }else {
            hodler.recyclerImg.setVisibility(View.VISIBLE);
            // The nested adapter and horizontal layout manager are built once per holder; later
            // binds reuse them and only swap the URL list, and the cast below relies on that
            // adapter having been set by this branch.
            if (hodler.recyclerImg.getAdapter() == null){
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                hodler.recyclerImg.setLayoutManager(linearLayoutManager);
                CrowdProjectGoodsImageAdapter adapter = new CrowdProjectGoodsImageAdapter(item.thumb_urls);
                hodler.recyclerImg.setAdapter(adapter);
            }else {
                CrowdProjectGoodsImageAdapter adapter  = (CrowdProjectGoodsImageAdapter)hodler.recyclerImg.getAdapter();
                adapter.setData(item.thumb_urls);
            }

        }
    }

    private void bindStateColors(CrowdProjectGoodViewHolder hodler, CrowdProjectData item) {
        // Normal rows look checkable only when mode is 10 and stock remains. Both branches set all
        // five text colors, so a recycled holder never keeps the other look.
        if (mode == 10 && item.stock_total> 0){//众筹中
            hodler.ivCheckStatus.setImageResource(R.drawable.ic_crowd_can_ckeck);//可勾选
            hodler.tvName.setTextColor(context.getResources().getColor(R.color.main_text));
            hodler.tvPrice.setTextColor(context.getResources().getColor(R.color.blue_color_1));
            hodler.tvOptionName.setTextColor(context.getResources().getColor(R.color.main_text));
            hodler.tvDesc.setTextColor(context.getResources().getColor(R.color.main_text));
            hodler.tvDeliveryTime.setTextColor(context.getResources().getColor(R.color.main_text));
        }else {
            hodler.ivCheckStatus.setImageResource(R.drawable.ic_crowd_uncheck);//不可勾选
            hodler.tvName.setTextColor(context.getResources().getColor(R.color.third_text_color));
            hodler.tvPrice.setTextColor(context.getResources().getColor(R.color.third_text_color));
            hodler.tvOptionName.setTextColor(context.getResources().getColor(R.color.third_text_color));
            hodler.tvDesc.setTextColor(context.getResources().getColor(R.color.third_text_color));
            hodler.tvDeliveryTime.setTextColor(context.getResources().getColor(R.color.third_text_color));
        }

    }


    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the times read by bindCountdown without refreshing any row, so new values appear only
     * once rows are rebound. Parameters come as currentTime, durationSeconds, startTime, unlike
     * the field order.
     */
    public   void setCountdownTimes(long currentTime, int durationSeconds, int startTime) {
        this.currentTime = currentTime;
        this.startTime = startTime;
        this.durationSeconds = durationSeconds;
    }


}
