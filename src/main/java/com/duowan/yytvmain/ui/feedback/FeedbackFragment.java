/*
 * Lists feedback modules in a grid and uploads logs for the one the user picks. onCreateView
 * inflates the layout, builds the grid and its adapter with this fragment as click listener, then
 * creates a FeedbackPresenter. onViewCreated asks the presenter to load modules, which come back
 * through showFeedbackData into the adapter. A click reaches onItemClick, is cast to
 * FeedbackModuleInfo and, if the network is available, starts an upload through the presenter.
 */
package com.duowan.yytvmain.ui.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.bizapi.feedback.FeedbackModuleInfo;
import com.duowan.framework.utils.NetworkUtils;
import com.duowan.yytvbase.tvrecyclerview.widget.ItemSpaceDecoration;
import com.duowan.yytvbase.tvrecyclerview.widget.V7GridLayoutManager;
import com.duowan.yytvbase.utils.DensityUtil;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseFragment;
import com.duowan.yytvmain.ui.helper.ToastUtil;

import java.util.List;

import tv.yy.com.ylog.YLog;

public class FeedbackFragment extends BaseFragment implements FeedbackView, OnFeedbackClickListener {

    private static final String TAG = "FeedbackFragment";

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView; showFeedbackData writes into it, so the grid must exist before
     * any load result arrives.
     */
    private FeedbackAdapter<FeedbackModuleInfo> adapter;
    /**
     * Created in onCreateView after the grid is built, so its callbacks always find an adapter;
     * onViewCreated relies on it being set.
     */
    private FeedbackPresenter presenter;

    public static FeedbackFragment newInstance() {
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        Bundle args = new Bundle();
        feedbackFragment.setArguments(args);
        return feedbackFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initRecyclerView, which looks up the RecyclerView inside it.
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        initRecyclerView();
        presenter = new FeedbackPresenter(this);
        return rootView;
    }

    public void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcy_feedback_module_container);
        V7GridLayoutManager manager = new V7GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        // 设置item之间的间隔
        ItemSpaceDecoration decoration = new ItemSpaceDecoration(DensityUtil.dp2px(getActivity(), 30),
                DensityUtil.dp2px(getActivity(), 30));

        recyclerView.addItemDecoration(decoration);
        adapter = new FeedbackAdapter<FeedbackModuleInfo>(getActivity(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only here, after onCreateView has created both the adapter and the
        // presenter.
        presenter.loadFeedbackInfos();
    }

    @Override
    public void showFeedbackData(List<FeedbackModuleInfo> models) {
        YLog.info(TAG, "[showFeedbackData]");
        // Replaces the adapter's items; the presenter passes sample modules instead of an empty or
        // failed result, so a list is always supplied.
        adapter.setItems(models);
    }

    @Override
    public void onItemClick(View view, int position, Object feedbackModuleInfo) {
        onClickFeedback(view, position, (FeedbackModuleInfo) feedbackModuleInfo);
    }

    public void onClickFeedback(View view, int position, FeedbackModuleInfo feedbackModuleInfo) {
        YLog.info(TAG, "[onClickFeedback] position=" + position);
        // With no network the upload is not attempted and only an error toast appears.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast("网络异常");
        } else {
            // The upload runs asynchronously and its outcome is toasted by the presenter's
            // callback, so the toast below only asks the user to keep the app open while it runs.
            presenter.uploadFeedbackLog(feedbackModuleInfo);
            ToastUtil.showToast(" 正在上报，请不要退出应用");
        }
    }
}
