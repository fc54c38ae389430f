/*
 * Returns the GlobalApplication that the held ApplicationProvider's getAppContext() yields, asking
 * it again on every get().
 */
package com.ralmetia.injection;

import com.ralmetia.GlobalApplication;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationProvider2 implements Provider<GlobalApplication> {
    private final ApplicationProvider appModule;

    public ApplicationProvider2(ApplicationProvider appModule) {
        this.appModule = appModule;
    }

    public static ApplicationProvider2 create(ApplicationProvider appModule) {
        return new ApplicationProvider2(appModule);
    }

    public static GlobalApplication provideApplication(ApplicationProvider appModule) {
        // Dagger's null check turns a null application into a NullPointerException at injection
        // time rather than later at first use.
        return Preconditions.checkNotNullFromProvides(appModule.getAppContext());
    }

    @Override
    public GlobalApplication get() {
        return provideApplication(appModule);
    }
}
