/*
 * Renders the row of sub-tabs under a home navigation tab inside a FocusTabLayout. On each bind,
 * the tabs are rebuilt from the navigation info's sub-tab list and the stored sub-tab index is
 * reselected. The caller's shared selection listener is then attached afresh. The layout, sub-tab
 * list and context are kept in fields from the latest create or bind, and getItemKey reads the
 * first two.
 */
package com.duowan.yytvmain.ui.home.react;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.framework.widget.tablayout.FocusTabLayout;
import android.support.design.widget.TabLayout;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.home.HomeContentFragment;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.adapter.ViewHelper;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Home sub tab adapter
 */

public class HomeSubTabAdapter extends ItemViewBinder {
    /**
     * Shared listener supplied by the caller; it is detached while the tabs are rebuilt.
     */
    private TabLayout.OnTabSelectedListener tabSelectListener;
    /**
     * Sub-tab list from the most recent bind.
     */
    List<HomeNaviInfo> subNaviList;
    private FocusTabLayout subTabLayout;
    private HomeContentFragment homeFragment;

    private Context context;

    public HomeSubTabAdapter(TabLayout.OnTabSelectedListener subTabSelectListener,
            HomeContentFragment homeFragment) {
        this.tabSelectListener = subTabSelectListener;
        this.homeFragment = homeFragment;
    }

    @Override
    protected long getItemId(@NonNull Object item) {
        return getItemKey((HomeNaviInfo) item);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindSubTabs((RecyclerHolder)holder, (HomeNaviInfo)item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onViewDetachedFromWindow(
            @NonNull RecyclerView.ViewHolder holder) {
        releaseHolder((RecyclerHolder)holder);
    }

    @NonNull
    protected RecyclerHolder createViewHolder(@NonNull LayoutInflater linflater, @NonNull ViewGroup parent) {
        ViewHelper viewHelper = ViewHelper.create(linflater.getContext(), parent, R.layout.layout_tab_layout);
        // Captured from the parent for the tab spacing call in bindSubTabs, so a holder must be
        // created before any bind.
        context = parent.getContext();

        return new RecyclerHolder(viewHelper);
    }

    /**
     * Forwards the detach to the base binder only.
     */
    protected void releaseHolder(@NonNull RecyclerHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    protected void bindSubTabs(@NonNull RecyclerHolder holder, @NonNull HomeNaviInfo naviInfo) {
        subTabLayout = (FocusTabLayout) holder.getHelper().getView(R.id.home_subtab_layout);
        subNaviList = naviInfo.getSubNaviInfo();
        int selTabIdx = naviInfo.getSubTabIndex();

        // Removing the listener first keeps removeAllTabs, addTab and select from reporting
        // selection changes to the caller.
        subTabLayout.removeOnTabSelectedListener(tabSelectListener);
        subTabLayout.removeAllTabs();

        // The list must be non-null. If the stored index is outside it, no tab is selected here,
        // leaving the layout's own default.
        for (int i = 0; i < subNaviList.size(); i++) {
            HomeNaviInfo subNavi = subNaviList.get(i);

            TabLayout.Tab tabItem = subTabLayout.
                    newTab().setText(subNavi.getName());
            subTabLayout.addTab(tabItem);


            if (i == selTabIdx) {
                tabItem.select();
            }
        }

        // Spacing, the listener and the focus background are applied only after all tabs exist.
        subTabLayout.setTabSpacing(context, 40);
        subTabLayout.addOnTabSelectedListener(tabSelectListener);
        subTabLayout.applyFocusBackground();
    }

    protected long getItemKey(@NonNull HomeNaviInfo item) {
        // The id is the item hash in every case, so it does not depend on the last bound
        // layout or on which tab is selected.
        if(subNaviList == null || subNaviList.size() == 0) {
            return item.hashCode();
        }else{
            // the item itself serves as the key, whichever tab is selected
            for(int i = 0; i < subTabLayout.getTabCount(); i++) {
                if(subTabLayout.getTabAt(i).isSelected()) {
                    return item.hashCode();
                }
            }

            return item.hashCode();
        }
    }

}
