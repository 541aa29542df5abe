/*
 * Base player that keeps a playback status, an index and optional callbacks, and reports each
 * status change to them. Status and error codes are plain int constants passed as status and
 * reason. The playback control and release methods here only log or do nothing, and
 * setAndSendStatus is the one path that records a status and notifies listeners.
 */
package com.duowan.mobile.media;

import com.duowan.mobile.utils.SdkLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class IPlayer {
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_START = 1;
	public static final int STATUS_STOP  = 2;
	public static final int STATUS_PLAYBACK_FINISHED  = 3;
	public static final int STATUS_ERROR = 101;
	public static final int STATUS_RELEASE_ME = 100;
	
	/**
	 * Error reasons are negative, with -100 meaning no error, which keeps them apart from the
	 * non-negative status codes.
	 */
	public static final int ERROR_NO_ERROR = -100;
	public static final int ERROR_OPEN_FILE_FAIL = -1;
	public static final int ERROR_AUDIOENGINE_ERROR = -2;
	public static final int ERROR_STUDIO_REPLAY_PREPARE_ERROR = -3;
	public static final int ERROR_STUDIO_PLAYBACK_ERROR = -4;
	public int mPlaybackStatus;
	/**
	 * Identifies this player in every callback; it starts at 0.
	 */
	public long idx = 0;

	/**
	 * Null until assigned elsewhere; isRunning dereferences it, so it must be set before that
	 * call.
	 */
	public AtomicBoolean mRunning = null;
	
	public interface IDownloadStatusUpdate {
		void onDownloadStatusUpdate(long index, int status);
	}
	
	public interface IProgressUpdate {
		void onProgressUpdate(long uin, int curMS, int totalMS);
	}	
	
	public interface IPlayerStatusUpdate {
		void onStatusUpdate(long uin, int status, int reason);
	}
	
	public interface IPlayerManagerUpdate {
		void onUpdate(long idx, int status, int reason);
	}

	public IPlayerStatusUpdate mPlayerStatusUpdateHandler = null;
	public IProgressUpdate mProgressUpdateHandler = null;
	public IPlayerManagerUpdate mPlayerManagerUpdateHandler = null;
	public void setStatusUpdateHandler(IPlayerStatusUpdate handler) {
		mPlayerStatusUpdateHandler = handler;
	}

	public void setProgressUpdateHandler(IProgressUpdate handler) {
		mProgressUpdateHandler = handler;
	}	
	
	public void setPlayerManagerUpdateHandler(IPlayerManagerUpdate handler) {
		mPlayerManagerUpdateHandler = handler;
	}	

	public void stopPlayback() {
	}
	
	public void pause() {
	}
	
	public void resume() {
	}

	public long getIndex() {
		return idx;
	}
	
	public boolean isRunning() {
		return mRunning.get();
	}
	
	/**
	 * Stores the status first, then calls the status handler and then the manager handler, each
	 * with idx; a null handler is skipped.
	 */
	public void setAndSendStatus(int status, int reason) {
		SdkLogger.logDebug(this, "status change " + status);
		mPlaybackStatus = status;
		if (mPlayerStatusUpdateHandler != null)
			mPlayerStatusUpdateHandler.onStatusUpdate(idx, status, reason);
		if (mPlayerManagerUpdateHandler != null)
			mPlayerManagerUpdateHandler.onUpdate(idx, status, reason);
	}	
	
	public void releasePlayer() {
		SdkLogger.logDebug(this, "Relase Handler and HandlerThread thread");
	}
}
