package android.test;

import android.app.Instrumentation;

import com.beltetor.sdk.stub.SdkServer;

import junit.framework.TestCase;

import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Stand-in for android.test.InstrumentationTestCase: Robolectric's instrumentation. Starts the SDK's server
 * stand-in, as AndroidTestCase does.
 */
@RunWith(JUnit3Runner.class)
public abstract class InstrumentationTestCase extends TestCase {
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		SdkServer.start();
	}

	public Instrumentation getInstrumentation() {
		return ShadowInstrumentation.getInstrumentation();
	}
}
