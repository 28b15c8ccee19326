/*
 * A horizontally scrolling strip of image tabs for choosing an emoji group. addTab inflates an
 * item, gives its icon a fixed width and appends it to the strip. The icons are also kept in a
 * list whose positions match the container's children. selectTab highlights one icon, resets all
 * the others and scrolls the chosen one into view. A registered OnTabClickListener gets the
 * position each icon had when it was added.
 */
package com.milelia.gameplatform.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.hyphenate.util.DensityUtil;
import com.milelia.gameplatform.R;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconScrollTabBar extends RelativeLayout {

    private HorizontalScrollView scrollView;
    private LinearLayout tabContainer;
    /**
     * Holds the icons in the same order as tabContainer's children, so one index addresses both.
     */
    private List<ImageView> tabIcons = new ArrayList<>();
    private Context context;

    public EaseEmojiconScrollTabBar(Context context) {
        this(context, null);
    }

    public EaseEmojiconScrollTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EaseEmojiconScrollTabBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Inflates the bar layout into this view, so scrollView and tabContainer must be found before
     * any tab is added.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ease_widget_emojicon_tab_bar, this);
        scrollView = findViewById(R.id.scroll_view);
        tabContainer = findViewById(R.id.tab_container);
    }

    public void addTab(int resourceId){
        View view = View.inflate(context, R.layout.ease_scroll_tab_item, null);
        ImageView tabIcon = (ImageView) view.findViewById(R.id.iv_icon);
        tabIcon.setImageResource(resourceId);
        // Each icon is 60dp wide and fills the bar's height, so the strip grows by 60dp per tab.
        tabIcon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 60), LinearLayout.LayoutParams.MATCH_PARENT));
        tabContainer.addView(view);
        tabIcons.add(tabIcon);
        // The index is fixed when the tab is added: the third tab added always reports 2 on click.
        final int index = tabIcons.size() - 1;
        tabIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onTabClick(index);
            }
        });
    }

    /**
     * Removes the same position from the container and from the icon list so the two stay aligned.
     */
    public void removeTab(int index) {
        tabContainer.removeViewAt(index);
        tabIcons.remove(index);
    }

    /**
     * An index outside the list highlights nothing, and scrollToTab returns early for it.
     */
    public void selectTab(final int index) {
        scrollToTab(index);
        for (int i = 0; i < tabIcons.size(); i++) {
            if (index == i)
                tabIcons.get(i).setBackgroundColor(getResources().getColor(R.color.emojicon_tab_selected));
            else
                tabIcons.get(i).setBackgroundColor(getResources().getColor(R.color.emojicon_tab_nomal));
        }
    }

    // Scrolls the bar so that the tab at the given index comes into view.
    private void scrollToTab(final int index) {
        // Guards against indexes with no matching child view.
        if (index >= tabContainer.getChildCount())
            return;
        // Posting waits until layout, so the child's x position and width are measured before they
        // are read.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int scrollX = scrollView.getScrollX();
                int left = (int) ViewCompat.getX(tabContainer.getChildAt(index));
                // Tab starts left of the visible area: align its left edge with the viewport.
                if (left < scrollX) {
                    scrollView.scrollTo(left, 0);
                    return;
                }
                int width = tabContainer.getChildAt(index).getWidth();
                int viewWidth = scrollView.getWidth();
                // Tab ends past the right edge: scroll just far enough to show its right edge.
                // With scrollX 100, viewport 300, left 350 and width 120, the end is 470, which is
                // past 400, so the bar scrolls to 170.
                if (left + width > scrollX + viewWidth) {
                    scrollView.scrollTo(left + width - viewWidth, 0);
                }
            }
        });
    }

    public interface OnTabClickListener {
        public void onTabClick(int position);
    }

    public void setTabBarItemClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    private OnTabClickListener listener;
}
