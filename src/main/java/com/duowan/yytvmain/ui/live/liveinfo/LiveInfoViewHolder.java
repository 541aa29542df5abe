/*
 * Caches the live-info panel's child views: the constructor keeps the root, and findViews looks up
 * each widget by id and returns this, so the widget fields stay null until findViews is called.
 */
package com.duowan.yytvmain.ui.live.liveinfo;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.duowan.yytvbase.widget.CircleImageView;
import com.duowan.yytvmain.R;

public class LiveInfoViewHolder {

    public CircleImageView anchorHeadIcon;
    public TextView anchorNickname;
    public TextView fans;
    public TextView followState;
    public TextView liveDesc;
    public TextView liveId;
    public TextView liveUsers;
    public TextView liveCoderate;
    /**
     * Root view that findViews searches; the constructor requires it to be non-null.
     */
    private View view;

    public LiveInfoViewHolder(@NonNull View view){
        this.view = view;
    }

    /**
     * Returns this so construction and lookup can be chained; an id missing from the root's layout
     * leaves that field null, and the casts assume the layout's widget types.
     */
    public LiveInfoViewHolder findViews(){
        this.anchorHeadIcon = (CircleImageView) view.findViewById(R.id.img_anchor_head_icon);
        this.anchorNickname = (TextView) view.findViewById(R.id.tv_anchor_nickname);
        this.fans = (TextView) view.findViewById(R.id.tv_fans);
        this.followState = (TextView) view.findViewById(R.id.tv_follow_state);
        this.liveDesc = (TextView) view.findViewById(R.id.tv_live_desc);
        this.liveId = (TextView) view.findViewById(R.id.tv_live_id);
        this.liveUsers = (TextView) view.findViewById(R.id.tv_live_users);
        this.liveCoderate = (TextView) view.findViewById(R.id.tv_live_coderate);
        return this;
    }
}
