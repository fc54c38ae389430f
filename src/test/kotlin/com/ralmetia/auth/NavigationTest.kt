package com.ralmetia.auth

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.ralmetia.auth.controllers.AppSettingsActivity
import com.ralmetia.auth.controllers.DevToolsActivity
import com.ralmetia.borrower.documentPortal.controllers.DocumentPortalActivity
import com.ralmetia.calc.controllers.CalculatorWebActivity
import com.ralmetia.chat.controllers.ChatActivity
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.core.views.SNBottomNav
import com.ralmetia.inAppFeedback.activities.InAppFeedbackWebViewActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.messages.controllers.MessagesActivity
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The side menu (SNDrawerLayout) and the bottom bar (SNBottomNav) on the borrower's home screen. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private fun openHome(): HomeActivity {
        AuthTesting.signIn(AppTesting.BORROWER)
        AppPreferences(AppTesting.app).setFlag(BooleanPreference.DEV_TOOLS_ENABLED, true)
        val home = AuthTesting.startApp()
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
    }

    @Test
    fun theSideMenuOpensSettingsDevToolsAndNotifications() {
        val home = openHome()
        val menu = home.findViewById<ListView>(R.id.navList)
        waitUntil("the side menu's rows") { menu.adapter != null && menu.adapter.count > 0 }
        val titles = (0 until menu.adapter.count).map { menu.adapter.getView(it, null, menu).findViewById<TextView>(R.id.drawer_item_title).text.toString() }
        fun open(title: Int): String {
            val row = titles.indexOf(home.getString(title))
            menu.performItemClick(menu.adapter.getView(row, null, menu), row, 0)
            return AuthTesting.nextStarted(home, "the screen of $title").component!!.className
        }
        assertEquals(AppSettingsActivity::class.java.name, open(R.string.settings_title))
        assertEquals(DevToolsActivity::class.java.name, open(R.string.dev_tools))
        assertEquals(MessagesActivity::class.java.name, open(R.string.notifications_title))
    }

    @Test
    fun theSideMenuShowsTheLoanOfficersPhoto() {
        val home = openHome()
        val menu = home.findViewById<ListView>(R.id.navList)
        waitUntil("the side menu's rows") { menu.adapter != null && menu.adapter.count > 0 }
        val photo = home.findViewById<View>(R.id.h_sidemenu).findViewById<ImageView>(R.id.iv_nav_profile)
        // Picasso hands over its finished loads in batches 200 ms apart.
        waitUntil("the loan officer's photo") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            (photo.drawable as? BitmapDrawable)?.bitmap != null
        }
    }

    @Test
    fun theBottomBarOpensTheCalculatorChatAndDocuments() {
        val home = openHome()
        val bar = home.findViewById<SNBottomNav>(R.id.bottomBar)
        val calculator = bar.findViewById<View>(R.id.homeBtnTab)
        waitUntil("the bottom bar's tabs") { calculator.visibility == View.VISIBLE }
        calculator.performClick()
        assertEquals(CalculatorWebActivity::class.java.name, AuthTesting.nextStarted(home, "the calculator").component!!.className)
        bar.findViewById<View>(R.id.chatBtnTab).performClick()
        assertEquals(ChatActivity::class.java.name, AuthTesting.nextStarted(home, "chat").component!!.className)
        bar.findViewById<View>(R.id.docPortalBtnTab).performClick()
        assertEquals(DocumentPortalActivity::class.java.name, AuthTesting.nextStarted(home, "the documents").component!!.className)
    }

    @Test
    fun theSideMenusFeedbackLinkOpensItsPageAndBackLeavesIt() {
        val home = openHome()
        val link = home.findViewById<View>(R.id.h_sidemenu).findViewById<View>(R.id.ll_new_feedback)
        waitUntil("the feedback link") { link.visibility == View.VISIBLE }
        link.performClick()
        val page = AuthTesting.nextStarted(home, "the feedback page")
        assertEquals(InAppFeedbackWebViewActivity::class.java.name, page.component!!.className)
        val feedback = Robolectric.buildActivity(InAppFeedbackWebViewActivity::class.java, page).setup().get()
        // The first page has no history to go back through, so back leaves the screen.
        feedback.onBackPressed()
        assertTrue(feedback.isFinishing)
    }
}
