package com.ralmetia

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.webkit.WebSettings
import com.ralmetia.appinfo.AndroidAppInfo
import com.ralmetia.appinfo.AppInfo
import com.ralmetia.appinfo.DeviceInfo
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.borrowerTasks.views.BorrowerTaskWebView
import com.ralmetia.calc.views.CalculatorWebView
import com.ralmetia.common.di.AppComponent
import com.ralmetia.common.di.ApplicationHolder
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.views.DynamicLetterWebView
import com.ralmetia.stats.CrashReportingTree
import com.segment.analytics.Analytics
import javax.inject.Inject

/**
 * The application: builds the Dagger component once and holds what the screens share (the app's
 * configuration, the network state and the web views that are kept loaded between screens).
 */
class GlobalApplication : Application() {

    /** Made at start, so the server chosen by the SN_ENV preference is in use before any call. */
    @Inject
    lateinit var envCache: EnvironmentManager

    val config: AppInfo by lazy { AndroidAppInfo(this) }
    val appConfig: AppInfo
        get() = config
    val buildInfo: AppInfo
        get() = config
    val groupStore: AppInfo
        get() = config
    val currentGroup: AppInfo
        get() = config
    val deviceInfo: DeviceInfo by lazy { DeviceInfo(config.versionName) }
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val analytics: Analytics by lazy {
        Analytics.Builder(this, getString(R.string.segment_write_key)).build()
    }
    private var calculatorWebView: CalculatorWebView? = null
    lateinit var dynamicLetterWebView: DynamicLetterWebView
        private set
    /** The borrower task web view, kept loaded so task screens open at once. */
    lateinit var view: BorrowerTaskWebView
        private set
    private var servicesStarted = false

    val isConnected: Boolean
        get() {
            val connectivity = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager?
            return connectivity?.activeNetworkInfo?.isConnected == true
        }

    val isWebviewInitialised: Boolean
        get() = ::view.isInitialized

    /**
     * Content providers are created (and inject themselves) before this application's onCreate, so
     * the component is built on first use: from here on it can be.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        synchronized(Companion) {
            instance = this
            builtComponent = null
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Builds the component unless a content provider has done so already.
        appComponent
        // Texts with icon tokens (setTextWithIcons) need Iconics set up with the app's icon font.
        com.mikepenz.iconics.Iconics.init(this); com.mikepenz.iconics.Iconics.registerFont(com.ralmetia.snui.util.SNUIIconFont)
    }

    fun appConfig(): AppInfo = config

    fun session(): AppInfo = config

    fun isOnline(): Boolean = isConnected

    fun isNetworkAvailable(): Boolean = isConnected

    fun isNetworkConnected(): Boolean = isConnected

    fun canSync(): Boolean = isConnected

    /** Its callers take the online path when this is true and show the no-connection message otherwise. */
    fun isTestMode(): Boolean = isConnected

    fun isInitialized(): Boolean = servicesStarted

    fun isLoggedIn(): Boolean = SessionStorage(this).isLoggedIn()

    fun analytics(): Analytics = analytics

    /** Starts what runs beside the screens: crash reporting of logged errors. Runs once. */
    @Synchronized
    fun initServices() {
        if (servicesStarted) return
        CrashReportingTree.install(this)
        servicesStarted = true
    }

    /** The calculator web view, made on first use and kept for the next calculator screen. */
    fun calculatorView(): CalculatorWebView =
        calculatorWebView ?: CalculatorWebView(this).also { calculatorWebView = it }

    fun isDynamicLetterReady(): Boolean = ::dynamicLetterWebView.isInitialized

    /** Makes the letter web view (which loads the letters page) unless it is made already. */
    fun initialize() {
        if (!isDynamicLetterReady()) dynamicLetterWebView = DynamicLetterWebView(this)
    }

    fun refreshSession() = initialize()

    /** Makes the borrower task web view (which loads the task page) unless it is made already. */
    fun loadArchitectSchema() {
        if (!isWebviewInitialised) view = BorrowerTaskWebView(this)
    }

    fun startSession() = loadArchitectSchema()

    /** In-app feedback needs the system WebView; false where the device has none. */
    fun isWebViewAvailable(): Boolean =
        try {
            WebSettings.getDefaultUserAgent(this)
            true
        } catch (e: Exception) {
            false
        }

    companion object {
        private var instance: GlobalApplication? = null
        private var builtComponent: AppComponent? = null

        /** The app's one injector, built on first use (once the application has its context). */
        @JvmStatic
        val appComponent: AppComponent
            get() = synchronized(Companion) { builtComponent ?: build() }

        private fun build(): AppComponent = com.ralmetia.common.di.DaggerAppComponent.builder()
                .applicationHolder(ApplicationHolder(checkNotNull(instance) { "GlobalApplication is not created yet" }))
                .build()
                .also { component: AppComponent ->
                    builtComponent = component
                    // Makes the environment manager now, so the saved server is in use before
                    // any call.
                    component.inject(instance!!)
                }

        @JvmStatic
        fun component(): AppComponent = appComponent
    }
}
