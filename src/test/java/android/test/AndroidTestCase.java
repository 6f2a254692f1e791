package android.test;

import android.content.Context;

import com.beltetor.sdk.stub.SdkServer;

import junit.framework.TestCase;

import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for android.test.AndroidTestCase (not in android-all; the Maven Central jar only throws "Stub!"):
 * the context is Robolectric's application. It starts the SDK's server stand-in for the tests of com.beltetor.sdk,
 * the only users of these classes.
 */
@RunWith(JUnit3Runner.class)
public abstract class AndroidTestCase extends TestCase {
	protected Context mContext;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		SdkServer.start();
		getContext();
	}

	public void testAndroidTestCaseSetupProperly() {
		assertNotNull("Context is null. setContext should be called before tests are run", mContext);
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		if (mContext == null) {
			mContext = RuntimeEnvironment.getApplication();
		}
		return mContext;
	}
}
