/*
 * Exercises separate SDK pieces one at a time, mostly printing results rather than asserting them.
 * Private static helpers for retry decisions and epoch to ISO 8601 conversion are reached by
 * reflection. The app data adapter is driven through an upsert, launch counts and removal of the
 * oldest usage row. A communication context is built to read its user agent, and ids and network
 * states are printed. A purchase record is round-tripped through Base64 object serialization.
 */
package com.beltetor.sdk.test;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.comm.ServiceProxyBase;
import com.beltetor.sdk.comm.ServiceRequestRunnable;
import com.beltetor.sdk.comm.persistence.RelatedPurchaseData;
import com.beltetor.sdk.rewards.AppData;
import com.beltetor.sdk.rewards.AppData.AppStatus;
import com.beltetor.sdk.rewards.DBAdapterAppData;
import com.beltetor.sdk.utilities.Base64;
import com.beltetor.sdk.utilities.Utility;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

import junit.framework.Assert;

import org.apache.http.MalformedChunkCodingException;

/**
 * This class tests various usage scenarios for the GetJar SDK.
 */
public class TestGeneral extends android.test.AndroidTestCase
{
    @Override
    protected void setUp() throws Exception
    {        
        super.setUp();
        // The leading carriage return and newline leave a blank line between test outputs.
        System.out.println("\r\n#####################################################");
    }
    
    public void testCheckForRetryOnException() throws Exception
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        
        // getDeclaredMethod finds the method whatever its access and setAccessible lets it be
        // called; the lookup throws NoSuchMethodException if the single Exception parameter
        // changes.
        Method checkForRetryMethod = ServiceRequestRunnable.class.getDeclaredMethod("checkForRetryOnException", Exception.class);
        checkForRetryMethod.setAccessible(true);
        
        // A null receiver works only because the method is static; a malformed chunked response
        // must count as retryable.
        Assert.assertTrue((Boolean)checkForRetryMethod.invoke(null, new MalformedChunkCodingException()));
    }
       
    public void testDataCappingGetOldest()
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        
        // No assertions follow; the test passes unless an adapter call throws.
        DBAdapterAppData dbAdapter = new DBAdapterAppData(this.getContext());
        
        dbAdapter.appDataUpsert(new AppData("sample.android.package", AppStatus.INSTALLED, 10, "10.0", "4", 0, "Sample App", null));        
        
        // Four launch increments stamped with the current time give the appUsage data that
        // getOldest and removeTask then act on.
        dbAdapter.usageIncrementLaunchCount("sample.android.package", System.currentTimeMillis());
        dbAdapter.usageIncrementLaunchCount("sample.android.package", System.currentTimeMillis());
        dbAdapter.usageIncrementLaunchCount("sample.android.package", System.currentTimeMillis());
        
        dbAdapter.usageIncrementLaunchCount("sample.android.package", System.currentTimeMillis());       
        
        int id = dbAdapter.getOldest("appUsage");
        
        System.out.println(String.format("Oldest ID = %1$d", id));
        
        // The id from getOldest goes straight back to removeTask on the same table, and one more
        // launch is counted after the removal.
        dbAdapter.removeTask(id, "appUsage");
        dbAdapter.usageIncrementLaunchCount("sample.android.package", System.currentTimeMillis());       
    }
    
    public void testGenerateSdkUserAgent()
    {
        // The receiver only logs each extra's class; with a null Handler, ResultReceiver calls
        // onReceiveResult directly instead of posting it.
        final ResultReceiver mockReceiver = new ResultReceiver(null)
        {
            protected void onReceiveResult(int resultCode, Bundle extras)
            {
                Iterator<String> keysItr = extras.keySet().iterator();
                
                while (keysItr.hasNext())
                {
                    String key = keysItr.next();
                    Log.d("GetJar SDK", String.format("Callback from the GetJar SDK [%1$s]", extras.get(key).getClass().getName()));
                }
            }
        };
        
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        // Built with a false flag, and only the user agent of the resulting context is read.
        String sdkUserAgent = CommManager.createContext("YOUR_APP_TOKEN", this.getContext(), mockReceiver, false).getSdkUserAgent();
        
        Assert.assertNotNull(sdkUserAgent);
        Assert.assertTrue(sdkUserAgent.length() > 0);
        
        System.out.println(String.format("sdkUserAgent: '%1$s'", sdkUserAgent));
    }
    
    public void testGetDeviceObjectId()
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        // Printed, not asserted; the test fails only if the lookup throws.
        String deviceId = Utility.getDeviceObjectId(this.getContext());
        
        System.out.println(String.format("Device Object Id: '%1$s'", deviceId));
    }
    
    public void testGetInstallationID()
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        String installationID = Utility.getInstallationID(this.getContext());
        System.out.println(String.format("Installation ID: '%1$s'", installationID));
    }
    
    public void testNetwork()
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        
        ConnectivityManager mgr = (ConnectivityManager)this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns one entry per network type the device supports, connected or not, so each state
        // is printed.
        NetworkInfo[] infos = mgr.getAllNetworkInfo();
        
        for (NetworkInfo info : infos)
        {
            System.out.println(String.format("NIC %1$s has a state of %2$s", info.getTypeName(), info.getState().name()));
        }
    }
    
    public void testResilienceSerialization()
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        
        // Values mix separators such as '=', '&', '.', '|' and quotes with non-ASCII characters,
        // so any lossy encoding during serialization shows up as a mismatch.
        String productId = "tempProductId=&-.╚|[♠¼î";
        String productName = "tempProductName=&-.╚|[♠¼î";
        String productDescription = "tempProductDescription=&-.┬╜Ä┌⌂";
        Integer amount = 10;
                
        HashMap<String, String> trackingMD = new HashMap<String, String>(2);
        trackingMD.put("key1", "value1=&.-\"\'ö╩668D(");
        trackingMD.put("key2", "value2=&.-\"\'æ│←ü");
        
        RelatedPurchaseData rpd = new RelatedPurchaseData(productId, productName, productDescription, amount, trackingMD);
        
        // Getters are checked on the fresh object first, so a later mismatch points at
        // serialization rather than construction.
        Assert.assertEquals(productId, rpd.getProductId());
        Assert.assertEquals(productName, rpd.getProductName());
        Assert.assertEquals(productDescription, rpd.getProductDescription());
        Assert.assertEquals(amount, rpd.getAmount());
        Assert.assertNotNull(rpd.getTrackingMetadata());
        Assert.assertTrue(rpd.getTrackingMetadata().size() == 2);
        
        // Round-trip the object through Base64 serialization
        RelatedPurchaseData rpd2 = (RelatedPurchaseData)Base64.decodeToObject(Base64.encodeObject(rpd));
        
        // The decoded copy must equal each original string and the Integer amount; metadata is
        // compared by size only.
        Assert.assertEquals(productId, rpd2.getProductId());
        Assert.assertEquals(productName, rpd2.getProductName());
        Assert.assertEquals(productDescription, rpd2.getProductDescription());
        Assert.assertEquals(amount, rpd2.getAmount());
        Assert.assertNotNull(rpd2.getTrackingMetadata());
        Assert.assertTrue(rpd2.getTrackingMetadata().size() == 2);
    }
    
    public void testTimeConversion() throws Exception
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");   
        
        // Looked up with the primitive long type; a Long signature would not match.
        Method epochToISO8601Method = ServiceProxyBase.class.getDeclaredMethod("epochToISO8601", long.class);
        epochToISO8601Method.setAccessible(true);
        
        // Static, so invoked with a null receiver; the boxed time is unboxed by reflection for the
        // long parameter, and the result is only printed.
        String iso8601 = (String)epochToISO8601Method.invoke(null, System.currentTimeMillis());
        
        System.out.println(iso8601);
    }
}
