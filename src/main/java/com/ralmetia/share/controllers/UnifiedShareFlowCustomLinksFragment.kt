/*
 * Lets the user build a list of custom links as cards, each with a URL input, a title input and a
 * link-type spinner, and passes the valid ones to the activity-scoped view model on continue. A
 * coroutine started when the fragment is created loads the link types once; the add button waits
 * on that load before inflating a card, so a card's spinner is filled whenever the load succeeded.
 * The inflater field is set in onViewCreated, before any click can call createLinkCard. On
 * continue, test mode runs validateLinks and opens the bottom sheet if it passes; otherwise it
 * only shows the app version as a message.
 */
package com.ralmetia.share.controllers

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LinkType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUICircularButton
import com.ralmetia.snui.widget.SNUIInput
import com.ralmetia.snui.widget.SNUISpinner
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.ui.util.applyElevation
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.isValidWebUrl
import com.ralmetia.ui.util.setEndPadding
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setStartPadding
import com.ralmetia.ui.util.setTopPadding
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.toPx
import com.ralmetia.share.dialog.UnifiedShareFlowBottomSheet
import com.ralmetia.contact.model.UnifiedShareFlowViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class UnifiedShareFlowCustomLinksFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so the same instance is shared with any other fragment of that
     * activity that uses activityViewModels.
     */
    private val viewModel: UnifiedShareFlowViewModel by activityViewModels()

    @Inject
    lateinit var linkUtils: LinksRepository

    @Inject
    lateinit var toaster: MessageDisplayer

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inflater: LayoutInflater
    /**
     * Stays empty until the load below succeeds.
     */
    var linkTypes: List<LinkType> = listOf()

    // Link types load once the fragment is created; a card added before they have come waits for
    // them (onAddLinkClicked), as createLinkCard only fills its spinner when linkTypes is non-empty.
    private val linkTypesLoad = lifecycleScope.launchWhenCreated {
        try {
            linkTypes = linkUtils.getLinkTypes(false).await()
        } catch (e: Exception) {
            // Rethrowing lets the coroutine still be cancelled when the lifecycle ends, instead of
            // the catch swallowing it.
            if (e is CancellationException) throw e
            // On a failed load linkTypes stays empty, so new cards are created without types.
        }
    }


    /**
     * Fills linksRepository and toaster; they are lateinit, so this must run before they are read.
     */
    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.unified_share_flow_custom_links_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taken from the context rather than the onCreateView argument and kept for createLinkCard
        // and the spinner rows.
        inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        requireView().findViewById<TextView>(ViewIds.share_flow_custom_links_question).text = getString(R.string.add_custom_link_question, viewModel.sharePartner.displayName())

        (requireView().findViewById<SNUICircularButton>(ViewIds.share_flow_add_link_button)).apply {
            label = context.getString(R.string.add_link)
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sn_icon_plus))
            // The fragment is named explicitly because inside apply, this is the button.
            setOnClickListener { onAddLinkClicked(this@UnifiedShareFlowCustomLinksFragment, it) }
        }
        requireView().findViewById<Button>(ViewIds.share_flow_continue_button).setOnClickListener { onSubmitClicked(this, it) }
    }

    private fun onAddLinkClicked(fragment: UnifiedShareFlowCustomLinksFragment, it: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until the load ends, whether it succeeded or failed, and returns at once if
            // it already has. Because this runs in the view's lifecycle scope, it is cancelled if
            // the view is destroyed first, so no card is added to a dead view.
            linkTypesLoad.join()
            fragment.requireView().findViewById<LinearLayout>(ViewIds.share_flow_link_container).addView(createLinkCard())
        }
    }

    private fun onSubmitClicked(fragment: UnifiedShareFlowCustomLinksFragment, it: View) {

        // The activity is null once the fragment is detached; then the test fails and the message
        // falls back to an empty string.
        if(activity?.let { isTestMode(it) } == true)
        {
            if (fragment.validateLinks()) {
                UnifiedShareFlowBottomSheet.FACTORY.show(activity?.supportFragmentManager)
            }
        }
        else
        {
            toaster.showMessage(activity?.let { getAppVersion(it) } ?: "")
        }

    }

    /**
     * Walks every card in the container, normalises its URL and collects the cards whose URL
     * passes isValidWebUrl. It returns false if any URL fails or a type-0 card has a blank title,
     * but the links it collected are still sent to the view model.
     */
    private fun validateLinks(): Boolean {

        val customLinks = mutableListOf<Link>()
        var result = true

        requireView().findViewById<ViewGroup>(ViewIds.share_flow_link_container).children.let { children ->
            for (card in children) {
                val urlText = card.findViewById<SNUIInput>(ViewIds.custom_link_url_input)
                var urlString = urlText.text

                // If the string doesn't start with "http", prepend "https://"
                if (!urlString.startsWith("http", true)) {
                    urlString = "https://$urlString"
                }

                if (urlString.isValidWebUrl()) {
                    card.findViewById<TextView>(ViewIds.url_error_message).setGone()
                    val type = card.findViewById<SNUISpinner>(ViewIds.custom_link_type_spinner).selected
                    val label = card.findViewById<SNUIInput>(ViewIds.custom_link_title_input).text

                    // add valid link to list
                    customLinks.add(Link(linkTypeId = type, linkUrl = urlString, label = label))

                } else {
                    card.findViewById<TextView>(ViewIds.url_error_message).setVisible()
                    // The other cards are still checked, so every failing card shows its error in
                    // one pass.
                    result = false
                }
                // Links of type 0 need a non-blank title
                if (card.findViewById<SNUISpinner>(ViewIds.custom_link_type_spinner).selected.toInt() == 0) {
                    // Once result is false it stays false.
                    result = result && card.findViewById<SNUIInput>(ViewIds.custom_link_title_input).text.isNotBlank()
                    // The title error is shown or hidden again on each pass, so a fixed title
                    // clears it.
                    card.findViewById<TextView>(ViewIds.title_error_message).visibility = if (card.findViewById<SNUIInput>(ViewIds.custom_link_title_input).text.isBlank()) View.VISIBLE else View.GONE
                }
            }
        }

        // Only cards whose URL passed are in this list, and it is sent whatever result is.
        viewModel.setSacPartners(customLinks)

        return result
    }

    private fun removeLinkCard(fragment: UnifiedShareFlowCustomLinksFragment, view: View, clickedView: View) {
        (fragment.requireView().findViewById<LinearLayout>(ViewIds.share_flow_link_container)).removeView(view)
    }

    private fun createLinkCard(): View {

        // With a null root, the layout's own layout_ attributes are dropped, so addView gives the
        // card the container's default LayoutParams.
        val card = inflater.inflate(R.layout.unified_share_flow_custom_link_card, null, false)
        card.applyElevation()
        // 16 dp of start and end padding and 12 dp of top padding, converted to pixels.
        card.setStartPadding(16f.toPx(card.resources))
        card.setEndPadding(16f.toPx(card.resources))
        card.setTopPadding(12f.toPx(card.resources))

        (card.findViewById<ImageView>(ViewIds.custom_link_remove_button)).setOnClickListener { removeLinkCard(this, card, it) }

        // Set the hints of the url and title inputs
        card.findViewById<SNUIInput>(ViewIds.custom_link_url_input).hint = getString(R.string.link_url)
        card.findViewById<SNUIInput>(ViewIds.custom_link_title_input).hint = getString(R.string.url_title)

        val selector = card.findViewById<SNUISpinner>(ViewIds.custom_link_type_spinner)

        // With no link types, the spinner gets no items and no initial selection.
        if (linkTypes.isNotEmpty()) {
            // One view for the selected value, shared by every row; onLinkTypeSelected rewrites
            // its text. The first type starts selected.
            val item1View = inflater.inflate(R.layout.spinner_selected_textview, null, false)
            item1View.findViewById<TextView>(ViewIds.spinner_textview).apply { text = linkTypes.first().name }
            selector.select(item1View, linkTypes.first().id)

            val allViews: List<View> = linkTypes.map { li ->
                inflater.inflate(R.layout.spinner_textview, null, false).apply {
                    findViewById<TextView>(ViewIds.spinner_textview).apply {
                        // Lets a long type name scroll inside its row.
                        movementMethod = ScrollingMovementMethod()
                        text = li.name
                    }
                    setOnClickListener { onLinkTypeSelected(selector, item1View, li, card, it) }
                }
            }
            selector.updateItems(allViews)
        }

        return card

    }


    /**
     * Closes the popup and shows the chosen type's name and id as the selection. A default type
     * clears the title and shows it for the user to fill in. Any other type sets the title to the
     * type name and hides the field, so validateLinks reads that name as the label.
     */
    private fun onLinkTypeSelected(selector: SNUISpinner, item1View: View, li: LinkType, card: View, popupArrow: View) {
        selector.hidePopup()
        item1View.findViewById<TextView>(ViewIds.spinner_textview).text = li.name
        selector.select(item1View, li.id)

        if (li.isDefaultType) {
            // show text field
            card.findViewById<SNUIInput>(ViewIds.custom_link_title_input).text = ""
            card.findViewById<SNUIInput>(ViewIds.custom_link_title_input).setVisible()
        } else {
            // hide text field
            card.findViewById<SNUIInput>(ViewIds.custom_link_title_input).text = li.name
            card.findViewById<SNUIInput>(ViewIds.custom_link_title_input).setGone()
        }
    }
}
