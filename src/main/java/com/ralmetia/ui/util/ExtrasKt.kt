package com.ralmetia.ui.util

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import androidx.annotation.LayoutRes
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.exceptions.NotConnectedException
import io.reactivex.disposables.Disposable
import java.util.Date
import org.json.JSONObject

fun Context.getAppVersion(): String = appVersion

@JvmName("appVersionOf")
fun getAppVersion(context: Context): String = context.appVersion

fun Context.getAppName(): String = appName

@JvmName("appNameOf")
fun getAppName(context: Context): String = context.appName

fun getSupportPhone(context: Context): String = context.supportPhone

fun getBaseUrl(context: Context): String = context.baseUrl

fun String?.blankIfNull(): String = this ?: ""

@JvmName("blankIfNullOf")
fun blankIfNull(value: String?): String = value ?: ""

fun String?.nullIfBlank(): String? = if (isNullOrBlank()) null else this

/** The text before the first space; "" for null. */
fun String?.firstWordOrEmpty(): String = this?.trim()?.substringBefore(' ') ?: ""

@JvmName("firstWordOrEmptyOf")
fun firstWordOrEmpty(value: String?): String = value.firstWordOrEmpty()

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.isTrue(): Boolean = this == true

fun String?.orElseIfEmpty(fallback: () -> String): String = if (isNullOrEmpty()) fallback() else this

fun getStateCodes(): List<String> = stateCodes

fun Throwable.isNotConnectedException(): Boolean = this is NotConnectedException

fun subscribeClicks(view: View, handler: () -> Unit): Disposable = view.subscribeThrottledClicks(handler)

/** True for a missing or broken network connection (see isConnectionError). */
fun Throwable?.isConnectionError(): Boolean = this != null && isConnectionError(this)

fun Throwable.logException() = CrashReporter.logException(this)

/** Runs codeToRun on the main thread soon, from context. */
fun runDelayed(context: Context, codeToRun: () -> Unit) = context.runDelayed(0, codeToRun)

fun inflateView(context: Context, @LayoutRes layoutResId: Int): View = context.inflateView(layoutResId)

fun Float.dpToPx(resources: Resources): Int = dpToPx(this, resources)

fun String?.parseDate(): Date? = parseDate(this)

/** Shows the loading spinner and returns it, for the caller to dismiss. */
fun showLoadingDialog(context: Context): Dialog = LoadingDialog.show(context)

fun JSONObject?.optStringOrNull(key: String?): String? = optNonBlankString(key)

/** A Boolean as is; "true"/"false" text and numbers (non-zero is true) read as Boolean; else null. */
fun Any?.asBooleanOrNull(): Boolean? = when (this) {
    is Boolean -> this
    is Number -> toInt() != 0
    is String -> toBooleanStrictOrNull()
    else -> null
}

/** A RecyclerView row that is one view (e.g. an SNUIInput). */
class SNUIInputViewHolder(val view: View) : RecyclerView.ViewHolder(view)

/** The value, set from any thread (posted when off the main thread). */
var <T> MutableLiveData<T>.liveDataValue: T?
    get() = value
    set(data) = setValueSafe(data)

/**
 * Lets go of the value once nobody observes it, so a screen that observes later loads fresh data
 * instead of an old result.
 */
fun <T> MutableLiveData<T>.autoCleanup() {
    if (!hasObservers()) postValue(null)
}

/** Sets up the activity's side menu for the profile (BaseActivity.initSideNav). */
fun initSideNav(activity: BaseActivity, profile: LoProfile) = activity.initSideNav(profile)
