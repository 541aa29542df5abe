package com.duowan.datacore.bizapi.home.info.net;

import com.duowan.datacore.bizapi.home.info.HomeNaviInfo;
import com.duowan.framework.repository.BaseNetResponse;

import java.util.List;

// 导航数据结果
public class HomeNaviListResult extends BaseNetResponse<List<HomeNaviInfo>> {
}
