/*
 * Draws the clear-cache row in a multitype RecyclerView list and wipes the cache when the row's
 * button is clicked. The framework hooks onCreateViewHolder, onBindViewHolder and getItemId each
 * cast their arguments and hand off to a typed protected method. Binding shows the title and the
 * current cache size. It also attaches a click handler that clears the cache on the RxJava io
 * scheduler and reports the result with a toast on the main thread. On success the handler also
 * posts a CLEAR_SUCCESS event.
 */
package com.duowan.yytvmain.ui.live.setting;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.framework.core.BasicConfig;
import com.duowan.framework.event.EventBus;
import com.duowan.yytvmain.R;
import com.duowan.yytvmain.ui.helper.CacheCleaner;
import com.duowan.yytvmain.ui.helper.ToastUtil;
import com.duowan.yytvmain.ui.home.adapter.RecyclerHolder;
import com.duowan.yytvmain.ui.home.adapter.ViewHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.ItemViewBinder;

import tv.yy.com.ylog.YLog;

public class ClearCacheItemBinder extends ItemViewBinder {

    private static final String TAG = "LiveSettingClearCacheBi";

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // The casts assume this binder is registered only for ClearCacheItem and that the holder
        // came from createViewHolder; any other type throws ClassCastException here.
        bindViewHolder((RecyclerHolder) viewHolder, (ClearCacheItem) o);
    }

    @Override
    protected long getItemId(@NonNull Object o) {
        return getStableId((ClearCacheItem) o);
    }

    @NonNull
    protected RecyclerHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflates layout_clear_cache through ViewHelper; the holder keeps that helper so
        // bindViewHolder can look up the child views by id.
        ViewHelper helper = ViewHelper.create(layoutInflater.getContext(), viewGroup, R.layout.layout_clear_cache);
        return new RecyclerHolder(helper);
    }

    protected void bindViewHolder(@NonNull RecyclerHolder holder, @NonNull ClearCacheItem item) {

        TextView itemTitle = (TextView) holder.getHelper().getView(R.id.clear_cache_title);
        itemTitle.setText(item.getTitle());
        TextView clearCache = (TextView) holder.getHelper().getView(R.id.tv_lear_cache);

        // The size is read once per bind, and the click handler below never updates this label, so
        // it shows the old size until the row is bound again.
        clearCache.setText(getCacheSizeText());
        clearCache.setClickable(true);//设置是否能够点击
        clearCache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shown at once on the click thread, before the background work is subscribed.
                ToastUtil.showToast("清除缓存中");
                // The String passed along the chain is not used by either consumer. Only the side
                // effects in doOnNext and the two subscribe callbacks matter.
                Observable.just("")
                        .subscribeOn(Schedulers.io()) //后台
                        .doOnNext(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // Runs on the scheduler set by subscribeOn, before the success consumer.
                                // If it throws, the chain takes the error consumer instead.
                                CacheCleaner.clearAllCache(BasicConfig.getInstance().getContext());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread()) //前台
                        .subscribe(new Consumer<String>() {
                                 @Override
                                 public void accept(String s) throws Exception {
                                     ToastUtil.showToast("清理完成");
                                     // Reached only when clearAllCache returned normally; the
                                     // event is posted from the main thread because of observeOn
                                     // above.
                                     EventBus.getInstance().post("CLEAR_SUCCESS");
                                 }
                             }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Any exception thrown by clearAllCache lands here instead
                                        // of the success consumer, so no CLEAR_SUCCESS event is
                                        // posted on failure.
                                        ToastUtil.showToast("清理失败");
                                        YLog.logError("清理失败：" + throwable.toString());
                                    }
                                });
            }
        });
    }

    @NonNull
    private String getCacheSizeText() {
        int cacheTotalSize = 0;
        try {
            // The cast narrows the reported size to int. If the call throws, the exception is
            // logged and the size stays 0, so the label reads 缓存(0M).
            cacheTotalSize = (int) CacheCleaner.getTotalCacheSize(BasicConfig.getInstance().getContext());
        } catch (Exception e) {
            YLog.logException("获取缓存大小出错：", e);
        }
        // For a size of 25 this gives 缓存(25M); the number is shown as is, with M appended.
        return "缓存(" + cacheTotalSize + "M)";
    }

    protected long getStableId(@NonNull ClearCacheItem item) {
        // ClearCacheItem does not override hashCode, so this is the identity hash. Its constructor
        // is private and getInstance hands out one shared instance, so the id is the same on every
        // bind.
        return item.hashCode();
    }
}
