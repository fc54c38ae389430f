package com.ralmetia.share.controllers

import com.ralmetia.ui.util.digitsOnly
import com.ralmetia.ui.util.formatPhoneNumber
import com.ralmetia.ui.util.formatUsPhone
import com.ralmetia.ui.util.isValidEmail

/* ui.util's string properties in the call form the share screens use. */

fun String?.formatPhoneNumber(): String = formatPhoneNumber

fun String?.formatUsPhone(): String = formatUsPhone

fun String?.digitsOnly(): String = digitsOnly

fun String.isValidEmail(): Boolean = isValidEmail
