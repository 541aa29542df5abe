/*
 * Holds a live room's screen state as LiveData shared by an activity and its fragments: live info,
 * anchor and user info, follow state, entrance param, DanMu config and setting modules. Most
 * getters fill in an empty default when no value is held, so getValue after such a getter is
 * non-null unless a setter stored null. The DanMu config is derived from the setting modules:
 * loadChannelTabs builds them once, and buildDanmuConfig turns modules 2, 3 and 4 into visibility,
 * position and alpha.
 */
package com.duowan.yytvmain.ui.live;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.duowan.datacore.bizapi.settings.ConfigSettingModuleBuilder;
import com.duowan.datacore.bizapi.settings.SettingModule;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;
import com.duowan.datacore.bizapi.user.UserInfo;
import com.duowan.framework.danmu.basicgunview.DanMuAlpha;
import com.duowan.framework.danmu.basicgunview.DanMuPosition;
import com.duowan.yytvmain.ui.live.danmu.DanMuBizConfig;

import java.util.List;

public class LivingModel extends AndroidViewModel {

    private static final String TAG = "LivingModel";
    private MutableLiveData<UserInfo> anchorInfo = new MutableLiveData<>();
    private MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    private MutableLiveData<Boolean> followState = new MutableLiveData<>();
    private MutableLiveData<BaseLiveInfo> liveInfo = new MutableLiveData<>();
    private MutableLiveData<LivingEntranceParam> entranceParam = new MutableLiveData<>();
    private MutableLiveData<DanMuBizConfig> danmuConfig = new MutableLiveData<>();
    private MutableLiveData<List<SettingModule>> channelTabs = new MutableLiveData<>();

    public LivingModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The default is created on first read; like every setValue here, this must run on the main
     * thread, as LiveData requires.
     */
    public MutableLiveData<UserInfo> getAnchorInfo() {
        if (anchorInfo.getValue() == null){
            anchorInfo.setValue(new UserInfo());
        }
        return anchorInfo;
    }

    public MutableLiveData<UserInfo> getUserInfo() {
        if (userInfo.getValue() == null){
            userInfo.setValue(new UserInfo());
        }
        return userInfo;
    }

    public MutableLiveData<Boolean> getFollowState() {
        if (followState.getValue() == null){
            followState.setValue(false);
        }
        return followState;
    }

    public MutableLiveData<BaseLiveInfo> getLiveInfo() {
        if (liveInfo.getValue() == null){
            liveInfo.setValue(new BaseLiveInfo());
        }
        return liveInfo;
    }

    public void setLiveInfo(BaseLiveInfo data) {
        liveInfo.setValue(data);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo.setValue(userInfo);
    }

    public MutableLiveData<LivingEntranceParam> getEntranceParam(){
        if (entranceParam.getValue() == null){
            entranceParam.setValue(new LivingEntranceParam());
        }
        return entranceParam;
    }

    public void setEntranceParam(LivingEntranceParam data){
        entranceParam.setValue(data);
    }

    public void buildDanmuConfig() {
        // The config starts from DanMuBizConfig's own defaults, and only the fields touched by the
        // modules below change.
        DanMuBizConfig config = new DanMuBizConfig();
        // Tabs are built on demand so the loop below has a list to walk.
        if (channelTabs.getValue() == null) {
            loadChannelTabs();
        }
        // module ids: 2 = visibility, 3 = position, 4 = transparency
        for (SettingModule m : channelTabs.getValue()) {
            if (m.moduleId == 2) {
                applyVisibilityRules(config, m.subModules);
            } else if (m.moduleId == 3) {
                resolvePosition(config, m.subModules);
            } else if (m.moduleId == 4) {
                resolveAlpha(config, m.subModules);
            }
        }
        danmuConfig.setValue(config);
    }

    /**
     * Any selected submodule with id 2 hides DanMu; nothing here sets isShow back to true.
     */
    private void applyVisibilityRules(DanMuBizConfig config, List<SettingModule> modules) {
        for (SettingModule module : modules) {
            if (module.moduleId == 2) {
                if (module.selected) {
                    config.isShow = false;
                }
            }
        }
    }

    /**
     * The last selected submodule wins, and with none selected an empty SettingModule decides; for
     * example, id 3 selected gives FULLSCREEN, id 1 gives TOP and any other id gives BOTTOM.
     */
    private void resolvePosition(DanMuBizConfig config, List<SettingModule> modules) {
        SettingModule m = new SettingModule();
        for (SettingModule module : modules) {
            if (module.selected) {
                m = module;
            }
        }
        switch (m.moduleId) {
            case 1:
                config.position = DanMuPosition.TOP;
                break;
            case 3:
                config.position = DanMuPosition.FULLSCREEN;
                break;
            default:
                config.position = DanMuPosition.BOTTOM;
                break;
        }
    }

    /**
     * The same last-selected rule applies: 2 gives MIDDLE, 3 gives LOW and any other id gives
     * HIGH, stored as the DanMuAlpha value.
     */
    private void resolveAlpha(DanMuBizConfig config, List<SettingModule> modules) {
        SettingModule m = new SettingModule();
        for (SettingModule module : modules) {
            if (module.selected) {
                m = module;
            }
        }
        switch (m.moduleId) {
            case 2:
                config.alpha = DanMuAlpha.MIDDLE.getValue();
                break;
            case 3:
                config.alpha = DanMuAlpha.LOW.getValue();
                break;
            default:
                config.alpha = DanMuAlpha.HIGH.getValue();
                break;
        }
    }

    public void setDanmuConfig(DanMuBizConfig config) {
        danmuConfig.setValue(config);
    }

    /**
     * The first read builds the config from the setting modules, and later reads return whatever
     * was last set.
     */
    public MutableLiveData<DanMuBizConfig> getDanmuConfig() {
        if (danmuConfig.getValue() == null){
            buildDanmuConfig();
        }
        return danmuConfig;
    }

    public void loadChannelTabs() {
        // Modules are built once, and later calls keep the existing list until setChannelTabs
        // replaces it.
        if (channelTabs.getValue() == null) {
            List<SettingModule> modules = new ConfigSettingModuleBuilder().buildModules();
            channelTabs.setValue(modules);
        }
    }

    /**
     * New modules do not rebuild the DanMu config; buildDanmuConfig must run again for the config
     * to follow them.
     */
    public void setChannelTabs(List<SettingModule> modules) {
        channelTabs.setValue(modules);
    }

    public MutableLiveData<List<SettingModule>> getChannelTabs() {
        if(channelTabs.getValue() == null) {
            loadChannelTabs();
        }
        return channelTabs;
    }

}
