/*
 * Puts a home-screen shortcut to RalmeTiaMain for a LoProfile, labelled with the profile's name
 * and using its image as the icon. addShortcut runs the work through RxSchedulers' async call and
 * picks a route: from M up it asks ShortcutManagerCompat to pin, falling back to the legacy
 * INSTALL_SHORTCUT broadcast where pinning is unsupported; below M, or with preferLegacy, it sends
 * the broadcast directly. The broadcast route first resizes the image to a density-based launcher
 * icon size via scaleForDensity and resizeDrawable. Both routes load the image with
 * picassoUtils.loadUrl(...).get() inside that async call.
 */
package com.ralmetia.loans.client.store

import android.annotation.TargetApi
import android.content.Intent
import android.content.Intent.EXTRA_SHORTCUT_ICON
import android.content.Intent.EXTRA_SHORTCUT_INTENT
import android.content.Intent.EXTRA_SHORTCUT_NAME
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.DisplayMetrics
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.contacts.LoProfile
import io.reactivex.Single

/**
 * Class to help add shortcuts to homescreen
 */
class ShortcutHelper(
    private val application: GlobalApplication,
    private val picassoUtils: ImageLoader,
) {

    fun addShortcut(loInfo: LoProfile, preferLegacy: Boolean = false): Single<Boolean> {
        // Exceptions, including a failed image load, become onError; false is emitted only when
        // the broadcast route cannot resize the icon.
        return RxSchedulers.instance.async {
            try {
                val installOk = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (preferLegacy) sendInstallBroadcast(loInfo) else pinShortcut(loInfo)
                } else {
                    sendInstallBroadcast(loInfo)
                }

                it.onSuccess(installOk)

            } catch (e: Exception) {
                it.onError(e)
            }
        }
    }

    /**
     * Triggers send shortcut broadcast for older versions of android SDK
     */
    private fun sendInstallBroadcast(loInfo: LoProfile): Boolean {
        val profile = loInfo.primaryProfile
        val imgPlaceHolder = picassoUtils.loadUrl(profile.profileImgUrl).get()
        val displayName = profile.fullName

        val appPackage = application.packageManager.getPackageInfo(application.packageName, 0).packageName
        val shortcutIntent = Intent()
        shortcutIntent.setClassName(appPackage, RalmeTiaMain::class.java.name)
        // With CLEAR_TOP, an already-running RalmeTiaMain in the task is brought forward, and the
        // activities above it are closed.
        shortcutIntent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        shortcutIntent.addFlags(FLAG_ACTIVITY_CLEAR_TOP)

        val addIntent = Intent()
        addIntent.putExtra(EXTRA_SHORTCUT_INTENT, shortcutIntent)
        addIntent.putExtra(EXTRA_SHORTCUT_NAME, displayName)
        val iconDrawable = BitmapDrawable(application.resources, imgPlaceHolder)

        val unsizedDrawable = scaleForDensity(iconDrawable)

        // Null means resizeDrawable caught an exception, so nothing is broadcast.
        if (unsizedDrawable == null) {
            return false
        } else {
            addIntent.putExtra(EXTRA_SHORTCUT_ICON, unsizedDrawable.bitmap)
        }

        addIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
        addIntent.putExtra("duplicate", false)

        application.sendBroadcast(addIntent)
        return true
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun pinShortcut(loInfo: LoProfile): Boolean {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(application)) {
            val pinShortcutInfo = createShortcutInfo(loInfo)
            // The request's result is not checked and no callback is given, so true only means the
            // request was issued, not that the user added the shortcut.
            ShortcutManagerCompat.requestPinShortcut(application, pinShortcutInfo, null)
            return true
        } else{
            return sendInstallBroadcast(loInfo)
        }
    }

    private fun scaleForDensity(drawable: BitmapDrawable): BitmapDrawable? {
        // Picks a square size in px. Exactly 160 dpi gives 48 and exactly 240 gives 72. Otherwise
        // up to 320 gives 96 (so 120 dpi also gets 96), up to 480 gives 144 and up to 640 gives
        // 192. Above 640, both stay 0.
        val densityDpi = application.resources.displayMetrics.densityDpi.toFloat()

        var w = 0
        var h = 0

        if (densityDpi == DisplayMetrics.DENSITY_MEDIUM.toFloat()) {
            w = 48
            h = 48
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH.toFloat()) {
            w = 72
            h = 72
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH.toFloat()) {
            w = 96
            h = 96
        } else if (densityDpi <= 480) {
            w = 144
            h = 144
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXXHIGH.toFloat()) {
            w = 192
            h = 192
        }

        return resizeDrawable(drawable, w, h)
    }

    private fun resizeDrawable(drawable: BitmapDrawable,
                               width: Int, height: Int): BitmapDrawable? {

        try {
            val orgWidth = drawable.bitmap.width
            val orgHeight = drawable.bitmap.height

            val matrix = Matrix()

            // Each axis scales on its own to the target, ignoring aspect ratio: a 300×150 image
            // going to 96×96 uses 0.32 and 0.64.
            val resizeWidth = width.toFloat() / orgWidth
            val resizeHeight = height.toFloat() / orgHeight
            matrix.postScale(resizeWidth, resizeHeight)

            val resizedBitmap = Bitmap.createBitmap(drawable.bitmap,
                0, 0, orgWidth, orgHeight,
                matrix, true)

            val displayMetrics = application.resources.displayMetrics
            // Matching the bitmap's density to the screen's keeps BitmapDrawable from scaling it
            // again when drawn.
            resizedBitmap.density = displayMetrics.densityDpi

            return BitmapDrawable(application.resources, resizedBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Create the [ShortcutInfoCompat] object that represents the shortcut.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun createShortcutInfo(loInfo: LoProfile): ShortcutInfoCompat {
        val profile = loInfo.primaryProfile
        val imgPlaceHolder = picassoUtils.loadUrl(profile.profileImgUrl).get()
        val longLabel = profile.fullName
        // The short label is the profile's address; the long label is its full name.
        val shortLabel = profile.address

        val appPackage = application.packageManager.getPackageInfo(application.packageName, 0).packageName
        val shortcutIntent = Intent()
        shortcutIntent.setClassName(appPackage, RalmeTiaMain::class.java.name)
        shortcutIntent.addFlags(FLAG_ACTIVITY_NEW_TASK)
        shortcutIntent.addFlags(FLAG_ACTIVITY_CLEAR_TOP)
        // ShortcutInfo requires its intent to carry an action, so one is set here.
        shortcutIntent.action = "created_shortcut"

        shortcutIntent.putExtra("duplicate", false)

        // The contact guid is the shortcut id, so the same contact always maps to the same id.
        return ShortcutInfoCompat.Builder(application, loInfo.contactID.guid)
            .setIntent(shortcutIntent)
            .setIcon(IconCompat.createWithBitmap(imgPlaceHolder))
            .setLongLabel(longLabel)
            .setShortLabel(shortLabel)
            .build()
    }
}
