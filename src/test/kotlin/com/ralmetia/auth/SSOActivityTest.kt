package com.ralmetia.auth

import android.content.Intent
import android.webkit.WebView
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.auth.controllers.SSOActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SSOActivityTest {
    @Test
    fun theLoginPageOpensInTheWebViewAndItsTokenRedirectSignsIn() {
        val sessions = AuthTesting.sessionManager()
        assertFalse(sessions.isLoggedIn())
        // As AuthenticationMainActivity opens it for a server action with SSO settings.
        val intent = Intent(AppTesting.app, SSOActivity::class.java)
            .putExtra("SSO_ENABLED", true)
            .putExtra("SSO_LOGIN", "http://sso.ralmetia.com/login")
            .putExtra("SSO_REDIRECT", "http://login.ralmetia.com/sso_consume")
        val sso = Robolectric.buildActivity(SSOActivity::class.java, intent).setup().get()
        val web = sso.findViewById<WebView>(R.id.webView)
        val loaded = shadowOf(web).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://sso.ralmetia.com/login?group_id="))

        // The identity provider's last page redirects to the app's token scheme.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "sn-token://dev-token-lo"))
        val next = AuthTesting.nextStarted(sso, "the start screen after SSO")
        assertEquals(RalmeTiaMain::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        waitUntil("the session") { sessions.isLoggedIn() }
        assertEquals(AppTesting.LOAN_OFFICER, sessions.sessionStorage.getString("user_email"))
    }
}
