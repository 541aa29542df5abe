/*
 * Shows the watch-guide layout with a countdown label that runs from 3 down to 0. onCreateView
 * shows the first value at once and decrements the shared counter, then startCountDown subscribes
 * to an 850 ms interval that shows and decrements the same counter on the main thread. The
 * subscription is bound to the fragment's DETACH event, so the ticks stop when the fragment
 * detaches.
 */
package com.duowan.yytvmain.ui.live.guides;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.BaseFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class WatchGuideFragment extends BaseFragment {
    public static final String TAG = "WatchGuideFragment";
    public static final String SHOWN_STATE_KEY = "WITCH_GUIDE_DIALOG_SHOWN_STATE";
    private View rootView;
    private TextView countDownView;
    /**
     * Holds the next value to show and is shared by onCreateView and the interval callback; once 0
     * has been shown it drops to -1, and later ticks change nothing.
     */
    private int countDown = 3;

    public static WatchGuideFragment newInstance() {
        return new WatchGuideFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_liveroom_watch_guide, container, false);
        countDownView = (TextView) rootView.findViewById(R.id.tv_count_down);
        countDownView.setText(countDown + "");
        countDown--;
        startCountDown();

        return rootView;
    }

    private void startCountDown() {
        // The interval's first tick comes one period after subscribing, so the label reads 3 at
        // creation, 2 at 850 ms, 1 at 1700 ms and 0 at 2550 ms; the interval keeps firing after
        // that until DETACH, and each later tick is skipped by the guard.
        Observable.interval(850, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent.DETACH)).
                subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(del -> {
                    if (countDown >= 0) {
                        countDownView.setText(countDown + "");
                        countDown--;
                    }
                });
    }
}
