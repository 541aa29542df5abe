/*
 * Lazily creates one engine, a MediaVideoImp built on ProtoManager's instance, on the first
 * getInstance. release drops the provider, so the next getInstance builds a fresh engine.
 */
package com.yy;

import com.norletix.video.MediaVideoImp;
import com.bratevik.base.ProtoManager;

public class MediaEngineProvider {
	
	private static MediaEngineProvider instance = null;
	private MediaEngine engine;
	
	private MediaEngineProvider() {
		engine = new MediaVideoImp(ProtoManager.getInstance());
	}
	
	public static MediaEngineProvider getInstance() {
		if(instance == null){
			instance = new MediaEngineProvider();
		}
		return instance;
	}
	
	public static void release() {
		instance = null;
	}
	
	public MediaEngine getMediaEngine(){
		return engine;
	}
	
}
