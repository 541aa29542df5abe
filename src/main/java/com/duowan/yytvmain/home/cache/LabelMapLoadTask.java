/*
 * Callable that copies stored channel tags into the repository's shared label map and returns that
 * map.
 */
package com.duowan.yytvmain.home.cache;

import com.duowan.datacore.bizapi.home.info.ChannelTagEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

final class LabelMapLoadTask implements Callable<Map<String, String>> {

    final LabelMapLoader loader;
    final List<ChannelTagEntity> doList;

    LabelMapLoadTask(LabelMapLoader loader, List<ChannelTagEntity> doList) {
        this.loader = loader;
        this.doList = doList;
    }

    @Override
    public Map<String, String> call() {
        // Returning null makes Maybe.fromCallable complete without a value, so the network source
        // is tried next.
        if (doList.isEmpty()) {
            return null;
        } else {
            for (ChannelTagEntity bizEntity : doList) {
                loader.repository.labelMap.put(bizEntity.getBiz(), bizEntity.getAlias());
            }
            // db
            return loader.repository.labelMap;
        }
    }
}
