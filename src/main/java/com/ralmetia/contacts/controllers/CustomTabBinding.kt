package com.ralmetia.contacts.controllers

import android.app.Activity
import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import io.reactivex.Single

/**
 * Binds the browser's Custom Tabs service and warms it up. Emits true once the service is
 * connected, false when no browser offers Custom Tabs or the bind fails; the result is the flag
 * that openLink takes (true opens a Custom Tab). The service is unbound when the subscription
 * ends. Nothing is bound until the Single is subscribed to.
 */
fun Activity.bindCustomTabService(): Single<Boolean> = Single.create { emitter ->
    val browserPackage = CustomTabsClient.getPackageName(this, null)
    if (browserPackage == null) {
        emitter.onSuccess(false)
        return@create
    }
    val connection = object : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
            client.warmup(0)
            if (!emitter.isDisposed) emitter.onSuccess(true)
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }
    val bound = try {
        CustomTabsClient.bindCustomTabsService(this, browserPackage, connection)
    } catch (e: SecurityException) {
        false
    }
    if (bound) {
        emitter.setCancellable {
            try {
                unbindService(connection)
            } catch (e: IllegalArgumentException) {
                // Already unbound.
            }
        }
    } else {
        emitter.onSuccess(false)
    }
}

/** The name LoInfoActivity uses for [bindCustomTabService]. */
fun Activity.isSessionStale(): Single<Boolean> = bindCustomTabService()

/** A fresh [bindCustomTabService] on each read: whether links open in a Custom Tab. */
val Activity.chatEnabledStream: Single<Boolean> get() = bindCustomTabService()
