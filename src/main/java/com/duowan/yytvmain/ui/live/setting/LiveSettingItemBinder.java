/*
 * Draws each settings row as a title plus a TagFlowLayout of its sub-options, and saves the user's
 * choice when a tag is clicked. Each bound row gets a new LiveSettingModuleAdapter and stores its
 * moduleId as the flow layout's tag. onTagClick reads that tag back, finds the matching row in the
 * list given to the constructor and marks only the clicked sub-option as selected. It then passes
 * that sub-option's moduleId to the helper chosen by getHandler. Finally it redraws the row's tags
 * and puts focus back on the view that had it.
 */
package com.duowan.yytvmain.ui.live.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.datacore.bizapi.settings.SettingModule;
import com.duowan.datacore.bizapi.settings.defaults.AbstractSettingHelper;
import com.duowan.datacore.bizapi.settings.defaults.DanmuPositionSetting;
import com.duowan.datacore.bizapi.settings.defaults.DanmuSwitchSetting;
import com.duowan.datacore.bizapi.settings.defaults.DanmuTransparentSetting;
import com.duowan.datacore.bizapi.settings.defaults.VideoDecodeTypeSetting;
import com.duowan.datacore.bizapi.settings.defaults.VideoResolutionSetting;
import com.duowan.yytvbase.widget.flowlayout.FlowLayout;
import com.duowan.yytvbase.widget.flowlayout.TagFlowLayout;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.adapter.ViewHelper;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import tv.yy.com.ylog.YLog;

public class LiveSettingItemBinder extends ItemViewBinder implements TagFlowLayout.OnTagClickListener {

    private static final String TAG = "LiveSettingItemBinder";
    /**
     * onTagClick looks rows up in this list by moduleId; a click on a row that is not in it
     * changes nothing.
     */
    private List<SettingModule> items;
    private Context context;
    /**
     * One helper per row type, created once in the constructor; getHandler picks among them by the
     * row's moduleId.
     */
    private AbstractSettingHelper positionHandler;
    private AbstractSettingHelper switchHandler;
    private AbstractSettingHelper alphaHandler;
    private AbstractSettingHelper decodeHandler;
    private AbstractSettingHelper resolutionHandler;

    public LiveSettingItemBinder(Context context, List<SettingModule> items) {
        this.context = context;
        this.items = items;
        this.positionHandler = new DanmuPositionSetting();
        this.switchHandler = new DanmuSwitchSetting();
        this.alphaHandler = new DanmuTransparentSetting();
        this.decodeHandler = new VideoDecodeTypeSetting();
        this.resolutionHandler = new VideoResolutionSetting();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createItemViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // The casts assume every item routed to this binder is a SettingModule and every holder
        // came from createItemViewHolder.
        bindItem((RecyclerHolder) viewHolder, (SettingModule) o);
    }

    @Override
    protected long getItemId(@NonNull Object o) {
        return getModuleId((SettingModule) o);
    }

    @NonNull
    protected RecyclerHolder createItemViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        ViewHelper viewHelper = ViewHelper.create(layoutInflater.getContext(), viewGroup, R.layout.layout_live_setting_item);

        return new RecyclerHolder(viewHelper);
    }

    protected void bindItem(@NonNull RecyclerHolder holder, @NonNull SettingModule item) {
        TextView textView = (TextView) holder.getHelper().getView(R.id.tv_setting_module_name);
        textView.setText(item.moduleName);
        TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.getHelper().getView(R.id.id_flowlayout);
        // A new adapter is made on every bind, so a recycled holder never keeps the sub-options of
        // its previous row.
        LiveSettingModuleAdapter tagAdapter = new LiveSettingModuleAdapter(context);
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnTagClickListener(this);
        tagAdapter.setItems(item.subModules);

        // The row id is kept on the view so the single shared click listener can tell which row a
        // tag belongs to; it is boxed as an Integer, which onTagClick unboxes.
        tagFlowLayout.setTag(item.moduleId);
    }

    protected long getModuleId(@NonNull SettingModule item) {
        return item.moduleId;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        TagFlowLayout flowLayout = (TagFlowLayout) parent;
        int clickedModuleId = (Integer) (flowLayout.getTag());
        SettingModule rowModule = null;
        // Linear search; the first row with a matching id wins.
        for (SettingModule module : items) {
            if (module.moduleId == clickedModuleId) {
                rowModule = module;
                break;
            }
        }

        // Captured before the adapter refresh below, because the later requestFocus needs the view
        // that had focus beforehand.
        View focusedView = flowLayout.findFocus();

        YLog.logFormat(TAG, "onTagClick: clickedModuleId:%d, position:%d, rowModule:%s", clickedModuleId, position, rowModule);
        if (rowModule != null) {
            AbstractSettingHelper settingHandler = getHandler(rowModule.moduleId);
            List<SettingModule> currentList = rowModule.subModules;

            // Clicking position 1 in a row of three sub-options sets selected to false, true,
            // false and saves only the middle sub-option's moduleId.
            for (int i = 0; i < currentList.size(); i++) {
                SettingModule module = currentList.get(i);

                // 将所选择项设置为选中状态
                module.selected = i == position;
                // A row whose id has no helper still shows the new selection, but nothing is
                // saved.
                if (settingHandler != null) {
                    if (module.selected) {
                        settingHandler.saveSetting(module.moduleId);
                    }
                }
            }
            // The same list object is set back, and notifyDataSetChanged then redraws the tags
            // with the new selected flags.
            flowLayout.getAdapter().setItems(currentList);
            flowLayout.getAdapter().notifyDataSetChanged();

            // 刷新后恢复原来的焦点
            if (focusedView != null)
                focusedView.requestFocus();
        }
        return false;
    }

    private AbstractSettingHelper getHandler(int moduleId) {
        AbstractSettingHelper settingHandler = null;

        // Any id without a case returns null, which onTagClick treats as nothing to save.
        switch (moduleId) {
            //清晰度
            case 1:
                settingHandler = resolutionHandler;
                break;
            //弹幕开关
            case 2:
                settingHandler = switchHandler;
                break;
            //弹幕位置
            case 3:
                settingHandler = positionHandler;
                break;
            //弹幕透明度
            case 4:
                settingHandler = alphaHandler;
                break;
            //解码方式
            case 5:
                settingHandler = decodeHandler;
                break;
        }


        return settingHandler;
    }
}
