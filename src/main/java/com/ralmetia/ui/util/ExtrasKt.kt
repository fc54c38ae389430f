package com.ralmetia.ui.util

import android.content.Context
import android.view.View
import com.ralmetia.core.exceptions.NotConnectedException
import io.reactivex.disposables.Disposable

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
