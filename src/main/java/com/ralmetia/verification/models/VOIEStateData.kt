package com.ralmetia.verification.models

import com.ralmetia.loans.client.model.LoanDoc

/**
 * The state of one borrower's VOIE page, as VOIEViewModel posts it and the VOIE screens show it.
 */
sealed class VOIEStateData {

    /** An error the user can dismiss; the page stays. */
    class VOIEError(val msg: String?) : VOIEStateData()

    /** An error after which the screen cannot go on; dismissing it closes the screen. */
    class VOIEBreakingError(val msg: String?) : VOIEStateData()

    /** No order yet: the order form, prefilled with what the server knows of the borrower. */
    class VOIEOrderFormStateData(val formData: VOIEOrderFormData) : VOIEStateData()

    /** Orders with reports, newest first. */
    class VOIEOrderSummary(val allOrders: List<VOIEOrder>) : VOIEStateData() {
        val orders: List<VOIEOrder> get() = allOrders
    }

    /** An order placed earlier that has no report yet. */
    class VOIEOrdered(val orderGuid: String, val borrowerName: String?, val orderedAt: String?) : VOIEStateData() {
        val orderDate: String? get() = orderedAt
    }

    /** An order just placed from the form. */
    class VOIEOrderSuccess(val borrowerName: String?) : VOIEStateData()

    /** A refresh of an order's report is under way. */
    class VOIERefreshOrdered(val orderGuid: String, val borrowerName: String?, val refreshedAt: String?) : VOIEStateData()

    /** A report document, ready to be shown. */
    class VOIEOrderPDF(val loanDoc: LoanDoc) : VOIEStateData()

    object VOIENoOrder : VOIEStateData()

    /** The newest order is ready but no order carries a report. */
    object VOIEOrderWithErrors : VOIEStateData()

    object VOIEApproved : VOIEStateData()

    object VOIERefreshed : VOIEStateData()
}
