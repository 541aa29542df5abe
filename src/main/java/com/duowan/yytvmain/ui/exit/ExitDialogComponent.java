/*
 * Dialog fragment that gets its presenter injected in onCreate and builds a horizontal list from
 * the presenter's data. It asks ExitHelper for a blurred snapshot each time it starts, and it
 * routes clicks to a live room, to finishing the activity, or to a plain dismiss. The presenter
 * pushes new lists through refreshRecommendLiveData and the helper pushes the background through
 * onBlurred, and both touch views only after onCreateView has set adapter and rootView. On dismiss
 * the audience video is shown again unless the activity is finishing.
 */
package com.duowan.yytvmain.ui.exit;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.datacore.sdkwrapper.livevideo.api.channel.ChannelWrapper;
import com.duowan.datacore.sdkwrapper.livevideo.internal.v1.channel.JoinChannelInfo;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.di.component.HomeComponent;
import com.duowan.yytvmain.ui.BaseDialogFragment;
import com.duowan.yytvmain.ui.NavigationUtils;
import com.duowan.yytvmain.ui.main.viewmodel.AudienceVideoViewModel;
import com.duowan.yytvmain.ui.personal.component.ItemClickListener;
import com.duowan.yytvmain.ui.personal.component.LiveItem;
import com.duowan.yytvmain.ui.personal.component.SimpleLiveAdapter;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveItem;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLivePresenter;
import com.duowan.yytvmain.ui.personal.recommend.RecommendLiveView;

import javax.inject.Inject;

import tv.yy.com.ylog.YLog;

/**
 * Exit dialog of the main screen (MainActivity shows it on Back): the blurred screen behind it,
 * the recommended lives, and the buttons to leave or to stay. Its presenter comes from the host's
 * HomeComponent.
 */
public class ExitDialogComponent extends BaseDialogFragment implements RecommendLiveView,
        ItemClickListener, ExitHelper.BlurListener, View.OnClickListener {

    public static final String TAG = "ExitDialogComponent";

    /**
     * Package-private so the injector can assign it directly.
     */
    @Inject
    RecommendLivePresenter presenter;

    private ExitHelper blurHelper;
    /**
     * Root of the inflated layout, kept so that a late blur result can set its background.
     */
    private View rootView;
    private SimpleLiveAdapter adapter;

    /**
     * Always sets an empty argument Bundle, so getArguments() is non-null.
     */
    public static ExitDialogComponent newInstance() {
        ExitDialogComponent fragment = new ExitDialogComponent();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which calls presenter.getDataList() and attachView.
        getHostComponent(HomeComponent.class).injectExitDialog(this);
        // One helper per fragment, and its listener is this fragment, so blur results land in
        // onBlurred.
        blurHelper = new ExitHelper();
        blurHelper.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_exit, container, false);
        RecyclerView recommendList = rootView.findViewById(R.id.rcy_exit_recommend);
        recommendList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new SimpleLiveAdapter(getActivity(), presenter.getDataList());
        adapter.setItemClickListener(this);
        recommendList.setAdapter(adapter);
        rootView.findViewById(R.id.btn_exit_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.btn_exit_cancel).setOnClickListener(this);
        // The presenter may already hold its list; later lists arrive via refreshRecommendLiveData.
        presenter.attachView(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the dialog takes a fresh snapshot of the activity
        // window.
        blurHelper.attach(getActivity());
    }

    @Override
    public void refreshRecommendLiveData() {
        // The presenter can report before onCreateView has built the adapter, and such calls are
        // ignored.
        if (adapter != null) {
            adapter.setItems(presenter.getDataList());
        }
    }

    @Override
    public void onItemClick(View view, int position, LiveItem item) {
        RecommendLiveItem liveItem = (RecommendLiveItem) item;
        // Same rule as the recommend list on the personal page: both times must be positive.
        if (liveItem.getSid() > 0 && liveItem.getSsid() > 0) {
            // Joins the channel first, then opens the living page, then closes the dialog. An item
            // with a zero or negative sid or ssid does nothing.
            ChannelWrapper.getInstance().joinChannel(new JoinChannelInfo(liveItem.getSid(), liveItem.getSsid()));
            NavigationUtils.navToLiving(getActivity(), liveItem.getLiveInfo());
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the state
            // has already been saved when navigation happens.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit_confirm) {
            YLog.info(TAG, "[onClick] exit");
            if (getActivity() != null) {
                // Finishing before the dismiss matters, because onDismiss then sees isFinishing()
                // as true and leaves the video hidden.
                getActivity().finish();
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.btn_exit_cancel) {
            // Cancel only dismisses, and onDismiss then makes the audience video visible again.
            dismissAllowingStateLoss();
        }
    }

    /**
     * MainActivity hid the audience video when it showed this dialog; staying brings it back.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() is null once the fragment is detached, and then there is no ViewModel to
        // update.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ViewModelProviders.of(getActivity()).get(AudienceVideoViewModel.class).setVisible(true);
        }
    }

    @Override
    public void onBlurred(Bitmap blurredBitmap) {
        // The blur finishes asynchronously, so the fragment may already be gone or its view not
        // yet built. A null bitmap means there is no snapshot, and the layout keeps its own
        // background.
        if (isDetached() || !isAdded() || blurredBitmap == null || rootView == null) {
            return;
        }
        // Replaces the root view's background with the blurred snapshot, stretched to the view's
        // size.
        rootView.setBackground(new BitmapDrawable(getResources(), blurredBitmap));
    }

    @Override
    public Context getViewContext() {
        // Null once the fragment is detached.
        return getContext();
    }
}
