/*
 * Shows a dialog for requesting a named document on a loan, with an optional message and two
 * toggles backed by NewDocFolderViewModel. newInstance packs the loan id, contact guid and
 * document name into arguments and shows the dialog, and createDialog fills the view model from
 * them and from user input. Pressing OK calls createDocFolder; on success, the first Reloadable
 * found is reloaded. While the dialog is open on API 30+, the window draws behind the system bars
 * and the dialog view is shifted by the keyboard insets.
 */
package com.ralmetia.scanner.controllers

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Insets
import android.os.Build
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.core.controllers.Reloadable
import com.ralmetia.contacts.AppUserContact
import com.ralmetia.docs.NewDocFolderViewModel
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanIdentifier

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class RequestDocumentDialog : BaseDialogController(), OnApplyWindowInsetsListener {

    /**
     * Read on first use. It throws if the arguments lack the loan id, so the dialog must be built
     * through newInstance.
     */
    private val loanId by lazy {
        arguments?.getParcelable<LoanIdentifier>("abstract_loan_id")!!
    }

    private val viewModel : NewDocFolderViewModel by viewModels()
    /**
     * Null when the contact or its contact id is null.
     */
    private val appUser by lazy { arguments?.getString("APP_USER") }

    companion object {
        fun newInstance(manager: FragmentManager, loanID: LoanIdentifier, contact: AppUserContact?, docName: String) : RequestDocumentDialog {
            return RequestDocumentDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("abstract_loan_id", loanID)
                    putString( "APP_USER", contact?.contactId?.guid )
                    putString( "docName", docName )
                }
                // The dialog is shown as part of creation, so callers get an instance that is
                // already showing.
                show(manager, "DocMessageDialog")
            }
        }
    }

    override fun inject(component: UiInjector) = component.inject(this)

    override fun onDestroy() {
        super.onDestroy()
        // Reverses the setDecorFitsSystemWindows(false) call made in createDialog.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.R) {
            activity?.window?.setDecorFitsSystemWindows(true)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        inject(GlobalApplication.appComponent)

        val activity = requireActivity()
        return createDialog(activity)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        if(Build.VERSION.SDK_INT >= VERSION_CODES.R) {
            // Only API 30+ takes this path; below it, the insets pass through and
            // SOFT_INPUT_ADJUST_RESIZE handles the keyboard instead.
            val imeInsets : Insets? = v?.rootWindowInsets?.getInsets(WindowInsets.Type.ime())
            if(imeInsets != null) {
                // Move the view out of the way of the soft keyboard
                val layoutParams = v!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(imeInsets.left, imeInsets.top, imeInsets.right, imeInsets.bottom)
                v.layoutParams = layoutParams;
                // Returns insets holding only the keyboard type, dropping the others the view
                // received.
                return WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), imeInsets).build())
            }
        }
        return insets
    }

    private fun findListener() : Reloadable? {
        // Tries the activity, then the parent fragment, then the activity's first fragment;
        // returns null if none of them is Reloadable.
        return activity as? Reloadable
                ?: parentFragment as? Reloadable
                ?: activity?.let { act ->
                    act.supportFragmentManager.fragments?.firstOrNull() as? Reloadable }
    }

    private fun createDialog(activity: Activity) : Dialog {
        if (Build.VERSION.SDK_INT >= VERSION_CODES.R) {
            activity.window?.setDecorFitsSystemWindows(false);
        } else {
            activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Falls back to an empty name when the argument is missing.
        viewModel.docName = arguments?.getString("docName") ?: ""

        @SuppressLint("InflateParams")
        val dialogView = activity.layoutInflater.inflate(R.layout.request_document_dialog, null)
        ViewCompat.setOnApplyWindowInsetsListener(dialogView, this)
        dialogView.findViewById<TextView>(ViewIds.document_name).text = viewModel.docName

        val notesField = dialogView.findViewById<EditText>(ViewIds.message_content)
        notesField.setPlaceholder(getString(R.string.optional))

        notesField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit pushes the full text to the view model; a null Editable becomes an
                // empty message.
                viewModel.setMessage(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        val saveView = dialogView.findViewById<AppCompatCheckedTextView>(ViewIds.notify_borrower_email_switch)
        // Both toggles share bind, so each view mirrors its LiveData and clicks write back to it.
        saveView.bind(viewModel.saveEnabled)

        val submitView = dialogView.findViewById<AppCompatCheckedTextView>(ViewIds.notify_borrower_push_switch)
        submitView.bind(viewModel.submitEnabled)


        // the ok/cancel button
        return AlertDialog.Builder(activity).setView(dialogView)
                .setPositiveButton(R.string.basic_ok) { d, which -> }
                .setNegativeButton(R.string.basic_cancel) { d, which -> dismiss() }.create()
                .apply { setOnShowListener { dialog -> (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { submit(it) } } }
    }

    private fun EditText.setPlaceholder(placeHolder: String) {
        this.setOnFocusChangeListener { _, b ->
            if (b) {
                // The hint appears 200 ms after the field gains focus and is cleared as soon as
                // the field loses it.
                this.postDelayed(
                        {
                            this.hint = placeHolder
                        },
                        200
                )
            } else {
                this.hint = ""
            }
        }
    }

    private fun AppCompatCheckedTextView.bind(liveData: MutableLiveData<Boolean>) {
        // Observed with the dialog as the lifecycle owner; a null value shows as unchecked.
        liveData.observe(this@RequestDocumentDialog) { this.isChecked = it ?: false }
        this.setOnClickListener  {
            this.isChecked = !this.isChecked
            // Marks the view model as initialized on any manual toggle, before the new value is
            // stored.
            viewModel.markInitialized()
            LiveDataUtils.updateValue( liveData, this.isChecked )
        }
    }

    /**
     * Wired to OK through setOnShowListener, which replaces AlertDialog's default handler that
     * dismisses on any click. The dialog therefore stays open until createDocFolder reports
     * success.
     */
    private fun submit(view: View) {
        val button = view as Button
        // Disabling the button and showing saving text keeps OK from being pressed again while the
        // request runs.
        button.isEnabled = false
        button.setText(R.string.progress_saving)
        viewModel.createDocFolder(loanId,appUser) { result ->
            if (result) {
                findListener()?.reload(true)
                dialog?.dismiss()
            } else {
                button.isEnabled = true
                button.setText(R.string.basic_ok)
            }
        }
    }
}
