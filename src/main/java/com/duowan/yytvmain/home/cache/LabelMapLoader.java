package com.duowan.yytvmain.home.cache;

import com.duowan.datacore.bizapi.home.info.ChannelTagEntity;

import io.reactivex.bi;
import io.reactivex.bo;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

/**
 * Turns each stored tag list into a LabelMapLoadTask. It holds the repository so the task can
 * write into its labelMap.
 */
final class LabelMapLoader implements Function<List<ChannelTagEntity>, bo<Map<String, String>>> {

    final HomeInfoRepository repository;

    LabelMapLoader(HomeInfoRepository repository) {
        this.repository = repository;
    }

    @Override
    public bo<Map<String, String>> apply(List<ChannelTagEntity> doList) {
        return bi.aih(new LabelMapLoadTask(this, doList));
    }
}
