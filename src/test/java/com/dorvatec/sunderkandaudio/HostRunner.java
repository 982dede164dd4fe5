package com.dorvatec.sunderkandaudio;

import androidx.lifecycle.ProcessLifecycleOwner;
import javax.inject.Inject;
import javax.inject.Named;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.inject.Injector;

/**
 * RobolectricTestRunner that, like a device, creates the ContentProviders declared in the
 * manifest before Application.onCreate(). Robolectric 4.18.1 has the code for it
 * (AndroidTestEnvironment.setInstallContentProviders) but leaves it off by default.
 */
public class HostRunner extends RobolectricTestRunner {
    // static: one injector => one SandboxManager => sandboxes shared by all test classes
    private static final Injector INJECTOR = defaultInjector()
            .bind(AndroidSandbox.TestEnvironmentSpec.class,
                    new AndroidSandbox.TestEnvironmentSpec(Env.class))
            .build();

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass, INJECTOR);
    }

    public static class Env extends AndroidTestEnvironment {
        @Inject
        public Env(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk,
                ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] plugins) {
            super(runtimeSdk, compileSdk, shadowProviders, plugins);
            setInstallContentProviders(true);
        }

        /**
         * ProcessLifecycleOwner is static and outlives each test's application here, where a
         * device would end the process with it: take the application's observer off.
         */
        @Override
        public void tearDownApplication() {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(
                    ((PreferenceManager) RuntimeEnvironment.getApplication()).appOpenManager);
            super.tearDownApplication();
        }
    }
}
