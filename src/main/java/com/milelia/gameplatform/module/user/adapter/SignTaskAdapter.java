/*
 * Lays out a row of sign-in days, each cell one seventh of the screen width after 50 dp is taken
 * off. Each day is styled by comparing it with the current sign day and status from the sign bean.
 * Days before the current day, or the current day with status 3, show as signed. The current day
 * with status 2 is highlighted with a check mark, and all other days show as waiting. setSignData
 * replaces the list and both values together from one bean.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.calnelor.baselib.util.ScreenUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.common.view.holder.SignTaskViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.user.model.TaskCenterModel;

public class SignTaskAdapter extends BaseAdapter<TaskCenterModel.DataBean.SignBean.DetailBean, SignTaskViewHolder> {

    /**
     * The current day of the sign cycle. Rows with a smaller day count as already signed.
     */
    private int signDay;
    /**
     * Status of the current day: 3 marks it signed, 2 highlights it, and any other value leaves it
     * waiting.
     */
    private int signStatus;

    /**
     * The bean's detail list becomes the adapter data, and its day and status drive every row's
     * styling.
     */
    public SignTaskAdapter(TaskCenterModel.DataBean.SignBean bean) {
        super(bean.detail);
        signDay = bean.day;
        signStatus = bean.status;
    }

    @Override
    public void bindItem(SignTaskViewHolder holder, TaskCenterModel.DataBean.SignBean.DetailBean item, int position) {
        ViewGroup.LayoutParams container = holder.container.getLayoutParams();
        // Seven cells share the screen width left after 50 dp. For example, a 1080 px screen with
        // 50 dp = 150 px gives (1080 − 150) / 7 = 132 px, truncated.
        container.width = (ScreenUtil.screenWidth - DensityUtil.dp2px(50)) / 7;
        container.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.container.setLayoutParams(container);

        // The branches below compare this day with signDay. With signDay 3 and status 2, days 1–2
        // show as signed, day 3 is highlighted and days 4–7 wait. With status 3, day 3 also shows
        // as signed.
        holder.dayText.setText(String.valueOf(item.day));
        // 设置各个元素样式
        if (item.day < signDay || (item.day==signDay && signStatus==3)) {
            // 已签到的日期（显示“已签到”）
            holder.container.setBackgroundResource(R.drawable.white5__4);
            // Each branch sets the background, every visibility and every text color, so a
            // recycled cell carries nothing over from its previous day.
            holder.signedMark.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.already_sign);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.checkMark.setVisibility(View.GONE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.main_text));
            holder.subtitleText.setTextColor(context.getResources().getColor(R.color.main_text));
            holder.dayText.setTextColor(context.getResources().getColor(R.color.main_text));
        }else if (item.day == signDay && signStatus==2) {
            // 当天且状态为2（高亮背景，显示勾）
            holder.container.setBackgroundResource(R.drawable.task_sign_bg);
            // INVISIBLE hides the signed mark but keeps its space in the layout.
            holder.signedMark.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.checkMark.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
            holder.subtitleText.setTextColor(context.getResources().getColor(R.color.white));
            holder.dayText.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            // 其余日期（显示“等待签到”）
            holder.container.setBackgroundResource(R.drawable.white5__4);
            holder.signedMark.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.wait_sign);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.gray_color_18));
            holder.checkMark.setVisibility(View.GONE);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.main_text));
            holder.subtitleText.setTextColor(context.getResources().getColor(R.color.main_text));
            holder.dayText.setTextColor(context.getResources().getColor(R.color.main_text));
        }

    }

    @Override
    public SignTaskViewHolder createDelegate(int viewType) {
        return new SignTaskViewHolder();
    }

    /**
     * Takes the list and both comparison values from the same bean, so the rows and the values
     * they are styled against stay matched.
     */
    public void setSignData(TaskCenterModel.DataBean.SignBean bean) {
        super.setData(bean.detail);
        signDay = bean.day;
        signStatus = bean.status;
    }

}
