/*
 * A LiveData type whose value is a LiveInfoData snapshot, which any holder can set.
 */
package com.duowan.yytvmain.ui.live.liveinfo;

import android.arch.lifecycle.MutableLiveData;

public class LiveInfoLiveData  extends MutableLiveData<LiveInfoData> {
}
