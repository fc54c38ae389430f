/*
 * Collects Android extension helpers that read app configuration, open links, show errors and
 * dialogs, and set up shared screen chrome such as the side drawer, back button, bottom bar and
 * compliance footer. Every configuration value comes from the application object reached through
 * getGlobalApp, so each Context passed in must belong to an app whose application class is
 * GlobalApplication. Link opening goes through openUrl. It either builds a Custom Tab whose copy,
 * share and optional chat actions arrive as broadcasts at CustomTabBroadcastReceiver, or starts an
 * ACTION_VIEW or SocialLinkActivity intent. The Activity helpers look views up by id and skip any
 * the current layout lacks, so they run on screens with only part of the chrome.
 */
package com.ralmetia.ui.util

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.controllers.SocialLinkActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.receivers.CustomTabBroadcastReceiver
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.core.views.SNDrawerLayout
import com.ralmetia.links.IntentButton
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.AppResources.R.color
import com.ralmetia.loans.client.AppResources.R.drawable
import com.ralmetia.loans.client.AppResources.R.id
import com.ralmetia.loans.client.AppResources.R.string
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.RxSchedulers
import com.ralmetia.stats.StatsLogger
import com.squareup.picasso.Callback
import io.reactivex.Single

fun Context.isConfigured(): Boolean {
    return getGlobalApp().config.isConfigured
}

/**
 * Reports on the bundled support email, and counts a blank value the same as a missing one.
 */
fun Context.hasSupportEmail(): Boolean {
    val supportEmail = getString(string.custom_support_email)
    return !supportEmail.isNullOrBlank()
}

/**
 * Passes the link's headers on as a Bundle only when there is at least one, so a link with null or
 * empty headers reaches openUrl with null and gets no header extra.
 */
fun Context.openLink(link: Link, isChatAvailable: Boolean) {
    this.openUrl(
        link.linkUrl, if (!link.headers.isNullOrEmpty()) {
            link.toBundle()
        } else {
            null
        }, isChatAvailable, link.forExternalBrowser
    )
}


/**
 * Opens an social link.
 */
fun Context.openUrl(
    url: String?,
    headers: Bundle?,
    isChatAvailable: Boolean,
    openInBrowser: Boolean = false,
    startActivityRequestCode: Int? = null
) {
    // A null or empty url does nothing at all: no intent is started and no error is raised.
    if (!url.isNullOrEmpty()) {
        val socialUrl = url.ensureHttps()

        val safeContext = this
        // The isChatAvailable argument alone picks the Custom Tab path, and on that path
        // openInBrowser and startActivityRequestCode are ignored.
        if (isChatAvailable) {
            val toolbarColor = DrawableUtils.resolveColor(safeContext, color.theme_color)
            val builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(toolbarColor)
            builder.setShowTitle(true)
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(this.resources, drawable.ic_keyboard_backspace_white_24dp))
            builder.setStartAnimations(
                this,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            builder.setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right)

            // Copy link uses source 98, share uses 99 and chat below uses 97, so the receiver can
            // tell which action fired.
            builder.addMenuItem(getString(R.string.copy_link_label),
                createActionPendingIntent(safeContext, 98))
            builder.addMenuItem(getString(R.string.share_label),
                createActionPendingIntent(safeContext, 99))

            // The chat button needs a second check: the context must be a BaseActivity that itself
            // reports chat as available, and any other Context gets only the two menu items.
            val activity = safeContext as? BaseActivity
            activity?.let { baseAct ->
                if (baseAct.isChatAvailable()) {
                    val bubbleDrawable = ContextCompat.getDrawable(
                        baseAct,
                        R.drawable.sn_icon_speech_bubble
                    )?.apply {
                        // mutate gives this drawable its own state, so the white tint does not
                        // carry over to other users of the same resource.
                        mutate()
                        setTint(ContextCompat.getColor(baseAct, R.color.sn_color_white))
                    }

                    builder.setActionButton(
                        DrawableUtils.toBitmapDrawable(bubbleDrawable, resources).bitmap,
                        getString(R.string.chat),
                        createActionPendingIntent(safeContext, 97)
                    )
                }
            }
            val customTabsIntent = builder.build()

            // The referrer extra, naming this app's package, is added only on API 22 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://${safeContext.packageName}"))
            }

            // An empty headers Bundle is skipped, so the browser headers extra is only sent when
            // it carries something.
            if (headers != null && !headers.isEmpty) {
                customTabsIntent.intent.putExtra("com.android.browser.headers", headers)
            }

            customTabsIntent.launchUrl(safeContext, Uri.parse(socialUrl))
        } else {
            // Without chat, openInBrowser chooses an external ACTION_VIEW over the in-app
            // SocialLinkActivity, which receives the url under the link extra.
            val intent = if (openInBrowser) {
                Intent(Intent.ACTION_VIEW, Uri.parse(socialUrl))
            } else {
                Intent(safeContext, SocialLinkActivity::class.java)
                    .apply { putExtra("link", socialUrl) }
            }

            if (headers != null && !headers.isEmpty) {
                intent.putExtra("com.android.browser.headers", headers)
            }

            when {
                // With no request code the intent starts plainly. With one, it starts for a result
                // only when the context is an Activity; otherwise nothing launches, because the
                // when has no fallback branch.
                startActivityRequestCode == null -> {
                    safeContext.startActivity(intent)
                }
                safeContext is Activity -> {
                    ActivityCompat.startActivityForResult(
                        safeContext,
                        intent,
                        startActivityRequestCode,
                        null
                    )
                }
            }
        }
    }
}

/**
 * Shows the dialog at once and returns it; onDismiss runs on every dismissal, whether by the OK
 * button, which has no listener of its own, or by cancelling.
 */
fun Context.showNotConnectedDialog(onDismiss: (() -> Unit)? = null): Dialog {
    return AlertDialog.Builder(this)
        .setTitle(string.not_connected)
        .setMessage(string.registration_not_connected_text)
        .setPositiveButton(string.basic_ok, null)
        .setCancelable(true)
        .setOnDismissListener { di -> onDismiss?.invoke() }
        .show()
}



/**
 * Binds to the Custom Tabs service of one fixed browser package and emits the bind result paired
 * with the connection. The Single never fails: an exception is logged and emitted as false, with
 * the connection still included if it was created before the failure.
 */
fun Context.bindCustomTabs(): Single<Pair<Boolean, CustomTabsServiceConnection?>> {
    return RxSchedulers.createSingle<Pair<Boolean, CustomTabsServiceConnection?>> { emitter ->
        var customTabsConnection: CustomTabsServiceConnection? = null
        try {

            customTabsConnection = CustomTabServiceConnection()

            val result = CustomTabsClient.bindCustomTabsService(this, "com.android.chrome",
                customTabsConnection)

            emitter.onSuccess(Pair(result, customTabsConnection))
        } catch (ex: Exception) {
            ex.logException()
            ex.printStackTrace()
            emitter.onSuccess(Pair(false, customTabsConnection))
        }
    }
}


/**
 * Builds a broadcast to CustomTabBroadcastReceiver carrying actionSource under SN_ACTION_SOURCE.
 * actionSource is also the PendingIntent request code, so sources 98 and 99 yield two separate
 * PendingIntents rather than one replacing the other.
 */
private fun createActionPendingIntent(
    context: Context,
    actionSource: Int
): PendingIntent {

    val intent = Intent(context, CustomTabBroadcastReceiver::class.java).apply {
        putExtra("SN_ACTION_SOURCE", actionSource)
    }

    return PendingIntent.getBroadcast(context, actionSource, intent, 0)
}

/**
 * Casts the application context, so a Context whose application is not a GlobalApplication throws
 * ClassCastException; every config helper here relies on this.
 */
fun Context.getGlobalApp() : GlobalApplication {
    return this.applicationContext as GlobalApplication
}

/**
 * These properties read the config on each access rather than caching the value.
 */
val Context.baseUrl: String
    get() = this.getGlobalApp().config.getBaseUrl()

val Context.appName: String
    get() = this.getGlobalApp().config.getAppName()

val Context.supportPhone: String
    get() = this.getGlobalApp().config.getSupportPhone()

val Context.appVersion: String
    get() = this.getGlobalApp().config.getAppVersion()


/**
 * Logs and prints the error first when one is given, then picks the toast text. For example, a
 * null message with a connection error shows config.getAppVersion(), while a blank message with
 * another error and isTestMode() true shows there_was_an_error.
 */
fun Context.showError(logUtils: StatsLogger, error: Throwable?, message : String? = null) {
    error?.let {
        it.printStackTrace()
        logUtils.logError(it)
    }

    val globalApp = this.getGlobalApp()
    // An explicit non-blank message always wins; otherwise a connection error or no connection
    // (isTestMode() is isConnected) shows the no-connection message (getAppVersion() returns it),
    // and only a connected device with a non-connection error shows the generic error text.
    val messageToUse = if (!message.isNullOrBlank()) {
        message
    } else if (error.isConnectionError() || !globalApp.isTestMode()) {
        globalApp.config.getAppVersion()
    } else {
            getString(string.there_was_an_error)
    }

    // The text is settled before runDelayed is called, so the deferred lambda captures only the
    // final string.
    runDelayed(this) {
        this.showShortToast(messageToUse)
    }
}

/**
 * Puts a keyboard-hiding touch listener on every view in the tree except EditText fields, so a tap
 * outside a field closes the keyboard and a tap into one does not. The listener returns false,
 * which leaves the touch unconsumed so clicks and scrolling still work. Only children present at
 * call time are covered; views added later need their own call.
 */
fun View.attachHideKeyboard() {
    if (this !is EditText)
        this.setOnTouchListener { v: View, _: MotionEvent ->
            v.hideKeyboard()
            false
        }
    //If a layout container, iterate over children and seed recursion.
    if (this is ViewGroup) {
        for (i in 0 until this.childCount) {
            val innerView = this.getChildAt(i)
            innerView.attachHideKeyboard()
        }
    }
}


/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
// region Activity Extension Functions
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////////////
fun Activity.hideSideNav() {
    // Switches the header to back-button mode: the drawer is locked, the menu button is hidden but
    // keeps its space, the title is removed, and back finishes the activity.
    val drawer = findViewById<View>(R.id.drawerLayout) as? SNDrawerLayout
    val backButton = findViewById<View>(R.id.goBackButton)
    val sideNav = findViewById<View>(R.id.sideMenuButton)

    drawer?.setEnabled(false)

    sideNav?.visibility = View.INVISIBLE
    backButton?.visibility = View.VISIBLE

    findViewById<TextView?>(ViewIds.VIEW_ID_SCREEN_TITLE)?.visibility = View.GONE

    backButton?.setOnClickListener {
        finish()
    }
}

/**
 * Makes the same header switch as hideSideNav, except that back runs the given listener instead of
 * finishing the activity.
 */
fun Activity.showBackButton(backAction : View.OnClickListener) {
    val drawer = findViewById<View>(R.id.drawerLayout) as? SNDrawerLayout
    val backButton = findViewById<View>(R.id.goBackButton)
    val sideNav = findViewById<View>(R.id.sideMenuButton)

    drawer?.setEnabled(false)

    sideNav?.visibility = View.INVISIBLE
    backButton?.visibility = View.VISIBLE

    findViewById<TextView?>(ViewIds.VIEW_ID_SCREEN_TITLE)?.visibility = View.GONE

    backButton?.setOnClickListener(backAction)
}


/**
 * Appends one row per button without clearing existing children, so calling it twice shows each
 * button twice. Rows are inflated without a parent, which drops the root's layout attributes;
 * addView then applies default LinearLayout params.
 */
fun LinearLayout.addButtonLines(links: List<IntentButton>) {
    val linkBtnLayoutInflator: LayoutInflater = LayoutInflater.from(context)
    links.forEach {
        val line = linkBtnLayoutInflator.inflate(R.layout.button_line, null)
        val lbl = line.findViewById<TextView>(R.id.calcNameLine)
        lbl.text = it.getLabel()
        val description = line.findViewById<TextView>(R.id.calcButtonDescription)
        description.text = it.getDescription()
        // Only a null description hides its TextView; an empty string leaves it visible but blank.
        if (it.getDescription() == null)
            description.visibility = View.GONE
        this.addView(line)

        line.setOnClickListener(it.getClickListener())
    }
}

/**
 * Does nothing when the screen has no bottomBar or it is not an SNBottomNav; both positions go
 * straight to highlightActiveButton.
 */
fun Activity.setBottomNavSelection(position: Int,
                                   optionPosition: Int) {
    val navBar = this.findViewById<View>(R.id.bottomBar) as? SNBottomNav
    navBar?.highlightActiveButton(position, optionPosition)
}

/**
 * Binds with fromExtras false, which selects the small_text_fg logo tint.
 */
fun Activity.initComplianceFooter(loInfo: LoProfile,
                                  picassoUtils: ImageLoader,
                                  logUtils: StatsLogger) {
    bindComplianceFooter(loInfo, picassoUtils, logUtils, false)
}


/**
 * Shows each footer part only when its data is present and hides it otherwise, so a second call
 * with another profile resets the footer. Each link opens with ACTION_VIEW and then logs a stat
 * and an event.
 */
fun Activity.bindComplianceFooter(loInfo: LoProfile,
                                  picassoUtils: ImageLoader,
                                  logUtils: StatsLogger,
                                  fromExtras: Boolean) {
    val copyrightView = this.findViewById<TextView>(id.copyrightView)
    copyrightView?.let {
        val copyright = loInfo.copyright
        if (copyright.isNotEmpty()) {
            copyrightView.setHtmlText(copyright)
            copyrightView.visibility = View.VISIBLE
        } else {
            copyrightView.visibility = View.GONE
        }
    }

    // Privacy link
    var showPrivacyDivider = false
    val privacyLink = this.findViewById<TextView>(id.privacy_policy)
    // The privacy and consumer access links hide only on an exactly empty string, while the terms
    // link below also hides on null or whitespace.
    if (loInfo.privacyPolicyLink != "") {
        privacyLink?.visibility = View.VISIBLE
        privacyLink?.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(loInfo.privacyPolicyLink))
            startActivity(intent)
            logUtils.logStatWithMessage("privacy_policy", mapOf("link" to loInfo.privacyPolicyLink))
            logUtils.logEvent("LO_privacy_policy_link")
        }
        showPrivacyDivider = true
    } else {
        privacyLink?.visibility = View.GONE
    }

    // Terms
    var showTermsDivider = false
    val tosLink = this.findViewById<TextView>(id.terms_of_use)
    val termsLink = loInfo.termsOfUseLink
    if (termsLink != null && termsLink.isNotBlank()) {
        tosLink?.visibility = View.VISIBLE
        tosLink?.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(loInfo.termsOfUseLink))
            startActivity(intent)
            logUtils.logStatWithMessage("terms_of_use", mapOf("link" to loInfo.termsOfUseLink))
            logUtils.logEvent("LO_terms_of_use_link")
        }
        showTermsDivider = true
    } else {
        tosLink?.visibility = View.GONE
    }


    // Consumer Access link
    val accessLink = this.findViewById<TextView>(id.consumer_access)
    if (loInfo.consumerAccessLink != "") {
        accessLink?.visibility = View.VISIBLE
        accessLink?.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(loInfo.consumerAccessLink))
            startActivity(intent)
            logUtils.logStatWithMessage("consumer_access", mapOf("link" to loInfo.consumerAccessLink))
            logUtils.logEvent("LO_consumer_access_link")
        }
    } else {
        accessLink?.visibility = View.GONE
        // The first divider needs both the privacy and consumer access links, so a missing
        // consumer access link turns it off even when the privacy link shows.
        showPrivacyDivider = false
    }

    val div = this.findViewById<View>(id.compliance_divider)
    div?.visibility =  if (showPrivacyDivider) View.VISIBLE else View.GONE



    val div2 = this.findViewById<View>(id.compliance_divider2)
    // The second divider depends only on the terms link.
    div2?.visibility =  if (showTermsDivider) View.VISIBLE else View.GONE

    // The licenses entry shows whenever the layout has it, whatever the profile holds.
    this.findViewById<TextView>(id.software_licenses)?.apply {
        visibility = View.VISIBLE
        setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/licenses"))
            startActivity(intent)
        }
    }

    // EH Logos
    val ehBottomRow = this.findViewById<LinearLayout?>(id.eh_bottom_row)

    // The tint is resolved once, before any load starts, and every logo callback reuses it.
    val tint = DrawableUtils.resolveColor(this, if (fromExtras) color.footer_extras_fg else color.small_text_fg)

    ehBottomRow?.let { logoRow ->
        // Marks this call so logo loads started by an earlier call are ignored.
        val bindToken = Any()
        // The tag, keyed by the row's own id, holds the token of the latest bind; each newer call
        // replaces it.
        logoRow.setTag(id.eh_bottom_row, bindToken)
        if (loInfo.ehLogos.isEmpty()) {
            logoRow.visibility = View.GONE
            copyrightView?.gravity = Gravity.CENTER
        } else {
            logoRow.visibility = View.VISIBLE
            // Old logos are cleared before new loads start. Each image is added only when its load
            // succeeds, so logos appear in the order they finish, not list order, and failed ones
            // are left out.
            logoRow.removeAllViews()

            copyrightView?.gravity = Gravity.CENTER

            loInfo.ehLogos.forEach { eqhLogo ->
                val imgUrl = eqhLogo.iconUrl
                val imageView = ImageView(this)
                picassoUtils.loadUrl(imgUrl).into(imageView, object: Callback {
                    override fun onSuccess() {
                        // A mismatched token means a later bind has reset the row, so this late
                        // image is dropped rather than added beside the newer logos.
                        if (logoRow.getTag(id.eh_bottom_row) !== bindToken) {
                            return
                        }

                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                        params.gravity = Gravity.CENTER
                        val margin = resources.getDimensionPixelSize(R.dimen.element_spacing_extra_small)
                        params.setMarginStart(margin)
                        params.setMarginEnd(margin)
                        params.topMargin = margin
                        params.bottomMargin = margin
                        imageView.layoutParams = params
                        // Limits each logo to 45 dp tall, and adjustViewBounds lets the width
                        // scale to keep the aspect ratio.
                        imageView.maxHeight = 45f.dpToPx(imageView.resources)
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        imageView.adjustViewBounds = true



                        val imageDrawable = imageView.drawable
                        imageDrawable?.let { drawable ->
                            drawable.setTint(tint)
                            drawable.mutate()
                        }


                        logoRow.addView(imageView)
                    }

                    // A failed load leaves that logo out, and nothing is logged.
                    override fun onError() {
                    }

                })
            }
        }
    }
}


/**
 * The profile defaults to one built from the user's contact id. A screen with a drawer gets the
 * drawer set up and shows the menu button and title. A screen without one gets a back button that
 * finishes the activity, and its title visibility stays as it was.
 */
fun BaseActivity.initSideNav(loInfo: LoProfile = LoProfile(this.userPermissions.contactId())) {
    val drawer = findViewById<View>(R.id.drawerLayout) as? SNDrawerLayout
    val backButton = findViewById<View>(R.id.goBackButton)
    val sideNav = findViewById<View>(R.id.sideMenuButton)

    if (drawer != null) {
        drawer.setUpDrawer(this, loInfo)

        backButton?.visibility = View.INVISIBLE
        sideNav?.visibility = View.VISIBLE

        findViewById<TextView?>(ViewIds.VIEW_ID_SCREEN_TITLE)?.visibility = View.VISIBLE
    } else {
        backButton?.visibility = View.VISIBLE
        backButton?.setOnClickListener {
            finish()
        }
        sideNav?.visibility = View.INVISIBLE
    }
}

/**
 * Property form of the application's isTestMode(), read fresh on each access.
 */
val Context.isTestMode : Boolean
    get() = this.getGlobalApp().isTestMode()

/**
 * Both aliases call openUrl with openInBrowser false and no request code, so without chat they
 * open SocialLinkActivity rather than a Custom Tab.
 */
fun Context.showCustomTab(url: String?, headers: Bundle?, isChatAvailable: Boolean) = openUrl(url, headers, isChatAvailable)
fun Context.launchCustomTab(url: String?, headers: Bundle?, isChatAvailable: Boolean) = openUrl(url, headers, isChatAvailable)
