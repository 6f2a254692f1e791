package com.beltetor.sdk.comm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ResultReceiver;
import android.util.Log;

import com.beltetor.sdk.utilities.StringUtility;
import com.beltetor.sdk.utilities.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Provides services for creating/launching a comm context
 * 
 * 
 */
public final class CommManager {
	/**
	 * Context id to context lookup for retrieveContext. Entries are added in createContext and
	 * never removed in this class.
	 */
	private static ConcurrentHashMap<String, CommContext> _IdentifierToCommContextMap = new ConcurrentHashMap<String, CommContext>();
	
	/**
	 * A cached pool grows on demand, so a started request never waits for a free thread.
	 */
	private static final Executor _Executor = Executors.newCachedThreadPool();
	/**
	 * Holds the ids of contexts being re-authorized. While an id is present, other callers for
	 * that context wait instead of starting their own re-authorization.
	 */
	private static ConcurrentLinkedQueue<String> _ReauthorizingCommContextIDs = new ConcurrentLinkedQueue<String>();
	private static ConcurrentHashMap<String, ServiceRequestRunnable> _RequestIdToRequest = new ConcurrentHashMap<String, ServiceRequestRunnable>();
	/**
	 * Guards the check-then-put and check-then-remove on _RequestIdToRequest, so each request id
	 * is added or removed by only one thread.
	 */
	private static Object _RequestIdToRequestLock = new Object();
	
	/**
	 * Cancels the request with identifier 'identifier'
	 * @param identifier The identifier used to initialize the request
	 */
	public static void cancelRequest(String identifier) {
		endRequest(identifier);
	}
	
	/**
	 * Create a CommContext object which represents a session with the GetJar Platform.
	 * 
	 * @param applicationKey The application key
	 * @param androidContext The Android Context object which can be used to retrieve android resources, SharedPreferences, etc.
	 * @param resultReceiver The android ResultReceiver object which can be used to send results and receive notifications of authorization
	 * @param requestLaunch Indicates that after creating the CommContext, the SDK should send a 'USED' event and recover orphaned transactions
	 * @return A CommContext object instance representing the new session
	 */
	public static CommContext createContext(String applicationKey, Context androidContext, ResultReceiver resultReceiver, boolean requestLaunch){
		if(StringUtility.isNullOrEmpty(applicationKey)){
			throw new IllegalArgumentException("'applicationKey' can not be NULL or empty");
		} else if(androidContext == null){
			throw new IllegalArgumentException("'androidContext' can not be NULL");
		} else if(resultReceiver == null){
			throw new IllegalArgumentException("'resultReceiver' can not be NULL");
		}
		
		CommContext result = new CommContext(applicationKey, androidContext, resultReceiver);
		
		// Registered before the worker threads start, so retrieveContext finds the context from
		// those threads.
		_IdentifierToCommContextMap.put(result.getCommContextId(), result);
		Log.d("GetJar SDK", String.format("Created a NEW CommContext from %1$s.%2$s() [PID:%3$d] [TID:%4$d] [AppKey:%5$s] [CommContext.Id:%6$s]",
				Thread.currentThread().getStackTrace()[3].getClassName(),
				Thread.currentThread().getStackTrace()[3].getMethodName(),
				android.os.Process.myPid(),
				Thread.currentThread().getId(),
				applicationKey,
				result.getCommContextId()));
			
		// Saved before session creation starts, on the calling thread.
		Utility.saveAppIdToken(androidContext, result.getCommContextId(), applicationKey);
		
		// Kick-off the work which will create the session
		new Thread(new CreateContextWorker(result), String.format("CreateContextWorker thread [Context Id: %1$s]", result.getCommContextId())).start();
		
		// If requested, send the USED event and start the transaction recovery
		if(requestLaunch){
			// Runs in parallel with CreateContextWorker; nothing here orders it after the session
			// is created.
			new Thread(new LaunchWorker(result)).start();
		}
		
		return result;
	}
	
	/**
	 * Discontinues processing a request based on the supplied identifier
	 * @param identifier The identifier used to initialize the request
	 */
	public static void endRequest(String identifier) {
		// A lock-free fast path for unknown ids. The check is repeated under the lock because
		// another thread may end the same request in between.
		if(_RequestIdToRequest.containsKey(identifier)){
			ServiceRequestRunnable request = null;
			
			synchronized(_RequestIdToRequestLock){
				if(_RequestIdToRequest.containsKey(identifier)){
					request = _RequestIdToRequest.get(identifier);
					_RequestIdToRequest.remove(identifier);
				} else {
					// Another thread ended it first, so there is nothing to cancel. Unknown or
					// already ended ids are a no-op.
					return;
				}
			}
			
			// Cancelled outside the lock so the cancel work does not block other start or end
			// calls.
			if(request != null){
				request.cancelRequest();
			}
		}
	}
	
	/**
	 * Initiates re-authorization for the provided CommContext. Only one thread performs the re-authorization,
	 * other callers wait until it has finished, regardless if the re-authorization attempt was successful or not.
	 * @param commContext The CommContext instance to re-authorize
	 * @throws InterruptedException If waiting for the re-authorization gets interrupted
	 */
	public static void reauthorizeContext(CommContext commContext) throws InterruptedException {
		String commContextId = commContext.getCommContextId();
		String contextDebugString = String.format("[CommContext.Id:%1$s Thread.Id:%2$d Thread.Name:%3$s]",
				commContext.getCommContextId(),
				Thread.currentThread().getId(),
				Thread.currentThread().getName());
		
		// Double-checked under the context's own monitor, so exactly one thread per context adds
		// the id and becomes the re-authorizer; all others wait.
		boolean isWaitingThread = _ReauthorizingCommContextIDs.contains(commContextId);
		if(!isWaitingThread){
			synchronized(commContext){
				isWaitingThread = _ReauthorizingCommContextIDs.contains(commContextId);
				if(!isWaitingThread){
					// Add the context id, thus indicating that we're starting authorization
					_ReauthorizingCommContextIDs.add(commContextId);
				}
			}
		}
		
		if(isWaitingThread){
			Log.e("GetJar SDK", String.format("Waiting on authorization %1$s", contextDebugString));
			
			// Polls every 200 ms. An interrupt during the sleep ends the wait with
			// InterruptedException.
			while(_ReauthorizingCommContextIDs.contains(commContextId)){
				// Loop while the commContextId still exists in the list, which means that the context is still re-authorizing
				Thread.sleep(200);
			}
			Log.e("GetJar SDK", String.format("Done waiting on authorization %1$s", contextDebugString));
		} else {
			try{
				Log.e("GetJar SDK", String.format("REAUTHORIZING %1$s", contextDebugString));
				
				// This is the one thread selected to execute the re-auth workflow
				commContext.clearAuthentication();
				// A fresh worker repeats session creation on the same context after its
				// authentication is cleared; the three waits block until that finishes.
				new Thread(new CreateContextWorker(commContext), String.format("CreateContextWorker thread, re-auth [Context Id: %1$s]", commContext.getCommContextId())).start();
				
				commContext.waitForAuthorization();
				commContext.waitForUserAccess();
				commContext.waitForUserDevice();
			} finally {
				Log.e("GetJar SDK", String.format("REAUTHORIZATION FINISHED %1$s", contextDebugString));
				
				// The re-authorization process is now finished - remove the context id so other threads stop waiting
				// This will happen regardless of whether the re-authorization was successful
				synchronized(commContext){
					// Runs in finally, so waiting threads are released even when a wait throws or
					// re-authorization fails.
					_ReauthorizingCommContextIDs.remove(commContextId);
				}
			}
		}
	}
	
	/**
	 * Re-authorizes the CommContext with the given id
	 * @param commContextId The commContextId identifying which commContext to re-authorize
	 * @throws InterruptedException
	 */
	protected static void reauthorizeContext(String commContextId) throws InterruptedException{
		// An unknown id yields a null context, which throws NullPointerException at
		// getCommContextId.
		reauthorizeContext(retrieveContext(commContextId));
	}
	
	
	/**
	 * Retrieves the CommContext object which represents the operating session with the GetJar Platform
	 * @param commContextId The identifier of the CommContext to be retrieved
	 * @return The CommContext object or NULL if the object can't be found
	 */
	public static CommContext retrieveContext(String commContextId){
		// Returns null for an unknown id. A null id throws, because ConcurrentHashMap rejects null
		// keys.
		return _IdentifierToCommContextMap.get(commContextId);
	}
	
	/**
	 * Sends a USED event for the current package name (aka client)
	 * 
	 * @param commContext
	 * 
	 * Called by CommManager automatically if requestLaunch == true
	 */ 
	static void sendUsedEvent(final CommContext commContext) {
		// Every failure, including an unknown package name, is logged and swallowed, so the launch
		// work never receives an exception from here.
		try {
			Context androidContext = commContext.getApplicationContext();
			
			String packageName = androidContext.getPackageName();
			
			Log.d("GetJar SDK", "*** sendUsageEvent() -- packageName=" + packageName + ", WILL SEND USED EVENT TO SERVER..");
			
			// get our version
			PackageManager pckManager = androidContext.getPackageManager();
			
			PackageInfo packageInfo = pckManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			
			ApplicationInfo appInfo = null;
			
			int appFlags = 0;
			
			// If the application info lookup fails, the flags stay 0 and the event is still sent.
			try {
				appInfo = pckManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				
				if (appInfo != null) {
					appFlags = appInfo.flags;
				}
			}
			catch (Exception ex) {
				// swallow it..
			}
			
			List<AppUsageData> appReportList = new ArrayList<AppUsageData>();

			AppUsageData appUsageData = new AppUsageData(packageName, appFlags);

			// current time
			appUsageData.setEventTimestamp(System.currentTimeMillis());
			com.beltetor.sdk.utilities.RewardUtility.setGetJarTimestamp(androidContext, System.currentTimeMillis());

			// treating this call as a "USED"
			appUsageData.setType(AppUsageData.UsageType.USED);

			Map<String, String> metaData = new HashMap<String, String>();
			
			metaData.put("device.platform", "android");
			metaData.put("device.platform_version", Build.VERSION.RELEASE);
			
			metaData.put("android.package.name", packageName);
			metaData.put("android.package.version_code", Integer.toString(packageInfo.versionCode));
			metaData.put("android.package.version_name", packageInfo.versionName);
			
			Log.d("GetJar SDK", "*** sendUsageEvent() -- version=" + Build.VERSION.RELEASE + ", version_code=" + Integer.toString(packageInfo.versionCode) + ", version_name=" + packageInfo.versionName);
			appUsageData.setAppMetadata(metaData);
			
			appReportList.add(appUsageData);

			// send the USED event, the callback only logs the outcome
			UserServiceProxy.getInstance().reportApplicationUsage(commContext, appReportList, new CallbackInterface() {
				@Override
				public void serviceRequestSucceeded(RequestResult result, String requestId, CommContext commContext) {
					try {
						Log.d("GetJar SDK", String.format(
								"*** sendUsageEvent() -- Request %1$s on CommContext %2$s resulted in a call to serviceRequestSucceeded()", 
								requestId, 
								((commContext == null) ? ("") : (commContext.getCommContextId()))));
	
						if (result != null) {
						    // Pretty-prints with an indent of 4. A null response JSON throws here,
						    // and the exception is caught and printed below.
						    Log.d("GetJar SDK", result.getResponseJson().toString(4));
						    Log.d("GetJar SDK", result.getHeaders().toString());
						}
					} catch(Exception ex) {
						ex.printStackTrace();
					} finally {
					}
				}
	
				@Override
				public void serviceRequestFailed(Exception exception, String requestId, CommContext commContext) {
					try {
						Log.d("GetJar SDK", String.format("*** sendUsageEvent() -- Request %1$s on CommContext %2$s resulted in a call to serviceRequestFailed(). %3$s", 
								requestId, 
								((commContext == null) ? ("") : (commContext.getCommContextId())),
								((exception == null) ? ("") : (exception.getMessage()))));
	
						if (exception != null) {
							exception.printStackTrace();
						}
					} catch(Exception ex) {
						ex.printStackTrace();
					} finally {
					}
				}
	
				// Retry notifications are ignored for the USED event.
				@Override
				public void serviceRequestRetry(Exception failure, String requestId, CommContext commContext, int attemptNumber) {
				}
			});
		} catch (Exception exc) {
			Log.e("GetJar SDK", exc.toString());
		}

		return;
	}
	
	/**
	 * Adds the provided request to a list of requests tracked by this class and starts it. 
	 * The CommManager must track requests so that they can be cancelled
	 * @param request The request to track
	 */
	protected static void startRequest(ServiceRequestRunnable request){
		// The same lock-free fast path as endRequest. A duplicate id throws while the earlier
		// request is still tracked.
		if(_RequestIdToRequest.containsKey(request.getRequestId())){
			throw new IllegalStateException(String.format("Request '%1$s' is already running", request.getRequestId()));
		}
		
		synchronized(_RequestIdToRequestLock){
			if(_RequestIdToRequest.containsKey(request.getRequestId())){
				throw new IllegalStateException(String.format("Request '%1$s' is already running", request.getRequestId()));
			}
			
			_RequestIdToRequest.put(request.getRequestId(), request);
		}
		
		// Registered before it runs, so the request can be cancelled as soon as it starts.
		_Executor.execute(request);
	}
}
