/*
 * Assembles a PushNotificationHandler from fourteen dependencies held as providers. The
 * constructor and create only store the providers, and nothing is resolved until get. get calls
 * thirteen of the providers immediately and passes the Updater provider wrapped as a dagger.Lazy.
 * newInstance takes the same fourteen values in the same order and forwards them unchanged to the
 * PushNotificationHandler constructor, so each get returns a new handler. The constructor, create
 * and newInstance share one parameter order, and the call inside get follows it.
 */
package com.ralmetia.push.notifications;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.chat.utils.ChatUtils;
import com.ralmetia.chat.utils.SNChatServiceProvider;
import com.ralmetia.api.ApiServices;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.loans.client.store.LandingRouteResolver;
import com.ralmetia.loans.client.store.LoanRepository;
import com.ralmetia.loans.client.store.Updater;

import javax.inject.Provider;

/**
 * Builds a PushNotificationHandler from fourteen providers. The field names do not match their
 * types (sessionProvider holds ImageLoader, pdfProvider holds Updater, chatProvider holds
 * PermissionChecker), so always check the type parameter and not the name when rewiring.
 */
public final class ControllerProviderFactory implements Provider<PushNotificationHandler> {
  private final Provider<GlobalApplication> applicationProvider;

  private final Provider<AppPreferences> dataProvider;

  /**
   * Supplies the ImageLoader that newInstance receives as sessionManager, third in order.
   */
  private final Provider<ImageLoader> sessionProvider;

  private final Provider<ProfileRepository> helperProvider;

  /**
   * get never calls this provider directly; it is wrapped so the handler obtains the Updater only
   * when it first asks for it.
   */
  private final Provider<Updater> pdfProvider;

  /**
   * Supplies the SessionStorage passed as auth, sixth in order.
   */
  private final Provider<SessionStorage> authProvider;

  private final Provider<ApiServices> clientProvider;

  private final Provider<StatsLogger> settingsProvider;

  /**
   * Supplies the PermissionChecker passed as notificationPermRequester, ninth in order.
   */
  private final Provider<PermissionChecker> chatProvider;

  private final Provider<ChatUtils> messageProvider;

  private final Provider<LoanRepository> loanProvider;

  /**
   * Supplies the LoanAppsRepository passed under the parameter name clientServiceProvider, twelfth
   * in order.
   */
  private final Provider<LoanAppsRepository> clientServiceProvider;

  private final Provider<SNChatServiceProvider> chatServiceProvider;

  /**
   * Supplies the LandingRouteResolver passed as loanServiceProvider, last in order.
   */
  private final Provider<LandingRouteResolver> loanServiceProvider;

  /**
   * Stores the providers without calling them. Each provider has a distinct type argument, so
   * passing two of them in swapped positions fails to compile instead of wiring the wrong object.
   */
  public ControllerProviderFactory(Provider<GlobalApplication> applicationProvider,
      Provider<AppPreferences> dataProvider, Provider<ImageLoader> sessionProvider,
      Provider<ProfileRepository> helperProvider, Provider<Updater> pdfProvider, Provider<SessionStorage> authProvider,
      Provider<ApiServices> clientProvider, Provider<StatsLogger> settingsProvider,
      Provider<PermissionChecker> chatProvider, Provider<ChatUtils> messageProvider, Provider<LoanRepository> loanProvider,
      Provider<LoanAppsRepository> clientServiceProvider, Provider<SNChatServiceProvider> chatServiceProvider,
      Provider<LandingRouteResolver> loanServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.dataProvider = dataProvider;
    this.sessionProvider = sessionProvider;
    this.helperProvider = helperProvider;
    this.pdfProvider = pdfProvider;
    this.authProvider = authProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
    this.chatProvider = chatProvider;
    this.messageProvider = messageProvider;
    this.loanProvider = loanProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.loanServiceProvider = loanServiceProvider;
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static ControllerProviderFactory create(Provider<GlobalApplication> applicationProvider,
      Provider<AppPreferences> dataProvider, Provider<ImageLoader> sessionProvider,
      Provider<ProfileRepository> helperProvider, Provider<Updater> pdfProvider, Provider<SessionStorage> authProvider,
      Provider<ApiServices> clientProvider, Provider<StatsLogger> settingsProvider,
      Provider<PermissionChecker> chatProvider, Provider<ChatUtils> messageProvider, Provider<LoanRepository> loanProvider,
      Provider<LoanAppsRepository> clientServiceProvider, Provider<SNChatServiceProvider> chatServiceProvider,
      Provider<LandingRouteResolver> loanServiceProvider) {
    return new ControllerProviderFactory(applicationProvider, dataProvider, sessionProvider, helperProvider, pdfProvider, authProvider, clientProvider, settingsProvider, chatProvider, messageProvider, loanProvider, clientServiceProvider, chatServiceProvider, loanServiceProvider);
  }

  /**
   * The fifth argument is a dagger.Lazy wrapper rather than an Updater, so the handler receives
   * something it can resolve later instead of a ready instance. All other arguments are concrete
   * objects.
   */
  public static PushNotificationHandler newInstance(GlobalApplication application,
      AppPreferences dataStore, ImageLoader sessionManager, ProfileRepository helper,
      dagger.Lazy<Updater> pdfProvider, SessionStorage auth, ApiServices client,
      StatsLogger settings, PermissionChecker notificationPermRequester, ChatUtils messages,
      LoanRepository loanController, LoanAppsRepository clientServiceProvider,
      SNChatServiceProvider chatServiceProvider, LandingRouteResolver loanServiceProvider) {
    return new PushNotificationHandler(application, dataStore, sessionManager, helper, pdfProvider, auth, client, settings, notificationPermRequester, messages, loanController, clientServiceProvider, chatServiceProvider, loanServiceProvider);
  }

  /**
   * DoubleCheck.lazy calls the Updater provider at most once, on the first Lazy.get, and returns
   * the cached result after that. A new Lazy is made for each handler, so two handlers do not
   * share that cache. If any of the thirteen eager providers throws, no handler is constructed.
   */
  @Override
  public PushNotificationHandler get() {
    // The Updater is handed over lazily, the rest is resolved right away
    return newInstance(applicationProvider.get(), dataProvider.get(), sessionProvider.get(), helperProvider.get(), dagger.internal.DoubleCheck.lazy(pdfProvider), authProvider.get(), clientProvider.get(), settingsProvider.get(), chatProvider.get(), messageProvider.get(), loanProvider.get(), clientServiceProvider.get(), chatServiceProvider.get(), loanServiceProvider.get());
  }
}
