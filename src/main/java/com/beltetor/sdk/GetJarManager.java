package com.beltetor.sdk;

import android.content.Context;
import android.os.ResultReceiver;

import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.data.SalesRecord;
import com.beltetor.sdk.utilities.RewardUtility;

import java.util.List;

/**
 * This class provides methods for creation of GetJarContexts and requesting the
 * cancellation of asynchronous operations.
 */
public class GetJarManager {
	/**
	 * Allows the caller to cancel an asynchronous request
	 * 
	 * @param commRequestId
	 *            - The requestId to abort
	 */
	public static void cancelRequest(String commRequestId) {
		// Delegates to CommManager; the id is passed through as given.
		CommManager.endRequest(commRequestId);
	}

	/**
	 * Creates a GetJarContext with the associated inputs.
	 * 
	 * @param applicationKey
	 *            - The application key
	 * @param appContext
	 *            - The Context to associate this GetJarContext with
	 * @param resultReceiver
	 *            - The resultReceiver to associate with this GetJarContext for
	 *            asynchronous calls
	 */
	public static GetJarContext createContext(String applicationKey,
			Context appContext, ResultReceiver resultReceiver) {
		// Every call builds a new GetJarContext around the CommContext that CommManager returns.
		return new GetJarContext(CommManager.createContext(applicationKey,
				appContext, resultReceiver, true));
	}

	/**
	 * Gets the last time that a GetJar client application was launched.
	 * 
	 * @param context
	 *            The activity context of the launching activity.
	 */
	public static long getLastLaunchTimeStamp(Context context) {
		return RewardUtility.getGetJarTimestamp(context);
	}

	/**
	 * Gets the purchase history of the GetJar client application
	 * 
	 * @param context
	 *            The activity context of the calling activity.
	 */
	public static List<SalesRecord> getPurchaseHistory(Context context) {
		return RewardUtility.getSalesRecord(context);
	}

	/**
	 * Retrieves the GetJarContext with the associated Id
	 * 
	 * @param contextId
	 *            - The Id to retrieve the GetJarContext with
	 * @return A GetJarContext wrapping the context with the associated id
	 */
	public static GetJarContext retrieveContext(String contextId) {
		// Each call makes a new wrapper, so two lookups of one id give distinct objects; a null
		// from CommManager makes the constructor throw IllegalArgumentException.
		return new GetJarContext(CommManager.retrieveContext(contextId));
	}
}
