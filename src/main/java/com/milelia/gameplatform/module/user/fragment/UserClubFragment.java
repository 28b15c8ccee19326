/*
 * Shows the clubs a given user has joined as a vertical list, with an empty-state view when there
 * are none. The user id comes from the fragment arguments, so initFindViewById must run before
 * initDataFragment. initDataFragment asks UserPresenter to load that user's clubs and then builds
 * the list. The presenter reports back through RequestSuccess, which swaps in the returned clubs
 * or shows the empty view. Tapping a row opens club details for that row's club id.
 */
package com.milelia.gameplatform.module.user.fragment;

import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milelia.gameplatform.R;
import com.milelia.gameplatform.base.activity.BaseFragment;
import com.calnelor.baselib.model.BaseModel;
import com.milelia.gameplatform.module.club.activity.ClubDetailsActivity;
import com.milelia.gameplatform.module.user.presenter.UserPresenter;
import com.milelia.gameplatform.module.user.adapter.OtherClubsAdapter;
import com.milelia.gameplatform.module.club.model.ClubGetOtherClub;
import com.milelia.gameplatform.view.IBaseView;
import com.calnelor.baselib.view.NoContentView;
import com.milelia.gameplatform.view.OnItemClickListener;
import com.calnelor.baselib.view.ToastUtil;

import java.util.ArrayList;

public class UserClubFragment extends BaseFragment implements IBaseView {
    private RecyclerView mRecyclerView;
    private OtherClubsAdapter mAdapter;
    private UserPresenter mPresenter;
    /**
     * Backing list that the click handler indexes into; it is replaced by reference whenever a
     * non-empty result arrives.
     */
    private ArrayList<ClubGetOtherClub.DataBean> mListData;
    private NoContentView ncv;
    private String mUserId;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_club, null);
    }

    @Override
    protected void initFindViewById(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mPresenter = new UserPresenter(getActivity(), this, this);
        mListData = new ArrayList<>();
        ncv = (NoContentView)view.findViewById(R.id.ncv);
        // The arguments bundle must carry a "userid" string; if no arguments were set, this call
        // throws a NullPointerException.
        mUserId = this.getArguments().getString("userid");
    }

    @Override
    public void initDataFragment() {
        // The request is issued before the adapter exists, so results are expected to arrive only
        // after this method finishes.
        mPresenter.loadClubs(mUserId);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_recycle_line));
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new OtherClubsAdapter(mListData);
        mAdapter.setClickCallBack(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                // pos indexes mListData, which RequestSuccess sets to the same list handed to the
                // adapter, so the tapped row and its club id stay aligned.
                startClubDetailActivity(mListData.get(pos).club_id);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void startClubDetailActivity(int club_id) {
        Intent intent = new Intent(getActivity(), ClubDetailsActivity.class);
        intent.putExtra("club_id", club_id);
        startActivityAnim(intent);
    }

    @Override
    public void RequestSuccess(BaseModel data) {
        // A cd of 0 marks success; any other value shows the server's msg as a short toast.
        if (data.cd == 0) {
            if(!(data != null && data instanceof ClubGetOtherClub)) return;
            ClubGetOtherClub model = (ClubGetOtherClub)data;
            // A null or empty list leaves the previous rows in the adapter and shows the no-clubs
            // tip over them.
            if(model.data != null && model.data.size() > 0) {
                ncv.setVisibility(View.GONE);
                mListData = model.data;
                mAdapter.updateData(mListData);

                mAdapter.notifyDataSetChanged();
            } else {
                ncv.setVisibility(View.VISIBLE);
                ncv.setData(getString(R.string.tip_no_join_club), 4, 2);
            }
        }
        else {
            ToastUtil.show(getActivity(), data.msg, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the view reference so the destroyed fragment no longer holds the RecyclerView.
        if (mRecyclerView != null) {
            mRecyclerView = null;
        }
    }
}
