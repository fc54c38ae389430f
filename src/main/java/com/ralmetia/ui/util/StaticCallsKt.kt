package com.ralmetia.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.lifecycle.MutableLiveData
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.links.IntentButton
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.stats.StatsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/*
 * The extension helpers of this package in call form, with the receiver as the first argument, as
 * many callers write them.
 */

fun optString(json: JSONObject?, key: String?): String = json.optString(key)
fun optStringOrDefault(json: JSONObject?, key: String?, defaultVal: String): String = json.optStringOrDefault(key, defaultVal)
fun optNonBlankString(json: JSONObject?, key: String?): String? = json.optNonBlankString(key)
fun optBoolean(json: JSONObject?, key: String?, default: Boolean): Boolean = json.optBoolean(key, default)
fun optInt(json: JSONObject?, key: String?, default: Int): Int = json.optInt(key, default)
fun optLong(json: JSONObject?, key: String?, default: Long): Long = json.optLong(key, default)
fun optDate(json: JSONObject?, key: String?) = json.optDate(key)
fun optStringList(json: JSONObject?, key: String?): List<String> = json.optStringList(key)
fun optJsonArray(json: JSONObject?, key: String?) = json.optJsonArray(key)
fun optJsonObject(json: JSONObject?, key: String?) = json.optJsonObject(key)
fun <T> optObject(json: JSONObject?, key: String?, converter: (JSONObject) -> T?): T? = json.optObject(key, converter)
fun <T> optObjectList(json: JSONObject?, key: String?, op: (JSONObject) -> T?): List<T>? = json.optObjectList(key, op)
fun <T> optMappedList(json: JSONObject?, key: String?, op: (JSONObject) -> T?): List<T> = json.optMappedList(key, op)
fun <T> optMap(json: JSONObject?, key: String?, converter: (String, JSONObject) -> T?): Map<String, T> = json.optMap(key, converter)

fun getString(map: Map<String, Any?>, key: String, defaultVal: String = ""): String = map.getString(key, defaultVal)

fun <T> tryAsync(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T,
    onError: (Exception) -> T,
    start: CoroutineStart = CoroutineStart.DEFAULT
): Deferred<T> = scope.tryAsync(context, block, onError, start)

fun tryLaunch(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
    onError: (Exception) -> Unit,
    start: CoroutineStart = CoroutineStart.DEFAULT
): Job = scope.tryLaunch(context, block, onError, start)

fun setBottomNavSelection(activity: Activity, position: Int, optionPosition: Int) =
    activity.setBottomNavSelection(position, optionPosition)

fun showBackButton(activity: Activity, backAction: View.OnClickListener) = activity.showBackButton(backAction)

fun initComplianceFooter(activity: Activity, loInfo: LoProfile, picassoUtils: ImageLoader, logUtils: StatsLogger) =
    activity.initComplianceFooter(loInfo, picassoUtils, logUtils)

fun bindComplianceFooter(activity: Activity, loInfo: LoProfile, picassoUtils: ImageLoader, logUtils: StatsLogger, fromExtras: Boolean) =
    activity.bindComplianceFooter(loInfo, picassoUtils, logUtils, fromExtras)

fun applyColorScheme(layout: SwipeRefreshLayout) = layout.applyColorScheme()
fun applyCardElevation(card: CardView) = card.applyCardElevation()
fun getLastChildFragment(fragmentManager: FragmentManager) = fragmentManager.getLastChildFragment()
fun setClickListenerForReferencedIds(group: Group, listener: (View) -> Unit) = group.setClickListenerForReferencedIds(listener)
fun attachHideKeyboard(view: View) = view.attachHideKeyboard()
fun setStartPadding(view: View, px: Int) = view.setStartPadding(px)
fun setEndPadding(view: View, px: Int) = view.setEndPadding(px)
fun setTopPadding(view: View, px: Int) = view.setTopPadding(px)
fun addButtonLines(layout: LinearLayout, links: List<IntentButton>) = layout.addButtonLines(links)
fun setNameOrDefault(view: TextView, nullableName: String?) = view.setNameOrDefault(nullableName)
fun setAdditionalBorrowersText(view: TextView, borrowersCount: Int) = view.setAdditionalBorrowersText(borrowersCount)
fun setTint(drawable: Drawable, color: Int, mode: BlendModeCompat) = drawable.setTint(color, mode)

fun showLongToast(context: Context, text: String) = context.showLongToast(text)
fun showLongToast(context: Context, stringId: Int) = context.showLongToast(stringId)
fun showShortToast(context: Context, text: String) = context.showShortToast(text)
fun showShortToast(context: Context, stringId: Int) = context.showShortToast(stringId)
fun showError(context: Context, logUtils: StatsLogger, error: Throwable?, message: String? = null) =
    context.showError(logUtils, error, message)
fun isConfigured(context: Context): Boolean = context.isConfigured()
fun hasSupportEmail(context: Context): Boolean = context.hasSupportEmail()

fun lazyColor(activity: Activity, @ColorRes resId: Int) = activity.lazyColor(resId)
fun lazyColor(context: Context, @ColorRes resId: Int) = context.lazyColor(resId)
fun lazyColor(view: View, @ColorRes resId: Int) = view.lazyColor(resId)
fun lazyColor(holder: RecyclerView.ViewHolder, @ColorRes resId: Int) = holder.lazyColor(resId)
fun lazyColor(fragment: BaseFragment, @ColorRes resId: Int) = fragment.lazyColor(resId)

fun resolveString(value: String?, context: Context): String = value.resolveString(context)
fun resolveString(value: String?, view: View): String = value.resolveString(view)
fun resolveStringFromView(value: String?, view: View): String = value.resolveString(view)
fun getStateName(stateCode: String?) = stateCode.getStateName()
fun isValidPhoneNumber(value: String, context: Context): Boolean = value.isValidPhoneNumber(context)
fun isValidWebUrl(value: String?): Boolean = value.isValidWebUrl()
fun isInteger(value: String): Boolean = value.isInteger()
fun truncate(value: String, length: Int) = value.truncate(length)
fun fromSnakeCase(value: String) = value.fromSnakeCase()
fun toTimeOfDay(value: String?): String = value.toTimeOfDay()
fun formatCurrency(value: Number): String = value.formatCurrency()
fun intOrZero(value: Int?): Int = value.intOrZero()

fun isMeaningful(value: String?): Boolean = value.isMeaningful
fun formatPhoneNumber(value: String?): String = value.formatPhoneNumber
fun isValidEmail(value: String): Boolean = value.isValidEmail
fun isZipCode(value: String): Boolean = value.isZipCode
fun firstWordOrSelf(value: String?): String = value.firstWordOrSelf
fun isTestMode(context: Context): Boolean = context.isTestMode
fun openLink(context: Context, link: Link, isChatAvailable: Boolean) = context.openLink(link, isChatAvailable)
fun openUrl(context: Context, url: String?, headers: Bundle?, usingCustomTabs: Boolean) =
    context.openUrl(url, headers, usingCustomTabs)

fun <T> updateValue(liveData: MutableLiveData<T>, value: T?) = liveData.setValueSafe(value)
fun <T> notifyObservers(liveData: MutableLiveData<T>) = liveData.refresh()
