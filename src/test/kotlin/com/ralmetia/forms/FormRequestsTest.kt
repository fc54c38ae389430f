package com.ralmetia.forms

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.DatePicker
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import com.ralmetia.borrower.BorrowerTesting
import com.ralmetia.borrower.BorrowerTesting.shows
import com.ralmetia.forms.controllers.CustomFormFragment2
import com.ralmetia.forms.controllers.CustomFormRequestActivity
import com.ralmetia.twoFactorAuth.controllers.TwoFactorAuthDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import com.ralmetia.forms.controllers.FormRequestBottomSheet
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.forms.views.CalendarDialog
import com.ralmetia.forms.views.MultiSelectDialog
import com.ralmetia.forms.views.MultiSelectTextView
import com.ralmetia.forms.views.ValidatedInputLayout
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.chat.ChatTesting
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.OpenScreens
import com.ralmetia.testing.AppTesting.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Form requests: the loan officer sends them, the borrower fills them in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FormRequestsTest {

    @get:Rule
    val screens = OpenScreens()

    private fun openRequest(guid: String) =
        // As the dashboard's task card opens it (the navigation graph's activity destination).
        Robolectric.buildActivity(CustomFormRequestActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CustomFormRequestActivity::class.java).putExtra("REQUEST_GUID", guid)).setup()
            .also { screens += it }

    @Test
    fun aRequestOnALoanWithACoBorrowerAsksForTwoFactorFirstAndClosesWhenItIsCancelled() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val controller = openRequest("fr-1")
        val screen = controller.get()
        var started: ShadowActivity.IntentForResult? = null
        waitUntil("the two-factor screen") { shadowOf(screen).nextStartedActivityForResult?.also { started = it } != null }
        assertEquals(TwoFactorAuthDialog::class.java.name, started!!.intent.component!!.className)
        assertEquals(101, started!!.intent.getIntExtra("origin", 0))
        shadowOf(screen).receiveResult(started!!.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun afterTheTwoFactorCheckTheCoBorrowersRequestShowsItsForm() {
        ChatTesting.signIn(AppTesting.BORROWER)
        val screen = openRequest("fr-1").get()
        var started: ShadowActivity.IntentForResult? = null
        waitUntil("the two-factor screen") { shadowOf(screen).nextStartedActivityForResult?.also { started = it } != null }
        // The two-factor screen as the request starts it: pick a method, send, enter the code.
        val dialog = Robolectric.buildActivity(TwoFactorAuthDialog::class.java, started!!.intent).setup().get()
        val methods = dialog.findViewById<android.widget.RadioGroup>(R.id.group)
        waitUntil("the server's two-factor methods") { methods.childCount > 0 }
        methods.check(0)
        val primary = dialog.findViewById<Button>(R.id.primaryAction)
        primary.performClick()
        val code = dialog.findViewById<android.widget.EditText>(R.id.code)
        code.setText("123456")
        primary.performClick()
        // A phone not yet verified is shown for confirming before the screen finishes.
        waitUntil("the code check") { dialog.isFinishing || code.text.toString() != "123456" }
        if (!dialog.isFinishing) primary.performClick()
        waitUntil("the two-factor screen to finish") { dialog.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).resultCode)

        shadowOf(screen).receiveResult(started!!.intent, Activity.RESULT_OK, shadowOf(dialog).resultIntent)
        waitUntil("the form") { screen.supportFragmentManager.fragments.any { it is CustomFormFragment2 } }
        assertEquals(null, shadowOf(screen).nextStartedActivityForResult)
    }

    @Test
    fun aShareInfoRequestsChoicesComeFromTheMultiSelectDialogItsDateFromTheCalendarAndContinueCompletesIt() {
        FormsTesting.call("POST", "/api/v1/form_requests?loan_guid=loan-3&form_type=share_info")
        val request = FormsTesting.formRequests("loan-3").last { it.getString("form_type") == "share_info" && !it.getBoolean("completed") }
        FormsTesting.signInWithCode("carla@ralmetia.test", "123456")
        val screen = openRequest(request.getString("guid")).get()
        waitUntil("the form") { shows(screen, "Share with") }
        // The page is the pager's CustomFormFragment2, built from the request's form.
        assertTrue(screen.supportFragmentManager.fragments.any { it is CustomFormFragment2 })

        // The multi-choice field opens the multi-select dialog; OK hands the ticked choices back.
        val choices = screen.findViewById<MultiSelectTextView>(R.id.multiSelectTextView)
        choices.performClick()
        var multi: MultiSelectDialog? = null
        waitUntil("the multi-select dialog") {
            multi = screen.supportFragmentManager.findFragmentByTag("MultiSelectDialog") as MultiSelectDialog?
            multi?.dialog?.isShowing == true
        }
        val multiView = multi!!.dialog!!.window!!.decorView
        val ok = multiView.findViewById<Button>(R.id.okBtn)
        assertTrue("at least one choice is needed", !ok.isEnabled)
        BorrowerTesting.click(multiView, "Title company")
        assertTrue(ok.isEnabled)
        ok.performClick()
        waitUntil("the choice in the field") { choices.getSelected().toList() == listOf("Title company") }

        // A tap on the date field opens the calendar sheet; confirming writes the picked date.
        val dateLayout: TextInputLayout = BorrowerTesting.views(screen.window.decorView).filterIsInstance<ValidatedInputLayout>().single()
        val dateField = dateLayout.editText!!
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            dateField.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
        }
        val calendar = ShadowDialog.getLatestDialog() as CalendarDialog
        assertTrue(calendar.isShowing)
        calendar.findViewById<DatePicker>(R.id.datePicker)!!.updateDate(2025, 2, 14)
        calendar.findViewById<View>(R.id.confirmButton)!!.performClick()
        assertEquals("03-14-2025", dateField.text.toString())
        BorrowerTesting.views(screen.window.decorView).filterIsInstance<SwitchCompat>().single().performClick()
        AppTesting.screenshot(screen, "custom-form-share-info")

        // Continue completes the request with what was picked and agreed to.
        screen.findViewById<View>(R.id.continueButton).performClick()
        waitUntil("the screen to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val done = FormsTesting.formRequests("loan-3").single { it.getString("guid") == request.getString("guid") }
        assertTrue(done.getBoolean("completed"))
        val values = done.getJSONObject("values")
        assertEquals("Title company", values.getJSONArray("share_with").getString(0))
        assertEquals("03-14-2025", values.getString("authorized_on"))
        assertEquals("1", values.getString("accept"))
    }

    @Test
    fun aCompletedRequestInTheRequestedDocumentsOpensItsActionSheet() {
        AppTesting.signIn(AppTesting.BORROWER)
        val intent = Intent(RuntimeEnvironment.getApplication(), RequestedDocsActivity::class.java)
            .putExtra("abstract_loan_id", LoanIdentifier(LoanType.LOAN, "loan-1"))
        val screen = Robolectric.buildActivity(RequestedDocsActivity::class.java, intent).setup().get()
        waitUntil("the requests") { shows(screen, "Credit authorization") }
        BorrowerTesting.click(screen, "Credit authorization")
        var sheet: FormRequestBottomSheet? = null
        waitUntil("the request's sheet") {
            sheet = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<FormRequestBottomSheet>().firstOrNull()
            sheet?.dialog?.isShowing == true && BorrowerTesting.shows(sheet!!.dialog!!.window!!.decorView, "completed")
        }
        val sheetView = sheet!!.dialog!!.window!!.decorView
        assertTrue(BorrowerTesting.texts(sheetView).toString(), BorrowerTesting.shows(sheetView, "Credit authorization"))
        // The borrower's response, as the to-do list words it.
        assertEquals("Borrower accepted", sheetView.findViewById<android.widget.TextView>(R.id.request_bs_btn_borrower_res_key).text.toString())
        // The completed request links its signed document.
        assertEquals(View.VISIBLE, sheetView.findViewById<View>(R.id.request_bs_link_row).visibility)
    }
}
