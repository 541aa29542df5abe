/*
 * Hosts a single video rendering view inside a FrameLayout and picks its concrete class from
 * device capabilities and from static settings shared by every instance. The static setters run
 * under the class lock and write the chosen mode into the media engine's config map.
 * checkWindowsSurfaceSupport runs a short EGL probe on a worker thread, and its result later
 * steers view selection. Each clearAndCreate method removes the current children, releases the
 * previous view and chooses a replacement by hardware decoder availability, GLES 2.0 support, API
 * level and the probe result. It then adds the new view, keeps the screen on and passes it the
 * last known layout size, which onSizeChanged records and forwards to whichever view is current.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.mobile.utils.SdkLogger;
import com.norletix.video.HwCodecConfig;
import com.yy.MediaEngineProvider;
import com.yy.videoplayer.decoder.GLVersionUtils;
import com.yy.videoplayer.decoder.H264DecRender;
import com.yy.videoplayer.decoder.H265DecRender;
import com.yy.videoplayer.glesunder43.EglCore;
import com.yy.videoplayer.glesunder43.WindowSurface;
import com.yy.videoplayer.utils.YMFLog;
import com.yy.videoplayer.videoview.VideoPosition;
import com.yy.videoplayer.videoview.YCustomGLTextrueViewHighEGL;
import com.yy.videoplayer.videoview.YCustomGLTextureViewLowEGL;
import com.yy.videoplayer.videoview.YCustomGLVideoViewHighEGLExt;
import com.yy.videoplayer.videoview.YCustomGLVideoViewHighEGLMultiVideo;
import com.yy.videoplayer.videoview.YCustomGLVideoViewLowEGLExt;
import com.yy.videoplayer.videoview.YCustomGLVideoViewLowEGLMultiVideo;
import com.yy.videoplayer.videoview.YGLVideoViewExt;
import com.yy.videoplayer.videoview.YGLVideoViewMultiVideo;
import com.yy.videoplayer.videoview.YMultiVideoViewParams;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.videoplayer.videoview.YSurfaceVideoViewExt;
import com.yy.videoplayer.videoview.YTextureVideoViewExt;
import com.yy.videoplayer.videoview.YVideoViewExt;
import com.yy.videoplayer.videoview.YVideoViewMultiVideo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLSurface;

/**
 * 
 * DESC：视频FrameLayout<p/>
 * 
 */
public class YVideoViewLayout extends FrameLayout {
    private static final String TAG = "YVideoViewLayout";
    /**
     * These fields are static, so the mode flags, grid size and multi-video params below are
     * shared by all layouts in the process and are read whenever any of them builds a view.
     */
    private static boolean mUseYYVideoLib = true;
    private static boolean mUseMultiVideoView = false;
    private static int mRowCnt = 1;
    private static int mColCnt = 1;
    /**
     * Layout description for multi-video mode. It stays null until the params overload of
     * setUseMultiVideoView runs, and multi-video creation returns null while it is null.
     */
    private static YMultiVideoViewParams mYMultiVideoViewParams = null;
    /**
     * Guards the static configuration writes and removeAllVideoViews; view creation itself runs
     * without this lock.
     */
    private static Object mLock = new Object();
    
	/**
	 * Probe run on a throwaway thread. It builds an EGL context, wraps a fresh SurfaceTexture in a
	 * window surface, then makes an offscreen surface current and clears it again. The shared flag
	 * ends true only if every one of these steps completes without throwing.
	 */
	private static class TestWindowSurfaceTask implements Runnable {
		private AtomicBoolean mResult = null;
		public TestWindowSurfaceTask(AtomicBoolean res) {
			this.mResult = res;
		}

		@Override
		public void run() {
			if(null != mResult) {
				try {
					// Reset first, so a throw before the inner block leaves the answer false.
					mResult.set(false);
					EglCore eglCore = new EglCore();
					SurfaceTexture st = new SurfaceTexture(1);
					Surface surface = new Surface(st);
					EGLSurface ws = null;
					try{
						WindowSurface wSurface = new WindowSurface(eglCore, surface, false);
						wSurface.release();
						// A 320x240 pbuffer is only used to check that a context can be made
						// current; its size matters nowhere else.
						ws = eglCore.createOffscreenSurface(320, 240);
						eglCore.makeCurrent(ws);
						eglCore.makeNothingCurrent();
						mResult.set(true);
					}catch(Throwable t){
						mResult.set(false);
						SdkLogger.logError(TAG, "[Render]TestWindowSurfaceTask test surface throwable " + t.getMessage());
					}finally{
						// Teardown in reverse order of creation. The offscreen surface exists only
						// if creation got that far, hence the null check.
						if(null != ws) {eglCore.releaseSurface(ws);}
						surface.release();
						st.release();
						eglCore.release();
						SdkLogger.logInfo(TAG, "[Render]TestWindowSurfaceTask waiter:" + mResult.get());
					}
				}catch (Throwable t) {
					SdkLogger.logError(TAG, "[Render]TestWindowSurfaceTask throwable " + t.getMessage());
				} 

				// Wakes the caller in testWindowSurfaceCreation. This cannot run before the caller
				// is waiting, because the caller starts this thread while holding the same lock.
				synchronized (locker) {
					locker.notifyAll();
				}
			}
		}
	}
    
    
    /**
     * Reads the shared flag without taking mLock.
     */
    public static boolean isUseYYVideoLib() {
        SdkLogger.logInfo(TAG, "isUseYYVideoLib mUseYYVideoLib : " + mUseYYVideoLib);
        return mUseYYVideoLib;
    }
    
    /**
     * Holds mLock while it writes option 352 with value 1 into the engine config for key 0 and
     * sets the shared flag. Each constructor calls this, so every new layout repeats the engine
     * write.
     */
    public static void setUseYYVideoLib(boolean useYYVideoLib) {
        synchronized (mLock) {
            SdkLogger.logInfo(TAG, "setUseYYVideoLib : true");
            Map<Integer, Integer> opts = new HashMap<Integer, Integer>();
            opts.put(352, 1);
            MediaEngineProvider.getInstance().getMediaEngine().setConfigs(0, opts);
            mUseYYVideoLib = true;
        }
    }
    
    public static boolean isUseMultiVideoView () {
        SdkLogger.logInfo(TAG, "isUseMultiVideoView mUseMultiVideoView : " + mUseMultiVideoView);
        return mUseMultiVideoView;
    }
    
    /**
     * Grid-based switch. Non-positive row or column counts return before the lock with nothing
     * changed. On success the engine gets option 353 as 1 or 0, and the grid falls back to 1x1
     * when the mode is off; for example, (false, 3, 2) stores 1 and 1.
     */
    public static void setUseMultiVideoView(boolean useMultiVideoView,int rowCnt, int colCnt) {
        
        if ((rowCnt <= 0) || (colCnt <= 0)) {
            return;
        }
        
        synchronized (mLock) {
            SdkLogger.logInfo(TAG, "setUseMultiVideoView : " + useMultiVideoView + " mUseYYVideoLib " + mUseYYVideoLib);
            // Turning multi-video on is refused unless the shared library flag is set; turning it
            // off always goes through.
            if (useMultiVideoView && !mUseYYVideoLib) {
                YMFLog.error(TAG, "Multi video mode only supported by new YYVideoLib.");
                return;
            }
            int value = 0;
            if (useMultiVideoView) {
                value = 1;
            }
            Map<Integer, Integer> opts = new HashMap<Integer, Integer>();
            opts.put(353, value);
            MediaEngineProvider.getInstance().getMediaEngine().setConfigs(0, opts);
            mUseMultiVideoView = useMultiVideoView;
            mRowCnt = mUseMultiVideoView ? rowCnt : 1;
            mColCnt = mUseMultiVideoView ? colCnt : 1;
            SdkLogger.logInfo(TAG, " setUseMultiVideoView mRowCnt " + mRowCnt + " mColCnt " + mColCnt);
        }
    }
    
    /**
     * Params-based switch whose stored layout is what clearAndCreateMultiVideoViewWithParams reads
     * later. Unlike the grid overload, it checks no counts and replaces the params even when the
     * mode is being turned off.
     */
    public static void setUseMultiVideoView(boolean useMultiVideoView, YMultiVideoViewParams myMultiVideoViewParams) {
        synchronized (mLock) {
            SdkLogger.logInfo(TAG, "setUseMultiVideoView : " + useMultiVideoView + " mUseYYVideoLib " + mUseYYVideoLib);
            if (useMultiVideoView && !mUseYYVideoLib) {
                YMFLog.error(TAG, "Multi video mode only supported by new YYVideoLib.");
                return;
            }
            
            int value = useMultiVideoView ? 1 : 0;
            Map<Integer, Integer> opts = new HashMap<Integer, Integer>();
            opts.put(353, value);
            MediaEngineProvider.getInstance().getMediaEngine().setConfigs(0, opts);
            mUseMultiVideoView = useMultiVideoView;
            
            // Null params become a one-video layout: slot 0 at the origin with WRAP_CONTENT width
            // and height.
            if (myMultiVideoViewParams == null) {
                mYMultiVideoViewParams = new YMultiVideoViewParams(1);
                VideoPosition videoPosition = new VideoPosition();
                videoPosition.mIndex = 0;
                videoPosition.mX = 0;
                videoPosition.mY = 0;
                videoPosition.mHeight = LayoutParams.WRAP_CONTENT;
                videoPosition.mWidth = LayoutParams.WRAP_CONTENT;
                mYMultiVideoViewParams.mDrawPosition[0] = videoPosition;
            } else {
                mYMultiVideoViewParams = myMultiVideoViewParams;
            }
            
            SdkLogger.logInfo(TAG, " setUseMultiVideoView mTotalVideoCnt " + mYMultiVideoViewParams.mTotalVideoCnt);
        }
    }
    
	/**
	 * Stays false until checkWindowsSurfaceSupport runs. Without that call, every creation path
	 * below takes the plain GL or non-GL branch instead of a custom EGL view.
	 */
	private static boolean mIsWindowSurfaceCreationSupported = false;
	/**
	 * Blocks the calling thread for up to 500 ms while the probe runs, so call it before creating
	 * views.
	 */
	public static void checkWindowsSurfaceSupport() {
		mIsWindowSurfaceCreationSupported = testWindowSurfaceCreation();
		SdkLogger.logInfo(TAG, "[Render]mIsWindowSurfaceCreationSupported: " + mIsWindowSurfaceCreationSupported);
	}

	public static boolean isWindowSurfaceCreationSupport() {
		return mIsWindowSurfaceCreationSupported;
	}
	
    static final Object locker = new Object();
	/**
	 * Runs the probe and returns its result. ret stays false on timeout or if waiting throws.
	 */
	public static boolean testWindowSurfaceCreation(){
		boolean ret=false;
		AtomicBoolean res = new AtomicBoolean(false);
		TestWindowSurfaceTask task=new TestWindowSurfaceTask(res);
		Thread t = new Thread(task, "YY_yylivesdk_TestWindowSurface_Thread");
		synchronized (locker) {
			try{
				// The thread is started inside the synchronized block because the worker cannot
				// enter its own synchronized(locker) to notify until wait releases the lock, so
				// the wake-up cannot be missed. After 500 ms the result is read whether or not the
				// probe has finished.
				t.start();
				locker.wait(500);
				ret = res.get();
			}
			catch(Exception e)
			{}
		}
		SdkLogger.logInfo(TAG,"testWindowSurfaceCreation: ret:" + ret);
		
		return ret;
	}

	/**
	 * Plain static flag with no lock; nothing in this class reads it when choosing views.
	 */
	private static boolean m360Render = false;
	public static void switch360Render(boolean render) {
		m360Render = render;
	}
	
	public static boolean get360Render() {
		return m360Render;
	}

    
    /**
     * Holds mLock so the teardown does not interleave with the static setters.
     */
    public void removeAllVideoViews() {
        synchronized (mLock) {
            removeAllViews();
            if(mVideoView != null){
                mVideoView.release();
            }
        }
        SdkLogger.logInfo(this, "[Render]YVideoViewLayout removeAllVideoViews .");
    }
    
    /**
     * Single-view builder for an explicit type. 1 always yields the SurfaceView-based view, 0 goes
     * through the GL capability ladder, and any other value returns null. In multi-video mode
     * viewType is ignored and the stored params decide instead.
     */
    private YSpVideoView clearAndCreateNewViewExt(int viewType) {
        YSpVideoView retVideoView = null;
        if (mUseMultiVideoView) {
            retVideoView = clearAndCreateMultiVideoViewWithParams(mYMultiVideoViewParams);
        } else {

            // Old children are removed and the previous view released before a new one is chosen.
            // On the null return below this has already happened, and nothing is added.
            removeAllViews();
            if(mVideoView != null){
                mVideoView.release();
            }
            // Called before any new view is built here. The argument-free overloads also query
            // HwCodecConfig right after it.
            HwCodecConfig.prepare();

            if (viewType == 1) {
                mVideoView = new YSurfaceVideoViewExt(getContext());
                SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YSurfaceVideoViewExt selected");
            } else {
                if (viewType == 0 && GLVersionUtils.isGLES20Supported()) {
                    // Example: viewType 0 with GLES 2.0, a passed probe and API 17 picks
                    // YCustomGLVideoViewLowEGLExt. API 18 or newer picks the HighEGL variant, and
                    // a failed probe or API 15 falls through to YGLVideoViewExt.
                    if (Build.VERSION.SDK_INT >= 16 && mIsWindowSurfaceCreationSupported) {
                        if (Build.VERSION.SDK_INT >= 18) {
                            mVideoView = new YCustomGLVideoViewHighEGLExt(getContext());
                            SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewHighEGLExt selected");
                        } else {
                            mVideoView = new YCustomGLVideoViewLowEGLExt(getContext());
                            SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewExt selected");
                        }
                    } else {
                        mVideoView = new YGLVideoViewExt(getContext());
                        SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YGLVideoViewExt selected");
                    }
                } else if (viewType == 0) {
                    mVideoView = new YVideoViewExt(getContext());
                    SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YYVideoLibView selected");
                } else {
                    SdkLogger.logError(this,"[Render]YVideoViewLayout clearAndCreateNewView: no view selected");
                    return null;
                }
            }
            // The cast relies on every YSpVideoView built here also being a View. The size is
            // passed right away because onSizeChanged only forwards later changes; before any
            // layout pass it is the 64x64 default.
            addView((View)mVideoView);
            ((View)mVideoView).setKeepScreenOn(true);
            mVideoView.onParentSizeChanged(width, height);
            
            retVideoView = mVideoView;
        }

        return retVideoView;
    }
    
    /**
     * Grid variant of multi-video creation. It uses the same capability ladder as the single view,
     * but every branch builds a multi-video class from rowCnt and colCnt with null params. It
     * returns null before touching children if the library flag is off.
     */
    private YSpVideoView clearAndCreateMultiVideoView(int rowCnt, int colCnt) {
        YSpVideoView retVideoView = null;

        if (!mUseYYVideoLib) {
            YMFLog.error(this, " MultiVideoView Must call setUseYYVideoLib(true) First ! ");
            return null;
        }

        removeAllViews();
        if(mVideoView != null){
            mVideoView.release();
        }
        HwCodecConfig.prepare();

        if(GLVersionUtils.isGLES20Supported()){
            if (Build.VERSION.SDK_INT >= 16 && mIsWindowSurfaceCreationSupported) {
                if (Build.VERSION.SDK_INT >= 18) {
                    mVideoView = new YCustomGLVideoViewHighEGLMultiVideo(getContext(), rowCnt, colCnt, null);
                    SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewHighEGLMultiVideo selected");
                } else {
                    mVideoView = new YCustomGLVideoViewLowEGLMultiVideo(getContext(), rowCnt, colCnt, null);
                    SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewLowEGLMultiVideo selected");
                }
            } else{
                mVideoView = new YGLVideoViewMultiVideo(getContext(), rowCnt, colCnt, null);
                SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YGLVideoViewMultiVideo selected");
            }
        }else{
            mVideoView = new YVideoViewMultiVideo(getContext(), rowCnt, colCnt, null);
            SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YVideoViewMultiVideo selected");
        }
        
        addView((View)mVideoView);
        ((View)mVideoView).setKeepScreenOn(true);
        mVideoView.onParentSizeChanged(width, height);
        
        retVideoView = mVideoView;
        return retVideoView;
    }
    
    /**
     * Used by both clearAndCreateNewViewExt overloads in multi-video mode. Both null checks come
     * before removeAllViews, so a refused call leaves the current view in place.
     */
    private YSpVideoView clearAndCreateMultiVideoViewWithParams(YMultiVideoViewParams myMultiVideoViewParams) {
        YSpVideoView retVideoView = null;
        
        if (myMultiVideoViewParams == null) {
            YMFLog.error(this, " clearAndCreateMultiVideoViewWithParams please set the param first ! ");
            return null;
        }

        if (!mUseYYVideoLib) {
            YMFLog.error(this, " MultiVideoView Must call setUseYYVideoLib(true) First ! ");
            return null;
        }

        removeAllViews();
        if(mVideoView != null){
            mVideoView.release();
        }
        HwCodecConfig.prepare();

        // Without GLES 2.0 the non-GL multi-video view is used. With it, the probe result and API
        // level choose among the three GL variants, as in the single-view path.
        if(GLVersionUtils.isGLES20Supported()){
            if (Build.VERSION.SDK_INT >= 16 && mIsWindowSurfaceCreationSupported) {
                if (Build.VERSION.SDK_INT >= 18) {
                    mVideoView = new YCustomGLVideoViewHighEGLMultiVideo(getContext(), myMultiVideoViewParams);
                    SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewHighEGLMultiVideo selected");
                } else {
                    mVideoView = new YCustomGLVideoViewLowEGLMultiVideo(getContext(), myMultiVideoViewParams);
                    SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewLowEGLMultiVideo selected");
                }
            } else{
                mVideoView = new YGLVideoViewMultiVideo(getContext(), myMultiVideoViewParams);
                SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YGLVideoViewMultiVideo selected");
            }
        }else{
            mVideoView = new YVideoViewMultiVideo(getContext(), myMultiVideoViewParams);
            SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YVideoViewMultiVideo selected");
        }
        
        addView((View)mVideoView);
        ((View)mVideoView).setKeepScreenOn(true);
        mVideoView.onParentSizeChanged(width, height);
        
        retVideoView = mVideoView;
        
        return retVideoView;
    }
    
    /**
     * Public entry for a typed view; returns null without touching children when the library flag
     * is clear.
     */
    public YSpVideoView clearAndCreateNewView(int viewType) {
        YSpVideoView retVideoView = null;
        
        if (mUseYYVideoLib) {
            retVideoView = clearAndCreateNewViewExt(viewType);
        }

        return retVideoView;
    }
    
    /**
     * Automatic single-view choice. A usable H.264 or H.265 hardware decoder wins and gets the
     * SurfaceView-based view. Otherwise GLES 2.0 support, the probe and API level pick a GL view,
     * and devices without GLES 2.0 get YVideoViewExt.
     */
    private YSpVideoView clearAndCreateNewViewExt() {
        YSpVideoView retVideoView=null;
        if (mUseMultiVideoView) {
            retVideoView = clearAndCreateMultiVideoViewWithParams(mYMultiVideoViewParams);
        } else {

            removeAllViews();
            if(mVideoView != null){
                mVideoView.release();
            }
            HwCodecConfig.prepare();

            // A codec counts only when the config reports it and its decode renderer reports
            // availability. For example, H.264 supported but H264DecRender unavailable still lets
            // H.265 qualify on its own.
            if ((HwCodecConfig.isH264Supported() && H264DecRender.IsAvailable())
                    || (HwCodecConfig.isH265Supported() && H265DecRender.IsAvailable())) {
                mVideoView = new YSurfaceVideoViewExt(getContext());
                SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YSurfaceVideoViewExt selected");
            } else if (GLVersionUtils.isGLES20Supported()) {
                if (Build.VERSION.SDK_INT >= 16 && mIsWindowSurfaceCreationSupported) {
                    if (Build.VERSION.SDK_INT >= 18) {
                        mVideoView = new YCustomGLVideoViewHighEGLExt(getContext());
                        SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewHighEGLExt selected");
                    } else {
                        mVideoView = new YCustomGLVideoViewLowEGLExt(getContext());
                        SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewLowEGLExt selected");
                    }
                } else{
                    mVideoView = new YGLVideoViewExt(getContext());
                    SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YGLVideoViewExt selected");
                }
            } else{
                mVideoView = new YVideoViewExt(getContext());
                SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YYVideoLibView selected");
            }
            addView((View)mVideoView);
            ((View)mVideoView).setKeepScreenOn(true);
            mVideoView.onParentSizeChanged(width, height);
            retVideoView = mVideoView;
        }

        return retVideoView;
    }
    
    /**
     * Public entry for the automatic choice; the same null rule applies as in the typed overload.
     */
    public YSpVideoView clearAndCreateNewView() {
        YSpVideoView retVideoView = null;
        
        if (mUseYYVideoLib) {
            retVideoView = clearAndCreateNewViewExt();
        }

        return retVideoView;
    }

    /**
     * Each constructor adds a plain SurfaceView child and then reapplies the library setting,
     * which writes to the media engine every time a layout is made. That first child is removed by
     * the first clearAndCreate call.
     */
    public YVideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(new SurfaceView(context));
        setUseYYVideoLib(true);
    }

    public YVideoViewLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        addView(new SurfaceView(context));
        setUseYYVideoLib(true);
    }
    
    public YVideoViewLayout(Context context){
        super(context);
        addView(new SurfaceView(context));
        setUseYYVideoLib(true);
    }
    
    /**
     * When no view is cached, this adopts and caches the first child that implements YSpVideoView.
     * Later calls return the cached view without rescanning.
     */
    public YSpVideoView getExistingView() {
        if (mVideoView == null) {
            int cnt = getChildCount();
            for (int i = 0; i < cnt; i++) {
                if (getChildAt(i) instanceof YSpVideoView) {
                    mVideoView = (YSpVideoView)getChildAt(i);
                    return mVideoView;
                }
            }
            SdkLogger.logError(this,"[Render]YVideoViewLayout getExistingView mVideoView not exist!");
            return null;
        }

        return mVideoView;
    }

    /**
     * 优选SurfaceView来显示视频，如果SurfaceView不可用，则优选GLSurfaceView，尽可能只返回一个VideoView
     */
    public YSpVideoView clearAndCreateNewViewPreferSurfaceView(){
        // Same as clearAndCreateNewView(), so it honours the multi-video mode and the library
        // flag.
        return clearAndCreateNewView();
    }

    /**
     * 优选TextureView来显示视频（如果有）
     */
    public YSpVideoView clearAndCreateNewViewPreferTextureView(){
        // Unlike the SurfaceView entry points, this skips the library flag and multi-video mode
        // and always builds a single view.
        removeAllViews();
        if(mVideoView != null){
            mVideoView.release();
        }

        HwCodecConfig.prepare();

        // Available hardware decoding leads to the TextureView-based view. Otherwise the GL ladder
        // picks a custom EGL TextureView or YGLVideoViewExt, and devices without GLES 2.0 also get
        // YGLVideoViewExt.
        if ((HwCodecConfig.isH264Supported() && H264DecRender.IsAvailable()) ||
                (HwCodecConfig.isH265Supported() && H265DecRender.IsAvailable())) {
            mVideoView = new YTextureVideoViewExt(getContext());
            SdkLogger.logInfo(this,"[Render]YSpVideoView: YTextureVideoView selected");
        } else if (GLVersionUtils.isGLES20Supported()) {
            if(Build.VERSION.SDK_INT >= 16 && mIsWindowSurfaceCreationSupported){
                if(Build.VERSION.SDK_INT >= 18){
                    mVideoView = new YCustomGLTextrueViewHighEGL(getContext());
                    SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewHighEGL selected");
                }else{
                    mVideoView = new YCustomGLTextureViewLowEGL(getContext());
                    SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoView selected");
                }
            }else {
                mVideoView = new YGLVideoViewExt(getContext());
                SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YGLVideoView selected");
            }
        } else{
            mVideoView = new YGLVideoViewExt(getContext());
            SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YVideoView selected");
        }

        addView((View)mVideoView);
        ((View)mVideoView).setKeepScreenOn(true);
        mVideoView.onParentSizeChanged(width, height);

        return mVideoView;
    }

    /**
     * 按viewType创建视频View（1为SurfaceView，0为OpenGL ES）
     */
    public YSpVideoView clearAndCreateNewViewPreferSurfaceView(int viewType){
        return clearAndCreateNewView(viewType);
    }

    /**
     * 按viewType创建视频View，viewType为1时使用TextureView
     */
    public YSpVideoView clearAndCreateNewViewPreferTextureView(int viewType){
        // Typed TextureView variant: 1 gives YTextureVideoViewExt, 0 uses the GL ladder, and other
        // values return null after the old view was already removed and released. Like the untyped
        // variant, it ignores the library flag and multi-video mode.
        removeAllViews();
        if(mVideoView != null){
            mVideoView.release();
        }

        HwCodecConfig.prepare();

        if (viewType == 1) {
            mVideoView = new YTextureVideoViewExt(getContext());
            SdkLogger.logInfo(this,"[Render]YSpVideoView: YTextureVideoView selected");
        } else if (viewType == 0 && GLVersionUtils.isGLES20Supported()) {
            if(Build.VERSION.SDK_INT >= 16 && mIsWindowSurfaceCreationSupported){
                if(Build.VERSION.SDK_INT >= 18){
                    mVideoView = new YCustomGLTextrueViewHighEGL(getContext());
                    SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoViewHighEGL selected");
                }else{
                    mVideoView = new YCustomGLTextureViewLowEGL(getContext());
                    SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YCustomGLVideoView selected");
                }
            }else {
                mVideoView = new YGLVideoViewExt(getContext());
                SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YGLVideoView selected");
            }
        } else if (viewType == 0) {
            mVideoView = new YGLVideoViewExt(getContext());
            SdkLogger.logInfo(this,"[Render]YVideoViewLayout clearAndCreateNewView: YVideoView selected");
        } else{
            SdkLogger.logError(this,"[Render]YVideoViewLayout clearAndCreateNewView: no view selected");
            return null;
        }

        addView((View)mVideoView);
        ((View)mVideoView).setKeepScreenOn(true);
        mVideoView.onParentSizeChanged(width, height);
        return mVideoView;
    }
    
    /**
     * Last size seen by onSizeChanged, defaulting to 64x64 until the first layout. Every new view
     * is given these values when it is created.
     */
    private int width = 64;
    private int height = 64 ;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is stored first so that a view created later starts with the current size, then
        // it is forwarded to the current view if there is one.
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        if(mVideoView != null){
            mVideoView.onParentSizeChanged(width, height);
        }
    }

	/**
	 * Current rendering view. It is replaced by every clearAndCreate call, and by getExistingView
	 * when empty.
	 */
	private YSpVideoView mVideoView = null;
}
