/*
 * Embeds the application's single shared calculator web view in this screen, taking it from any
 * earlier parent in onCreate and removing it again in onDestroy. setActivity hands this activity
 * to the view, and the public methods openUrl, openPdf, setLoadingVisible and setToolbarMode
 * accept link, PDF, loading and toolbar requests for it. LiveData from the view drives the
 * progress bar and loading panel. Back presses step through the web view's history before leaving
 * the screen. Pull-to-refresh reloads the current URL and is enabled only while the page is
 * scrolled to the top. The loaded profile builds the side navigation.
 */
package com.ralmetia.calc.controllers

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.calc.views.CalculatorWebView
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.pdf.PdfViewerActivity
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.initSideNav
import com.ralmetia.ui.util.openUrl
import com.ralmetia.ui.util.runDelayed
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showBackButton
import io.reactivex.Single
import javax.inject.Inject

/**
 * A view containing loan calculators. Provides a back bar with a title and a back arrow. Handles
 * presenting intent links, specifically for PDF use in an internal viewer instead of the default
 * operating system PDF viewer.
 */

class CalculatorWebActivity : BaseActivity() {
	@Inject
	lateinit var sessionStorage: SessionStorage

	@Inject
	lateinit var profileProvider: ProfileRepository

	@Inject
	lateinit var authHelper: EnvironmentManager

	@Inject
	lateinit var preferences: AppPreferences

	@Inject
	lateinit var app: GlobalApplication

	/**
	 * Assigned in onCreate and subscribed again for every link opened; the emitted value reaches
	 * openCustomTab as chatEnabled.
	 */
	private lateinit var customTabService: Single<Boolean>
	/**
	 * Assigned only when a profile load succeeds, so setToolbarMode checks isInitialized before
	 * using it.
	 */
	private lateinit var profile: LoProfile
	/**
	 * Nothing here sets this to false, so onResume always takes the loadProfile branch.
	 */
	private var loadOnResume = true

	override fun initComponent(appComponent: UiInjector) {
		appComponent.inject(this)
	}

	override fun onBackPressed() {
		goBackOrExit()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		overridePendingTransition(
			R.anim.fadein,
			R.anim.fadeout
		)
		setContentView(R.layout.embedded_web_calculator_activity)
		// The view is shared through the application and may still sit in an earlier activity's
		// container; a view that has a parent cannot be added again, so it is removed from that
		// parent first.
		val webView = app.calculatorView().apply {
			setActivity(this@CalculatorWebActivity)
			val parentView = parent
			if (parentView != null) {
				(parentView as ViewGroup).removeAllViews()
			}
		}
		findViewById<FrameLayout>(ViewIds.web_view_container).addView(webView)
		// Starts with the web view shown and the loading card hidden.
		setLoadingVisible(false)

		customTabService = this.getChatEnabledStream()

		findViewById<TextView>(ViewIds.toolbarTitle).text =
			getString(R.string.loan_calculators)
		setInvisible(findViewById(ViewIds.toolbar_action_button))

		app.calculatorView().getInProgress().observe(this) { isLoading ->
			updateLoadingState(isLoading)
		}

		app.calculatorView().loadProgress.observe(this) { progress ->
			updateProgress(progress)
		}

		findViewById<ImageButton>(ViewIds.chart_button).setOnClickListener { view ->
			onChartButtonClick(view)
		}

		when {
			// View.setOnScrollChangeListener exists only from API 23, so older devices cannot
			// track the scroll position and get pull-to-refresh disabled outright.
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> app.calculatorView()
				.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
					onWebScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
				}
			else -> findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).setEnabled(false)
		}

		findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).apply {
			applyColorScheme(this)
			setOnRefreshListener { onRefreshRequested() }
		}
	}

	override fun onDestroy() {
		// The activity reference is cleared and the shared view detached, so the next activity can
		// adopt it without a parent conflict.
		val view = app.calculatorView().apply {
			setActivity(null)
		}
		findViewById<FrameLayout>(ViewIds.web_view_container).removeView(view)
		super.onDestroy()
	}

	override fun onResume() {
		super.onResume()

		findViewById<SNBottomNav>(ViewIds.bottom_nav).highlightActiveButton(R.id.homeBtn, R.id.homeBtnTxt)
		if (loadOnResume) {
			loadProfile()
		} else {
			showBackButton(this) { view ->
				handleBackOnResume(view)
			}
		}

		// The view's navigation is reapplied after a delay through runDelayed, on every resume.
		runDelayed {
			app.calculatorView().reapplyNavigation()
		}
	}

	/**
	 * Locks the drawer closed and puts a back button in the toolbar that goes through the web
	 * history.
	 */
	fun lockDrawerWithBack() {
		findViewById<SNDrawerLayout>(ViewIds.drawer_layout).setDrawerLockMode(
			DrawerLayout.LOCK_MODE_LOCKED_CLOSED
		)
		showBackButton(this) { view -> handleBackClick(view) }
	}

	fun loadProfile() {
		findViewById<SNDrawerLayout>(ViewIds.drawer_layout).setDrawerLockMode(
			DrawerLayout.LOCK_MODE_UNLOCKED
		)

		// Passes false to loadCurrentProfile, and failures go to reportError; the subscription is
		// registered through addDisposable.
		val profileDisposable = profileProvider.loadCurrentProfile(false).subscribe({ profile ->
			onProfileLoaded(profile)
		}, { error ->
			onProfileError(error)
		})

		addDisposable(profileDisposable)
	}

	/**
	 * Handles links clicked within the web view. Opens a custom tab and sets the Authentication
	 * header if we are logged in and the link goes back to our own domain.
	 */
	fun openUrl(urlString: String) {
		val url: Uri? = Uri.parse(urlString)
		// The token header is only attached when logged in and the host is the portal domain or
		// a subdomain of it, ignoring case; an unparsable URL or a missing host yields no header.
		val presentation = when (sessionStorage.isLoggedIn && url?.host?.let { host ->
			host.equals("loanportal.example", true) || host.endsWith(".loanportal.example", true)
		} == true) {
			// The header value has the form "Token token=" followed by the stored token.
			true -> Bundle().apply {
				putString("Authentication", "Token token=${sessionStorage.getToken("token")}")
			}
			else -> null
		}

		// If the stream fails, the error is only printed and no tab opens.
		addDisposable(customTabService.subscribe({ chatEnabled ->
			openCustomTab(urlString, presentation, chatEnabled)
		}, { error ->
			error.printStackTrace()
		}))
	}

	fun openPdf(url: String) {
		// Opens the PDF in the internal viewer, not a system app, passing the URL and enabling
		// direct loading and sharing through extras.
		Intent(this@CalculatorWebActivity, PdfViewerActivity::class.java).run {
			putExtra("URL_EXTRA", url)
			putExtra("URL_DIRECT", true)
			putExtra("ALLOW_SHARE", true)
			startActivity(this)
		}
	}

	/**
	 * Set the visibility of the webview and the loading screen.
	 */
	fun setLoadingVisible(visible: Boolean) {
		// The loading card and the web view are never visible together: true shows the card and
		// hides the view, and false does the reverse.
		findViewById<CardView>(ViewIds.loading_indicator).visibility = when (visible) {
			true -> View.VISIBLE
			else -> View.GONE
		}
		app.calculatorView().visibility = when (visible) {
			true -> View.GONE
			else -> View.VISIBLE
		}
	}

	/**
	 * Sets the toolbar to a version with the provided mode
	 */
	fun setToolbarMode(type: String) {

		// Both buttons are hidden first, so only "showBackAndChart" shows the chart button; an
		// unknown type leaves both hidden and the drawer as it was.
		setInvisible(findViewById<ImageButton>(ViewIds.toolbar_action_button))
		setInvisible(findViewById<ImageButton>(ViewIds.chart_button))
		when (type) {
			"showBack" -> lockDrawerWithBack()
			"showMenu" -> if (::profile.isInitialized) initSideNav(this, profile)
			"showBackToTable" -> lockDrawerWithBack()
			"showCancel" -> lockDrawerWithBack()
			"showBackAndChart" -> {
				lockDrawerWithBack()
				setInvisible(findViewById<ImageButton>(ViewIds.toolbar_action_button))
				setVisible(findViewById<ImageButton>(ViewIds.chart_button))
			}
			else -> {
			}
		}
	}

	private fun handleBackClick(view: View) {
		goBackOrExit()
	}

	private fun onProfileLoaded(profile: LoProfile) {
		this.profile = profile
		initSideNav(this, profile)
	}

	private fun onProfileError(error: Throwable) {
		reportError(error)
	}

	private fun updateLoadingState(isLoading: Boolean?) {
		// A null value counts as not loading.
		findViewById<LinearLayout>(ViewIds.loan_app_progress_view).visibility = when (isLoading ?: false) {
			true -> View.VISIBLE
			else -> View.GONE
		}
	}

	private fun updateProgress(integer: Int?) {
		// A null progress value is shown as 0.
		findViewById<SNProgressBar>(ViewIds.loan_app_progress_bar).setProgress(integer ?: 0)
	}

	private fun onChartButtonClick(webView: View) {
		val webviewCalc = app.calculatorView()
		// post queues the call on the view's message queue rather than running it inside the click
		// handler.
		webviewCalc.post {
			loadAmortizationChart(webviewCalc)
		}
	}

	private fun loadAmortizationChart(webViewCalc: CalculatorWebView) {
		// Runs script in the loaded page that calls its pushRoute function with the chart route
		// name; it relies on the page defining window.pushRoute.
		webViewCalc.loadUrl("javascript:window.pushRoute('CalculatorAmortizationChart')")
	}

	@TargetApi(Build.VERSION_CODES.M)
	private fun onWebScrollChanged(
		view: View,
		scrollX: Int,
		scrollY: Int,
		oldScrollX: Int,
		oldScrollY: Int
	) {
		// Refresh is allowed only at the very top; for example, at scrollY 120 it is disabled, so
		// a downward drag scrolls the page instead.
		findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isEnabled = scrollY == 0
	}

	// handle pull to refresh function
	private fun onRefreshRequested() {
		val view = app.calculatorView()
		// The URL is null before any page has loaded, and in that case a refresh does nothing.
		val url: String? = view.url
		if (url != null) {
			view.load(url)
		}
	}

	private fun goBackOrExit() {
		val view = app.calculatorView()
		// Goes back one page when the web view has history; otherwise the default back behaviour
		// runs.
		when (view.canGoBack()) {
			true -> {
				view.goBack()
			}
			else -> super.onBackPressed()
		}
	}

	private fun handleBackOnResume(view: View) {
		goBackOrExit()
	}

	private fun openCustomTab(urlString: String, presentation: Bundle?, chatEnabled: Boolean) {
		// With three arguments this resolves to the imported openUrl extension, not to this
		// class's one-argument openUrl.
		this.openUrl(urlString, presentation, chatEnabled)
	}
}
