/*
 * Lists magazine issues by year and month. The presenter's response fills years, and
 * applyLatestYear then selects the last year and that year's last month entry, so the month tabs
 * and banner show that month's issues. Tab taps go through selectMonth, and year picks from a
 * PickerDialog go through selectYear. Both rewrite the shared fields magazines, monthData,
 * currentMonthIndex and selectedMagazineId before redrawing. onCreate binds the views, builds the
 * twelve month tabs and only then starts the request, because the response handler uses
 * tabRecycler and indexes months.
 */
package com.milelia.gameplatform.module.news.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.activity.BaseCustomHeaderRefreshActivity;
import com.calnelor.baselib.adapter.OnItemClickListener;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.calnelor.baselib.view.banner.ScaleInTransformer;
import com.calnelor.baselib.view.banner.ThreeViewBanner;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.client.presenter.news.MagazinePresenter;
import com.milelia.gameplatform.utils.DensityUtil;
import com.milelia.gameplatform.dialog.PickerDialog;
import com.milelia.gameplatform.module.news.adapter.MagazineAdapter;
import com.milelia.gameplatform.module.news.adapter.MagazineMonthAdapter;
import com.milelia.gameplatform.module.news.model.MagazineListModel;
import com.milelia.gameplatform.module.news.model.MagazineModel;
import com.milelia.gameplatform.module.news.model.MagazineMonthModel;
import com.milelia.gameplatform.support.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择杂志
 */
public class ChooseMagazineActivity extends BaseCustomHeaderRefreshActivity {

    private ImageView backButton;
    private LinearLayout yearLayout;
    private ImageView arrowImage;
    private ThreeViewBanner banner;
    private RecyclerView tabRecycler;
    private TextView yearText;
    private ImageView emptyView;
    private TextView startReadText;
    private MagazinePresenter presenter;
    private MagazineAdapter magazineAdapter;
    private MagazineMonthAdapter monthAdapter;
    private PickerDialog pickerDialog;

    /**
     * Issues of the selected month. It points at a list inside monthData, and the banner's page
     * listener indexes whichever list it holds at that moment.
     */
    private List<MagazineModel> magazines = new ArrayList<>();
    /**
     * Twelve tab entries where index i stands for month i + 1, so a month number from the server
     * becomes a tab index by subtracting one.
     */
    private List<MagazineMonthModel> months = new ArrayList<>();
    /**
     * Month entries of the selected year that have data. Months can be missing, so selectMonth
     * searches by month number instead of using the tab index.
     */
    private List<MagazineListModel.DataBean.YearDataBean.MonthDataBean> monthData = new ArrayList<>();
    /**
     * Stays empty; it is handed to the banner adapter to clear the banner when a tapped month has
     * no entry.
     */
    private List<MagazineModel> blankMagazines = new ArrayList<>();
    private List<MagazineListModel.DataBean.YearDataBean> years = new ArrayList<>();//杂志的接口解析数据
    /**
     * Highlighted tab index, kept so the old flag can be cleared before the new one is set.
     */
    private int currentMonthIndex;
    /**
     * Empty until the first load. selectYear compares against it, so picking the year already
     * shown changes nothing.
     */
    private String selectedYear = "";

    /**
     * Sent as the magazine_id extra, and left blank when the chosen month has no issue.
     */
    private String selectedMagazineId = "";
    /**
     * Set from the first issue whenever the banner gets new data, and updated when the banner
     * reports a page change.
     */
    private boolean readable = true;

    /**
     * The selected state of yearLayout marks the picker as open, so a second tap while it shows is
     * ignored; the dismiss listener clears it again.
     */
    private void openYearPicker() {
        if(!yearLayout.isSelected()) {
            yearLayout.setSelected(true);
            arrowImage.setImageResource(R.drawable.arrow_close);
            showYearPicker();
        }
    }

    /**
     * pos is a 0-based tab index while month numbers start at 1, so tapping tab 2 matches the
     * entry whose month is 3. A matched month fills the banner and moves the highlight. An
     * unmatched one clears the banner, shows the empty image and hides the start button.
     */
    private void selectMonth(int pos) {
        boolean hasMonth = false;
        for(int i = 0; i < monthData.size(); i++) {
            if (monthData.get(i).month != (pos + 1)) {
                continue;
            }
            hasMonth = true;
            magazines = monthData.get(i).data;

            refreshBanner();
            emptyView.setVisibility(View.GONE);
            // Unset the previous tab before marking the new one so only one tab stays highlighted.
            months.get(currentMonthIndex).selected = false;
            months.get(pos).selected = true;
            currentMonthIndex = pos;
            refreshMonths();
            tabRecycler.scrollToPosition(pos);
            // A month that is present may still have no magazine; it then shows the empty view.
            selectedMagazineId = magazines.isEmpty() ? "" : magazines.get(0).id;
            updateEmptyState();
            break;
        }

        if(!hasMonth) {
            emptyView.setVisibility(View.VISIBLE);
            magazineAdapter.setData(blankMagazines);
            months.get(currentMonthIndex).selected = false;
            months.get(pos).selected = true;
            currentMonthIndex = pos;
            refreshMonths();
            selectedMagazineId = "";
            startReadText.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the picked year differs from the shown one. It finds the year by exact string
     * match and selects that year's last month entry. For example, entries for months 3 and 8
     * highlight tab index 7 and show month 8's issues.
     */
    private void selectYear(String year) {
        if(!selectedYear.equals(year)) {
            yearText.setText(year);
            selectedYear = year;
            clearMonthSelection();
            for(int i = 0; i < years.size(); i++) {
                if (years.get(i).year.equals(year)) {
                    monthData = years.get(i).data;
                    int month = monthData.get(monthData.size() - 1).month;
                    months.get(month - 1).selected = true;
                    currentMonthIndex = month - 1;
                    refreshMonths();
                    tabRecycler.scrollToPosition(currentMonthIndex);
                    magazines = monthData.get(monthData.size() - 1).data;
                    // refreshBanner never reads selectedMagazineId, so setting it before the
                    // banner refresh here, or after it in applyLatestYear, gives the same result.
                    selectedMagazineId = magazines.isEmpty() ? "" : magazines.get(0).id;
                    refreshBanner();
                    updateEmptyState();
                    break;
                }
            }
        }
    }

    /**
     * Nulling the field makes showYearPicker build a new dialog on every open, and the onDestroy
     * call cancels any dialog still showing.
     */
    private void dismissYearPicker() {
        if(pickerDialog != null) {
            pickerDialog.cancel();
            pickerDialog = null;
        }
    }

    /**
     * Called once from initViews2, before refreshBanner attaches any adapter; the peek paddings
     * are converted from dp to pixels.
     */
    private void setupBanner() {
        banner.setPeekPadding(DensityUtil.dp2px(30.0F), DensityUtil.dp2px(30.0F), DensityUtil.dp2px(10.0F))
                .setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
                .setInterval(2000L)
                .addPageTransformer(new ScaleInTransformer());
    }

    /**
     * The request starts here, so this must follow initMonths, since the response handler indexes
     * months.
     */
    private void initPresenter() {
        presenter = new MagazinePresenter(this);
        this.loadData();
    }

    private void initViews2() {
        backButton = (ImageView) this.findViewById(R.id.iv_left);
        arrowImage = (ImageView) this.findViewById(R.id.iv_arrow);
        banner = (ThreeViewBanner) this.findViewById(R.id.banner_magzine);
        startReadText = (TextView) this.findViewById(R.id.tv_start_read);
        tabRecycler = (RecyclerView) this.findViewById(R.id.rv_tab);
        yearLayout = (LinearLayout) this.findViewById(R.id.ll_year);
        yearText = (TextView) this.findViewById(R.id.tv_select_year);
        emptyView = (ImageView) this.findViewById(R.id.iv_magazine_empty);

        setupBanner();

        yearLayout.setSelected(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openYearPicker();
            }
        });

        startReadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMagazine();
            }
        });

        // A pull to refresh repeats the whole request. onModelLoaded then reapplies the latest
        // year, which replaces the user's current year and month choice.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    private void clearMonthSelection() {
        for(int i = 0; i < months.size(); i++) {
            months.get(i).selected = false;
        }
    }

    /**
     * Decides from magazines alone, so it must run after that field is reassigned for the new
     * month.
     */
    private void updateEmptyState() {
        if(magazines.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            startReadText.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            startReadText.setVisibility(View.VISIBLE);
        }
    }

    private void applyLatestYear() {
        // The last year is treated as the newest; with no year at all only the empty view is shown.
        if(years.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            startReadText.setVisibility(View.GONE);
            return;
        }
        String year = years.get(years.size() - 1).year;
        yearText.setText(year);
        // With a single year only the arrow is hidden; the year layout still opens the picker with
        // that one entry.
        if(years.size() == 1) {
            arrowImage.setVisibility(View.GONE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
        }
        selectedYear = year;
        monthData = years.get(years.size() - 1).data;
        // The last month entry is the default, so entries for months 1, 2 and 5 highlight tab
        // index 4.
        int month = monthData.get(monthData.size() - 1).month;

        // A refresh reuses the same months list, so flags from the previous load are cleared
        // first.
        clearMonthSelection();
        months.get(month - 1).selected = true;
        currentMonthIndex = month - 1;
        refreshMonths();
        tabRecycler.scrollToPosition(currentMonthIndex);
        magazines = monthData.get(monthData.size() - 1).data;
        refreshBanner();
        updateEmptyState();
        // The id is read after updateEmptyState; an empty month leaves it blank.
        selectedMagazineId = magazines.isEmpty() ? "" : magazines.get(0).id;
    }

    /**
     * dismissYearPicker always leaves pickerDialog null, so the check below passes and a fresh
     * dialog is built from the current years.
     */
    private void showYearPicker() {
        dismissYearPicker();
        if(pickerDialog == null) {
            List<String> yearList = new ArrayList<>();
            for(int i = 0; i < years.size(); i++) {
                yearList.add(String.valueOf(years.get(i).year));
            }
            pickerDialog = new PickerDialog(this);
            pickerDialog.setup(PickerDialog.TYPE_YEAR, yearList, selectedYear);
            pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    yearLayout.setSelected(false);
                    arrowImage.setImageResource(R.drawable.arrow_open);
                    dismissYearPicker();
                }
            });
            pickerDialog.setOnItemPickListener(new PickerDialog.OnItemPickListener() {
                @Override
                public void onItemPick(String item) {
                    // Cancelling the dialog also fires its dismiss listener, which resets the year
                    // layout and arrow.
                    dismissYearPicker();
                    selectYear(item);
                }
            });
            pickerDialog.show();
        }
    }

    /**
     * When readable is false the issue is not opened, and a toast is shown instead.
     */
    private void openMagazine() {
        if(readable) {
            Intent intent  = new Intent();
            intent.putExtra("magazine_id", selectedMagazineId);
            intent.setClass(ChooseMagazineActivity.this, MagazineCatalogActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.show(getString(R.string.the_editor_is_writing_please_wait));
        }
    }

    /**
     * The first call creates the adapter and hooks up the page and item listeners. Later calls
     * only push the new list and jump to item 0, which keeps the banner on the issue that readable
     * was computed from.
     */
    private void refreshBanner() {
        readable = !magazines.isEmpty() && magazines.get(0).content_num > 0;
        if(magazineAdapter == null) {
            // The adapter is built on the list held now. Because the field is reassigned later,
            // later lists reach the adapter through setData.
            magazineAdapter = new MagazineAdapter(this.magazines);
            banner.setAdapter(magazineAdapter, 0);
            banner.setOnPageChangeListener(new ThreeViewBanner.PageScrollListener() {
                @Override
                public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int index) {
                    LogUtils.d("dev", "pos = " + index);
                    // The page index is used as a position in magazines, so the adapter and this
                    // field must hold the same list.
                    selectedMagazineId = magazines.get(index).id;
                    readable = magazines.get(index).content_num > 0;
                }
            });
            // The tapped position is ignored; opening relies on selectedMagazineId and readable as
            // last set.
            magazineAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int i) {
                    openMagazine();
                }
            });
        } else {
            magazineAdapter.setData(this.magazines);
            banner.switchToItem(0);
        }
    }

    /**
     * Uses the same build-once pattern as refreshBanner; a tab tap hands its 0-based position to
     * selectMonth.
     */
    private void refreshMonths() {
        if(monthAdapter == null) {
            monthAdapter = new MagazineMonthAdapter(this.months);
            tabRecycler.setAdapter(monthAdapter);
            monthAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int i) {
                    selectMonth(i);
                }
            });
        } else {
            monthAdapter.setData(this.months);
        }
    }

    @Override
    public void loadData() {
        this.showLoading();
        this.presenter.requestMagazines();
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        if (baseModel.cd == 0) {
            this.showContent();
            if (baseModel instanceof MagazineListModel) {
                MagazineListModel.DataBean data = ((MagazineListModel) baseModel).data;
                years = data.magazineList;
                applyLatestYear();
            }
        } else {
            ToastUtil.show(baseModel.msg);
        }
        this.finishRefresh();
        this.hideLoading();
    }

    /**
     * Builds twelve unselected tabs labelled 1月 to 12月 and gives the tab list a horizontal layout;
     * refreshMonths attaches the adapter later.
     */
    public void initMonths() {
        months = new ArrayList<>();
        for(int i = 0; i < 12; i++) {
            MagazineMonthModel model = new MagazineMonthModel();
            model.text = (i + 1) + "月";
            model.selected = false;
            months.add(model);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews2();
        this.initMonths();
        this.initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissYearPicker();
    }

    @Override
    public int getHeaderLayoutRes() {
        return R.layout.header_choose_magzine;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_choose_magzine;
    }

}
