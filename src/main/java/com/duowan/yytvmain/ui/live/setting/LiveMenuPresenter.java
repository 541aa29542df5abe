/*
 * Maps each live-menu option to the action it performs: switching danmu on or off, placing it,
 * setting its transparency, choosing the video resolution and choosing hardware or software
 * decoding. bind stores the LivingModel, creates a LiveMenuActionManager and registers one
 * BaseMenuAction per option. selectItem then passes a chosen SettingModule to that manager to run.
 * Danmu actions edit the DanMuBizConfig held by the LivingModel and save the choice to
 * SettingCache, while resolution and decode actions go to the video managers. unbind clears the
 * registered actions and drops the references, so bind must run before selectItem.
 */
package com.duowan.yytvmain.ui.live.setting;

import com.duowan.datacore.bizapi.settings.SettingCache;
import com.duowan.datacore.bizapi.settings.SettingModule;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeType;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.decode.VideoDecodeManager;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolution;
import com.duowan.datacore.sdkwrapper.livevideo.api.video.resolution.VideoResolutionManager;
import com.duowan.framework.danmu.basicgunview.DanMuAlpha;
import com.duowan.framework.danmu.basicgunview.DanMuPosition;
import com.duowan.yytvmain.ui.live.LivingModel;
import com.duowan.yytvmain.ui.live.danmu.DanMuBizConfig;

import tv.yy.com.ylog.YLog;

public class LiveMenuPresenter {

    public static final String TAG = "LiveMenuPresenter";

    private LiveMenuDataSource view;

    private LiveMenuActionManager optionMenu;
    private LivingModel livingModel;

    public LiveMenuPresenter(LiveMenuDataSource view) {
        this.view = view;
    }

    /**
     * Each call builds a new LiveMenuActionManager and registers every option again. The
     * registered actions read the livingModel field when they execute, not when they are
     * registered.
     */
    public void bind(LivingModel livingModel) {
        this.livingModel = livingModel;
        optionMenu = new LiveMenuActionManager();
        initMenuItems();
    }

    /**
     * optionMenu exists only between bind and unbind; calling this outside that window throws
     * NullPointerException.
     */
    public void selectItem(SettingModule settingItem) {
        optionMenu.performMenuAction(settingItem);
    }

    /**
     * Registers fourteen actions. Across them, the second SettingModule argument groups the
     * options: 1 resolution, 2 danmu switch, 3 position, 4 transparency, 5 decode. These are the
     * same row ids that LiveSettingItemBinder.getHandler switches on. For danmu options, the first
     * argument is the value written to SettingCache; for example, (3, 3) saves position 3.
     */
    private void initMenuItems() {
        // 弹幕开关
        SettingModule danmuSwitchClose = new SettingModule(2, 2);
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(danmuSwitchClose) {
            @Override
            public void execute() {
                YLog.log(TAG, "[danmuSwitchClose]");
                // Assumes getDanmuConfig holds a non-null value; if it is null, this line throws
                // before anything is saved.
                DanMuBizConfig enterDanMuConfig = livingModel.getDanmuConfig().getValue();
                enterDanMuConfig.isShow = false;
                // The choice is saved to SettingCache before the edited config is handed back
                // through setValue. Every danmu action below follows the same get, edit, save,
                // setValue order.
                SettingCache.setDanmakuSwitch(2);

                // The object passed back is the same one getValue returned, edited in place above.
                livingModel.getDanmuConfig().setValue(enterDanMuConfig);
            }
        });

        SettingModule danmuTransHigh = new SettingModule(1, 2);
        // (1, 2) is the on option of the danmu switch and saves 1, the counterpart of the 2 saved
        // by the off option above.
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(danmuTransHigh) {
            @Override
            public void execute() {
                YLog.log(TAG, "[danmuSwitchOpen]");
                DanMuBizConfig enterDanMuConfig = livingModel.getDanmuConfig().getValue();
                enterDanMuConfig.isShow = true;
                SettingCache.setDanmakuSwitch(1);


                livingModel.getDanmuConfig().setValue(enterDanMuConfig);
            }
        });

        // 弹幕位置
        SettingModule danmuPosTop = new SettingModule(1, 3);
        // Position options map 1, 2 and 3 to TOP, BOTTOM and FULLSCREEN, and save that same number
        // with setDanmakuPosition.
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(danmuPosTop) {
            @Override
            public void execute() {
                YLog.log(TAG, "[danmuPosTop]");
                DanMuBizConfig enterDanMuConfig = livingModel.getDanmuConfig().getValue();
                enterDanMuConfig.position = DanMuPosition.TOP;
                SettingCache.setDanmakuPosition(1);


                livingModel.getDanmuConfig().setValue(enterDanMuConfig);
            }
        });

        SettingModule danmuPosBotton = new SettingModule(2, 3);
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(danmuPosBotton) {
            @Override
            public void execute() {
                YLog.log(TAG, "[danmuPosBottom]");
                DanMuBizConfig enterDanMuConfig = livingModel.getDanmuConfig().getValue();
                enterDanMuConfig.position = DanMuPosition.BOTTOM;
                SettingCache.setDanmakuPosition(2);


                livingModel.getDanmuConfig().setValue(enterDanMuConfig);
            }
        });

        SettingModule danmuPosFull = new SettingModule(3, 3);
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(danmuPosFull) {
            @Override
            public void execute() {
                YLog.log(TAG, "[danmuPosFullScreen]");
                DanMuBizConfig enterDanMuConfig = livingModel.getDanmuConfig().getValue();
                enterDanMuConfig.position = DanMuPosition.FULLSCREEN;
                SettingCache.setDanmakuPosition(3);


                livingModel.getDanmuConfig().setValue(enterDanMuConfig);
            }
        });

        // 弹幕透明度
        SettingModule danmuTransLow = new SettingModule(3, 4);
        // Transparency options are numbered in reverse: 3 is LOW, 2 is MIDDLE and 1 is HIGH.
        // setDanmakuClarity stores that same number.
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(danmuTransLow) {
            @Override
            public void execute() {
                YLog.log(TAG, "[danmuTransLow]");
                DanMuBizConfig enterDanMuConfig = livingModel.getDanmuConfig().getValue();
                enterDanMuConfig.alpha = DanMuAlpha.LOW.getValue();
                SettingCache.setDanmakuClarity(3);


                livingModel.getDanmuConfig().setValue(enterDanMuConfig);

            }
        });

        SettingModule danmuTransMiddle = new SettingModule(2, 4);
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(danmuTransMiddle) {
            @Override
            public void execute() {
                YLog.log(TAG, "[danmuTransMiddle]");

                DanMuBizConfig enterDanMuConfig = livingModel.getDanmuConfig().getValue();
                enterDanMuConfig.alpha = DanMuAlpha.MIDDLE.getValue();
                SettingCache.setDanmakuClarity(2);

                livingModel.getDanmuConfig().setValue(enterDanMuConfig);
            }
        });

        SettingModule danmuTransHigh2 = new SettingModule(1, 4);
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(danmuTransHigh2) {
            @Override
            public void execute() {
                YLog.log(TAG, "[danmuTransHigh]");

                DanMuBizConfig enterDanMuConfig = livingModel.getDanmuConfig().getValue();
                enterDanMuConfig.alpha = DanMuAlpha.HIGH.getValue();
                SettingCache.setDanmakuClarity(1);


                livingModel.getDanmuConfig().setValue(enterDanMuConfig);
            }
        });

        // 设置清晰度
        SettingModule resolution_blue_ray = new SettingModule(1, 1);
        // Resolution options are numbered 1 to 4, from BLUE_RAY down to STANDARD.
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(resolution_blue_ray) {
            @Override
            public void execute() {
                YLog.log(TAG, "[resolutionBlueRay]");
                // Both the default and the current resolution are set, the default first; nothing
                // is written to SettingCache in these actions.
                VideoResolutionManager.getInstance().setDefaultResolution(VideoResolution.BLUE_RAY);
                VideoResolutionManager.getInstance().setResolution(VideoResolution.BLUE_RAY);
            }
        });

        SettingModule resolution_SUPER = new SettingModule(2, 1);
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(resolution_SUPER) {
            @Override
            public void execute() {
                YLog.log(TAG, "[resolutionSuper]");
                VideoResolutionManager.getInstance().setDefaultResolution(VideoResolution.SUPER);
                VideoResolutionManager.getInstance().setResolution(VideoResolution.SUPER);
            }
        });

        SettingModule resolution_HIGH = new SettingModule(3, 1);
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(resolution_HIGH) {
            @Override
            public void execute() {
                YLog.log(TAG, "[resolutionHigh]");
                VideoResolutionManager.getInstance().setDefaultResolution(VideoResolution.HIGH);
                VideoResolutionManager.getInstance().setResolution(VideoResolution.HIGH);
            }
        });

        SettingModule resolution_STANDARD = new SettingModule(4, 1);
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(resolution_STANDARD) {
            @Override
            public void execute() {
                YLog.log(TAG, "[resolutionStandard]");
                VideoResolutionManager.getInstance().setDefaultResolution(VideoResolution.STANDARD);
                VideoResolutionManager.getInstance().setResolution(VideoResolution.STANDARD);
            }
        });

        // 硬解
        SettingModule hardDecode = new SettingModule(2, 5);
        // Decode options only set the type on VideoDecodeManager: 2 selects hardware decoding and
        // 1 selects software decoding.
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(hardDecode) {
            @Override
            public void execute() {
                YLog.log(TAG, "[hardDecode]");
                VideoDecodeManager.getInstance().setDecodeType(VideoDecodeType.HARDWARE_DECODE);
            }
        });

        // 软解
        SettingModule softDecode = new SettingModule(1, 5);
        optionMenu.registerMenuAction(new LiveMenuActionManager.BaseMenuAction(softDecode) {
            @Override
            public void execute() {
                YLog.log(TAG, "[softDecode]");
                VideoDecodeManager.getInstance().setDecodeType(VideoDecodeType.SOFTWARE_DECODE);
            }
        });

    }

    public void unbind() {
        view = null;
        livingModel = null;
        // Runs while optionMenu still references the manager; after the next line, selectItem
        // throws until bind is called again.
        optionMenu.clearMenuActions();
        optionMenu = null;
    }
}
