/*
 * Holds whether the live video is shown as LiveData inside a ViewModel, so observers keep the
 * value across configuration changes.
 */
package com.duowan.yytvmain.ui.main.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * 直播画面显示的ViewModel。
 */
public class AudienceVideoViewModel extends ViewModel {

    //直播画面是否显示，默认为true。
    private MutableLiveData<Boolean> visibleLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getVisibleLiveData() {
        // The default of true is applied lazily here, so a null passed to setVisible turns into
        // true on the next get.
        if (visibleLiveData.getValue() == null) {
            visibleLiveData.setValue(true);
        }
        return visibleLiveData;
    }

    public void setVisible(Boolean visible) {
        this.visibleLiveData.setValue(visible);
    }
}
