/*
 * Reads SIM, carrier, subscriber and device identity data from the platform TelephonyManager,
 * often through reflection, and turns most failures into an empty string, false or null instead of
 * an exception. The IMSI and IMEI lookups follow the same flow. A value persisted in CommonPrefs
 * under a fixed key is read first. On a miss the system is queried, for at most three misses per
 * process. On a hit the stored value is returned and one background refresh is scheduled. getImei
 * uses an injected TelephonyApi when one has been set and otherwise falls back to that cached IMEI
 * flow.
 */
package com.duowan.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.duowan.framework.taskexecutor.TaskExecutor;
import com.duowan.framework.utils.prefs.CommonPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Properties;

import tv.yy.com.ylog.YLog;

public class TelephonyUtils {

    private static final String TAG = "TelephonyUtils";

    /**
     * Provider that getImei consults first; it stays null until setTelephonyApi is called.
     */
    private static TelephonyApi telephonyApi;

    public interface TelephonyApi {

        String getImei(Context context);

    }

    /**
     * Passing null puts getImei back on the cached system lookup.
     */
    public static void setTelephonyApi(TelephonyApi api) {
        telephonyApi = api;
    }

    /**
     * 获取SIM卡的运营商代码, 获取运营商信息出错时返回空字符串.
     * @param context
     * @return
     */
    public static String getSimOperator(Context context) {
        // Whether the service lookup fails or the service is null, the exception lands in the
        // catch, so callers get an empty string and never an exception.
        String operator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operator = telephonyManager.getSimOperator();
        } catch (Exception e) {
            operator = "";
        }
        return operator;
    }

    public static class OperatorName {

		/**
		 * 中国电信
		 */
		public static final String OPERATOR_CTL = "CTL";
		
		/**
		 * 中国移动
		 */
		public static final String OPERATOR_CMCC = "CMCC";
		
		/**
		 * 中国联通
		 */
		public static final String OPERATOR_UNICOM = "UNICOM";
		
		/**
		 * 未知
		 */
		public static final String OPERATOR_UNKNOWN = "Unknown";
		
	}
    
    /**
     * 获取SIM卡的运营商名称.
     * 
     * @param context
     * @return
     * @see OperatorName
     */
    public static String getOperatorName(Context context) {
        String operatorName = OperatorName.OPERATOR_UNKNOWN;
        String operator = getSimOperator(context);
        // A null or empty operator code means Unknown, with no prefix matching.
        if (TextUtils2.isEmpty(operator)) {
            return operatorName;
        }

        // 中国移动
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007") || operator.startsWith("46020")) {
            operatorName = OperatorName.OPERATOR_CMCC;
        }
        // 中国联通
        else if (operator.startsWith("46001") || operator.startsWith("46006")) {
            operatorName = OperatorName.OPERATOR_UNICOM;
        }
        // 中国电信
        else if (operator.startsWith("46003") || operator.startsWith("46005")) {
            operatorName = OperatorName.OPERATOR_CTL;
        }
        return operatorName;
    }

    /**
     * 判断SIM卡是可用的.
     * 
     * @param context
     * @return
     */
    public static boolean isSimCardOk(Context context) {
    	return checkSimCardOk(context);
    }

    /**
     * A READY state is enough on its own. Otherwise the result is true only when SmsManager has
     * two or more public sendTextMessage overloads and the state is not ABSENT, so an UNKNOWN
     * state on such a device counts as usable. Any Throwable gives false.
     */
    private static boolean checkSimCardOk(Context context){
    	// 情况1: 检测SIM卡状态, 如果状态值为SIM_STATE_READY, 表示已经就绪
        try{
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            if (simState == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
            else{
            	// 情况2: 检测SMS的sendTextMessage方法的个数, 双卡手机个数至少是2个
            	if(hasDualSendTextMethods(context)){
            		if(simState != TelephonyManager.SIM_STATE_ABSENT){
            			return true;
            		}
            	}
            }                       
        } catch(Throwable e){
        }
        return false;
    }

    /**
     * 检测SMS的sendTextMessage方法的个数, 双卡手机个数至少是2个
     * 
     * @param context
     * @return
     */
	public static boolean hasDualSendTextMethods(Context context) {
		boolean dualSMS = false;
        try {
            Class<?> smsManagerClass = SmsManager.class;
            // getDeclaredMethods sees only methods SmsManager declares itself. The result depends
            // only on the public count, not on total.
            Method[] methods = smsManagerClass.getDeclaredMethods();

            int total = 0;
            int noOfPublicMethods = 0;
            for (Method method : methods) {
                if (method.getName().equals("sendTextMessage")) {
                    total++;
                    if (Modifier.isPublic(method.getModifiers())) {
                        noOfPublicMethods++;
                    }
                }
            }

            if (noOfPublicMethods >= 2) {
                dualSMS = true;
            }
        } catch (Throwable e) {
            dualSMS = false;
        }

		return dualSMS;
	}
	
	/**
	 * Returns true as soon as both reflective calls, for slots 0 and 1, complete; the returned
	 * states are only logged and never inspected. If the method does not exist, the reflection
	 * exception makes the result false.
	 */
	public static boolean isMtkDualSim(Context context){
		boolean isDual = false;
		
		try {
	        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Method m = TelephonyManager.class.getMethod("getSimStateGemini", int.class);
			
			Object sim1State = m.invoke(telephonyManager, 0);
			Object sim2State = m.invoke(telephonyManager, 1);

			YLog.warn(TAG, "isDualSIM check " + sim1State + ", " + sim2State);

			isDual = true;
            
		} catch (Exception e) {
			YLog.warn(TAG, "call MTK API getSimStateGemini e = " + e);
		}
		
		return isDual;
	}
	
	/**
	 * states must have room for indexes 0 and 1; a shorter array makes the write throw, and the
	 * catch turns that into false. A slot is written only when its call returned an Integer, so
	 * other slots keep the caller's values. The service lookup sits outside the try, so a failure
	 * there reaches the caller.
	 */
	public static boolean getMtkSimStates(Context context, int[] states){
		boolean isDual = false;
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Method m = TelephonyManager.class.getMethod("getSimStateGemini", int.class);
			
			Object sim1State = m.invoke(telephonyManager, 0);
			Object sim2State = m.invoke(telephonyManager, 1);

			YLog.warn(TAG, "isDualSIM check " + sim1State + ", " + sim2State);

			if(sim1State instanceof Integer){
				states[0] = (Integer) sim1State;
			}

			if(sim2State instanceof Integer){
				states[1] = (Integer) sim2State;
			}
			
			if(sim1State instanceof Integer && sim2State instanceof Integer){
				isDual = true;
			}
            
		} catch (Exception e) {
			YLog.warn(TAG, "call MTK API getSimStateGemini e = " + e);
		}
		
		return isDual;
	}
	
    /**
     * From M on, checkSelfPermission is called on Context by reflection. Earlier versions ask
     * PackageManager about this app's own package. Any failure is logged and reported as not
     * granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                result = (Integer) Class.forName("android.content.Context").getMethod("checkSelfPermission", String.class).invoke(context, permission) == PackageManager.PERMISSION_GRANTED;
            else
                result = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            YLog.logException("checkPermissions", e);
        }
        return result;
    }

	/**
	 * cachedImsi holds the last value read from prefs or the system. imsiRetryCount counts only
	 * the system queries made after a prefs miss. imsiAsyncStarted limits the background refresh
	 * to one per process.
	 */
	private static volatile String cachedImsi = null;
	private static int imsiRetryCount = 0;
	private static volatile boolean imsiAsyncStarted = false;

	public static final String IMSI_PREF_KEY = "common_sharedpref_imsi";
	
	/**
	 * Returns null when the service is missing or the query throws, for example on a permission
	 * failure; callers treat null as "nothing to store".
	 */
	private static String getImsiFromTelephony(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
            	return telephonyManager.getSubscriberId();
            }
            else{
            	return null;
            }

        } catch (Throwable e) {
        	YLog.error("getImsi", "getIMSI e occurs : " + e);
        	return null;
        }
	}
	
	/**
	 * 获取IMSI(International Mobile Subscriber
	 * Identification Number). IMSI存储了用户信息、加密密钥等，是UIM卡的核心内容，该号码和用户密切相关，只有获取这个号码的信息，才能实现漫游、呼叫接续等功能。
	 * @param context 
	 * @return IMSI值。
	 */
	public static String getImsi(Context context) {
		// After three prefs misses, prefs and the system are no longer touched. For example, three
		// calls on a device with no stored IMSI and no readable subscriber id return "", and the
		// fourth and later calls return "" without any query.
		if(imsiRetryCount >= 3){
			return cachedImsi == null ? "" : cachedImsi;
		}
		else{
			
			// Until the cap is reached, each call reloads from prefs and overwrites the in-memory
			// value.
			cachedImsi = CommonPrefs.getInstance().getStringOrDefault(IMSI_PREF_KEY, null);
		
			// 如果SharePreferences没有缓存, 则尝试用系统方法获取
			if (cachedImsi == null) {
				
				imsiRetryCount++;
				
				cachedImsi = getImsiFromTelephony(context);
				if (cachedImsi != null) {
					CommonPrefs.getInstance().putString(IMSI_PREF_KEY, cachedImsi);
				}
				
				return cachedImsi == null ? "" : cachedImsi;
			}
			else{
				if(!imsiAsyncStarted){
					imsiAsyncStarted = true;
					
					// 异步获取IMSI
					TaskExecutor.executeDelayed(new Runnable() {
						
						@Override
						public void run() {
							String osImsi = getImsiFromTelephony(context);
							if (osImsi != null) {
								cachedImsi = osImsi;
								CommonPrefs.getInstance().putString(IMSI_PREF_KEY, cachedImsi);
							}
						}
					}, 0);
				}
				
				// The flag was set before scheduling, so later calls in this branch return the
				// stored value without scheduling again.
				return cachedImsi;
			}
		}
	}

	public static final String IMEI_PREF_KEY = "common_sharedpref_imei";
	
	/**
	 * 获取IMEI(International Mobile Equipment
	 * Identity)，即国际移动设备身份码.IMEI是GSM网络和Iridium网络的设备标志识别码，以区别合法/被窃的电话。
	 * @param context
	 * @return IMEI值。如果为空, 全为"0"或"004999010640000"时，返回""。
	 */
	private static String readImei(Context context) {
		// Stays null when there is no service or the query throws. A non-null reply that is empty,
		// all zeros or equal to the listed constant becomes "". Because "" is not null, the caller
		// persists it and later treats it as a stored hit.
		String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (null != tm) {
                imei = tm.getDeviceId();
            } else {
                imei = null;
            }
            // 针对设备不准确的返回
            if (null != imei) {
                if (TextUtils2.isEmpty(imei) || imei.matches("0+") || imei.equals("004999010640000")) {
                    imei = "";
                }
            }

        } catch (Exception e) {
        	YLog.error("getImei", "getIMeI e occurs : " + e);
        }

        return imei;
	}

	/**
	 * Never returns null: a null from the injected provider or the cached path becomes "".
	 */
	public static String getImei(Context context) {
	    String imei;

        // 读取 TelephonyApi 的 IMEI
        if (telephonyApi != null) {
            imei = telephonyApi.getImei(context);
        } else {
            YLog.error(TAG, "TelephonyApi not set before get imei");
            // 如果没有设置, 则读取常规 IMEI
            imei = getImeiCached(context);
        }

		return imei == null ? "" : imei;
	}

	private static volatile String cachedImei = null;
	private static int imeiRetryCount = 0;
	private static volatile boolean imeiAsyncStarted = false;

	/**
	 * Works like getImsi but uses readImei and IMEI_PREF_KEY. A normalized "" from readImei is
	 * saved, so the next call finds it in prefs and schedules the one background re-read.
	 */
	private static String getImeiCached(final Context context) {
		if(imeiRetryCount >= 3){
			return cachedImei == null ? "" : cachedImei;
		}
		else{

			cachedImei = CommonPrefs.getInstance().getStringOrDefault(IMEI_PREF_KEY, null);
		
			// 如果SharePreferences没有缓存, 则尝试用系统方法获取
			if (cachedImei == null) {
				
				imeiRetryCount++;
				
				cachedImei = readImei(context);
				if (cachedImei != null) {
					CommonPrefs.getInstance().putString(IMEI_PREF_KEY, cachedImei);
				}
				
				return cachedImei == null ? "" : cachedImei;
			}
			else{
				if(!imeiAsyncStarted){
					imeiAsyncStarted = true;
					
					// 异步获取IMEI
					TaskExecutor.executeDelayed(new Runnable() {
						
						@Override
						public void run() {
							String osImei = readImei(context);
							if (osImei != null) {
								cachedImei = osImei;
								CommonPrefs.getInstance().putString(IMEI_PREF_KEY, cachedImei);
							}
						}
					}, 0);
				}
				
				return cachedImei;
			}
		}
	}
	
	private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
	
	private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
	
	private static final String MIUI_INTERNAL_STORAGE_PROP = "ro.miui.internal.storage";
	
	/**
	 * 判断是否为MIUI
	 * @return
	 * @throws IOException
	 */
	public static boolean isMiui() throws IOException {
		boolean isMiui = false;
		InputStream is = null;
		try {
			Properties prop = new Properties();
			is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
			prop.load(is);
			if (prop.getProperty(MIUI_VERSION_CODE_PROP, null) != null 
					|| prop.getProperty(MIUI_VERSION_NAME_PROP, null) != null 
					|| prop.getProperty(MIUI_INTERNAL_STORAGE_PROP, null) != null) {
				isMiui = true;
			}
		} catch (Exception e) {
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return isMiui;
	}
	
	public static boolean hasSmartBar() {
    	try {
    		// getMethod throws rather than returning null when Build has no public hasSmartBar
    		// method, so absence ends in the catch and gives false.
    		Method m1 = Build.class.getMethod("hasSmartBar");
    		return (m1 != null);
        } catch (Exception e) {
            return false;
        }
    }

	public static String getNetworkType(Context context){
		return String.valueOf(NetworkUtils.getNetworkType(context));
	}
	
}
