package com.ralmetia.share

import android.content.Intent
import android.view.View
import com.ralmetia.contact.model.ShareRequest
import com.ralmetia.contact.model.ShareType
import com.ralmetia.contacts.ContactsTesting
import com.ralmetia.contacts.controllers.LicenseActivity
import com.ralmetia.contacts.controllers.PartnerFlowActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.share.controllers.ChooseContactActivity
import com.ralmetia.share.controllers.ShareActivity
import com.ralmetia.share.controllers.UnifiedShareFlowActivity
import com.ralmetia.share.controllers.UnifiedShareFlowMainFragment
import com.ralmetia.share.dialog.ShareAppDialog
import com.ralmetia.snui.widget.SNUISearchDropdown
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The rules the share steps rest on: where a ShareRequest goes, and what the share form refuses. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareRulesTest {
    private fun host(): BaseActivity = Robolectric.buildActivity(LicenseActivity::class.java,
        Intent(AppTesting.app, LicenseActivity::class.java)).setup().get()

    private fun BaseActivity.route(request: ShareRequest): String? {
        request.share(this, userPermissions)
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    @Test
    fun withoutCobrandEveryShareIsABorrowerShare() {
        ContactsTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = host()
        // A new partner is not allowed without the cobrand permission: it becomes a new borrower share.
        assertEquals(ShareActivity::class.java.name, activity.route(ShareRequest(shareType = ShareType.PARTNER, createNew = true)))
        // An existing contact without details is picked first; with details it is shared at once.
        assertEquals(ChooseContactActivity::class.java.name, activity.route(ShareRequest(shareType = ShareType.BORROWER, createNew = false)))
        assertEquals(ShareActivity::class.java.name,
            activity.route(ShareRequest(shareType = ShareType.BORROWER, createNew = false, email = "someone@example.com")))
        // Without the new-or-existing choice the share sheet asks for it.
        assertNull(activity.route(ShareRequest()))
        waitUntil("the share sheet") { activity.supportFragmentManager.findFragmentByTag("SHARE_REQUEST") is ShareAppDialog }
    }

    @Test
    fun aCobrandingOfficerCreatesNewPartnersInThePartnerFlow() {
        ContactsTesting.signIn("omar@ralmetia.test")
        val activity = host()
        assertEquals(PartnerFlowActivity::class.java.name, activity.route(ShareRequest(shareType = ShareType.PARTNER, createNew = true)))
        assertEquals(ShareActivity::class.java.name, activity.route(ShareRequest(shareType = ShareType.BORROWER, createNew = true)))
    }

    @Test
    fun theShareFormRefusesABadEmailAndAOneWordPartnerName() {
        ContactsTesting.signIn("omar@ralmetia.test")
        val flow = Robolectric.buildActivity(UnifiedShareFlowActivity::class.java,
            Intent(AppTesting.app, UnifiedShareFlowActivity::class.java)).setup().get()
        var main: View? = null
        waitUntil("the share form") {
            main = flow.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<UnifiedShareFlowMainFragment>().firstOrNull()?.view
            main != null
        }
        val form = main!!
        fun type(id: Int, text: String) {
            val field = form.findViewById<SNUISearchDropdown>(id)
            val input = field.findViewById<android.widget.EditText>(R.id.snui_input_edit_text)
            input.requestFocus(); field.text = text; input.clearFocus()
        }
        ContactsTesting.tap(form.findViewById(R.id.borrower_button))
        type(R.id.share_email, "not-an-email")
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.share_email_error).visibility)
        assertFalse(form.findViewById<View>(R.id.share_button).isEnabled)

        ContactsTesting.tap(form.findViewById(R.id.partner_button))
        type(R.id.share_name, "Prince")
        type(R.id.share_phone, "3125550123")
        type(R.id.share_email, "prince@example.com")
        form.findViewById<View>(R.id.share_button).performClick()
        waitUntil("the name error") { form.findViewById<View>(R.id.share_name_error).visibility == View.VISIBLE }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("UnifiedShareFlowMainFragment",
            androidx.navigation.Navigation.findNavController(flow, R.id.unified_share_flow_host_fragment).currentDestination!!.label)
    }
}
