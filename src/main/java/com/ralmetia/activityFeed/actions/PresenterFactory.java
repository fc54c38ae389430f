/*
 * Builds ActionUtils objects for dependency injection by combining constructor injection with one
 * later field write. get() takes one value from each of six providers and hands them to the static
 * createPresenter, which calls the ActionUtils constructor. Only after that does get() resolve the
 * AppPreferences provider and write the value into the new object through PresenterInjector. Every
 * get() call yields a new ActionUtils; whether the dependencies inside it are shared depends on
 * the providers passed in.
 */
package com.ralmetia.activityFeed.actions;

import com.ralmetia.api.ApiServices;
import com.ralmetia.app.di.service.MessageDisplayer;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.LoanDocService;

import javax.inject.Provider;

public final class PresenterFactory implements Provider<ActionUtils> {
    /**
     * Each provider field is read only by get(). The generic type, not the field name, says what a
     * field supplies, so this one yields the StatsLogger.
     */
    private final Provider<StatsLogger> locationProviderFactory;
    private final Provider<MessageDisplayer> deviceInfoProvider;
    private final Provider<PermissionChecker> authManagerProvider;
    private final Provider<LoanDocService> offerRepositoryProvider;
    private final Provider<ApiServices> analyticsProvider;
    private final Provider<PasscodeUtils> loggerProvider;
    /**
     * Not passed to the constructor but applied afterwards as a field, so any use of
     * dataRepository inside the ActionUtils constructor would find it unset.
     */
    private final Provider<AppPreferences> appRepositoryProvider;

    public PresenterFactory(Provider<StatsLogger> locationProviderFactory, Provider<MessageDisplayer> deviceInfoProvider,
                            Provider<PermissionChecker> authManagerProvider, Provider<LoanDocService> offerRepositoryProvider,
                            Provider<ApiServices> analyticsProvider, Provider<PasscodeUtils> loggerProvider,
                            Provider<AppPreferences> appRepositoryProvider) {
        this.locationProviderFactory = locationProviderFactory;
        this.deviceInfoProvider = deviceInfoProvider;
        this.authManagerProvider = authManagerProvider;
        this.offerRepositoryProvider = offerRepositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.loggerProvider = loggerProvider;
        this.appRepositoryProvider = appRepositoryProvider;
    }

    /**
     * Static counterpart of the constructor that only stores the seven providers, so nothing is
     * resolved or created until get().
     */
    public static PresenterFactory create(Provider<StatsLogger> locationProviderFactory, Provider<MessageDisplayer> deviceInfoProvider,
                                          Provider<PermissionChecker> authManagerProvider, Provider<LoanDocService> offerRepositoryProvider,
                                          Provider<ApiServices> analyticsProvider, Provider<PasscodeUtils> loggerProvider,
                                          Provider<AppPreferences> appRepositoryProvider) {
        return new PresenterFactory(locationProviderFactory, deviceInfoProvider, authManagerProvider,
                offerRepositoryProvider, analyticsProvider, loggerProvider, appRepositoryProvider);
    }

    /**
     * Builds an ActionUtils from ready values without providers. The result still lacks its
     * AppPreferences field, which only get() adds through PresenterInjector.
     */
    public static ActionUtils createPresenter(StatsLogger statsLogger,
                                              MessageDisplayer messageDisplayer,
                                              PermissionChecker permissionChecker,
                                              LoanDocService loanDocService,
                                              ApiServices apiServices,
                                              PasscodeUtils passcodeUtils) {
        return new ActionUtils(statsLogger, messageDisplayer, permissionChecker, loanDocService, apiServices, passcodeUtils);
    }

    @Override
    public ActionUtils get() {
        // Java evaluates arguments left to right, so the six providers are called in field order.
        // If one of them throws, no ActionUtils is built.
        ActionUtils actionUtils = createPresenter(this.locationProviderFactory.get(),
                this.deviceInfoProvider.get(), this.authManagerProvider.get(),
                this.offerRepositoryProvider.get(), this.analyticsProvider.get(),
                this.loggerProvider.get());
        // Runs after construction. If this provider throws, get() never returns the half-filled
        // instance.
        PresenterInjector.setAppRepository(actionUtils, this.appRepositoryProvider.get());
        return actionUtils;
    }
}
