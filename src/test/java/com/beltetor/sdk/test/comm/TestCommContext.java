/*
 * Exercises CommContext as instrumentation tests on AsyncTestBase: startup from cleared
 * preferences, readiness of the auth token and user access id, failure callback dispatch,
 * reauthorization both through a corrupted token and from many threads at once, the precedence
 * rule in postResponse, and URL authorization in the web view activity. Several tests reach
 * private fields and methods by reflection, so renaming those members breaks the tests only at run
 * time. After the context has been waited on, validateCommContextState turns any exception the
 * context recorded into a test failure.
 */
package com.beltetor.sdk.test.comm;

import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.CommFailureCallbackInterface;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.comm.RequestResult;
import com.beltetor.sdk.comm.UserServiceProxy;
import com.beltetor.sdk.response.BlacklistedResponse;
import com.beltetor.sdk.response.BlacklistedResponse.BlacklistType;
import com.beltetor.sdk.response.CloseResponse;
import com.beltetor.sdk.response.PurchaseSucceededResponse;
import com.beltetor.sdk.rewards.GetJarWebViewActivity;
import com.beltetor.sdk.utilities.StringUtility;
import com.beltetor.sdk.utilities.Utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

public class TestCommContext extends AsyncTestBase {
	/**
	 * Prints the stack trace of every recorded exception, then fails with the message of the first
	 * one met in the map's iteration order. An empty map passes without output.
	 */
	private void validateCommContextState(CommContext aCommContext) {
		if (aCommContext.getExceptions().size() > 0) {
			Throwable originalThrowable = null;
			
			for (Map.Entry<Long, Throwable> entry : aCommContext.getExceptions().entrySet()) {
				if (originalThrowable == null) {
					originalThrowable = entry.getValue();
				}
				
				entry.getValue().printStackTrace();
			}
			
			if (originalThrowable != null) {
				Assert.fail(originalThrowable.getMessage());
			}
		}
	}
	
	public void testCommContextInitialization() {
		// Banner line that marks the start of each test's output in the log.
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
		
		// Clears this preferences file (mode 0 is MODE_PRIVATE) so nothing a context may have
		// stored there in earlier runs carries over into initialization.
		getContext().getSharedPreferences("GetJarClientPrefs", 0).edit().clear().commit();

		CommContext commContext = getCommContextForTesting();

		// Waiting before validation lets exceptions raised during the user device step be
		// recorded, so validateCommContextState can see them.
		commContext.waitForUserDevice();

		validateCommContextState(commContext);
		
		// Now create a new context and validate that instantiating a real context works
		commContext =
			CommManager.createContext(
				"YOUR_APPLICATION_KEY",

				getContext(), 
				new LoggingResultReceiver(), 
				true);
		
		commContext.registerFailureCallback(new CommFailureCallback());

		commContext.waitForUserDevice();

		validateCommContextState(commContext);
	}

	public void testCreateContext() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
		
		CommContext commContext = getCommContextForTesting();
		// Printed before waitForAuthorization, so these show whatever the context holds before
		// authorization completes.
		System.out.println("AuthorizationHeader = " + commContext.getAuthToken());
		System.out.println("UserAccessId = " + commContext.getUserAccessId());
		
		commContext.waitForAuthorization();
		Class<? extends CommContext> contextClass = commContext.getClass();
		
		Field authTokenReadyField = null;
		try {
			// getDeclaredField searches only the runtime class itself. If getCommContextForTesting
			// returns a subclass that doesn't declare this field, it throws NoSuchFieldException.
			authTokenReadyField = contextClass.getDeclaredField("_isAuthTokenReady");
			authTokenReadyField.setAccessible(true);
			authTokenReadyField.getBoolean(commContext);

			assertTrue(authTokenReadyField.getBoolean(commContext));
			assertFalse(StringUtility.isNullOrEmpty(commContext.getAuthToken()));
			System.out.println("AuthorizationHeader = " + commContext.getAuthToken());
			
			// The user access id is checked only after its own wait, separately from the auth
			// token wait above.
			commContext.waitForUserAccess();
			
			Field userAccessIdReadyField = contextClass.getDeclaredField("_isUserAccessIdReady");
			userAccessIdReadyField.setAccessible(true);
			
			assertTrue(userAccessIdReadyField.getBoolean(commContext));
			assertFalse(StringUtility.isNullOrEmpty(commContext.getUserAccessId()));
			System.out.println("UserAccessId = " + commContext.getUserAccessId());
		} catch (Exception e) {
			// Reflection's checked exceptions are rethrown unchanged, so the test fails with the
			// original exception and no wrapper.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Flags set by the callback registered in testFailureCallbacks; that test resets them before
	 * triggering the callbacks and asserts them afterwards.
	 */
	boolean _networkFailureCalled = false;
	boolean _authorizationFailureCalled = false;
	boolean _serviceFailureCalled = false;
	
	public void testFailureCallbacks() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
		_networkFailureCalled = false;
		_authorizationFailureCalled = false;
		_serviceFailureCalled = false;
		
		CommContext commContext = getCommContextForTesting();
		
		commContext.registerFailureCallback(new CommFailureCallbackInterface() {
			@Override
			public void authorizationFailure(String aSubcode) {
				System.out.println("authorizationFailure() called");
				_authorizationFailureCalled = true;
			}
			
			@Override
			public void networkFailure() {
				System.out.println("networkFailure() called");
				_networkFailureCalled = true;
			}
			
			@Override
			public void serviceFailure(RequestResult aRequestResult) {
				// Set before the try, so a failure while reading the substate still counts as the
				// callback having run.
				_serviceFailureCalled = true;
				try {
					// Only 5xx codes take the substate branch. The 500 used below lands here,
					// while for example a 404 would print the plain message.
					if (aRequestResult.getResponseCode() >= 500 && aRequestResult.getResponseCode() < 600) {
						final String substate = Utility.getResponseSubstateFromErrorResult(aRequestResult, "");
						System.out.println(String.format("serviceFailure(%1$s) called", substate));
					} else {
						System.out.println("serviceFailure() called");
					}
				} catch (Exception e) {
					// Printed and not rethrown, so a result that can't be parsed doesn't escape
					// the callback.
					e.printStackTrace();
				}
			}
		});
		
		// Status 500 sends serviceFailure down its 5xx substate branch.
		RequestResult sampleRequestResult = new RequestResult(null, null, 500);
		
		commContext.makeNetworkFailureCallbacks();
		commContext.makeAuthorizationFailureCallbacks("subcode");
		commContext.makeServiceFailureCallbacks(sampleRequestResult);
		
		try {
			// A short pause so that callbacks dispatched on another thread, if any, have time to
			// set their flags before the assertions.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			throw sneakyThrow(e);
		}
		
		assertTrue(_networkFailureCalled);
		assertTrue(_authorizationFailureCalled);
		assertTrue(_serviceFailureCalled);
	}

	public void testImplicitReauthorization() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		DefaultCallbacks defaultCallbacks =
			new DefaultCallbacks();

		CommContext commContext = getCommContextForTesting();
		
		commContext.waitForUserDevice();
		
		Class<? extends CommContext> contextClass = commContext.getClass();
		
		Field fieldAuthToken;

		try {
			fieldAuthToken = contextClass.getDeclaredField("_authToken");
			fieldAuthToken.setAccessible(true);

			// Replaces the private token with a value the service should reject, so the
			// ensureUserDevice request below goes out with bad credentials.
			fieldAuthToken.set(commContext, "Invalid_Token_For_Authentication_Failure");

			String requestId =
				UserServiceProxy.getInstance().ensureUserDevice(commContext, defaultCallbacks);
	
			System.out.println(String.format("The unique request ID is %1$s", requestId));
			
			// Keeps the test alive while the asynchronous request started above runs.
			asyncTestWait();
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
    }
	
	public void testPostResponse() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
        // Each assertion below depends on the response left by the post before it, so the steps
        // must stay in this order.
        CommContext context = getCommContextForTesting();
        
		// initial set should work:
        context.postResponse(new BlacklistedResponse(BlacklistType.APP));
        assertEquals(BlacklistedResponse.class, context.getResponse().getClass());
		
		// re-set to lesser value is ignored:
        context.postResponse(new CloseResponse());
        assertEquals(BlacklistedResponse.class, context.getResponse().getClass());
		
		// re-set to greater value is honored:
        context.postResponse(new PurchaseSucceededResponse("1", 0, "2", "3"));
        assertEquals(PurchaseSucceededResponse.class, context.getResponse().getClass());
	}
	
	public void testReauthorization() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
		/*
		Reauthorizes contexts concurrently from multiple threads, half using the testing context
		and half using a separately created context.
		*/
		final int THREAD_COUNT = 20;
		// All threads are created first and started together later, so the reauthorizations
		// overlap as much as possible.
		final List<Thread> threads = new ArrayList<Thread>(THREAD_COUNT);  
		
		for(int i = 0; i < (THREAD_COUNT / 2); i++) {                    
			Thread newReauthThread = 
				new Thread(new Runnable() {
    						@Override
    						public void run(){
        						try {
            						// Runs on a worker thread, where a thrown exception would not
            						// fail the test. Errors are printed, and only exceptions the
            						// context records show up in the final validation.
            						CommContext testContext = getCommContextForTesting();
            						testContext.waitForUserDevice();
                                	CommManager.reauthorizeContext(testContext);
        						} catch (Exception e) {
                                	e.printStackTrace();
        						}
    						}                            
						},
				String.format("Reauthorization test Thread #%1$d", i));
			
                threads.add(newReauthThread);
		}
                
		CommContext context = 
			CommManager.createContext("YOUR_APPLICATION_KEY",
					getContext(),
					new LoggingResultReceiver(), 
					false);
		
		// Captured in a final local so the runnables below can look up this same context through
		// CommManager.retrieveContext.
		final String commContextId = context.getCommContextId();
		
		context.registerFailureCallback(new CommFailureCallback());
		
		// The second half of the threads, indices 10 to 19, all reauthorize the one separately
		// created context.
		for(int i = (THREAD_COUNT / 2); i < THREAD_COUNT; i++) {                    
			Thread newReauthThread = 
				new Thread(new Runnable() {
        			@Override
        			public void run() {
            			try {
            				CommContext testContext = CommManager.retrieveContext(commContextId);
                			testContext.waitForUserDevice();
                			CommManager.reauthorizeContext(testContext);
            			} catch (Exception e) {
                			e.printStackTrace();
            			}
        			}
					}, 
        			String.format("Reauthorization test Thread #%1$d", i));
                
                threads.add(newReauthThread);
		}
				
        // Every thread is started before any join, so the two groups run concurrently.
        for (Thread thread : threads) {
        		thread.start();
        }
         
        try {
            for (Thread thread : threads) {
            		thread.join();
            }
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
																		
		// Runs after all joins, so it checks both contexts once every reauthorization has
		// finished.
		validateCommContextState(getCommContextForTesting());
		validateCommContextState(CommManager.retrieveContext(commContextId));
	}

	public void testUrlAuthorization() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
		CommContext context = getCommContextForTesting();
		context.waitForUserDevice();
		
		try {
			GetJarWebViewActivity gjWebView = new GetJarWebViewActivity();
			
			// Invoked further down with a null receiver, which works only because Method.invoke
			// ignores the target for a static method.
			Method updateUrlMethod = GetJarWebViewActivity.class.getDeclaredMethod("updateUrlWithAuthorization", String.class, CommContext.class );
        	Field commContextPrivateMember = GetJarWebViewActivity.class.getDeclaredField("mCommContext");

        	commContextPrivateMember.setAccessible(true);
			commContextPrivateMember.set(gjWebView, context);
			
			updateUrlMethod.setAccessible(true);
			// The first query value holds percent-encoded '&' and '=' (%26, %3D). The output shows
			// how the method handles encoded arguments. Results are printed, not asserted.
			String url = "http://rewards.example:80/testPage.php?arg1=encode%26%3Dtest&arg2=tester";
			String updatedUrl = (String)updateUrlMethod.invoke(null, url, context);
			System.out.println(String.format("URL '%1$s' updated to '%2$s'", url, updatedUrl));
			
			// This URL already carries the override.header.Authorization parameter, so the output
			// shows how the method treats an existing one.
			url = "http://rewards.example:80/testPage.php?override.header.Authorization=auth_info_here&arg2=tester";
			updatedUrl = (String)updateUrlMethod.invoke(null, url, context);
			System.out.println(String.format("URL '%1$s' updated to '%2$s'", url, updatedUrl));

			Thread.sleep(200l);
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}
	
	public void testWaitForAuthorization() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");
		// Passes if waitForAuthorization returns without throwing.
		getCommContextForTesting().waitForAuthorization();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the compiler asks for no throws
		// clause, and the erased cast throws the original throwable unchanged. The return type
		// lets callers write "throw sneakyThrow(e)" so the compiler sees that path end.
		throw (T) thrown;
	}
}
