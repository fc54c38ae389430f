/*
 * Drives a form for creating or editing a partner contact. setupViews fills the fields from
 * viewModel.contactSource when one is set, otherwise from viewModel.partner, and wires two
 * buttons. Both buttons validate, copy the fields back into viewModel.partner and save it through
 * contactsRepository. Edit mode means the partner's contactId is valid; it picks the title, the
 * button text, the toasts and whether the email field can be changed. The save runs on the io
 * scheduler and returns to the main thread, where success stores the saved partner in the view
 * model and failures go to handleError.
 */
package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contacts.Contact.PartnerContact
import com.ralmetia.contacts.isValid
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.isValidEmail
import com.ralmetia.ui.util.isValidPhoneNumber
import com.ralmetia.ui.util.optString
import com.ralmetia.ui.util.showLongToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Form screen for one partner, driven by the lifecycle hooks overridden at the bottom.
 */
class PartnerFormFragment : ShareMockupFragment() {

    /**
     * Injected through inject(); both buttons save through it, so it must be set before either is
     * tapped.
     */
    @Inject lateinit var contactsRepository: ContactRepository

    /**
     * Checks all four fields without stopping at the first failure, so every invalid field shows
     * its error at once. A field that passes has its error cleared, which removes a message left
     * from an earlier tap. Returns true only if no field failed.
     */
    private fun validateForm(): Boolean {
        var isValid = true

        requireView().findViewById<TextInputEditText>(R.id.et_partner_first_name).text.apply {
            if (isNullOrBlank()) {
                requireView().findViewById<TextInputLayout>(R.id.input_layout_first_name).error = getString(R.string.basic_need_first_name)
                isValid = false
            } else {
                requireView().findViewById<TextInputLayout>(R.id.input_layout_first_name).error = null
            }
        }

        requireView().findViewById<TextInputEditText>(R.id.et_partner_last_name).text.apply {
            if (isNullOrBlank()) {
                requireView().findViewById<TextInputLayout>(R.id.input_layout_last_name).error = getString(R.string.basic_need_last_name)
                isValid = false
            } else {
                requireView().findViewById<TextInputLayout>(R.id.input_layout_last_name).error = null
            }
        }

        // Phone and email go through the shared validators on the field text, including any
        // separators the formatting watcher inserted.
        requireView().findViewById<TextInputEditText>(R.id.et_partner_cellphone).text.toString().also {
            if (isValidPhoneNumber(it, requireContext()).not()) {
                requireView().findViewById<TextInputLayout>(R.id.input_layout_partner_cellphone).error = getString(R.string.basic_need_phone_number)
                isValid = false
            } else {
                requireView().findViewById<TextInputLayout>(R.id.input_layout_partner_cellphone).error = null
            }
        }

        requireView().findViewById<TextInputEditText>(R.id.et_partner_email).text.toString().also {
            if (isValidEmail(it).not()) {
                requireView().findViewById<TextInputLayout>(R.id.input_layout_partner_email).error = getString(R.string.basic_need_email)
                isValid = false
            } else {
                requireView().findViewById<TextInputLayout>(R.id.input_layout_partner_email).error = null
            }
        }

        return isValid
    }

    /**
     * Writes the form values into the view model's own partner object rather than a copy and
     * returns that same object, so the view model holds the edited values even before the save
     * finishes.
     */
    private fun collectFormData(): PartnerContact {
        val partner = viewModel.partner.apply {
            firstName = requireView().findViewById<TextInputEditText>(R.id.et_partner_first_name).text.toString()
            lastName = requireView().findViewById<TextInputEditText>(R.id.et_partner_last_name).text.toString()
            unformattedPhone = requireView().findViewById<TextInputEditText>(R.id.et_partner_cellphone).text.toString()
            // The email is only taken from the form for new partners or when the stored one is invalid
            if (contactId.isValid().not() || isValidEmail(email).not()) {
                email = requireView().findViewById<TextInputEditText>(R.id.et_partner_email).text.toString()
            }
            isSendInstallNotifications = requireView().findViewById<Switch>(R.id.switch_send_install_notifications).isChecked
            isEmailMilestoneProgress = requireView().findViewById<Switch>(R.id.switch_send_email_milestone_progress).isChecked
            isPushMilestoneProgress = requireView().findViewById<Switch>(R.id.switch_send_push_milestone_progress).isChecked
            isPushDocumentUploadNotification = requireView().findViewById<Switch>(R.id.switch_send_push_document_upload_notifications).isChecked
        }
        return partner
    }

    /**
     * Only an HTTP 400 whose error body parses as JSON with a non-blank "error" field shows that
     * text, then returns early without logging. Any failure while reading or parsing the body is
     * printed and falls through to the generic path. That path logs the exception and shows an
     * update or create message chosen by the current edit mode.
     */
    private fun handleError(ex: Throwable) {

        // A bad request may carry a server message that is shown instead of the generic one
        if (ex is HttpException && ex.code() == 400) {
            try {
                // errorBody can be null, and a response body can be read only once, so it is read
                // straight into the parser.
                val body = ex.response()?.errorBody()
                if (body != null) {
                    val error = JSONObject(body.string())
                    val message = optString(error, "error")
                    if (message.isNullOrBlank().not()) {
                        activity?.let { it.showLongToast(message) }
                        return
                    }
                }
            } catch (ex: Throwable) { ex.printStackTrace() }
        }
        ex.printStackTrace()
        logUtils.logException(ex)
        val messageId = if (isEditing()) R.string.contact_partner_error_updating_contact else R.string.contact_partner_error_creating_new_contact
        activity?.showLongToast(resources.getString(messageId))
    }

    /**
     * Runs from onViewCreated because every lookup goes through requireView, which throws before
     * the view exists.
     */
    private fun setupViews() {
        val editing = isEditing()
        val titleId = if (editing) R.string.contact_partner_edit_partner_title else R.string.contact_partner_add_partner_title
        requireView().findViewById<TextView>(R.id.tv_partner_title).setText(titleId)

        // The watcher is attached before the fields are filled, so a prefilled number is formatted
        // as well as typed input.
        requireView().findViewById<TextInputEditText>(R.id.et_partner_cellphone).addTextChangedListener(PhoneNumberFormattingTextWatcher())

        // A shared contact source takes priority: only name, email and phone are copied from it,
        // the switches keep their layout defaults and the email field stays enabled.
        val share = viewModel.contactSource
        if (share != null) {
            requireView().findViewById<TextInputEditText>(R.id.et_partner_first_name).setText(share.firstName)
            requireView().findViewById<TextInputEditText>(R.id.et_partner_last_name).setText(share.lastName)
            requireView().findViewById<TextInputEditText>(R.id.et_partner_email).setText(share.email)
            requireView().findViewById<TextInputEditText>(R.id.et_partner_cellphone).setText(share.phone)
        } else {
            val partner = viewModel.partner
            requireView().findViewById<TextInputEditText>(R.id.et_partner_first_name).setText(partner.firstName)
            requireView().findViewById<TextInputEditText>(R.id.et_partner_last_name).setText(partner.lastName)
            requireView().findViewById<TextInputEditText>(R.id.et_partner_email).setText(partner.email)
            // In edit mode the email field is locked, in line with collectFormData keeping a valid
            // stored email for an existing partner.
            requireView().findViewById<TextInputEditText>(R.id.et_partner_email).isEnabled = isEditing().not()
            requireView().findViewById<TextInputEditText>(R.id.et_partner_cellphone).setText(partner.formattedPhone)
            requireView().findViewById<Switch>(R.id.switch_send_install_notifications).isChecked = partner.isSendInstallNotifications
            requireView().findViewById<Switch>(R.id.switch_send_email_milestone_progress).isChecked = partner.isEmailMilestoneProgress
            requireView().findViewById<Switch>(R.id.switch_send_push_milestone_progress).isChecked = partner.isPushMilestoneProgress
            requireView().findViewById<Switch>(R.id.switch_send_push_document_upload_notifications).isChecked = partner.isPushDocumentUploadNotification
        }

        // Saves and advances: on success the saved partner replaces the view model's one before
        // nextPage is called.
        requireView().findViewById<Button>(R.id.btn_partner_create_and_continue).setOnClickListener {
            if (validateForm().not()) return@setOnClickListener

            addDisposable(contactsRepository
                .savePartner(collectFormData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ partner ->
                    logUtils.trackEvent("CONTACT_create_new_partner")
                    viewModel.setPartner(partner)
                    viewModel.nextPage()
                }, { ex ->
                    handleError(ex)
                }, {
                    // The third callback runs when savePartner completes without emitting a
                    // partner, and that case is reported as a failure.
                    handleError(Exception("Unable to create partner contact"))
                }))
        }

        // The same button saves in both modes; only its label and the toast shown after saving
        // differ.
        requireView().findViewById<Button>(R.id.btn_partner_cancel).text = if (isEditing()) getString(R.string.contact_partner_save_and_finish) else getString(R.string.contact_partner_skip_full_setup_button)
        requireView().findViewById<Button>(R.id.btn_partner_cancel).setOnClickListener {
            if (validateForm().not()) return@setOnClickListener

            // Captured before the save because setPartner below stores the saved partner, after
            // which isEditing would reflect that partner instead.
            val editing = isEditing()
            addDisposable(contactsRepository
                .savePartner(collectFormData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ partner ->
                    val messageId = if (editing) R.string.contact_partner_partner_saved else R.string.contact_partner_new_partner_created
                    activity?.showLongToast(resources.getString(messageId))
                    viewModel.setPartner(partner)
                    // This check uses the mode read before the save, not the saved partner's
                    // contact id stored by setPartner.
                    if (editing.not()) {
                        logUtils.trackEvent("CONTACT_create_new_partner")
                    }
                    hideKeyboard()
                    // Finishing the activity ends the flow here, unlike the other button, which
                    // moves on to the next page.
                    activity?.finish()
                }, { ex ->
                    handleError(ex)
                }, {
                    // Unlike the success path, this reads the mode live; nothing has been stored
                    // by setPartner on this path, so it still gives the mode from before the save.
                    if (isEditing()) {
                        handleError(Exception("Unable to update partner contact"))
                    } else {
                        handleError(Exception("Unable to create partner contact"))
                    }
                }))
        }
    }

    /**
     * The result can change once setPartner stores a saved partner, because it reads
     * viewModel.partner each time.
     */
    private fun isEditing() = viewModel.partner.contactId.isValid()

    override fun initViews() {
    }

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_partner_flow1, container, false)
    }

}
