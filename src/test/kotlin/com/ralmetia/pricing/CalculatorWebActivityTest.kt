package com.ralmetia.pricing

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.ralmetia.calc.controllers.CalculatorWebActivity
import com.ralmetia.calc.views.CalculatorWebView
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalculatorWebActivityTest {
    @Test
    fun theCalculatorsPageOfTheServerLoadsInTheSharedWebViewWithTheSessionToken() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val app = AppTesting.app
        // SNBottomNav's calculator button and the app shortcut start it with a plain intent.
        val activity = Robolectric.buildActivity(CalculatorWebActivity::class.java,
            Intent(app, CalculatorWebActivity::class.java)).setup().get()

        val webView = activity.findViewById<FrameLayout>(R.id.web_view_container).getChildAt(0) as CalculatorWebView
        assertSame(app.calculatorView(), webView)
        assertEquals("Loan Calculators", activity.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        val web = shadowOf(webView)
        waitUntil("the calculator page") { web.lastLoadedUrl != null }
        assertEquals("http://localhost:3000/calculator", web.lastLoadedUrl)
        val token = activity.sessionStorage.getString("token")
        assertEquals(true, !token.isNullOrBlank())
        assertEquals("Token token=$token", web.lastAdditionalHttpHeaders["Authorization"])
    }

    @Test
    fun pullToRefreshComesBackWhenThePageLetsItScrollAgain() {
        ChatTesting.signIn(AppTesting.LOAN_OFFICER)
        val app = AppTesting.app
        val screen = Robolectric.buildActivity(CalculatorWebActivity::class.java,
            Intent(app, CalculatorWebActivity::class.java)).setup()
        val activity = screen.get()
        val web = shadowOf(app.calculatorView())
        waitUntil("the calculator page") { web.lastLoadedUrl != null }
        // The page turns scrolling off while a slider is dragged, and on again when it is let go.
        val bridge = web.getJavascriptInterface("webkit") as CalculatorWebView.JsBridge
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        bridge.setShouldScroll("false")
        waitUntil("pull to refresh off") { !swipe.isEnabled }
        bridge.setShouldScroll("true")
        waitUntil("pull to refresh on") { swipe.isEnabled }
        screen.close()
    }
}
