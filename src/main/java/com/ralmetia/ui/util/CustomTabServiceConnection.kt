/*
 * Holds a Custom Tabs service connection that warms up the browser as soon as the service connects
 * and ignores disconnects.
 */
package com.ralmetia.ui.util

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

class CustomTabServiceConnection() : CustomTabsServiceConnection() {
    override fun onServiceDisconnected(name: ComponentName) {
    }

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        client.warmup(0)
    }
}
