/*
 * Drives user service calls in two ways. Most tests send requests through UserServiceProxy with
 * DefaultCallbacks, print the returned request id and block in asyncTestWait, with no assertions
 * of their own. The package-monitor test instead seeds the app-data database with 51 apps and
 * their launch events. It then calls PackageMonitor's private sendEventAndUsageData by reflection
 * and polls the database until the unsynced app and launch-event records are gone, failing after
 * about 40 seconds.
 */
package com.beltetor.sdk.test.comm;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.beltetor.sdk.comm.AppUsageData;
import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.UserServiceProxy;
import com.beltetor.sdk.data.metadata.PackageMonitor;
import com.beltetor.sdk.rewards.AppData;
import com.beltetor.sdk.rewards.DBAdapterAppData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TestUserService extends AsyncTestBase {
    public void testEnsureUserDevice()
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        
        DefaultCallbacks defaultCallbacks =
            new DefaultCallbacks();

        CommContext commContext = getCommContextForTesting();

        String requestId =
            UserServiceProxy.getInstance().ensureUserDevice(commContext, defaultCallbacks);

        System.out.println(String.format("The unique request ID is %1$s", requestId));
        
        asyncTestWait();
    }

    public void testReportApplicationUsage()
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        
        DefaultCallbacks defaultCallbacks =
            new DefaultCallbacks();

        // Differs from testReportApplicationUsageFiltering only in this second constructor
        // argument: 0 here, 1 there.
        AppUsageData event0 =
            new AppUsageData(
                "sample.test.package",
                0);
        event0.setType(AppUsageData.UsageType.INSTALLED);
        event0.setEventTimestamp(System.currentTimeMillis());
        
        // Metadata carries the platform, package name and version code as strings. The package
        // name matches the one passed to the constructor.
        event0.getAppMetadata().put("device.platform", "android");
        event0.getAppMetadata().put("android.package.name", "sample.test.package");
        event0.getAppMetadata().put("android.package.version_code", "10");

        List<AppUsageData> appEvents =
            new ArrayList<AppUsageData>();
        
        appEvents.add(event0);
        
        CommContext commContext = getCommContextForTesting();

        String requestId =
            UserServiceProxy.getInstance().reportApplicationUsage(commContext, appEvents, defaultCallbacks);

        System.out.println(String.format("The unique request ID is %1$s", requestId));
        
        asyncTestWait();
    }

    public void testReportApplicationUsageFiltering()
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        
        DefaultCallbacks defaultCallbacks =
            new DefaultCallbacks();

        AppUsageData event0 =
            new AppUsageData(
                "sample.test.package",
                1);
        event0.setType(AppUsageData.UsageType.INSTALLED);
        event0.setEventTimestamp(System.currentTimeMillis());
        
        event0.getAppMetadata().put("device.platform", "android");
        event0.getAppMetadata().put("android.package.name", "sample.test.package");
        event0.getAppMetadata().put("android.package.version_code", "10");

        List<AppUsageData> appEvents =
            new ArrayList<AppUsageData>();
        
        appEvents.add(event0);
        
        CommContext commContext = getCommContextForTesting();

        String requestId =
            UserServiceProxy.getInstance().reportApplicationUsage(commContext, appEvents, defaultCallbacks);

        System.out.println(String.format("The unique request ID is %1$s", requestId));
        
        asyncTestWait();
    }

	public void testReportApplicationUsageViaPackageMonitor() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
		DBAdapterAppData appDataAdapter = new DBAdapterAppData(this.getContext().getApplicationContext());
		
		try {
    			// Counts printed before seeding give a baseline for the counts printed after it.
    			System.out.println(String.format("ReportUsage: USAGE:%1$d", appDataAdapter.appDataLoadUnsynced().size()));
    			System.out.println(String.format("ReportUsage: EVENT:%1$d", appDataAdapter.usageLoadNonSyncedLaunchEvents().size()));
			
    			// Seeds packages 1 to 51, each with version code i and two launch-count increments
    			// stamped with the current time.
    			for (int i = 1; i <= 51; i++) {
    				AppData app = new AppData(
    										String.format("packageName%1$d",i), 
    										AppData.AppStatus.INSTALLED, 
    										i, 
    										String.format("versionName%1$d",i), 
    										"4",
    										0,
    										String.format("appLabel%1$d",i), 
    										null);
    			
    				appDataAdapter.appDataUpsert(app);
    				appDataAdapter.usageIncrementLaunchCount(
    						app.getPackageName(), 
    						System.currentTimeMillis());
    				
    				appDataAdapter.usageIncrementLaunchCount(
    						app.getPackageName(),
    						System.currentTimeMillis());
    			
    			}
			
			System.out.println(String.format("ReportUsage: USAGE:%1$d", appDataAdapter.appDataLoadUnsynced().size()));
			System.out.println(String.format("ReportUsage: EVENT:%1$d", appDataAdapter.usageLoadNonSyncedLaunchEvents().size()));
		} finally {
			 // Closed in finally so the database handle is released even if seeding throws.
			 appDataAdapter.close();
		}
		
		// invoke the private PackageMonitor.sendEventAndUsageData() directly via reflection
		PackageMonitor pm = new PackageMonitor();
		Class<? extends PackageMonitor> pmClass = pm.getClass();
		try {
			// set context
			Field contextPrivate;
			// The monitor is built with new here, so its private context field is set by hand
			// before the method that needs it is called.
			contextPrivate = pmClass.getDeclaredField("mContext");
    			contextPrivate.setAccessible(true);
    			contextPrivate.set(pm, this.getContext().getApplicationContext());
			
			// invoke method
			Method reportMethodPrivate = pmClass.getDeclaredMethod("sendEventAndUsageData", new Class[] { Context.class, CommContext.class });
			reportMethodPrivate.setAccessible(true);
			reportMethodPrivate.invoke(pm, this.getContext().getApplicationContext(), getCommContextForTesting());
		} catch (Exception e) { //No such method, Illegal access, illegal arguments, invocation exception 
			// Reflection failures are rethrown as they are, including the
			// InvocationTargetException that wraps any exception from sendEventAndUsageData.
			throw sneakyThrow(e);
		}
    		// verify outcome
    		final long START_TIME = System.currentTimeMillis();
    		appDataAdapter = new DBAdapterAppData(this.getContext().getApplicationContext());
    		int recordsLeft = 0;
    		try {
			recordsLeft = appDataAdapter.appDataLoadUnsynced().size() + appDataAdapter.usageLoadNonSyncedLaunchEvents().size();
		} finally {
			 appDataAdapter.close();
	}
		
		// Push to service occurring in parallel, so wait a bit for records to go away
		while ((recordsLeft > 0) && ((System.currentTimeMillis() - START_TIME) < 40000)) {

            boolean needToRetry;

            // An SQLiteException repeats the sleep and the count in this inner loop without
            // checking the time limit. Any other exception ends the test.
            do {
                needToRetry = false;

                try {
                    Thread.sleep(2000);

                    appDataAdapter = new DBAdapterAppData(this.getContext().getApplicationContext());
                    try {
                        recordsLeft = appDataAdapter.appDataLoadUnsynced().size() +
                                    appDataAdapter.usageLoadNonSyncedLaunchEvents().size();
                    } finally {
                        appDataAdapter.close();
                    }
                } catch (SQLiteException e) {
                    System.out.println("Failed to get DB lock, re-trying...");
                    needToRetry = true;
                } catch (InterruptedException e) {
                    throw sneakyThrow(e);
                }
            } while (needToRetry);
		}
		
		if (recordsLeft > 0) {
			// assertFalse with true always fails, so this fails with the message whenever records
			// remain.
			assertFalse("Waited too long for reportApplicationUsage push to clear un-synced records", true);
		}

		// With push successful, no records left unsynced
		appDataAdapter = new DBAdapterAppData(this.getContext().getApplicationContext());
		try {
			// Once the push has cleared the records, both counts printed here are expected to be
			// zero.
			System.out.println(String.format("ReportUsage: USAGE:%1$d", appDataAdapter.appDataLoadUnsynced().size()));
			System.out.println(String.format("ReportUsage: EVENT:%1$d", appDataAdapter.usageLoadNonSyncedLaunchEvents().size()));
		} finally {
			 appDataAdapter.close();
		}
	}
    
    public void testReportApplicationUsageWithBigData()
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        
        DefaultCallbacks defaultCallbacks =
            new DefaultCallbacks();

        String packageName = null;
        List<AppUsageData> appEvents = new ArrayList<AppUsageData>();

        // Builds 99 events for packages sample.test.package.0 to .98, each with its index as the
        // version code, and sends them all in one report.
        for(int i = 0; i < 99; i++) {
            packageName = String.format("sample.test.package.%1$d", i);

            AppUsageData event =
                new AppUsageData(
                    packageName,
                    0);
            event.setType(AppUsageData.UsageType.INSTALLED);
            event.setEventTimestamp(System.currentTimeMillis());
        
            event.getAppMetadata().put("device.platform", "android");
            event.getAppMetadata().put("android.package.name", packageName);
            event.getAppMetadata().put("android.package.version_code", Integer.toString(i));

            appEvents.add(event);
        }

        CommContext commContext = getCommContextForTesting();

        String requestId =
            UserServiceProxy.getInstance().reportApplicationUsage(commContext, appEvents, defaultCallbacks);

        System.out.println(String.format("The unique request ID is %1$s", requestId));
        
        asyncTestWait();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same pattern as in TestCommContext: the erased cast throws the original checked
        // exception unchanged and undeclared.
        throw (T) thrown;
    }
}
