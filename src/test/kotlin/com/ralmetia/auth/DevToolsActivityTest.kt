package com.ralmetia.auth

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmetia.auth.controllers.DevToolsActivity
import com.ralmetia.auth.models.SessionFields
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DevToolsActivityTest {
    @Test
    fun itListsTheFeatureFlagsWithWhetherEachIsOnForTheSignedInUser() {
        AuthTesting.signIn(AppTesting.LOAN_OFFICER)
        AuthTesting.startApp()
        // As the side menu's Dev tools row opens it.
        val tools = Robolectric.buildActivity(
            DevToolsActivity::class.java,
            Intent(AppTesting.app, DevToolsActivity::class.java).putExtra("fragmentNumber", 0)
        ).setup().get()
        val rows = tools.findViewById<LinearLayout>(R.id.feature_flag_container)
        waitUntil("the feature flags") { rows.childCount == SessionFields.featureFlags().size }
        val shown = (0 until rows.childCount).associate {
            val row = rows.getChildAt(it)
            row.findViewById<TextView>(R.id.feature_flag_name).text.toString() to
                row.findViewById<TextView>(R.id.feature_flag_value).text.toString()
        }
        // From the session's permissions (the seeded loan officer has the activity feed, no
        // co-branding) and from the servicer profile's feature settings.
        assertEquals("true", shown["hasActivityFeed"])
        assertEquals("false", shown["user_has_cobrand"])
        assertEquals("true", shown["multi_loan_apps_enabled"])
    }
}
