/*
 * Confirmation screen shown after a letter is generated, naming the letter type in its title and
 * message. The letter type and loan id come from the intent or, after recreation, from what
 * onSaveInstanceState stored. The close button just finishes, while go-back opens a loan screen
 * chosen from loanId and a user permission. A fade transition is applied on create and on each
 * resume.
 */
package com.ralmetia.loans.client.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.setBottomNavSelection
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.loans.client.store.LoanUtils
import javax.inject.Inject

class LetterGenerationFinishActivity : BaseActivity() {

  private var loanId: LoanIdentifier? = null
  private var letterType: String? = null

  @Inject internal lateinit var myLoanActivityResolver: LandingRouteResolver
  @Inject internal lateinit var loanUtils: LoanUtils

  override fun initComponent(appComponent: UiInjector) {
    appComponent.inject(this)
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    setContentView(R.layout.letter_generation_finish)

    // The intent extra takes priority over saved state; with neither, letterType stays null.
    letterType = if (intent.hasExtra("letter_type")) {
      intent.getStringExtra("letter_type")
    } else {
      savedInstanceState?.takeIf { it.containsKey("letter_type") }
          ?.getString("letter_type", null)
    }

    // Uses the same priority as letterType; a null result later sends go-back to the loan list.
    loanId = when {
      intent.hasExtra("abstract_loan_id") ->
        intent.getParcelableExtra<LoanIdentifier>("abstract_loan_id")

      savedInstanceState?.containsKey("abstract_loan_id") == true ->
        savedInstanceState.getParcelable<LoanIdentifier>("abstract_loan_id")

      else -> null
    }

    // Both texts put the term from formatLetterType into their format strings.
    findViewById<TextView>(ViewIds.letterSentTitle).text =
        String.format(resources.getString(R.string.letter_sent_title), formatLetterType())

    findViewById<TextView>(ViewIds.letterSentMessage).text =
        String.format(resources.getString(R.string.letter_sent), formatLetterType())

    findViewById<ImageButton>(ViewIds.closeButton).apply {
      visibility = View.VISIBLE
      setOnClickListener {
        KeyboardUtils.hideKeyboard(this)
        finish()
      }
    }

    setupNavigation()
    logUtils.logEvent("letter_finish_screen_displayed")
    logUtils.logScreenView("letter_finish_view")
  }

  private fun formatLetterType(): String = loanUtils.getApprovalTerm(letterType)

  private fun setupNavigation() {
    setBottomNavSelection(this, R.id.myLoanBtn, R.id.myLoanBtnTxt)

    // Go-back is wired only when the layout contains goBackButton.
    if (findViewById<View>(R.id.goBackButton) != null) {
      findViewById<View>(R.id.goBackButton).setOnClickListener {
        // With no loan, the loan list opens. With a loan, users who have "multi_loan_apps_enabled"
        // go to the class the resolver returns, and others go to MyLoanActivity; the loan id is
        // passed either way. This screen then finishes in both cases.
        if (loanId == null) {
          startActivity(Intent(this, LoanListActivity::class.java))
        } else {
          val destination = if (userPermissions.hasPermission("multi_loan_apps_enabled")) {
            myLoanActivityResolver.resolveActivityClass()
          } else {
            MyLoanActivity::class.java
          }

          startActivity(Intent(this, destination).apply {
            putExtra("abstract_loan_id", loanId)
          })
        }

        finish()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Only a non-empty letter type and a loan id with a guid are saved, so the saved-state
    // branches in onCreate find nothing otherwise.
    if (letterType?.isNotEmpty() == true) {
      outState.putString("letter_type", letterType)
    }

    if (loanId?.hasGuid() == true) {
      outState.putParcelable("abstract_loan_id", loanId)
    }

    super.onSaveInstanceState(outState)
  }
}
