/*
 * Renders a letter form for a loan and turns a submitted form into a PDF ready to email. onCreate
 * reads the loan id and letter type. When isTestMode holds, it loads the form through loanUtils
 * behind a loading dialog; otherwise it shows an info dialog. On submission, showFormPage requests
 * the letter, writes the returned base64 PDF to a file, and opens PdfViewerActivity with email
 * fields filled in. Two dialog fields track the spinner and the info dialog so they can be
 * dismissed on completion, error and destroy.
 */
package com.ralmetia.loans.client.activities

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.TextView
import android.widget.Toast
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.common.util.showInfoDialog
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.customform.Form
import com.ralmetia.forms.controllers.BaseFormActivity
import com.ralmetia.loans.client.model.LetterParameters
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.LoanUtils
import com.ralmetia.pdf.PdfViewerActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

class LetterGenerationMainActivity : BaseFormActivity() {

  private lateinit var letterType: String
  private var loadingDialog: LoadingDialog? = null
  private var activeDialog: Dialog? = null
  private var loanID: LoanIdentifier? = null

  /**
   * Recomputed on each read, so it can only be read after onCreate sets letterType. It names the
   * screen, the progress text and the PDF file.
   */
  private val actionText: String get() = loanUtils.getApprovalTerm(letterType)

  @Inject internal lateinit var formRenderer: ProfileRepository
  @Inject internal lateinit var loanUtils: LoanUtils

  /**
   * Writes into filesDir/shared, creating that folder if needed. The file name is actionText with
   * spaces turned into hyphens, so "Approval Letter" becomes "Approval-Letter.pdf", and an
   * existing file is overwritten. The data-URI prefix is removed before Base64 decoding with
   * default flags. IOExceptions are logged and rethrown, so inside showFormPage's map they reach
   * the error handler.
   */
  private fun decodePdfToFile(doc: String): File {
    val pathname = application.filesDir.toString() + "/shared"
    val file = File(pathname)

    if (!file.exists()) {
      file.mkdirs()
    }

    val decodedPdf = File(pathname, (actionText.replace(" ", "-") + ".pdf"))

    try {
      val pdfAsBytes = Base64.decode(doc.replace("data:application/pdf;base64,", ""), 0)
      FileOutputStream(decodedPdf, false).use { fos -> fos.write(pdfAsBytes) }
    } catch (ex: IOException) {
      ex.printStackTrace()
      logUtils.logException(ex)
      throw ex
    }

    return decodedPdf
  }

  private fun dismissDialog() {
    if (activeDialog?.isShowing == true) {
      activeDialog?.dismiss()
    }
  }

  private fun dismissProgress() {
    if (loadingDialog?.isShowing == true) {
      loadingDialog?.dismiss()
    }
  }

  /**
   * The recipient address is read from the form before the request starts. Both the error path and
   * completion dismiss the progress dialog. Outside test mode, the info dialog replaces any dialog
   * already open.
   */
  override fun showFormPage(form: Form) {
    if (isTestMode(this)) {
      loadingDialog = LoadingDialog.DialogHelper.showWithText(this, getString(R.string.progress_generating_letter, actionText))
      val email = form.getFieldValue("email")
      loanUtils
          .sendLetterEmail(letterType, form, loanID)
          .map { emailResponse ->
            EmailResult(decodePdfToFile(emailResponse.doc), emailResponse)
          }
          .subscribe(
              { result -> onResult(email, result) },
              { throwable -> throwable.onError() },
              { dismissProgress() }
          )
          .let(::addSubscription)
    } else {
      dismissDialog()
      activeDialog = showInfoDialog(this)
    }
  }

  /**
   * Shared error path: closes the progress dialog, then hands the error to the base form activity.
   */
  private fun Throwable.onError() {
    dismissProgress()
    handleLoadError(this)
  }

  private fun loadLetterForm() {
    addSubscription(
        loanUtils.getLetterForm(letterType, loanID)
            .subscribe(
                { container ->
                  dismissProgress()
                  // Passes the loaded container to the base class to render.
                  super.updateForm(container)
                },
                { e ->
                  dismissProgress()
                  handleLoadError(e)
                }
            )
    )
  }

  /**
   * Pairs the decoded file with the response that carries the email fields.
   */
  private class EmailResult(
      val file: File,
      val emailResponse: LetterParameters,
  )

  /**
   * The viewer gets the form's single recipient, the server's cc list, subject, body and document
   * guid, plus the loan id and letter type. This screen finishes only after the viewer starts. If
   * no activity can take the intent, a toast is shown and the form stays open.
   */
  private fun onResult(email: String, result: EmailResult) {
    dismissProgress()

    try {
      startActivity(
          Intent(this, PdfViewerActivity::class.java).apply {
            putExtra("FILE_PATH_EXTRA", result.file.absolutePath)
            putExtra("ALLOW_SHARE", true)
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_CC, result.emailResponse.ccList.toTypedArray())
            putExtra(Intent.EXTRA_SUBJECT, result.emailResponse.subject)
            putExtra(Intent.EXTRA_TEXT, result.emailResponse.body)
            putExtra("LOAN_DOC_GUID", result.emailResponse.loanDocGuid)
            putExtra("abstract_loan_id", loanID)
            putExtra("letter_type", letterType)
          }
      )
      finish()
    } catch (e: ActivityNotFoundException) {
      Toast
          .makeText(this, getString(R.string.no_email_clients), Toast.LENGTH_SHORT)
          .show()
    }
  }

  override fun initComponent(appComponent: UiInjector) {
    appComponent.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    loanID = intent.getParcelableExtra("abstract_loan_id")
    letterType = intent.getStringExtra("letter_type") ?: ""

    // Saved state is used only when the intent gave no letter type; loanID always comes from the
    // intent.
    if (savedInstanceState != null && letterType.isBlank()) {
      letterType = savedInstanceState.getString("letter_type", "")
    }

    if (isTestMode(this)) {
      loadingDialog = LoadingDialog.DialogHelper.show(this)
      loadLetterForm()
    } else {
      dismissDialog()
      activeDialog = showInfoDialog(this)
    }

    findViewById<TextView>(R.id.screenTitle).text = actionText
    logUtils.logEvent("letter_wizard_screen_displayed")
  }

  public override fun onDestroy() {
    super.onDestroy()
    // Both dialogs are dismissed here so neither outlives the activity.
    dismissDialog()
    dismissProgress()
  }

  override fun onResume() {
    super.onResume()
    overridePendingTransition(R.anim.fadein, R.anim.fadeout)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // A blank letter type is not saved.
    if (letterType.isNotBlank()) {
      outState.putString("letter_type", letterType)
    }
    super.onSaveInstanceState(outState)
  }

  override fun onValidationChecked(form: Form) {
    // No-op
  }
}

// A form field's value in the call form showFormPage reads the recipient by.
private fun Form.getFieldValue(key: String): String = getString(key)
