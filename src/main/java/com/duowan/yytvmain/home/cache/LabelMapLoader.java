/*
 * Flat-map function for the repository's database lookup: each stored tag list becomes a Maybe
 * that fills the shared label map.
 */
package com.duowan.yytvmain.home.cache;

import com.duowan.datacore.bizapi.home.info.ChannelTagEntity;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

final class LabelMapLoader implements Function<List<ChannelTagEntity>, MaybeSource<Map<String, String>>> {

    final HomeInfoRepository repository;

    LabelMapLoader(HomeInfoRepository repository) {
        this.repository = repository;
    }

    @Override
    public MaybeSource<Map<String, String>> apply(List<ChannelTagEntity> doList) {
        // The copy is deferred until the Maybe is subscribed.
        return Maybe.fromCallable(new LabelMapLoadTask(this, doList));
    }
}
