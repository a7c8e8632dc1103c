/*
 * Runs one-time process setup in order: bootstrap, crash reporting and analytics, app services,
 * the static instance, then the module registry.
 */
package com.pellavia.app;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import unnamed.AppBootstrap;
import unnamed.AppServices;
import unnamed.ModuleRegistry;

public class WindfallApplication extends MultiDexApplication {

    private static WindfallApplication instance;

    public static WindfallApplication getInstance() {
        return instance;
    }

	@Override
	public void onCreate() {
		super.onCreate();

        // Stop here if this process is already set up
        if (AppBootstrap.isBootstrapped(this)) {
            // The static instance is not assigned on this path.
            return;
        }

        AppBootstrap.bootstrap(this);
        Fabric.with(this, new Answers(), new Crashlytics());
        AppServices.init(this);

        // Set after services start and before ModuleRegistry.init, so code run by the registry can
        // already call getInstance.
        instance = this;

        ModuleRegistry.init(this);
    }
}
