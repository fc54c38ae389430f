/*
 * Tracks the state of VOIE orders for the primary borrower and co-borrower of one loan or loan
 * application, and exposes one state LiveData per borrower slot. setOwner must be called first: it
 * stores the owner and loads both borrowers over GraphQL, which also creates the per-slot state
 * entries. After that, callers pass a slot index (0 for the borrower, any other for the
 * co-borrower) to load orders, place, refresh or approve one, or fetch its PDF. Each result is
 * posted as a VOIEStateData to that slot's LiveData, and errors passed to handleError go to the
 * last slot.
 */
package com.ralmetia.verification.controllers

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanRequest
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.tryLaunch
import com.ralmetia.verification.models.VOIEBorrower
import com.ralmetia.verification.models.VOIEOrder
import com.ralmetia.verification.models.VOIEOrderFormData
import com.ralmetia.verification.models.VOIEStateData
import app.filter.BorrowerType
import app.filter.OrderVoieInput
import unnamed.ApproveVoieMutation as ApproveVOIEMutation
import unnamed.GetVOIELoanAppDetailsQuery
import unnamed.GetVOIELoanDetailsQuery
import unnamed.GetVoieOrderFormDataQuery as GetVOIEOrderFormDataQuery
import unnamed.GetVoieOrdersQuery as GetVOIEOrdersQuery
import unnamed.LoanDocQuery
import unnamed.OrderVoieMutation as OrderVOIEMutation
import unnamed.RefreshVoieMutation as RefreshVOIEMutation
import unnamed.SendReminderEmailVOIEMutation
import kotlinx.coroutines.Dispatchers

class VOIEViewModel(app: Application) : SNBaseViewModel(app) {
    /**
     * One entry per borrower slot, appended only once the borrowers have loaded; every
     * index-taking method reads this list, so it must run after the borrower list is published.
     */
    private val stateLiveDatas = mutableListOf<MutableLiveData<VOIEStateData>>()
    private val _borrowersLiveData = MutableLiveData<List<VOIEBorrower?>>()
    /**
     * Set only by setOwner; the owner-dispatching methods read it, and Kotlin throws
     * UninitializedPropertyAccessException if they run before setOwner.
     */
    private lateinit var ownerID: LoanRequest


    /**
     * Loans and remote loans are looked up by loan guid, loan applications by application guid;
     * any other loan type loads nothing, so no borrowers are published and no state slots are
     * created.
     */
    private fun loadBorrowersForOwner(owner: LoanRequest) {
        return when (owner.loanType) {
            LoanType.LOAN, LoanType.REMOTE_LOAN -> loadBorrowersForLoan(owner.guid)
            LoanType.LOAN_APP -> loadBorrowersForLoanApp(owner.guid)
            else -> return
        }
    }

    private fun loadBorrowersForLoan(loanGuid: String) {
        launchTask {
            val dataA = snServiceProvider.apolloService.query(GetVOIELoanDetailsQuery(loanGuid)).await().data
            val borrower1 = dataA?.loan?.borrower?.fragments?.loanBorrowerFragment()
                ?.let { VOIEBorrower.loanFragmentConverter(it) }
            // The co-borrower comes from a separate fragment path, so either borrower may be null
            // independently.
            val borrower2 = dataA?.loan?.coBorrower?.coBorrowerFragments?.loanBorrowerFragment()
                ?.let { VOIEBorrower.loanFragmentConverter(it) }
            // The list always has two slots, with null where a borrower is missing, so a loan
            // without a co-borrower still gets index 1.
            val allBorrowers: List<VOIEBorrower?> = listOf(borrower1, borrower2)
            // State slots are created before the borrowers are published, so code reacting to the
            // borrower list can already observe indexes 0 and 1.
            for (i in allBorrowers.indices) {
                stateLiveDatas.add(MutableLiveData())
            }
            LiveDataUtils.setValue(_borrowersLiveData, allBorrowers)
        }
    }

    /**
     * Same flow as loadBorrowersForLoan, but it reads the application's borrower fragments and
     * uses the application converter.
     */
    private fun loadBorrowersForLoanApp(loanAppGuid: String) {
        launchTask {
            val dataA = snServiceProvider.apolloService.query(GetVOIELoanAppDetailsQuery(loanAppGuid)).await().data
            val borrower1 = dataA?.userLoanApp?.borrower?.fragments?.borrowerFragment()
                ?.let { VOIEBorrower.userLoanAppFragmentConverter(it) }
            val borrower2 = dataA?.userLoanApp?.coBorrower?.coBorrowerFragments?.borrowerFragment()
                ?.let { VOIEBorrower.userLoanAppFragmentConverter(it) }
            val allBorrowers: List<VOIEBorrower?> = listOf(borrower1, borrower2)
            for (i in allBorrowers.indices) {
                stateLiveDatas.add(MutableLiveData())
            }
            LiveDataUtils.setValue(_borrowersLiveData, allBorrowers)
        }
    }

    fun loadVoieOrderForOwner(index: Int) {
        return when (ownerID.loanType) {
            LoanType.LOAN, LoanType.REMOTE_LOAN -> loadVoieOrder(index, loanGuid = ownerID.guid)
            LoanType.LOAN_APP -> loadVoieOrder(index, loanAppGuid = ownerID.guid)
            else -> return
        }
    }

    /**
     * Exactly one of the two guids is expected to be set; the borrower type sent to the query is
     * derived from the slot index.
     */
    private fun loadVoieOrder(index: Int, loanGuid: String? = null, loanAppGuid: String? = null) {
        launchTask {
            val dataA =
                snServiceProvider.apolloService.query(
                    GetVOIEOrdersQuery(
                        Input.optional(loanGuid),
                        Input.optional(loanAppGuid),
                        determineBorrowerType(index)
                    )
                ).await().data
            // Missing data yields an empty list, and the comparator sorts newest first; for
            // example, orders updated at 5 and 9 come out as [9, 5].
            val voieOrders: List<VOIEOrder> = dataA?.voieOrders?.map { VOIEOrder.gqlConverter(it.fragments.voieOrderFragment()) }?.sortedWith(OrderDateComparator()) ?: emptyList()
            // The most recently updated order decides the state shown for this borrower.
            voieOrders.maxByOrNull { it.updatedAt }?.let { order ->
                when {
                    // Any refreshing order takes precedence over report status, even when it is
                    // not the newest; the refresh time still comes from the newest order.
                    voieOrders.any { it.isRefreshing } -> LiveDataUtils.setValue(
                        stateLiveDatas[index],
                        VOIEStateData.VOIERefreshOrdered(
                            orderGuid = order.guid,
                            borrowerName = _borrowersLiveData.value?.get(index)?.getFullName(),
                            refreshedAt = DateFormats.format(order.reportRefreshedAt)
                        )
                    )
                    order.reportReady -> when {
                        // A ready report where no order has a report is shown as errors; otherwise
                        // the summary receives every order, newest first.
                        voieOrders.all { it.report == null } -> LiveDataUtils.setValue(
                            stateLiveDatas[index],
                            VOIEStateData.VOIEOrderWithErrors
                        )
                        else -> LiveDataUtils.setValue(
                            stateLiveDatas[index],
                            VOIEStateData.VOIEOrderSummary(allOrders = voieOrders)
                        )
                    }
                    else -> LiveDataUtils.setValue(
                        stateLiveDatas[index],
                        VOIEStateData.VOIEOrdered(
                            orderGuid = order.guid,
                            borrowerName = _borrowersLiveData.value?.get(index)?.getFullName(),
                            orderedAt = DateFormats.format(order.updatedAt)
                        )
                    )
                }
            } ?: apply {
                // When there are no orders, the no-order state is shown first and the order form
                // is then fetched, and its result replaces that state.
                LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIENoOrder)
                loadOrderFormForOwner(index)
            }
        }
    }

    /**
     * Index 0 or 1 observes only that slot; any other index attaches the same block to every slot.
     */
    fun observeState(index: Int, lifecycleOwner: LifecycleOwner, block: (VOIEStateData) -> Unit) = when (index) {
        0 -> stateLiveDatas[0].observe(lifecycleOwner) { block(it) }
        1 -> stateLiveDatas[1].observe(lifecycleOwner) { block(it) }
        else -> stateLiveDatas.forEach { it.observe(lifecycleOwner) { block(it) } }
    }

    private fun loadOrderFormForOwner(index: Int) {
        return when (ownerID.loanType) {
            LoanType.LOAN, LoanType.REMOTE_LOAN -> loadOrderFormData(index, loanGuid = ownerID.guid)
            LoanType.LOAN_APP -> loadOrderFormData(index, loanAppGuid = ownerID.guid)
            else -> return
        }
    }

    /**
     * Runs on the IO dispatcher; missing data, a missing fragment and a thrown error all end in
     * the same breaking-error state.
     */
    private fun loadOrderFormData(index: Int, loanGuid: String? = null, loanAppGuid: String? = null) {
        tryLaunch(Dispatchers.IO, {
            val data = snServiceProvider.apolloService.query(
                GetVOIEOrderFormDataQuery(
                    Input.optional(loanGuid),
                    Input.optional(loanAppGuid),
                    determineBorrowerType(index)
                )
            ).await().data

            val formData = data?.verificationBorrower?.fragments?.orderFormDataFragment()?.let { VOIEOrderFormData.gqlConverter(it) }

            formData?.let {
                LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIEOrderFormStateData(it))
                // Skips the breaking error below once the form has been posted.
                return@tryLaunch
            }

            LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIEBreakingError("Unable to load form"))
        }, {
            LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIEBreakingError("Unable to load form"))
        })

    }

    fun orderVoie(index: Int, orderData: OrderVoieInput) {
        return when (ownerID.loanType) {
            LoanType.LOAN, LoanType.REMOTE_LOAN -> placeOrder(index, orderData, loanGuid = ownerID.guid)
            LoanType.LOAN_APP -> placeOrder(index, orderData, loanAppGuid = ownerID.guid)
            else -> return
        }
    }

    private fun placeOrder(index: Int, orderData: OrderVoieInput, loanGuid: String? = null, loanAppGuid: String? = null) {
        // Read on the calling thread before the coroutine starts.
        val servicerProfileGuid = userPermissions.servicerProfile.guid
        tryLaunch(Dispatchers.IO, {
            val data = snServiceProvider.apolloService.mutate(
                OrderVOIEMutation(
                    servicerProfileGuid = servicerProfileGuid,
                    loanGuid = loanGuid ?: "",
                    userLoanAppGuid = loanAppGuid ?: "",
                    borrowerType = determineBorrowerType(index),
                    orderForm = Input.optional(orderData)
                )
            ).await().data

            // Only an explicit true counts as success; false or a missing field posts the breaking
            // error.
            if (data?.verificationVoieOrderReport?.success == true) {
                LiveDataUtils.setValue(
                    stateLiveDatas[index],
                    VOIEStateData.VOIEOrderSuccess(borrowerName = _borrowersLiveData.value?.get(index)?.getFullName())
                )
            } else {
                LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIEBreakingError("Order Failed"))
            }
        }, {
            LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIEBreakingError("Order Failed"))
        })
    }

    fun refreshVoie(index: Int, orderGuid: String) {
        launchTask {
            val data = snServiceProvider.apolloService.mutate(
                RefreshVOIEMutation(orderGuid)
            ).await().data

            val success = data?.verificationVoieRefreshReport?.success

            // A non-empty result posts VOIERefreshed and a null result posts an error; a non-null
            // value that isNonEmpty rejects posts nothing, so the slot keeps its previous state.
            success?.takeIf { it.isNonEmpty() }?.let {
                LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIERefreshed)
            }

            if (success == null) {
                LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIEError("Approval failed"))
            }
        }
    }

    /**
     * The response is awaited but not inspected, so no state slot changes.
     */
    fun sendReminderEmail(orderGuid: String) {
        launchTask {
            snServiceProvider.apolloService.mutate(SendReminderEmailVOIEMutation(orderGuid)).await()
        }
    }

    fun approveVoie(index: Int, orderGuid: String) {
        launchTask {
            val data = snServiceProvider.apolloService.mutate(
                ApproveVOIEMutation(orderGuid)
            ).await().data

            val success = data?.verificationVoieApproveReport?.success

            // Follows the same three-way rule as refreshVoie: non-empty posts VOIEApproved, null
            // posts an error, and any other value changes nothing.
            success?.takeIf { it.isNonEmpty() }?.let {
                LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIEApproved)
            }

            if (success == null) {
                LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIEError("Approval failed"))
            }
        }
    }

    fun downloadOrderPdf(index: Int, loanDocGuid: String) {
        launchTask {
            // Both a missing document and a missing fragment give null, which falls through to the
            // error below.
            val data = snServiceProvider.apolloService.query(LoanDocQuery(Input.optional(loanDocGuid))).await().data?.document?.fragments?.loanDocFragment()?.let {
                LoanDoc.CREATOR.gqlConverter(it)
            }

            data?.let {
                LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIEOrderPDF(it))
                // Stops here so the download error is not posted after the PDF.
                return@launchTask
            }

            LiveDataUtils.setValue(stateLiveDatas[index], VOIEStateData.VOIEError("Couldn't download PDF"))
        }
    }

    fun setOwner(ownerID: LoanRequest) {
        // The owner is stored before the load starts, because the later owner-dispatching methods
        // read it.
        this.ownerID = ownerID
        loadBorrowersForOwner(ownerID)
    }

    override fun handleError(e: Throwable) {
        // These errors carry no slot index, so they go to the last slot, which is the co-borrower
        // after a normal two-slot load.
        LiveDataUtils.setValue(stateLiveDatas.last(), VOIEStateData.VOIEError(e.message ?: "Some error"))
    }

    val borrowers: LiveData<List<VOIEBorrower?>>
        get() = _borrowersLiveData

    // Index 0 is the primary borrower, every other index the co-borrower.
    private fun determineBorrowerType(index: Int): BorrowerType = when (index) {
        0 -> BorrowerType.BORROWER
        else -> BorrowerType.CO_BORROWER
    }

    init {
        // Fills the injected members from the application's component when the view model is
        // created.
        GlobalApplication.appComponent.inject(this)
    }

    internal class OrderDateComparator : Comparator<VOIEOrder> {
        override fun compare(o1: VOIEOrder, o2: VOIEOrder): Int {
            // Swapping the arguments reverses natural order: an order updated later compares as
            // smaller and sorts first.
            return o2.updatedAt compareTo o1.updatedAt
        }
    }

}
