package com.ralmetia.auth

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.borrower.data.BorrowerContextRepository
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.testing.AppTesting
import com.ralmetia.testing.AppTesting.waitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BorrowerContextPickerActivityTest {
    private fun LinearLayout.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

    private fun View.text(id: Int): String? = findViewById<TextView?>(id)?.text?.toString()

    // As the loan details screen's "switch loan" opens it.
    private fun openPicker() = Robolectric.buildActivity(
        BorrowerContextPickerActivity::class.java,
        Intent(AppTesting.app, BorrowerContextPickerActivity::class.java)
    ).setup()

    @Test
    fun theBorrowerPicksALoanAndTheAppShowsIt() {
        AuthTesting.signIn(AppTesting.BORROWER)
        val picker = openPicker().get()
        val list = picker.findViewById<LinearLayout>(R.id.borrower_context_picker_container)
        waitUntil("the borrower's loans") { list.rows().any { it.text(R.id.property_card_title) == "123 Main St" } }

        // The groups come from the server: the active loan, the applications, the closed loan.
        val groups = list.rows().mapNotNull { it.text(R.id.group_title) }
        assertEquals(listOf("Loans", "Applications", "Closed loans"), groups)
        val closed = list.rows().first { it.text(R.id.property_card_title) == "88 Lake Rd" }
        assertEquals(View.GONE, closed.visibility)
        list.rows().first { it.text(R.id.group_title) == "Closed loans" }.performClick()
        assertEquals(View.VISIBLE, closed.visibility)

        list.rows().first { it.text(R.id.group_title) == "Loans" }.performClick()
        val active = list.rows().first { it.text(R.id.property_card_title) == "123 Main St" }
        assertEquals(View.VISIBLE, active.visibility)
        active.performClick()
        val next = AuthTesting.nextStarted(picker, "the home screen")
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("FROM_CONTEXT_PICKER", false))
        val repository = BorrowerContextRepository.getInstance(AppTesting.app)
        waitUntil("the picked loan to be stored") { runBlocking { repository.borrowerContextFlow.first() }.guid == "loan-1" }
        assertEquals(PageHeader.ContextType.LOAN, runBlocking { repository.borrowerContextFlow.first() }.contextType)
    }

    @Test
    fun turningThePhoneShowsTheLoansAgain() {
        AuthTesting.signIn(AppTesting.BORROWER)
        val controller = openPicker()
        fun list() = controller.get().findViewById<LinearLayout>(R.id.borrower_context_picker_container)
        waitUntil("the borrower's loans") { list().rows().any { it.text(R.id.property_card_title) == "123 Main St" } }
        controller.recreate()
        waitUntil("the loans again") { list().rows().any { it.text(R.id.property_card_title) == "123 Main St" } }
        assertEquals(listOf("Loans", "Applications", "Closed loans"), list().rows().mapNotNull { it.text(R.id.group_title) })
        controller.pause().stop().destroy()
    }
}
