/*
 * Bridges a native library and a Java SdkApi callback object. init calls the native InitSDK,
 * retrying while the native method cannot be linked, and records success in mInit. The other
 * instance methods forward to mApi. Each returns early with an empty array, 0 or nothing when mApi
 * is null, and catches Exception from the callback, logging it and returning the same fallback so
 * the error does not reach the caller. The static native methods at the end are called on the
 * class itself and do not check mInit.
 */
package com.bratevik.jni;

import com.bratevik.base.SdkApi;
import com.bratevik.log.Logger;

public class YYSdk {
	/**
	 * Static, so one setting applies to every YYSdk instance; when true, onEvent lets callback
	 * exceptions propagate instead of logging them.
	 */
	static boolean mDebug = false;
	/**
	 * Number of attempts init makes; only an UnsatisfiedLinkError moves to the next attempt.
	 */
	static int kMaxTry = 3;
	private SdkApi mApi = null;
	/**
	 * Becomes true only when InitSDK returned 0, and false again after any later init that fails.
	 */
	private boolean mInit = false;

	public boolean isInit() {
		return mInit;
	}

	public YYSdk(SdkApi api) {
		mApi = api;
	}

	/**
	 * The loop ends on the first call that returns at all, so a nonzero code is not retried: a
	 * return of 5 logs "ret=5" and returns false at once. With kMaxTry 3, three
	 * UnsatisfiedLinkErrors raise count to 3 and leave result false. The info line is logged
	 * before each attempt, whatever its outcome.
	 */
	public boolean init(byte[] encodeString) {
		boolean result = false;
		int count = 0;
		while (count < kMaxTry) {
			try {
				Logger.logInfo(this, "YYSdk LoadLibrary success!");
				int ret = InitSDK(encodeString);
				if (0 == ret) {
					mInit = true;
				} else {
					Logger.logInfo(this, "YYSdk LoadLibrary failed, ret=" + ret);
					mInit = false;
				}
				result = mInit;
				break;
			} catch (UnsatisfiedLinkError e) {
				Logger.logError(this,"YYSdk LoadLibrary failed " + e.getMessage());
				count++;
			}
		}
		return result;
	}

	public void setDebugMode(boolean mode){
		mDebug = mode;
	}

	/**
	 * In debug mode an exception from mApi.onEvent reaches the caller; otherwise it is caught and
	 * logged under the "YYSDK" tag.
	 */
	public void onEvent(int eventId, int length, byte[] data) {
		if(null == mApi){
			return;
		}
		if(mDebug){
			mApi.onEvent(eventId,length, data);
		}else{
			try {
				mApi.onEvent(eventId,length, data);
			}catch (Exception e){
				String message = "YYSDK onEvent, exception, mType=" + eventId + " eType="
						+ length + " data.len=" + data.length;
				message = e.getMessage();
				// An exception created without a message is logged with a fixed text instead.
				if(message != null){
					Logger.logError("YYSDK",message);
				}else{
					Logger.logError("YYSDK","unknow exception");
				}
			}
		}
	}

	/**
	 * Both fallbacks return an empty byte array rather than null, so callers always get an array
	 * back.
	 */
	public byte[] getAntiRes(byte[] input,int inputLen) {
		if(null == mApi){
			return "".getBytes();
		}
		String message  = null;
		try
		{
			return mApi.getAntiRes(input, inputLen);
		}
		catch(Exception e)
		{
			message = e.getMessage();
			if(message != null){
				Logger.logError("YYSDK",message);
			}else{
				Logger.logError("YYSDK","unknow exception");
			}
			return "".getBytes();
		}
	}

	/**
	 * Failures are logged and not reported, so the caller cannot tell whether the value was
	 * stored.
	 */
	public void cacheLbsIp(int service_type, byte[] data) {
		if(null == mApi){
			return ;
		}
		String message  = null;
		try
		{
			mApi.cacheLbsIp(service_type, data);
		}
		catch(Exception e)
		{
			message = e.getMessage();
			if(message != null){
				Logger.logError("YYSDK",message);
			}else{
				Logger.logError("YYSDK","unknow exception");
			}
		}
	}

	/**
	 * Read side of cacheLbsIp, with the same empty-array fallback when mApi is missing or throws.
	 */
	public byte[] getLbsIp(int service_type) {
		if(null == mApi){
			return "".getBytes();
		}
		String message  = null;
		try
		{
			return mApi.getLbsIp(service_type);
		}
		catch(Exception e)
		{
			message = e.getMessage();
			if(message != null){
				Logger.logError("YYSDK",message);
			}else{
				Logger.logError("YYSDK","unknow exception");
			}
			return "".getBytes();
		}
	}

	/**
	 * Any exception from the callback is logged and not passed on, the same pattern as cacheLbsIp.
	 */
	public void cacheDynDefLbs(byte[] data)
	{
		if(null == mApi){
			return ;
		}
		String message  = null;
		try
		{
			mApi.cacheDynDefLbs(data);
		}
		catch(Exception e)
		{
			message = e.getMessage();
			if(message != null){
				Logger.logError("YYSDK",message);
			}else{
				Logger.logError("YYSDK","unknow exception");
			}
		}
	}

	/**
	 * Read side of cacheDynDefLbs; on failure it returns an empty array.
	 */
	public byte[] getDynDefLbs()
	{
		if(null == mApi){
			return "".getBytes();
		}
		String message  = null;
		try
		{
			return mApi.getDynDefLbs();
		}
		catch(Exception e)
		{
			message = e.getMessage();
			if(message != null){
				Logger.logError("YYSDK",message);
			}else{
				Logger.logError("YYSDK","unknow exception");
			}
			return "".getBytes();
		}
	}

	/**
	 * Any exception from the callback is logged and not passed on.
	 */
	public void cacheCliConfig(byte[] config)
	{
		if(null == mApi){
			return ;
		}
		String message  = null;
		try
		{
			mApi.cacheCliConfig(config);
		}
		catch(Exception e)
		{
			message = e.getMessage();
			if(message != null){
				Logger.logError("YYSDK",message);
			}else{
				Logger.logError("YYSDK","unknow exception");
			}
		}
	}

	/**
	 * Read side of cacheCliConfig; on failure it returns an empty array.
	 */
	public byte[] getCliConfig()
	{
		if(null == mApi){
			return "".getBytes();
		}
		String message  = null;
		try
		{
			return mApi.getCliConfig();
		}
		catch(Exception e)
		{
			message = e.getMessage();
			if(message != null){
				Logger.logError("YYSDK",message);
			}else{
				Logger.logError("YYSDK","unknow exception");
			}
			return "".getBytes();
		}
	}

	/**
	 * A missing mApi and an exception both yield 0 and log nothing, so 0 cannot be told apart from
	 * a real result of 0.
	 */
	public int getISPType()
	{
		if(null == mApi){
			return 0;
		}
		int iRet = 0;
		try
		{
			iRet = mApi.getISPType();
		}
		catch(Exception e)
		{
			iRet = 0;
		}
		return iRet;
	}

	public void updateNetInfo()
	{
		// Logged before the null check, so the entry appears even when no callback object is set.
		Logger.logInfo("YYSDK", "YYSDK::updateNetInfo");
		if(null == mApi){
			return ;
		}
		try
		{
			mApi.updateNetInfo();
		}
		catch(Exception e)
		{
			// toString includes the exception class as well as its message.
			Logger.logError("YYSDK", "YYSDK::updateNetInfo: exception:" + e.toString());
		}
	}

	/**
	 * The only instance native method; when it cannot be linked, the resulting
	 * UnsatisfiedLinkError drives the retry loop in init.
	 */
	public native int InitSDK(byte[] encodeString);
	public static native void DeInitSDK();
	public static native int sendRequest(int msgType, int msgFlag, byte[] postParam);
	public static native int getLocalSockPort();
	public static native byte[] getAllRows(int tableId, int tableRowId);
	public static native byte[] getRow(int tableId, int rowId, int tableRowId);
	public static native byte[] queryInfo(int arg1, int arg2, long arg3);
}
