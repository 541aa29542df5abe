package com.duowan.yytvmain.ui.live.room;

/**
 * 功能
 * <pre>接收通知的监听者</pre>
 */
public interface LivingListener {

	/**
	 * <pre>
	 * 通知监听者
	 * </pre>
	 */
	void onNotify();
}
