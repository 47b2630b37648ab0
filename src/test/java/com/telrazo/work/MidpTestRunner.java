/*
 * A Robolectric runner that takes the default class-loader configuration and rebuilds it with a
 * wider shouldAcquire. This lets javax.microedition and javax.wireless classes load inside the
 * sandbox alongside everything the base rule already takes.
 */
package com.telrazo.work;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads "javax." classes into its sandbox, so the MIDP runtime
 * (javax.microedition.*) would see the plain, unusable android.jar. This runner lets the sandbox
 * load the MIDP and messaging packages like any other application class.
 */
public class MidpTestRunner extends RobolectricTestRunner {

	public MidpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// Every builder field is copied unchanged into the new configuration; only shouldAcquire
		// differs.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// The prefix checks run first, so these names are taken even where the default
				// rule would refuse them.
				return name.startsWith("javax.microedition.") || name.startsWith("javax.wireless.") || super.shouldAcquire(name);
			}
		};
	}
}
