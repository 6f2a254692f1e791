/*
 * Both the outer runner and the sandbox's helper runner compute their test list with
 * junit3Methods, so the same methods are found on each side of the sandbox's class loader. Each
 * method runs through reflection on the test instance, and a failure thrown inside is unwrapped so
 * JUnit reports the test's own error.
 */
package android.test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.SandboxTestRunner;

/**
 * Runs JUnit3-style test classes (public void test*() methods, inherited ones included) under Robolectric.
 * Each test runs through TestCase.runBare() (setUp, test, tearDown), called by reflection because the
 * sandbox loads its own junit.framework.TestCase.
 */
public class JUnit3Runner extends RobolectricTestRunner {
	public JUnit3Runner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	static List<FrameworkMethod> junit3Methods(Class<?> testClass) {
		List<FrameworkMethod> result = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		// Walks up from the test class and stops at TestCase, so TestCase's own methods are never
		// collected.
		for (Class<?> c = testClass; c != null && !c.getName().equals("junit.framework.TestCase"); c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				// seen.add keeps only the first method of a given name; subclasses are scanned
				// first, so an overridden test is taken from the most derived class and runs once.
				if (m.getName().startsWith("test") && m.getParameterCount() == 0 && m.getReturnType() == void.class
						&& Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers()) && seen.add(m.getName())) {
					result.add(new FrameworkMethod(m));
				}
			}
		}
		return result;
	}

	@Override
	protected List<FrameworkMethod> computeTestMethods() {
		return junit3Methods(getTestClass().getJavaClass());
	}

	/**
	 * Left empty, so JUnit 4's checks on instance methods raise no errors for these classes.
	 */
	@Override
	protected void validateInstanceMethods(List<Throwable> errors) {
	}

	@Override
	protected SandboxTestRunner.HelperTestRunner getHelperTestRunner(Class<?> bootstrappedTestClass) throws InitializationError {
		return new SandboxTestRunner.HelperTestRunner(bootstrappedTestClass) {
			@Override
			protected List<FrameworkMethod> computeTestMethods() {
				return junit3Methods(getTestClass().getJavaClass());
			}

			@Override
			protected void validateInstanceMethods(List<Throwable> errors) {
			}

			@Override
			protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
				return new Statement() {
					@Override
					public void evaluate() throws Throwable {
						try {
							// setName comes first because runBare runs the test method named by
							// the test's name.
							test.getClass().getMethod("setName", String.class).invoke(test, method.getName());
							test.getClass().getMethod("runBare").invoke(test);
						} catch (InvocationTargetException e) {
							// Rethrows the cause, so the test's own assertion failure is what
							// JUnit reports, not the reflection wrapper.
							throw e.getCause();
						}
					}
				};
			}
		};
	}
}
