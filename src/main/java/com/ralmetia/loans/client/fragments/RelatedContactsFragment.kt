/*
 * Shows one loan's buyer's agent, seller's agent and other partners, and lets the user add, pick
 * or unlink them. onCreateView inflates a layout only for the PARTNERS group, and onViewCreated
 * then wires the partner RecyclerView, its click stream and swipe-to-refresh before calling
 * loadContacts. loadContacts asks the activity-scoped RelatedContactsViewModel to fetch the loan's
 * partners and observes four LiveData streams that drive the two agent rows, the partner list and
 * the loading indicators. Selection activities are launched with request code 1221, and any result
 * for that code reloads the contacts. Unlinking goes through UnrelateContactBottomSheet, which
 * calls back into unlinkPartner.
 */
package com.ralmetia.loans.client.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.activities.RelatedContactsAgentSelectActivity
import com.ralmetia.loans.client.activities.RelatedContactsOtherPartnerSelectActivity
import com.ralmetia.loans.client.controllers.RelatedContactAdapter as RelatedContactsPartnerListAdapter
import com.ralmetia.loans.client.dialogs.UnrelateContactBottomSheet
import com.ralmetia.loans.client.model.RelatedContactPartner
import com.ralmetia.loans.client.repository.RelatedContactsViewModel
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

/**
 * Shows the buyer's agent, the seller's agent and the other partners linked to a loan.
 */
class RelatedContactsFragment : BaseFragment() {

    /**
     * newInstance stores the group by its enum name and the loan guid under the keys that
     * onCreateView and loadContacts read back, so ContactGroup.valueOf can restore the group
     * later.
     */
    companion object factory {
        fun newInstance(contactsSource: ContactGroup, loanGuid: String?): RelatedContactsFragment {
            val fragment = RelatedContactsFragment()
            val args = Bundle()
            args.putString("SOURCE_TYPE", contactsSource.name)
            args.putString("LOAN_GUID", loanGuid)
            fragment.arguments = args
            return fragment
        }

        /** The name the related-contacts tabs create their pages by. */
        fun create(contactsSource: ContactGroup, loanGuid: String?): RelatedContactsFragment =
            newInstance(contactsSource, loanGuid)
    }

    /**
     * Assigned in onCreateView before anything else in this class reads it.
     */
    private lateinit var source: ContactGroup
    /**
     * activityViewModels returns the instance scoped to the host activity, so every fragment of
     * that activity that asks for it shares the same agents, partners and loading state.
     */
    private val viewModel: RelatedContactsViewModel by activityViewModels()
    /**
     * Stays null until loadContacts first runs; it is then passed on to the selection activities
     * and to the unlink bottom sheet.
     */
    private var loanGuid: String? = null

    /**
     * Runs from onViewCreated, from swipe-to-refresh and after a 1221 result. A missing guid is
     * sent to the view model as an empty string. The observers are bound to viewLifecycleOwner, so
     * they stop delivering once the fragment's view is destroyed.
     */
    private fun loadContacts() {
        loanGuid = arguments?.getString("LOAN_GUID")
        viewModel.getAssociatedPartners(loanGuid ?: "")

        viewModel.buyersAgent.observe(viewLifecycleOwner) { bindBuyersAgent(it) }
        viewModel.sellersAgent.observe(viewLifecycleOwner) { bindSellersAgent(it) }
        viewModel.partners.observe(viewLifecycleOwner) { showPartnerList(it) }
        viewModel.loading.observe(viewLifecycleOwner) { setLoadingState(it) }
    }

    /**
     * A null agent, or one without an id, turns the row into an "add" prompt that opens agent
     * selection. Otherwise the row shows the agent's name, subtitle and avatar, and a tap opens
     * the unlink sheet. isLinked picks the look of a filled row: linked gives a transparent
     * background with a chevron, and not linked keeps the tinted background with a share icon.
     */
    private fun bindBuyersAgent(buyersAgent: RelatedContactPartner?) {
        if (buyersAgent == null || buyersAgent.id == null) {
            view!!.findViewById<View>(ViewIds.vRelatedContactsAddBuyersAgent).let {
                it.findViewById<TextView>(ViewIds.tvRowContactName).text = getString(R.string.related_contacts_add_buyers_agent)
                // The add prompt has no subtitle, so the company line is removed.
                setGone(it.findViewById<TextView>(ViewIds.tvRowContactCompany))
                    it.findViewById<LinearLayout>(ViewIds.clRowContact).setBackgroundColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.sn_color_primary_5,
                            null
                        )
                    )
                it.findViewById<ImageView>(ViewIds.ivRowContactStateImage).setImageDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.sn_icon_plus, null)
                )
                it.findViewById<SNUIAvatar>(ViewIds.ivRowContactDisplay).setIconState(R.drawable.sn_icon_person_add)
                it.setOnClickListener { onAddBuyersAgentClick(it) }
            }
        } else {
            view!!.findViewById<View>(ViewIds.vRelatedContactsAddBuyersAgent).let {
                it.findViewById<TextView>(ViewIds.tvRowContactName).text = buyersAgent.getFullName()
                // The same row view is reused between bindings, so a line hidden by an earlier
                // add-state binding is made visible again before the blank check may hide it.
                setVisible(it.findViewById<TextView>(ViewIds.tvRowContactCompany))
                if (buyersAgent.subtitle.isNullOrBlank()) {
                    setGone(it.findViewById<TextView>(ViewIds.tvRowContactCompany))
                } else {
                    it.findViewById<TextView>(ViewIds.tvRowContactCompany).text = buyersAgent.subtitle
                }
                if (buyersAgent.isLinked) {
                    it.findViewById<LinearLayout>(ViewIds.clRowContact).setBackgroundColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.transparent,
                            null
                        )
                    )
                    it.findViewById<ImageView>(ViewIds.ivRowContactStateImage).setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.sn_icon_chevron_right_small,
                            null
                        )
                    )
                } else {
                    it.findViewById<LinearLayout>(ViewIds.clRowContact).setBackgroundColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.sn_color_primary_5,
                            null
                        )
                    )
                    it.findViewById<ImageView>(ViewIds.ivRowContactStateImage).setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.sn_icon_share,
                            null
                        )
                    )
                }
                // A missing image URL becomes an empty string, and the first and last names are
                // passed alongside it to the avatar.
                it.findViewById<SNUIAvatar>(ViewIds.ivRowContactDisplay).setImageUrlOrDefaultNames(
                    buyersAgent.profileImgUrl ?: "",
                    Pair(
                        buyersAgent.firstName,
                        buyersAgent.lastName,
                    )
                )
                // The listener captures this particular agent object, so a later binding replaces
                // it with a listener for the newer agent.
                it.setOnClickListener { v -> onBuyersAgentUnlinkClick(buyersAgent, v) }
            }
        }
    }

    /**
     * buyerAgent = true marks the role in the sheet, and passing unlinkPartner lets the sheet's
     * removal action reach the view model through this fragment.
     */
    private fun onBuyersAgentUnlinkClick(contact: RelatedContactPartner, view: View) {
        UnrelateContactBottomSheet.newInstance(
            parentFragmentManager,
            loanGuid,
            contact.guid,
            contact,
            buyerAgent = true,
            onRemovePartner = this::unlinkPartner
        )
    }

    private fun onAddBuyersAgentClick(view: View) {
        val intent = Intent(context, RelatedContactsAgentSelectActivity::class.java)
        intent.putExtra("AGENT_SELECT_TITLE", getString(R.string.related_contacts_buyers_agent))
        // Type 0 marks the buyer's agent; the seller's path sends 1. All launches share request
        // code 1221, so any of them triggers a reload in onActivityResult.
        intent.putExtra("AGENT_SELECT_TYPE", 0)
        intent.putExtra("LOAN_GUID", loanGuid)
        startActivityForResult(intent, 1221)
    }

    /**
     * Mirrors bindBuyersAgent for the seller's row: the same empty, linked and unlinked states,
     * but with seller strings and the seller's click handlers.
     */
    private fun bindSellersAgent(sellersAgent: RelatedContactPartner?) {
        if (sellersAgent == null || sellersAgent.id == null) {
            view!!.findViewById<View>(ViewIds.vRelatedContactsAddSellersAgent).let {
                it.findViewById<TextView>(ViewIds.tvRowContactName).text = getString(R.string.related_contacts_add_sellers_agent)
                setGone(it.findViewById<TextView>(ViewIds.tvRowContactCompany))
                it.findViewById<LinearLayout>(ViewIds.clRowContact).setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.sn_color_primary_5,
                        null
                    )
                )
                it.findViewById<ImageView>(ViewIds.ivRowContactStateImage).setImageDrawable(
                    ResourcesCompat.getDrawable(resources, R.drawable.sn_icon_plus, null)
                )
                it.findViewById<SNUIAvatar>(ViewIds.ivRowContactDisplay).setIconState(R.drawable.sn_icon_person_add)
                it.setOnClickListener { v -> onAddSellersAgentClick(v) }
            }
        } else {
            view!!.findViewById<View>(ViewIds.vRelatedContactsAddSellersAgent).let {
                it.findViewById<TextView>(ViewIds.tvRowContactName).text = sellersAgent.getFullName()
                setVisible(it.findViewById<TextView>(ViewIds.tvRowContactCompany))
                if (sellersAgent.subtitle.isNullOrBlank()) {
                    setGone(it.findViewById<TextView>(ViewIds.tvRowContactCompany))
                } else {
                    it.findViewById<TextView>(ViewIds.tvRowContactCompany).text = sellersAgent.subtitle
                }
                if (sellersAgent.isLinked) {
                    it.findViewById<LinearLayout>(ViewIds.clRowContact).setBackgroundColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.transparent,
                            null
                        )
                    )
                    it.findViewById<ImageView>(ViewIds.ivRowContactStateImage).setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.sn_icon_chevron_right_small,
                            null
                        )
                    )
                } else {
                    it.findViewById<LinearLayout>(ViewIds.clRowContact).setBackgroundColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.sn_color_primary_5,
                            null
                        )
                    )
                    it.findViewById<ImageView>(ViewIds.ivRowContactStateImage).setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.sn_icon_share,
                            null
                        )
                    )
                }
                it.findViewById<SNUIAvatar>(ViewIds.ivRowContactDisplay).setImageUrlOrDefaultNames(
                    sellersAgent.profileImgUrl ?: "",
                    Pair(
                        sellersAgent.firstName,
                        sellersAgent.lastName,
                    )
                )
                it.setOnClickListener { v -> onSellersAgentUnlinkClick(sellersAgent, v) }
            }
        }
    }

    /**
     * Matches the bottom sheet's callback signature and forwards the loan, partner and role to the
     * view model.
     */
    private fun unlinkPartner(loanGuid: String, partnerGuid: String, buyerAgent: Boolean) {
        viewModel.unlinkPartner(loanGuid, partnerGuid, buyerAgent)
    }

    private fun onSellersAgentUnlinkClick(contact: RelatedContactPartner, view: View) {
        UnrelateContactBottomSheet.newInstance(
            parentFragmentManager,
            loanGuid,
            contact.guid,
            contact,
            buyerAgent = false,
            onRemovePartner = this::unlinkPartner
        )
    }

    private fun onAddSellersAgentClick(view: View) {
        val intent = Intent(context, RelatedContactsAgentSelectActivity::class.java)
        intent.putExtra("AGENT_SELECT_TITLE", getString(R.string.related_contacts_sellers_agent))
        // Type 1 marks the seller's agent for RelatedContactsAgentSelectActivity.
        intent.putExtra("AGENT_SELECT_TYPE", 1)
        intent.putExtra("LOAN_GUID", loanGuid)
        startActivityForResult(intent, 1221)
    }

    /**
     * Swipe-to-refresh simply repeats the full load, including the fetch request.
     */
    private fun onRefreshContacts() {
        loadContacts()
    }

    /**
     * Besides the tapped partner, the current agent values are sent as extras. These may be null
     * if they have not loaded yet. Putting them in an Intent requires RelatedContactPartner to be
     * Parcelable or Serializable.
     */
    private fun openOtherPartnerSelect(contact: RelatedContactPartner) {
        val intent = Intent(context, RelatedContactsOtherPartnerSelectActivity::class.java)
        intent.putExtra("RELATED_CONTACT", contact)
        intent.putExtra("SELLER_AGENT", viewModel.sellersAgent.value)
        intent.putExtra("BUYER_AGENT", viewModel.buyersAgent.value)
        intent.putExtra("LOAN_GUID", loanGuid)
        startActivityForResult(intent, 1221)
    }

    /**
     * The empty-results view is toggled on whether the list is null or empty, and the list, even a
     * null one, is then handed to the adapter's submitList.
     */
    private fun showPartnerList(list: List<RelatedContactPartner>?) {
        if (list.isNullOrEmpty()) {
            setGone(view?.findViewById<View?>(ViewIds.vcRelatedContactsEmptyResults))
        } else {
            setVisible(view?.findViewById<View?>(ViewIds.vcRelatedContactsEmptyResults))
        }
        // The cast relies on onViewCreated having installed a RelatedContactsPartnerListAdapter on
        // this RecyclerView.
        val adapter = view?.findViewById<RecyclerView>(ViewIds.rvRelatedContactsPartnerList)!!.adapter as RelatedContactsPartnerListAdapter
        adapter.submitList(list)
    }

    /**
     * While loading, the swipe spinner is on, the list is removed and the progress bar shows. When
     * loading ends, the progress bar goes and the list returns.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.srlRelatedContacts)!!.isRefreshing = true
            setGone(view?.findViewById<View?>(ViewIds.rvRelatedContactsPartnerList))
            setVisible(view?.findViewById<View?>(ViewIds.pbRelatedContactsLoadingState))
        } else {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.srlRelatedContacts)!!.isRefreshing = false
            setGone(view?.findViewById<View?>(ViewIds.pbRelatedContactsLoadingState))
            setVisible(view?.findViewById<View?>(ViewIds.rvRelatedContactsPartnerList))
        }
    }

    /**
     * Hands this fragment to UiInjector so that its injected members are filled.
     */
    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * A null throwable is ignored. Otherwise it is printed and passed to logUtils, which comes
     * from BaseFragment.
     */
    override fun reportError(throwable: Throwable?) {
        if (throwable != null) {
            throwable.printStackTrace()
            logUtils.logException(throwable)
        }
    }

    // =============================================================================================
    // Fragment Lifecycle
    // =============================================================================================

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base call runs first, so BaseFragment still sees every result, including ones this
        // fragment ignores.
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code for 1221, cancelled ones included, leads to a reload, because resultCode
        // is not checked.
        if (requestCode == 1221) {
            loadContacts()
        }
    }

    override fun onCreateView(inf: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The stored enum name is turned back into a ContactGroup.
        source = ContactGroup.valueOf(arguments?.getString("SOURCE_TYPE") ?: "")

        // Only PARTNERS gets a layout. For any other group the fragment has no view, so
        // onViewCreated and loadContacts do not run.
        return when (source) {
            ContactGroup.PARTNERS -> {
                inf.inflate(R.layout.related_contacts_partner_fragment, container, false)
            }
            else -> {
                null
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The partner list scrolls vertically, one row under another.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        this.view?.findViewById<RecyclerView>(ViewIds.rvRelatedContactsPartnerList)!!.layoutManager = linearLayoutManager
        val partnerListAdapter = RelatedContactsPartnerListAdapter(
            requireContext()
        )
        this.view?.findViewById<RecyclerView>(ViewIds.rvRelatedContactsPartnerList)!!.adapter = partnerListAdapter
        // The click subscription is registered with BaseFragment through addDisposable, and each
        // click opens the other-partner selection for that row.
        addDisposable(
            partnerListAdapter.observeClicks().subscribe(this::openOtherPartnerSelect)
        )

        // Pulling down re-runs loadContacts.
        this.view?.findViewById<SwipeRefreshLayout>(ViewIds.srlRelatedContacts)!!.setOnRefreshListener { onRefreshContacts() }

        // The first load runs only here, after the RecyclerView and its adapter exist, because the
        // observer callbacks look them up in the view.
        loadContacts()
    }
}
