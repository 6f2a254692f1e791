package com.beltetor.sdk;

import android.content.Context;

import com.beltetor.sdk.comm.CommContext;

public class GetJarContext {
	private CommContext _commContext = null;
	
	/**
	 * A null CommContext is rejected at once, so the getters below never see null.
	 */
	protected GetJarContext(CommContext commContext){
		if(commContext == null) {
			throw new IllegalArgumentException("'commContext' can not be NULL");
		}
		
		this._commContext = commContext;
	}
	
	/**
	 * Returns the Android Context associated with this GetJarContext
	 * @return The Android Context associated to this GetJarContext
	 */
	public Context getAndroidContext(){
		return _commContext.getApplicationContext();
	}
	
	protected CommContext getCommContext(){
		return _commContext;
	}
	
	/**
	 * Returns the GetJarContextId associated to this GetJarContext
	 * @return The GetJarContextId associated to this GetJarContext
	 */
	public String getGetJarContextId(){
		return _commContext.getCommContextId();
	}
}
