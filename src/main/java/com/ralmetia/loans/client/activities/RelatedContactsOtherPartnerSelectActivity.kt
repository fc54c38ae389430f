/*
 * Lets the user say whether a related contact passed in the intent is also the buyer's agent, the
 * seller's agent, or neither on a loan. onCreate reads the contact, the existing buyer and seller
 * agents and the loan GUID from the extras. It then fills a contact card and a question, and wires
 * the three radio buttons and the navigator's start action. The radio handlers only adjust labels
 * and a warning when the chosen role already has an agent. The choice itself is read from the
 * radios when the start action runs submitSelection, which either cancels or asks
 * RelatedContactsViewModel to update the partner and finishes in its callback.
 */
package com.ralmetia.loans.client.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.loans.client.model.RelatedContactPartner
import com.ralmetia.loans.client.repository.RelatedContactsViewModel
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

class RelatedContactsOtherPartnerSelectActivity : BaseActivity() {

    private val viewModel by viewModels<RelatedContactsViewModel>()

    /**
     * These four fields come from intent extras and stay null when the extras are absent; the code
     * below reads them through safe calls.
     */
    private var relatedContact: RelatedContactPartner? = null
    private var buyerAgent: RelatedContactPartner? = null
    private var sellerAgent: RelatedContactPartner? = null
    private var loanGuid: String? = null

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.related_contacts_other_partner_select_fragment)

        relatedContact =
            intent.extras?.getParcelable<RelatedContactPartner>("RELATED_CONTACT")
        buyerAgent =
            intent.extras?.getParcelable<RelatedContactPartner>("BUYER_AGENT")
        sellerAgent =
            intent.extras?.getParcelable<RelatedContactPartner>("SELLER_AGENT")
        loanGuid = intent.extras?.getString("LOAN_GUID")

        navigator.setTitle(getString(R.string.related_contacts_other_partner_page_title))
            .setBackListener {
                onBackPressed()
            }
            .setStartListener {
                // The navigator's start action acts as the confirm button; nothing is sent until
                // it is pressed.
                onConfirmClicked(this, it)
            }.bind()

        val contactLayout = findViewById<View>(ViewIds.contactCard)
            .findViewById<LinearLayout>(ViewIds.contactLayout)
        val contactNameTv = findViewById<View>(ViewIds.contactCard)
            .findViewById<TextView>(ViewIds.contactName)
        val contactSubtitleTv = findViewById<View>(ViewIds.contactCard)
            .findViewById<TextView>(ViewIds.contactSubtitle)
        val contactAvatarIv = findViewById<View>(ViewIds.contactCard)
            .findViewById<SNUIAvatar>(ViewIds.contactAvatar)
        val chevronIv = findViewById<View>(ViewIds.contactCard)
            .findViewById<ImageView>(ViewIds.contactChevron)

        // setup the contact details
        contactLayout.setOnClickListener {
            onContactCardClick(this, it)
        }

        contactNameTv.text = relatedContact?.getFullName()
        // The subtitle view is hidden rather than left empty when there is no subtitle, which also
        // covers a null relatedContact.
        if (relatedContact?.getSubtitle() != null) {
            setVisible(contactSubtitleTv)
            contactSubtitleTv.text = relatedContact?.getSubtitle()
        } else {
            setGone(contactSubtitleTv)
        }

        // A missing URL or name part falls back to an empty string, so with a null contact both
        // names passed to the avatar are empty.
        contactAvatarIv.setImageUrlOrDefaultNames(
            relatedContact?.getProfileImgUrl() ?: "",
            (relatedContact?.getFirstName() ?: "") to (relatedContact?.getLastName() ?: ""),
        )

        chevronIv.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.sn_icon_chevron_right_small,
            ),
        )

        // set the question text
        findViewById<TextView>(ViewIds.questionText).text =
            getString(
                R.string.related_contacts_other_partner_question,
                relatedContact?.getFullName(),
            )

        // Click listeners rather than checked-change listeners, so labels and the warning update
        // only when a radio is tapped.
        findViewById<RadioButton>(ViewIds.noneRadio).setOnClickListener {
            onNoneSelected(this, it)
        }
        findViewById<RadioButton>(ViewIds.sellersAgentRadio).setOnClickListener {
            onSellerAgentSelected(this, it)
        }
        findViewById<RadioButton>(ViewIds.buyersAgentRadio).setOnClickListener {
            onBuyerAgentSelected(this, it)
        }
    }

    /**
     * Resets both agent labels to their plain resource text and hides the warning. This clears any
     * asterisk or warning left by an earlier choice.
     */
    private fun onNoneSelected(context: RelatedContactsOtherPartnerSelectActivity, it: View) {
        context.findViewById<RadioButton>(ViewIds.buyersAgentRadio)
            .setText(context.getString(R.string.related_contacts_buyers_agent))
        context.findViewById<RadioButton>(ViewIds.sellersAgentRadio)
            .setText(context.getString(R.string.related_contacts_sellers_agent))
        setGone(context.findViewById<TextView>(ViewIds.warningText))
    }

    /**
     * When a seller's agent with a non-null id exists, the seller label gets a trailing asterisk
     * and the warning names that agent and the role. Otherwise the warning is hidden and any
     * asterisk is trimmed. The buyer label is reset first, so across the three handlers at most
     * one label carries an asterisk.
     */
    private fun onSellerAgentSelected(context: RelatedContactsOtherPartnerSelectActivity, it: View) {
        context.findViewById<RadioButton>(ViewIds.buyersAgentRadio)
            .setText(context.getString(R.string.related_contacts_buyers_agent))

        if (context.sellerAgent?.getId() != null) {
            context.findViewById<RadioButton>(ViewIds.sellersAgentRadio)
                .setText(context.getString(R.string.related_contacts_sellers_agent) + "*")
            setVisible(context.findViewById<TextView>(ViewIds.warningText))
            context.findViewById<TextView>(ViewIds.warningText).text =
                context.getString(
                    R.string.related_contacts_other_partner_warning,
                    sellerAgent?.getFullName(),
                    "Seller's Agent",
                )
        } else {
            setGone(context.findViewById<TextView>(ViewIds.warningText))
            context.findViewById<RadioButton>(ViewIds.sellersAgentRadio)
                .setText(
                    context.findViewById<RadioButton>(ViewIds.sellersAgentRadio).text.removeSuffix(
                        "*",
                    ),
                )
        }
    }

    /**
     * Mirrors the seller handler for the buyer role. When there is no buyer agent, only the
     * warning is hidden.
     */
    private fun onBuyerAgentSelected(context: RelatedContactsOtherPartnerSelectActivity, it: View) {
        context.findViewById<RadioButton>(ViewIds.sellersAgentRadio)
            .setText(getString(R.string.related_contacts_sellers_agent))

        if (buyerAgent?.getId() != null) {
            context.findViewById<RadioButton>(ViewIds.buyersAgentRadio)
                .setText(getString(R.string.related_contacts_buyers_agent) + "*")
            setVisible(context.findViewById<TextView>(ViewIds.warningText))
            context.findViewById<TextView>(ViewIds.warningText).text =
                context.getString(
                    R.string.related_contacts_other_partner_warning,
                    buyerAgent?.getFullName(),
                    "Buyer's Agent",
                )
        } else {
            setGone(context.findViewById<TextView>(ViewIds.warningText))
        }
    }

    private fun onContactCardClick(
        context: RelatedContactsOtherPartnerSelectActivity,
        it: View,
    ) {
        // Opens the contact bottom sheet with a PARTNER contact id. A null contact or GUID falls
        // back to an empty id string.
        ContactBottomSheet.FACTORY.forContact(
            ContactId(ContactType.PARTNER, relatedContact?.getGuid() ?: ""),
        )
            .show(context.supportFragmentManager, "ContactBottomSheet")
    }

    private fun onConfirmClicked(
        context: RelatedContactsOtherPartnerSelectActivity?,
        it: View,
    ) {
        submitSelection()
    }

    /**
     * If None is checked, the result is RESULT_CANCELED and the activity finishes without an
     * update. Otherwise isBuyer is true only when the buyer radio is checked, so a seller choice,
     * or no radio checked at all, sends false. The result code 1221 is set and the activity
     * finishes inside the callback, so this happens only once updatePartner invokes it.
     */
    private fun submitSelection() {
        if (findViewById<RadioButton>(ViewIds.noneRadio).isChecked) {
            setResult(RESULT_CANCELED)
            finish()
        } else {
            val isBuyer = findViewById<RadioButton>(ViewIds.buyersAgentRadio).isChecked
            viewModel.updatePartner(loanGuid, this.relatedContact?.getGuid(), isBuyer) {
                setResult(1221)
                finish()
            }
        }
    }

    /**
     * A non-null error is printed and logged; a null error is ignored.
     */
    override fun reportError(error: Throwable?) {
        if (error != null) {
            error.printStackTrace()
            logUtils.logException(error)
        }
    }
}
