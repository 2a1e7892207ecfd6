package com.ralrotix.rib.zipschedules;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric keeps one class loader, and so the statics, for all tests of an SDK, while a device
 * starts each run of the app in a new process. Before the application of a test is created, the
 * process-wide singleton the app installs once per process (Picasso's) is cleared, as a new process
 * would have it.
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {
    private static boolean appCreatedBefore;

    @Override
    public void onSetupApplicationState() {
        // Before the first application the class is not loaded yet (and can't be: no main looper).
        if (!appCreatedBefore) {
            appCreatedBefore = true;
            return;
        }
        try {
            Field singleton = Class.forName("com.squareup.picasso.Picasso", true,
                    Thread.currentThread().getContextClassLoader()).getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
