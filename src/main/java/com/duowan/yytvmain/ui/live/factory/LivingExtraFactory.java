/*
 * Copies uid, sid and ssid (as subSid) from a home live item into a new LivingActivityExtra; a
 * null item gives null.
 */
package com.duowan.yytvmain.ui.live.factory;

import com.duowan.datacore.bizapi.home.info.net.HomeLiveItemNetInfo;
import com.duowan.yytvmain.ui.live.entity.LivingActivityExtra;

public class LivingExtraFactory {

	public static LivingActivityExtra toLivingActivityExtra(HomeLiveItemNetInfo entry) {
		LivingActivityExtra extra = (entry == null) ? null : new LivingActivityExtra();

		if (extra != null) {
			extra.uid = entry.getUid();
			extra.sid = entry.getSid();
			extra.subSid = entry.getSsid();
		}
		return extra;
	}
}
