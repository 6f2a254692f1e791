/*
 * Launches the rewards web view activity through a live SDK context and blocks until the SDK
 * reports it closed. The context is created with a result receiver that sets a volatile flag when
 * any callback extra is a CloseResponse. The launch intent carries three sample products, the
 * context id and a default URL, and is posted to the main looper. The test thread then polls the
 * flag once a second. The method's ignore prefix keeps JUnit 3 from discovering it, so it runs
 * only when called directly.
 */
package com.beltetor.sdk.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.content.Intent;
import android.util.Log;

import com.beltetor.sdk.GetJarContext;
import com.beltetor.sdk.GetJarManager;
import com.beltetor.sdk.Product;
import com.beltetor.sdk.response.CloseResponse;
import com.beltetor.sdk.rewards.GetJarWebViewActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * This class tests various usage scenarios for the GetJar SDK.
 */
public class TestAsRSDK extends android.test.AndroidTestCase
{    
    /**
     * Three sample products sent to the web view; being a HashSet, their order in the copied list
     * need not match insertion order.
     */
    static final Set<Product> _TestOfferData = new HashSet<Product>(3);
         
    static
    {
        _TestOfferData.add(new Product("id1", "Fish", "Increase your health", 1));
        _TestOfferData.add(new Product("id2", "Spray-on Repellant", "Get rid of killer whales", 2));
        _TestOfferData.add(new Product("id3", "Helmet", "Protect your head", 3));
    }   
    
    private static final String APP_TOKEN = "YOUR_APP_TOKEN";
    /**
     * Written by the result receiver's callback and read by the polling loop on the test thread;
     * volatile makes that write visible to the loop.
     */
    volatile boolean rsdkTestDone = false;    
    
    public void ignoreTestStartAsRSDK() throws InterruptedException
    {
        System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        final GetJarContext context = GetJarManager.createContext(APP_TOKEN, this.getContext(), new ResultReceiver(null)
        {
           protected void onReceiveResult(int resultCode, Bundle extras)
           {             
               // Every extra is checked, so a CloseResponse under any key ends the wait.
               for (String keys : extras.keySet())
               {                  
                   Log.d("GetJar SDK", String.format("Callback from the GetJar SDK [%1$s]", extras.get(keys).getClass().getName()));
                   if(extras.get(keys) instanceof CloseResponse)
                   {
                       TestAsRSDK.this.rsdkTestDone = true;
                   }
               }               
           }
        });
        
        // Reset before the launch is posted, so the loop below waits for this launch's close.
        this.rsdkTestDone = false;
               
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The activity is started from the main thread while this thread stays free to poll.
        mainHandler.post(new Runnable()
        {
          public void run()
          {              
              try
              {
                  //create intent to start WebView
                  Intent intent;
                  intent = new Intent(context.getAndroidContext(), GetJarWebViewActivity.class);
                  // Required because the intent is started from a context that may not be an
                  // Activity.
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                  // putParcelableArrayListExtra takes an ArrayList, so the set is copied into one.
                  ArrayList<Product> offers = new ArrayList<Product>(TestAsRSDK._TestOfferData);
                  intent.putParcelableArrayListExtra("productList", offers);

                  intent.putExtra("getjarContextId", context.getGetJarContextId());
                  
                  intent.putExtra("webview.default_url", "http://rewards.example");
                  
                  context.getAndroidContext().startActivity(intent);                  
              }
              catch(Exception e)
              {
                  e.printStackTrace();
                  assertTrue(false);
              }
          }
        });
        
        // Wait until the SDK reports that the web view was closed
        while(!this.rsdkTestDone)
        {
            Thread.sleep(1000);
        }
    }
        
     
    @Override
    protected void setUp() throws Exception
    {
        super.setUp();
        System.out.println("\r\n#####################################################");
    }  
}
