/*
 * Runs on its own thread after CommManager creates a CommContext with requestLaunch set. It sends
 * the USED event, then recovers orphaned transactions through a TransactionManager built from the
 * context's application context.
 */
package com.beltetor.sdk.comm;

import android.util.Log;

/**
 * Sends the 'USED' event and recovers orphaned transactions
 */
class LaunchWorker implements Runnable {
	private CommContext _commContext = null;
	
	public LaunchWorker(CommContext commContext){
		if(commContext == null){
			throw new IllegalArgumentException("'commContext' can not be NULL");
		}
		
		_commContext = commContext;
	}
	
	@Override
	public void run() {
		try {
			CommManager.sendUsedEvent(_commContext);
		} catch (Exception exc) {
			Log.e("GetJar SDK", "Sending 'USED' event failed", exc);
		}
		
		// Kept in a separate try block so that a failed USED event still lets transaction recovery
		// run.
		try {
			TransactionManager transactionManager = new TransactionManager(_commContext.getApplicationContext());
			
			transactionManager.recoverOrphanedTransactions(_commContext);
		} catch(Exception e) {
			Log.e("GetJar SDK", "Recovering orphaned transactions failed", e);
		}
		
		return;
	}
}
