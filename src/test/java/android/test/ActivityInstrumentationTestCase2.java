/*
 * Lets instrumentation-style activity tests run on Robolectric. getActivity builds the activity
 * once, lazily, and later calls return the same one; tearDown takes it through pause, stop and
 * destroy.
 */
package android.test;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for android.test.ActivityInstrumentationTestCase2: Robolectric builds the activity on first use
 * and takes it down after the test.
 */
public abstract class ActivityInstrumentationTestCase2<T extends Activity> extends InstrumentationTestCase {
	private final Class<T> _activityClass;
	private Intent _intent;
	private ActivityController<T> _controller;

	@Deprecated
	public ActivityInstrumentationTestCase2(String pkg, Class<T> activityClass) {
		this(activityClass);
	}

	public ActivityInstrumentationTestCase2(Class<T> activityClass) {
		_activityClass = activityClass;
	}

	/**
	 * Has effect only before the first getActivity call, which reads the intent once.
	 */
	public void setActivityIntent(Intent intent) {
		_intent = intent;
	}

	public T getActivity() {
		if (_controller == null) {
			// Without an intent set, a main-action intent is used, and setup brings the activity
			// up to resumed.
			_controller = Robolectric.buildActivity(_activityClass, _intent == null ? new Intent(Intent.ACTION_MAIN) : _intent).setup();
		}
		return _controller.get();
	}

	@Override
	protected void tearDown() throws Exception {
		if (_controller != null) {
			_controller.pause().stop().destroy();
			// Cleared, so a reused test object builds a fresh activity.
			_controller = null;
		}
		super.tearDown();
	}
}
