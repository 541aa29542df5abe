/*
 * Network response whose payload is a list of ChannelTagEntity, with no added fields.
 */
package com.duowan.datacore.bizapi.home.info.net;

import com.duowan.datacore.bizapi.home.info.ChannelTagEntity;
import com.duowan.framework.repository.BaseNetResponse;

import java.util.List;

public class HomeInfoListResult extends BaseNetResponse<List<ChannelTagEntity>> {
}
