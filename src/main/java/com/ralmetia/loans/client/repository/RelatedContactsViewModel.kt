/*
 * Loads and edits the contacts linked to a loan and exposes them as LiveData: one sellers agent,
 * one buyers agent, a list of other partners and a loading flag. Each public method raises the
 * loading flag and launches work with Dispatchers.IO through tryLaunch. That work runs one Apollo
 * query or mutation for the loan, then a GetPartnersThroughLoanQuery, and publishes the two agents
 * before the merged partner list. Partners from both sources are joined, and every entry equal to
 * either agent is dropped from the list. On failure the error lambda clears the flag and passes
 * the throwable to handleError.
 */
package com.ralmetia.loans.client.repository

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contacts.PagedContactsResult
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.model.RelatedContactPartner
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.ResourceStrings
import com.ralmetia.ui.util.tryLaunch
import kotlinx.coroutines.Dispatchers
import app.filter.LoanPartnerUpdateType
import unnamed.GetPartnersForLoanQuery
import unnamed.GetPartnersThroughLoanQuery
import unnamed.RemoveLoanPartnerFromLoanMutation
import unnamed.UpdateLoanPartnerMutation

class RelatedContactsViewModel(app: Application) : SNBaseViewModel(app) {

    /**
     * The backing holders are private and mutable, and observers get read-only views of them.
     */
    private val sellersAgentData = MutableLiveData<RelatedContactPartner>()
    val sellersAgentLiveData: LiveData<RelatedContactPartner> = sellersAgentData

    private val buyersAgentData = MutableLiveData<RelatedContactPartner>()
    val buyersAgentLiveData: LiveData<RelatedContactPartner> = buyersAgentData

    private val partnersData = MutableLiveData<List<RelatedContactPartner>>()
    val partnersLiveData: LiveData<List<RelatedContactPartner>> = partnersData

    private val pendingResultData = MutableLiveData<PagedContactsResult>()
    val pendingResultLiveData: LiveData<PagedContactsResult> = pendingResultData

    private val loadingData = MutableLiveData<Boolean>()
    /**
     * The inferred type of this getter is MutableLiveData<Boolean>, so unlike the other public
     * views it hands out a writable holder. The methods write to it and to loadingData
     * interchangeably.
     */
    val loadingLiveData get() = loadingData

    // The names RelatedContactsFragment observes.
    val buyersAgent: LiveData<RelatedContactPartner> get() = buyersAgentLiveData
    /**
     * Each alias returns the same instance as its backing view, so observing either name delivers
     * the same values.
     */
    val sellersAgent: LiveData<RelatedContactPartner> get() = sellersAgentLiveData
    val partners: LiveData<List<RelatedContactPartner>> get() = partnersLiveData
    val loading: LiveData<Boolean> get() = loadingData

    /**
     * Refreshes all three holders for loanGuid from two reads. GetPartnersForLoanQuery supplies
     * both agents and the loan's partners, and GetPartnersThroughLoanQuery supplies the partners
     * added in the loan app. A null data, loan or agent is passed as null to the factory methods,
     * and a null partners list becomes an empty one, so the published list can be empty but never
     * null.
     */
    fun getAssociatedPartners(loanGuid: String) {
        // Loading is raised before the launch so the flag stays true for the whole request, and
        // every exit from the launched block sets it back to false.
        LiveDataUtils.updateValue(loadingData, true)
        tryLaunch(Dispatchers.IO, {
            val response = snServiceProvider.apolloService.query(
                GetPartnersForLoanQuery(loanGuid)).await()

            //get sellers agent
            val sellersAgent = RelatedContactPartner.fromLoanSellersAgent(response
                .data
                ?.loan
                ?.sellersAgent)
                .setSubtitle(
                    ResourceStrings.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_sellers_agent)
                )
            // The agent is published before the second query runs. If that query throws, the agent
            // holders are already updated while partnersData keeps its previous list.
            LiveDataUtils.updateValue(sellersAgentData, sellersAgent)

            //get buyers agent
            val buyersAgent = RelatedContactPartner.fromLoanBuyersAgent(response
                .data
                ?.loan
                ?.buyersAgent)
                .setSubtitle(
                    ResourceStrings.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_buyers_agent)
                )
            LiveDataUtils.updateValue(buyersAgentData, buyersAgent)

            //retrieve all other partners for loan
            var otherPartners: MutableList<RelatedContactPartner> = response
                .data
                ?.loan
                ?.partners
                ?.map {
                    // Entries from the loan's own partner list get no subtitle here. Only entries
                    // from the second query are labelled as added in the loan app.
                    RelatedContactPartner.fromLoanPartner(it)
                }
                ?.toMutableList() ?: ArrayList()

            //retrieve all partners added in loan app
            val partnersThroughLoanData = snServiceProvider.apolloService.query(
                GetPartnersThroughLoanQuery(loanGuid)).await()

            //adds additional partners to the list of other partners
            otherPartners.addAll(partnersThroughLoanData
                .data
                ?.loan
                ?.partners
                ?.map {
                    // These entries are appended after the loan's own partners, so the loan
                    // partners come first. A partner returned by both queries stays twice unless
                    // it equals an agent.
                    RelatedContactPartner.fromPartnerThroughLoan(it)
                        .setSubtitle(
                            ResourceStrings.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_added_in_loan_app)
                        )
                } ?: ArrayList()
            )

            //removes sellers agent and buyers agent from other partners, in case they're added
            sellersAgent.let {
                // The match is made against the agent just read (sellersAgentData gets it only later
                // when posted from this thread), using RelatedContactPartner equality. Every equal
                // entry goes, as a partner can come from both queries.
                if(otherPartners.contains(it))
                    otherPartners.removeAll(listOf(it))
            }

            buyersAgent.let {
                // Same rule as for the sellers agent: it compares against the buyers agent just
                // read and removes every equal entry.
                if(otherPartners.contains(it))
                    otherPartners.removeAll(listOf(it))
            }

            // Published after both agents, so the list observers receive already has the current
            // agents removed.
            LiveDataUtils.updateValue(partnersData, otherPartners)

            // Cleared only after every holder is updated. A throw anywhere above skips this line
            // and runs the error lambda instead.
            LiveDataUtils.updateValue(loadingLiveData, false)
        },{
            // The error lambda clears loading before handleError, so the UI does not stay busy
            // when a request fails.
            LiveDataUtils.updateValue(loadingLiveData, false)
            handleError(it)
        })
    }

    /**
     * Detaches partnerGuid from loanGuid through RemoveLoanPartnerFromLoanMutation, with
     * buyerAgent giving the role being removed. It rebuilds the holders from the loan the mutation
     * returns and does not run GetPartnersForLoanQuery again.
     */
    fun unlinkPartner(loanGuid: String
                      , partnerGuid: String
                      , buyerAgent: Boolean) {
        LiveDataUtils.updateValue(loadingData, true)
        tryLaunch(Dispatchers.IO, {
            val result = snServiceProvider.apolloService.mutate(
                    RemoveLoanPartnerFromLoanMutation(
                        LoanPartnerUpdateType(
                            loan_guid = Input.fromNullable(loanGuid)
                            , partner_guid = Input.fromNullable(partnerGuid)
                            , is_buyer_agent = buyerAgent
                        )
                    )
                ).await()

            //returns a new sellers agent object without data
            val sellersAgent = if(!buyerAgent)  RelatedContactPartner()
                else
                RelatedContactPartner.fromRemovedSellersAgent(result
                    .data
                    ?.removeLoanPartnerFromLoan
                    ?.loan
                    ?.sellersAgent)
                    .setSubtitle(
                        ResourceStrings.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_sellers_agent)
                    )

            // Example: with buyerAgent = false the sellers slot becomes an empty
            // RelatedContactPartner() with no subtitle, and the buyers slot below is read from the
            // mutation result. With buyerAgent = true the roles swap.
            LiveDataUtils.updateValue(sellersAgentData, sellersAgent)

            //returns a new buyers agent object without data
            val buyersAgent = if(buyerAgent) RelatedContactPartner()
                else
                RelatedContactPartner.fromRemovedBuyersAgent(result
                    .data
                    ?.removeLoanPartnerFromLoan
                    ?.loan
                    ?.buyersAgent)
                    .setSubtitle(
                        ResourceStrings.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_buyers_agent)
                    )

            // The empty object posted for the removed role is also used in the removal step below,
            // so any partner equal to RelatedContactPartner() is dropped from the list as well.
            LiveDataUtils.updateValue(buyersAgentData, buyersAgent)

            //retrieve all other partners for loan
            var otherPartners = result
                .data
                ?.removeLoanPartnerFromLoan
                ?.loan
                ?.partners
                ?.map {
                    // fromRemovedPartner reads the mutation's partner type. The merge with
                    // loan-app partners and the agent filtering that follow take the same steps as
                    // in getAssociatedPartners.
                    RelatedContactPartner.fromRemovedPartner(it)
                }
                ?.toMutableList() ?: ArrayList()

            //retrieve all partners added in loan app
            val partnersThroughLoanData = snServiceProvider.apolloService.query(
                GetPartnersThroughLoanQuery(loanGuid)).await()

            //adds additional partners to the list of other partners
            otherPartners.addAll(partnersThroughLoanData
                .data
                ?.loan
                ?.partners
                ?.map {
                    RelatedContactPartner.fromPartnerThroughLoan(it)
                        .setSubtitle(
                            ResourceStrings.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_added_in_loan_app)
                        )
                } ?: ArrayList()
            )

            //removes sellers agent and buyers agent from other partners, in case they're added
            sellersAgent.let {
                if(otherPartners.contains(it))
                    otherPartners.removeAll(listOf(it))
            }

            buyersAgent.let {
                if(otherPartners.contains(it))
                    otherPartners.removeAll(listOf(it))
            }

            LiveDataUtils.updateValue(partnersData, otherPartners)

            LiveDataUtils.updateValue(loadingLiveData, false)
        },{
            LiveDataUtils.updateValue(loadingLiveData, false)
            handleError(it)
        })

    }

    /**
     * Assigns partnerGuid to loanGuid through UpdateLoanPartnerMutation, with buyerAgent choosing
     * the role. It rebuilds all holders from the updated loan the mutation returns plus a fresh
     * GetPartnersThroughLoanQuery, then invokes callback.
     */
    fun updatePartner(loanGuid: String?
                      , partnerGuid: String?
                      , buyerAgent: Boolean
                      , callback: () -> Unit) {
        // Null or blank ids end the call at once: loading is not raised, no request is made and
        // callback is not run. Past this check the isNullOrBlank contract smart-casts both values
        // to non-null String.
        if (loanGuid.isNullOrBlank() || partnerGuid.isNullOrBlank()) return

        LiveDataUtils.updateValue(loadingData, true)
        tryLaunch(Dispatchers.IO, {
            val response = snServiceProvider.apolloService.mutate(
                    UpdateLoanPartnerMutation(
                        LoanPartnerUpdateType(
                            loan_guid = Input.fromNullable(loanGuid)
                            , partner_guid = Input.fromNullable(partnerGuid)
                            , is_buyer_agent = buyerAgent
                        )
                    )
                ).await()

            //returns the sellers agent from the updated loan
            val sellersAgent =
                RelatedContactPartner.fromUpdatedSellersAgent(response
                    .data
                    ?.updateLoanPartner
                    ?.loan
                    ?.sellersAgent)
                    .setSubtitle(
                        ResourceStrings.getString(this@RelatedContactsViewModel, R.string.related_contacts_sellers_agent)
                    )

            // Unlike unlinkPartner, both agents are read from the result. A role the server left
            // empty comes back as whatever fromUpdatedSellersAgent or fromUpdatedBuyersAgent
            // builds from a null input, not as RelatedContactPartner().
            LiveDataUtils.updateValue(sellersAgentData, sellersAgent)

            //returns the buyers agent from the updated loan
            val buyersAgent =
                RelatedContactPartner.fromUpdatedBuyersAgent(response
                    .data
                    ?.updateLoanPartner
                    ?.loan
                    ?.buyersAgent)
                    .setSubtitle(
                        ResourceStrings.getString(this@RelatedContactsViewModel, R.string.related_contacts_buyers_agent)
                    )

            LiveDataUtils.updateValue(buyersAgentData, buyersAgent)

            //retrieve all other partners for loan
            var otherPartners = response
                .data
                ?.updateLoanPartner
                ?.loan
                ?.partners
                ?.map {
                    RelatedContactPartner.fromUpdatedPartner(it)
                }
                ?.toMutableList() ?: ArrayList()

            //retrieve all partners added in loan app
            val partnersThroughLoanData = snServiceProvider.apolloService.query(
                GetPartnersThroughLoanQuery(loanGuid)).await()

            //adds additional partners to the list of other partners
            otherPartners.addAll(partnersThroughLoanData
                .data
                ?.loan
                ?.partners
                ?.map {
                    RelatedContactPartner.fromPartnerThroughLoan(it)
                        .setSubtitle(
                            ResourceStrings.getString(this@RelatedContactsViewModel, R.string.related_contacts_subtitle_added_in_loan_app)
                        )
                } ?: ArrayList()
            )

            //removes sellers agent and buyers agent from other partners, in case they're added
            sellersAgent.let {
                if(otherPartners.contains(it))
                    otherPartners.removeAll(listOf(it))
            }

            buyersAgent.let {
                if(otherPartners.contains(it))
                    otherPartners.removeAll(listOf(it))
            }

            LiveDataUtils.updateValue(partnersData, otherPartners)

            LiveDataUtils.updateValue(loadingLiveData, false)
            // callback runs inside the launched block, after loading is cleared, and only when
            // every request and update above has succeeded. The error lambda never calls it.
            callback()
        },{
            LiveDataUtils.updateValue(loadingLiveData, false)
            handleError(it)
        })
    }

    /**
     * The init block runs during construction, so snServiceProvider is injected before any of the
     * public methods can use it.
     */
    init {
        //inject service provider
        GlobalApplication.appComponent.inject(this)
    }
    //service provider
}
