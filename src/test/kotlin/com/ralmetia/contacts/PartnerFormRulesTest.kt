package com.ralmetia.contacts

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.contacts.controllers.PartnerFlowActivity
import com.ralmetia.contacts.controllers.PartnerFormFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The partner form's checks: what it refuses, and that it sends nothing then. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PartnerFormRulesTest {
    @Test
    fun anIncompleteOrBadFormShowsItsErrorsAndStaysOnTheForm() {
        ContactsTesting.signIn(AppTesting.LOAN_OFFICER)
        val activity = Robolectric.buildActivity(PartnerFlowActivity::class.java,
            Intent(AppTesting.app, PartnerFlowActivity::class.java)).setup().get()
        var form: View? = null
        waitUntil("the form") {
            form = activity.supportFragmentManager.fragments.filterIsInstance<PartnerFormFragment>().firstOrNull()?.view
            form != null
        }
        val v = form!!
        fun error(id: Int) = v.findViewById<TextInputLayout>(id).error
        v.findViewById<Button>(R.id.btn_partner_create_and_continue).performClick()
        assertNotNull(error(R.id.input_layout_first_name))
        assertNotNull(error(R.id.input_layout_last_name))
        assertNotNull(error(R.id.input_layout_partner_cellphone))
        assertNotNull(error(R.id.input_layout_partner_email))

        v.findViewById<TextInputEditText>(R.id.et_partner_first_name).setText("Bad")
        v.findViewById<TextInputEditText>(R.id.et_partner_last_name).setText("Email")
        v.findViewById<TextInputEditText>(R.id.et_partner_cellphone).setText("2175550666")
        v.findViewById<TextInputEditText>(R.id.et_partner_email).setText("bad-email@")
        v.findViewById<Button>(R.id.btn_partner_cancel).performClick()
        assertNull(error(R.id.input_layout_first_name))
        assertNull(error(R.id.input_layout_partner_cellphone))
        assertNotNull(error(R.id.input_layout_partner_email))
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(0, activity.findViewById<ViewPager>(R.id.partnerPager).currentItem)
        assertEquals(false, activity.isFinishing)
        val partners = ContactsTesting.graphql("lo", "{ partners { email } }").getJSONArray("partners")
        assertEquals(false, (0 until partners.length()).any { partners.getJSONObject(it).optString("email") == "bad-email@" })
    }
}
