/*
 * Screen that shows either the user's watch history or a recommendation list. The presenter is
 * injected in onCreate. onCreateView then inflates the layout and asks the presenter to count
 * stored history. The presenter calls back showHistoryNotEmptyComponent or
 * showHistoryEmptyComponent, which toggle two panels and swap in the matching child fragment. The
 * clear button opens a confirm dialog, and its OK action asks the same presenter to clear history.
 */
package com.duowan.yytvmain.ui.history;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.duowan.datacore.bizapi.stat.BizStatisticReporter;
import com.duowan.yytvbase.focus.AbsFocusBorder;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.component.MainComponent;
import com.duowan.yytvmain.mvp.view.MvpFragment;
import com.duowan.yytvmain.ui.dialog.OkCancelDialog;
import com.duowan.yytvmain.ui.dialog.OkCancelListener;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveComponent;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

public class HistoryLiveMainFragment extends MvpFragment implements View.OnClickListener{

    private static final String TAG = "HistoryLiveMainFragment";

    private View mRootView;

    private Button mClearHistoryButton;

    @Inject
    HistoryLiveMainPresenter mHistoryLiveMainPresenter;

    public static HistoryLiveMainFragment newInstance() {
        HistoryLiveMainFragment fragment = new HistoryLiveMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HistoryLiveMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mHistoryLiveMainPresenter; doing it here, before onCreateView, keeps loadHistory
        // and the click handler from using a null presenter.
        getHostComponent(MainComponent.class).injectHistoryLiveMain(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false, so the view is returned to the fragment machinery instead of
        // being added to the container here.
        this.mRootView = inflater.inflate(R.layout.fragment_live_history, container, false);
        mClearHistoryButton = (Button) mRootView.findViewById(R.id.btn_clear_history);
        mClearHistoryButton.setOnClickListener(this);
        // The count query runs on every view creation, so coming back to this screen decides the
        // panel again.
        loadHistory();
        return mRootView;
    }

    /**
     * The presenter's initialize starts the history count query.
     */
    private void loadHistory() {
        mHistoryLiveMainPresenter.initialize();
    }

    public void showHistoryNotEmptyComponent() {
        YLog.info(TAG, "[showHistoryNotEmptyComponent]");

        mRootView.findViewById(R.id.rl_live_history_empty).setVisibility(View.GONE);
        // Removes the recommendation child by the same tag that showHistoryEmptyComponent adds it
        // under, so the two lists never sit side by side.
        removeChildFragment(R.id.rl_recommend_live_container, "RecommendLiveComponent");
        mRootView.findViewById(R.id.rl_live_history_not_empty).setVisibility(View.VISIBLE);
        // A fresh HistoryShowComponent is created each time, and it loads its own items once its
        // view exists.
        replaceChildFragment(R.id.rl_history_live_container, HistoryShowComponent.newInstance(), HistoryShowComponent.TAG);
    }

    public void showHistoryEmptyComponent() {
        YLog.info(TAG, "[showHistoryEmptyComponent]");
        mRootView.findViewById(R.id.rl_live_history_not_empty).setVisibility(View.GONE);
        // Uses HistoryShowComponent.TAG, the tag showHistoryNotEmptyComponent adds it with; a
        // mismatched tag would leave the old list attached.
        removeChildFragment(R.id.rl_history_live_container, HistoryShowComponent.TAG);
        mRootView.findViewById(R.id.rl_live_history_empty).setVisibility(View.VISIBLE);
        replaceChildFragment(R.id.rl_recommend_live_container, RecommendLiveComponent.newInstance(), "RecommendLiveComponent");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clear_history) {
            // The statistic is reported on the press itself, before the user confirms or cancels.
            BizStatisticReporter.reportPage0008();
            getDialogManager().show(new OkCancelDialog(getString(R.string.str_clear_history_text),
                    getString(R.string.str_dialog_label_ok), getString(R.string.str_dialog_label_cancel), false,
                    new OkCancelListener() {
                        @Override
                        public void onOkClick() {
                            // Only the OK branch clears; cancelling leaves the stored history
                            // untouched.
                            mHistoryLiveMainPresenter.clearHistory();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected HistoryLiveMainPresenter createPresenter() {
        // Returns the injected instance rather than building one, so whatever the base fragment
        // does with it acts on the same presenter that loadHistory and the dialog use.
        return mHistoryLiveMainPresenter;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        YLog.debug(TAG, "[onDetach]");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so mClearHistoryButton is already assigned when the focus
        // listener is attached below.
        super.onActivityCreated(savedInstanceState);
        // focusManager is inherited; this hooks the clear button into its focus border
        // handling.
        mClearHistoryButton.setOnFocusChangeListener(AbsFocusBorder.FocusListeners.create(focusManager));
    }
}
