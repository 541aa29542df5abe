/*
 * Callback the followed-live presenter calls after it caches a new list.
 */
package com.duowan.yytvmain.ui.follow;

import com.duowan.yytvmain.mvp.view.MvpView;

public interface FollowedLiveView extends MvpView {

    void refreshLives();
}
