/*
 * Binds the network response payload to a list of AdItem.
 */
package com.duowan.datacore.bizapi.search.ads;

import com.duowan.framework.repository.BaseNetResponse;

import java.util.List;

public class AdListResult extends BaseNetResponse<List<AdItem>> {
}
