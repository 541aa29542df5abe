/*
 * A fragment that shows a horizontal-by-default list of live items, with a status text in place of
 * the list when there is no data. In onCreateView it inflates the layout and runs initData, which
 * takes the presenter from providePresenter and the layout manager from createLayoutManager. It
 * then builds a SimpleLiveAdapter over the presenter's data list and wires in the subclass click
 * listener. After data changes, refreshData pushes the presenter's list into the adapter again and
 * recomputes which of the list and the status text is shown.
 */
package com.duowan.yytvmain.ui.personal.component;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvbase.tvrecyclerview.widget.ItemSpaceDecoration;
import com.duowan.yytvbase.tvrecyclerview.widget.TvRecyclerView;
import com.duowan.yytvbase.tvrecyclerview.widget.V7LinearLayoutManager;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.mvp.presenter.Presenter;
import com.duowan.yytvmain.mvp.view.MvpFragment;

import tv.yy.com.ylog.YLog;

/**
 * 显示状态的类似轮播的数据view
 */
public abstract class AbsSimpleLiveComponent<P extends ComponentPresenter> extends MvpFragment {


    /**
     * Log tag used by initData.
     */
    public static final String TAG = "AbsSimpleLiveComponent";

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set only inside initData from providePresenter, so it is null until the view has been
     * created.
     */
    protected P presenter;
    private TvRecyclerView mRecyclerView;
    /**
     * Nulled in onDestroyView, which makes refreshData skip the adapter update after that.
     */
    private SimpleLiveAdapter mAdapter;

    private TextView mEmptyStatusView;
    private View mRootView;

    @Override
    protected Presenter createPresenter() {
        // Returns the field filled by initData, so this yields null if called before onCreateView.
        return getPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData looks up its child views in this root, so the root must be assigned before that
        // call.
        mRootView = inflater.inflate(R.layout.fragment_simple_live_component, container, false);

        initData();
        return mRootView;
    }

    /**
     * Must return a non-null presenter, otherwise initData throws IllegalArgumentException.
     */
    protected abstract P providePresenter();
    /**
     * 提供LayoutManager，返回null时使用水平方向的默认LayoutManager
     */
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * The returned listener is handed to the adapter, which calls it only when the device is
     * online.
     */
    protected abstract ItemClickListener createItemClickListener();


    private void initData() {
        YLog.kw(TAG, "[initData] recommend");


        mEmptyStatusView = mRootView.findViewById(R.id.tv_data_status);
        presenter = providePresenter();
        mLayoutManager = createLayoutManager();
        // Fallback when the subclass supplies no layout manager: a V7LinearLayoutManager switched
        // to horizontal orientation.
        if (mLayoutManager==null){
            mLayoutManager = new V7LinearLayoutManager(getContext());
            ((LinearLayoutManager)mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        if(presenter == null) {
            throw new IllegalArgumentException(("sub component must implements the providePresenter() method and provide concrete Presenter !"));
        }



        mRecyclerView = mRootView.findViewById(R.id.rcy_simple_live_data_container);
        // The adapter is built over the presenter's current list, so getDataList must already be
        // usable here.
        mAdapter = new SimpleLiveAdapter(getActivity(), presenter.getDataList());
        mAdapter.setItemClickListener(createItemClickListener());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Spacing of 10dp, converted to pixels for the current screen density, is passed as both
        // decoration arguments.
        ItemSpaceDecoration divider = new ItemSpaceDecoration((int) DensityUtil.dpToPx(getActivity(), 10f)
                , (int) DensityUtil.dpToPx(getActivity(), 10f));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mAdapter);

        // Sets the initial list-or-status state, since the presenter's list may already be empty
        // at creation.
        updateVisibility();

    }

    public void refreshData() {
        if(mAdapter != null) {
            // The adapter diffs this list against its current contents and sends fine-grained
            // notifications rather than rebinding everything.
            mAdapter.setItems(presenter.getDataList());
        }
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter so later refreshData calls do not touch the destroyed list.
        mAdapter = null;
    }

    protected P getPresenter() {
        return presenter;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }



    /**
     *根据数据的size决定状态页面的显示
     */
    public void updateVisibility() {

        // A null list and an empty list both count as no data. For example, size 0 shows the
        // status text and hides the list, while size 3 does the opposite. The list uses INVISIBLE
        // rather than GONE, so it keeps its layout space while hidden.
        if(presenter.getDataList() == null ||  presenter.getDataList().size() == 0) {
            setStatusVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            setStatusVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置状态页的文字
     */
    public void setStatusText(String text) {
        // Changes only the text; use setStatusVisibility or setStatus to show it.
        mEmptyStatusView.setText(text);
    }

    public void setStatusVisibility(int visibility) {
        mEmptyStatusView.setVisibility(visibility);
    }

    public void setStatus(int visibility, String text) {
        mEmptyStatusView.setVisibility(visibility);
        mEmptyStatusView.setText(text);


    }

    /**
     * Moves focus into the list, for example when navigating from another component.
     */
    public void requestListFocus() {
        mRecyclerView.requestFocus();
    }

    /**
     * 获取列表中第position个位置的view
     */
    public View getViewAtPosition(int position) {
        // Returns null when that position is not currently laid out, such as when it is scrolled
        // off screen.
        return mRecyclerView.getLayoutManager().findViewByPosition(position);
    }
}
