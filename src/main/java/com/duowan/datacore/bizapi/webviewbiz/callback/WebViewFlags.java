/*
 * Bit set of web view UI options; each constant is a distinct power of two, so options combine
 * with bitwise OR.
 */
package com.duowan.datacore.bizapi.webviewbiz.callback;

public class WebViewFlags {

	public static final int FLAG_TITLE = 1;
	public static final int FLAG_SHARE = 2;
	public static final int FLAG_REFRESH = 4;
	public static final int FLAG_CLOSE = 8;
	public static final int FLAG_ZOOM = 16;
    public static final int FLAG_NAVIGATION= 32;
	public static final int FLAG_FULLSCREEN = 64;

	/**
	 * The default is title plus zoom, 1 | 16 = 17.
	 */
	private int flags = FLAG_TITLE | FLAG_ZOOM;

	public WebViewFlags() {
	}

	public WebViewFlags(int flags) {
		this.flags = flags;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * True only if every bit in flag is set: on 17, FLAG_TITLE | FLAG_SHARE (3) gives false, and 0
	 * always gives true.
	 */
	public boolean hasFlag(int flag) {
		return (flags & flag) == flag;
	}
}
