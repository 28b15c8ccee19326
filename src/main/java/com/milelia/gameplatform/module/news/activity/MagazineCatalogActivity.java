/*
 * Shows the subject list of one magazine, whose id arrives in the magazine_id extra set by
 * ChooseMagazineActivity. The presenter's response supplies the subjects and the last-read content
 * id, and refreshCatalogAdapter turns them into a list with that id marked. A PickerDialog of
 * subject names scrolls the list to the picked subject. Choosing a content title, from the list or
 * the start button, goes through selectContent, which marks it and opens its web page. onCreate
 * reads the extra before initPresenter because loadData sends magazineId with the request.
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

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.calnelor.baselib.util.AppConfig;
import com.calnelor.baselib.activity.BaseCustomHeaderRefreshActivity;
import com.calnelor.baselib.model.BaseModel;
import com.calnelor.baselib.view.ToastUtil;
import com.milelia.gameplatform.R;
import com.milelia.gameplatform.client.presenter.news.MagazinePresenter;
import com.milelia.gameplatform.dialog.PickerDialog;
import com.milelia.gameplatform.module.news.adapter.CatalogAdapter;
import com.milelia.gameplatform.module.news.model.MagazineSubjectsModel;
import com.milelia.gameplatform.module.user.activity.CommonWebviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志目录
 */
public class MagazineCatalogActivity extends BaseCustomHeaderRefreshActivity {

    private ImageView backButton;
    private ImageView arrowImage;
    private LinearLayout catalogLayout;
    private TextView startReadText;
    private RecyclerView catalogRecycler;
    private MagazinePresenter presenter;
    private CatalogAdapter catalogAdapter;
    private PickerDialog pickerDialog;

    /**
     * Replaced wholesale on each successful load; the picker, the start button and the adapter all
     * read from it.
     */
    private List<MagazineSubjectsModel.DataBean.SubjectListBean> subjects = new ArrayList<MagazineSubjectsModel.DataBean.SubjectListBean>();
    private String magazineId;
    /**
     * Last picked subject name, passed back to the picker as its starting value; it is empty until
     * a pick.
     */
    private String selectedSubject = "";
    /**
     * Id marked in the list. It starts from the server's read_content_id and then follows the last
     * content opened.
     */
    private int readContentId;

    private void dismissCatalogPicker() {
        if(pickerDialog != null) {
            pickerDialog.cancel();
            pickerDialog = null;
        }
    }

    /**
     * The first load starts immediately, and a pull to refresh repeats the same subjects request
     * for magazineId.
     */
    private void initPresenter() {
        presenter = new MagazinePresenter(this);
        loadData();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    private void initViews3() {
        backButton = (ImageView) this.findViewById(R.id.iv_left);
        arrowImage = (ImageView) this.findViewById(R.id.iv_arrow);
        catalogRecycler = (RecyclerView) this.findViewById(R.id.recyclerview);
        startReadText = (TextView) this.findViewById(R.id.tv_start_read);
        catalogLayout = (LinearLayout) this.findViewById(R.id.ll_catalog);
        catalogLayout.setSelected(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        catalogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // catalogLayout's selected state marks the picker as open, blocking a second
                // picker until the dismiss listener clears it.
                if(!catalogLayout.isSelected()) {
                    catalogLayout.setSelected(true);
                    arrowImage.setImageResource(R.drawable.arrow_close);
                    showCatalogPicker();
                }
            }
        });

        startReadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the first title of the first subject; with no subjects, or no titles in
                // that subject, the tap does nothing.
                if (subjects.size() > 0) {
                    if (subjects.get(0).content_titles.size() > 0) {
                        selectContent(subjects.get(0).content_titles.get(0).id);
                    }
                }
            }
        });
    }

    /**
     * dismissCatalogPicker leaves the field null, so a new dialog listing every subject name is
     * built on each open. Its dismiss listener only resets the layout and arrow; the pick listener
     * is what drops the dialog.
     */
    private void showCatalogPicker() {
        dismissCatalogPicker();
        if(pickerDialog == null) {
            pickerDialog = new PickerDialog(this);
            List<String> subjectList = new ArrayList<>();
            for(int i = 0; i < subjects.size(); i++) {
                subjectList.add(String.valueOf(subjects.get(i).name));
            }
            // The picked name is matched back to a subject by exact text.
            pickerDialog.setup(PickerDialog.TYPE_SUBJECT, subjectList, selectedSubject);
            pickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    catalogLayout.setSelected(false);
                    arrowImage.setImageResource(R.drawable.arrow_open);
                }
            });
            pickerDialog.setOnItemPickListener(new PickerDialog.OnItemPickListener() {
                @Override
                public void onItemPick(String item) {
                    dismissCatalogPicker();
                    selectedSubject = item;
                    boolean find = false;
                    // The loop stops at the first matching name, so with repeated names the
                    // earliest subject is scrolled to; an unmatched name only updates
                    // selectedSubject.
                    for(int i = 0; i < subjects.size() && !find; i++) {
                        if (subjects.get(i).name.equals(item)) {
                            catalogRecycler.scrollToPosition(i);
                            find = true;
                        }
                    }
                }
            });
            pickerDialog.show();
        }
    }


    private void openWebPage(String url) {
        Intent intent = new Intent(this, CommonWebviewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_type", 3);
        startActivity(intent);
    }

    /**
     * Records the id, marks it in the list and opens the content page; content id 42 gives
     * WEB_BASE_URL followed by /app_v1/magazine/index.html?content_id=42. catalogAdapter exists
     * whenever subjects has entries, because only onModelLoaded fills subjects and it builds the
     * adapter in the same step.
     */
    private void selectContent(int contentId) {
        readContentId = contentId;
        catalogAdapter.setSelectedId(contentId);
        catalogAdapter.notifyDataSetChanged();
        openWebPage(AppConfig.WEB_BASE_URL + "/app_v1/magazine/index.html?content_id=" + contentId);
    }

    /**
     * Built once with the stored read id and a listener that routes title taps to selectContent.
     * Later loads update the marked id and the subjects on the existing adapter.
     */
    private void refreshCatalogAdapter() {
        if(catalogAdapter == null) {
            catalogAdapter = new CatalogAdapter(subjects, readContentId);
            catalogRecycler.setAdapter(catalogAdapter);
            catalogAdapter.setListener(new CatalogAdapter.OnTitleSelectedListener() {
                @Override
                public void onSelected(int id) {
                    selectContent(id);
                }
            });
        } else {
            catalogAdapter.setSelectedId(readContentId);
            catalogAdapter.setData(subjects);
        }
    }

    @Override
    public void loadData() {
        this.presenter.requestSubjects(magazineId);
    }

    @Override
    public void onModelLoaded(BaseModel baseModel) {
        if (baseModel.cd == 0) {
            this.showContent();
            if (baseModel instanceof MagazineSubjectsModel) {
                MagazineSubjectsModel.DataBean data = ((MagazineSubjectsModel) baseModel).data;
                readContentId = data.read_content_id;
                subjects = data.subjectList;
                refreshCatalogAdapter();
            }
        } else {
            ToastUtil.show(baseModel.msg);
        }
        this.finishRefresh();
    }

    /**
     * Runs after initViews3, which binds catalogRecycler, and gives the catalog a vertical list.
     */
    public void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        catalogRecycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        magazineId = this.getIntent().getStringExtra("magazine_id");
        this.initViews3();
        this.initLayoutManager();
        this.initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCatalogPicker();
    }

    @Override
    public int getHeaderLayoutRes() {
        return R.layout.header_magazine_catalog;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_magzine_catalog;
    }
}
