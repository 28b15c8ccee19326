/*
 * Binds one row per growth-level rule by comparing the single experience total given at
 * construction with each rule's level and exp threshold. bindItem first calls bindLevelState,
 * which picks the lock icon, the two label texts, the divider, the icon and the per-tier styling
 * from the row position. bindItem then fills in the name, the shared score tag and the progress
 * bar. Positions 0–1, 2–3 and 4 onward form three style tiers, drawn from five-entry resource
 * arrays indexed by Math.min(position, 4). A row past position 0 shows a lock and the remaining
 * gap only when its level reaches the position's threshold and the experience is still below its
 * exp.
 */
package com.milelia.gameplatform.module.user.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import com.calnelor.baselib.adapter.BaseAdapter;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.common.view.holder.LevelIndexViewHolder;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.module.user.model.LevelIndexModel;
import com.milelia.gameplatform.support.image.ImageLoader;

import java.text.NumberFormat;
import java.util.List;

public class LevelIndexAdapter extends BaseAdapter<LevelIndexModel.LevelIndexData.RulesData, LevelIndexViewHolder> {

    /**
     * Experience total fixed at construction. Every row's lock state, gap, tag and progress
     * compare against it, and nothing in this class changes it afterwards.
     */
    private int userExp;

    /**
     * The list goes to the base class as the adapter data, and the experience value is kept for
     * all later binds.
     */
    public LevelIndexAdapter(List<LevelIndexModel.LevelIndexData.RulesData> list, int userExp) {
        super(list);
        this.userExp = userExp;
    }

    // 设置"当前等级"和"已到达"
    private void setStaticLabels(LevelIndexViewHolder holder) {
        holder.currentLabel.setText(context.getString(R.string.current_level));
        holder.arriveLabel.setText(context.getString(R.string.already_arrive));
    }

    /**
     * Switches a locked row to show the remaining gap. The resource's %s placeholder becomes the
     * number, and the bold span runs from index 1 to length − 1, so only the first and last
     * characters stay regular. The top label switches to the distance text at the same time.
     */
    private void showExpGap(LevelIndexViewHolder holder, int gap) {
        String text = context.getString(R.string.distance_how_much_score).replace("%s", String.valueOf(gap));
        SpannableString spannableString = new SpannableString(text);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, 1, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.currentLabel.setText(context.getString(R.string.distance_this_level));
        holder.arriveLabel.setText(spannableString);
    }

    /**
     * Chooses the reached or locked presentation from the row position, then applies the divider,
     * icon and tier styling. Every branch sets the lock visibility and both labels, so a recycled
     * holder keeps nothing from its previous row.
     */
    private void bindLevelState(LevelIndexViewHolder holder, LevelIndexModel.LevelIndexData.RulesData item, int position) {
        switch (position) {
            case 0:
                holder.lockIcon.setVisibility(View.GONE);
                setStaticLabels(holder);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            case 1:
                holder.lockIcon.setVisibility(View.GONE);
                // Position 1 locks only when the rule's level is at least 2 and the experience is
                // below its exp. For example, level 2, exp 500 and userExp 320 show the level-2
                // lock with a gap of 180.
                if (item.level >= 2) {
                    if (userExp >= item.exp) {
                        holder.lockIcon.setVisibility(View.GONE);
                        setStaticLabels(holder);
                    } else {
                        holder.lockIcon.setImageResource(R.drawable.growth_value_level_2_lock);
                        holder.lockIcon.setVisibility(View.VISIBLE);
                        showExpGap(holder, item.exp - userExp);
                    }
                } else {
                    setStaticLabels(holder);

                }
                break;
            case 2:
            case 3:
                holder.currentLabel.setTextColor(context.getResources().getColor(R.color.purple_color_2));
                holder.arriveLabel.setTextColor(context.getResources().getColor(R.color.purple_color_2));
                // Position 2 needs level ≥ 3 and position 3 needs level ≥ 4 before the exp
                // comparison applies. A lower level always shows as reached, with no lock.
                if (item.level >= (position == 2 ? 3 : 4)) {
                    if (userExp >= item.exp) {
                        holder.lockIcon.setVisibility(View.GONE);
                        setStaticLabels(holder);
                    } else {
                        holder.lockIcon.setImageResource(R.drawable.growth_value_level_3_or_4_lock);
                        holder.lockIcon.setVisibility(View.VISIBLE);
                        showExpGap(holder, item.exp - userExp);
                    }
                } else {
                    holder.lockIcon.setVisibility(View.GONE);
                    setStaticLabels(holder);
                }
                break;
            default:
                if (position == 4 || position > 4) {
                    holder.currentLabel.setTextColor(context.getResources().getColor(R.color.orange_color_3));
                    holder.arriveLabel.setTextColor(context.getResources().getColor(R.color.orange_color_3));
                    // For every position from 4 up the threshold works out to position + 1:
                    // position 4 needs level ≥ 5 and position 6 needs level ≥ 7. All these rows
                    // reuse the level-5 lock drawable.
                    if (item.level >= (position == 4 ? 5 : position + 1)) {
                        if (userExp >= item.exp) {
                            holder.lockIcon.setVisibility(View.GONE);
                            setStaticLabels(holder);
                        } else {
                            holder.lockIcon.setImageResource(R.drawable.growth_value_level_5_lock);
                            holder.lockIcon.setVisibility(View.VISIBLE);
                            showExpGap(holder, item.exp - userExp);
                        }
                    } else {
                        holder.lockIcon.setVisibility(View.GONE);
                        setStaticLabels(holder);
                    }
                }
                break;
        }

        // Only the last row shows the line view. Every other row hides it, which also resets
        // recycled views.
        if (position == dataList.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        // Rows past index 4 have no bundled icon. They load the server icon, and the icon is
        // cleared when it is empty.
        if (position > 4) {
            if (!TextUtils.isEmpty(item.icon)) {
                int width = DensityUtil.dp2px(148);
                // Height keeps a 74:63 ratio to the width, with integer truncation. If dp2px(148)
                // gives 444 px, the height is 444 * 63 / 74 = 378.
                int height = width * 63 / 74;
                ImageLoader.loadImageResized(context, item.icon + "?x-oss-process=image/resize,w_" + width,
                        holder.icon, width, height);
            } else {
                holder.icon.setImageDrawable(null);
            }
        } else {
            // levelIcons has five entries, so this branch uses it only for positions 0–4.
            holder.icon.setImageResource(levelIcons[position]);
        }
        // Math.min clamps the style index to 4, so every row from position 4 on shares the last
        // tier's background, colors, tag and progress drawable.
        holder.background.setBackgroundResource(itemBackgrounds[Math.min(position, 4)]);
        holder.tag.setTextColor(context.getResources().getColor(levelTextColors[Math.min(position, 4)]));
        holder.tag.setBackgroundResource(levelTagBackgrounds[Math.min(position, 4)]);
        holder.progressBar.setProgressDrawable(context.getResources().getDrawable(progressDrawables[Math.min(position, 4)]));
        // These run after the switch, so the label colors set here are the ones that remain. For
        // positions 2 and up, the array holds the same color the switch chose.
        holder.currentLabel.setTextColor(context.getResources().getColor(levelArriveColors[Math.min(position, 4)]));
        holder.arriveLabel.setTextColor(context.getResources().getColor(levelArriveColors[Math.min(position, 4)]));
        holder.name.setTextColor(context.getResources().getColor(levelTextColors[Math.min(position, 4)]));
    }


    @Override
    public void bindItem(LevelIndexViewHolder holder, LevelIndexModel.LevelIndexData.RulesData item, int position) {
        // State binding runs first. The calls below only set text and progress and leave the lock,
        // labels and colors as bindLevelState left them.
        bindLevelState(holder, item, position);
        holder.name.setText(item.name);
        // The tag shows the same experience total on every row.
        holder.tag.setText(context.getString(R.string.current_level_score).replace("%s", String.valueOf(userExp)));

        // The first row always shows a full bar, whatever the experience.
        if (position == 0) {
            holder.progressBar.setProgress(100);
        } else {
            // Formatting with no fraction digits rounds the percentage to a whole number, and with
            // grouping off the result stays a plain integer string for parseInt.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            numberFormat.setGroupingUsed(false);
            String result = numberFormat.format(userExp * 100.0F / item.exp);
            // For example, userExp 120 and exp 500 give 24.0 and progress 24; userExp 900 and exp
            // 500 give 180, which Math.min caps at 100.
            holder.progressBar.setProgress(Math.min(Integer.parseInt(result.replaceAll(",", "")), 100));
        }
    }


    /**
     * Every row uses the same holder type, so viewType is not consulted.
     */
    @Override
    public LevelIndexViewHolder createDelegate(int viewType) {
        return new LevelIndexViewHolder();
    }


    // 图标资源
    private static final int[] levelIcons = new int[]{
            R.drawable.growth_value_level_1,
            R.drawable.growth_value_level_2,
            R.drawable.growth_value_level_3,
            R.drawable.growth_value_level_4,
            R.drawable.growth_value_level_5
    };

    // 背景资源
    private static final int[] itemBackgrounds = new int[]{
            R.drawable.growth_value_level_first_item_bg,
            R.drawable.growth_value_level_first_item_bg,
            R.drawable.growth_value_level_second_item_bg,
            R.drawable.growth_value_level_second_item_bg,
            R.drawable.growth_value_level_third_item_bg
    };

    // 文字颜色资源
    private static final int[] levelTextColors = new int[]{
            R.color.orange_color_2,
            R.color.orange_color_2,
            R.color.purple_color_1,
            R.color.purple_color_1,
            R.color.orange_color_5
    };

    // 标签背景资源
    private static final int[] levelTagBackgrounds = new int[]{
            R.drawable.orange1_10,
            R.drawable.orange1_10,
            R.drawable.purple3_10,
            R.drawable.purple3_10,
            R.drawable.orange4_10
    };

    // 进度条资源
    private static final int[] progressDrawables = new int[]{
            R.drawable.score_progressbar_level_first,
            R.drawable.score_progressbar_level_first,
            R.drawable.score_progressbar_level_second,
            R.drawable.score_progressbar_level_second,
            R.drawable.score_progressbar_level_third
    };

    // 等级到达颜色资源
    private static final int[] levelArriveColors = new int[]{
            R.color.orange_color_6,
            R.color.orange_color_6,
            R.color.purple_color_2,
            R.color.purple_color_2,
            R.color.orange_color_3
    };
}
