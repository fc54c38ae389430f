/*
 * Runs the VOIE screens for one borrower inside the host activity. It swaps child pages in a
 * single container in response to state from the activity-scoped VOIEViewModel. On view creation
 * it reads the borrower position, installs OrderSelectionFragment as the root page, subscribes to
 * state and requests that borrower's orders. Each state emission stops the swipe-refresh spinner,
 * shows the matching page and closes any loading dialog. Child pages call the public methods,
 * which either start a view-model request whose result returns through the observer or push a page
 * directly.
 */
package com.ralmetia.verification.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.ui.widgets.SnackbarHelper
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.pdf.PdfViewerFragmentNew
import com.ralmetia.ui.util.isAccentColorDark
import com.ralmetia.verification.models.VOIEBorrower
import com.ralmetia.verification.models.VOIEOrder
import com.ralmetia.verification.models.VOIEOrderFormData
import com.ralmetia.verification.models.VOIEStateData
import app.filter.OrderVoieInput

class VoieMainFragment : BaseFragment() {

    /**
     * Private extension wrappers that forward to instance members, which the state observer calls.
     */
    companion object {
        private fun VoieMainFragment.getBorrowerPosition() = borrowerPosition

        private fun VoieMainFragment.getVoieViewModel() = getViewModel()

        private fun VoieMainFragment.showOrderFormFragment(formData: VOIEOrderFormData) {
            openOrderForm(formData)
        }

        private fun VoieMainFragment.showOrdered(fromForm: Boolean, orderGuid: String?, borrowerName: String?, orderDate: String?) {
            openOrderConfirmation(fromForm, orderGuid, borrowerName, orderDate)
        }

        private fun VoieMainFragment.showOrderSummary(orders: List<VOIEOrder>) {
            openOrderList(orders)
        }

        private fun VoieMainFragment.handleBackPressed() {
            navigateBack()
        }

        private fun VoieMainFragment.setOrders(it: List<VOIEOrder>) {
            orders = it
        }

        private fun VoieMainFragment.showLoanDocPdf(it: LoanDoc) {
            openLoanDocPdf(it)
        }

        private fun VoieMainFragment.refreshOrders() {
            getViewModel().loadVoieOrderForOwner(borrowerPosition)
        }
    }

    /**
     * Scoped to the activity, so every fragment in it shares this instance, and state is filtered
     * per borrower through borrowerPosition.
     */
    private val viewModel: VOIEViewModel by activityViewModels()
    private var borrowerPosition: Int = 0

    private var borrower: VOIEBorrower? = null
    /**
     * Assigned only when a summary state arrives; reading it earlier throws, which is why
     * findOrder checks isInitialized.
     */
    private lateinit var orders: List<VOIEOrder>
    /**
     * The dialog currently shown, tracked so that hideProgress can dismiss it.
     */
    private var loadingDialog: LoadingDialog? = null

    @JvmName("voieViewModel")
    private fun getViewModel(): VOIEViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.voie_page_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to 0, the first borrower in the host's list.
        borrowerPosition = arguments?.getInt("VOIE_BORROWER_POSITION") ?: 0
        // getOrNull leaves borrower null for an out-of-range position, so later fullName and phone
        // reads pass null.
        borrower = getHostActivity().getBorrowerList().getOrNull(borrowerPosition)
        setHasOptionsMenu(true)
        // Bound to the view lifecycle, so the callback is removed with the view; created enabled,
        // so it takes every back press while the view exists.
        getHostActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        // Added with no back-stack entry, so this page is the root that navigateBack counts as the
        // last remaining child.
        transaction.add(R.id.voie_main_fragment_container, OrderSelectionFragment())
        transaction.commit()
        // The observer is attached before the first load, so the load result comes back through it
        // and not as a return value.
        initState()
        getViewModel().loadVoieOrderForOwner(borrowerPosition)

        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            refreshOrders()
        }
    }

    private fun initState() {
        viewModel.observeState(borrowerPosition, viewLifecycleOwner) {
            (view?.findViewById<View>(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
            when (it) {
                is VOIEStateData.VOIEOrderFormStateData -> showOrderFormFragment(it.formData)
                is VOIEStateData.VOIEOrderSummary -> {
                    setOrders(it.orders)
                    showOrderSummary(it.orders)
                }
                is VOIEStateData.VOIEOrdered -> showOrdered(false, it.orderGuid, it.borrowerName, it.orderDate)
                is VOIEStateData.VOIEOrderSuccess -> openOrderConfirmation(true, null, it.borrowerName, null)
                is VOIEStateData.VOIEApproved -> {
                    view?.let { v ->
                        SnackbarHelper.show(v, getString(R.string.voie_report_has_been_approved), null, 5000).show()
                    }
                    // Reloads the orders after an approval, so the summary redraws with the
                    // updated status.
                    getVoieViewModel().loadVoieOrderForOwner(getBorrowerPosition())
                }
                is VOIEStateData.VOIEOrderPDF -> showLoanDocPdf(it.loanDoc)
                else -> {}
            }
            // Closes the dialog opened by submitOrder or requestLoanDocPdf once their result state
            // has been handled.
            hideProgress()
        }
    }

    private fun openOrderForm(formData: VOIEOrderFormData) {
        // Replaces the current page without a back-stack entry, so Back skips past the form.
        replaceFragment(VoieFormFragment(), bundleOf(Pair("formData", formData)), false)
    }

    private fun openOrderConfirmation(fromForm: Boolean, orderGuid: String?, borrowerName: String?, orderDate: String?) {
        replaceFragment(VoieOrderedFragment(),
            bundleOf(
                Pair("fromForm", fromForm),
                Pair("orderGuid", orderGuid),
                Pair("borrowerName", borrowerName),
                Pair("orderDate", orderDate)
            ),
            false
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Home behaves the same as the system Back button, then the superclass result is
            // returned.
            navigateBack()
            super.onOptionsItemSelected(item)
        }
        R.id.voie_menu -> {
            // Uses orders, which the summary state has set by the time the report page that shows
            // this menu is visible.
            VoieRefreshBottomSheet.factory.showRefreshSheet(childFragmentManager, orders, borrower?.fullName, borrower?.phone)
            super.onOptionsItemSelected(item)
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun openOrderList(orders: List<VOIEOrder>) {
        // Copied into an ArrayList so the bundle receives a concrete Serializable list type.
        val list = ArrayList<VOIEOrder>()
        list.addAll(orders)
        val fragment = VoieReportFragment()
        replaceFragment(fragment, bundleOf(Pair("orders", list)), false)
    }

    // Finishes the activity once only the root child fragment is left.
    private fun navigateBack() {
        val fragments = childFragmentManager.fragments
        // For example, the root alone (size 1) finishes the activity, while the root plus one
        // stacked page (size 2) pops back to the root.
        if (fragments.size <= 1) {
            getHostActivity().finish()
        } else {
            childFragmentManager.popBackStackImmediate()
        }
    }

    fun startOrder(orderGuid: String) {
        // Asks the view model to approve this order, then stacks the selection page over the
        // current one.
        getViewModel().approveVoie(borrowerPosition, orderGuid)
        replaceFragment(OrderSelectionFragment(), bundleOf(), true)
    }

    fun openNewOrder(orderGuid: String) {
        // Sends the reminder for the order and stacks an info page that shows the borrower's name.
        getViewModel().sendReminderEmail(orderGuid)
        val orderInfoFragment = OrderInfoFragment()
        replaceFragment(orderInfoFragment, bundleOf(Pair("borrowerName", borrower?.fullName)), true)
    }

    fun openOrderById(orderGuid: String) {
        // Starts a refresh of the order, whose result replaces this summary page through the
        // observer.
        getViewModel().refreshVoie(borrowerPosition, orderGuid)
        replaceFragment(OrderSummaryFragment(), bundleOf(), false)
    }

    fun openOrderStatus(updatedAt: String, orderGuid: String) {
        replaceFragment(ConfirmRefreshFragment(), bundleOf(Pair("updatedAt", updatedAt), Pair("orderGuid", orderGuid)), true)
    }

    fun openOrderDetails(orderGuid: String) {
        replaceFragment(OrderDetailFragment(), bundleOf(Pair("orderGuid", orderGuid)), true)
    }

    fun requestLoanDocPdf(loanDocGuid: String) {
        // The dialog stays open until the resulting state reaches the observer, which calls
        // hideProgress.
        showProgress(getString(R.string.voie_getting_pdf))
        getViewModel().downloadOrderPdf(borrowerPosition, loanDocGuid)
    }

    /**
     * With addToStack true, the new page is added on top of the old one and recorded on the back
     * stack under its class name, so Back pops it. With false, the old page is replaced with no
     * back-stack entry. The same slide animations are used both when entering and when popping.
     */
    private fun replaceFragment(fragment: Fragment, bundle: Bundle, addToStack: Boolean) {
        fragment.arguments = bundle
        val ft = childFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_left)
        if (addToStack) {
            ft.add(R.id.voie_main_fragment_container, fragment)
            ft.addToBackStack(fragment.javaClass.name)
        } else {
            ft.replace(R.id.voie_main_fragment_container, fragment)
        }
        ft.commit()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Checks the page in the container, so the menu appears only on the report or PDF page.
        val fragment = childFragmentManager.findFragmentById(R.id.voie_main_fragment_container)
        if (fragment is VoieReportFragment || fragment is PdfViewerFragmentNew) {
            inflater.inflate(R.menu.voie_menu, menu)
            // On a dark accent colour, the icon is tinted white so it stays visible.
            if (getHostActivity().isAccentColorDark()) {
                menu.findItem(R.id.voie_menu).icon?.setTint(ContextCompat.getColor(getHostActivity(), R.color.white))
            }
        }
    }

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * requireActivity throws if the fragment is detached, and a host other than VOIEActivity
     * throws IllegalStateException.
     */
    fun getHostActivity(): VOIEActivity = requireActivity() as? VOIEActivity ?: throw IllegalStateException("Fragment created on wrong activity")

    // The names the page fragments call these by

    fun hostActivity(): VOIEActivity = getHostActivity()

    /**
     * The property's default JVM getter name would be getHostActivity, which clashes with the
     * function of that name, so it gets a different name.
     */
    val hostActivity: VOIEActivity
        @JvmName("hostActivityValue") get() = getHostActivity()

    fun orderVoie(orderData: OrderVoieInput) = submitOrder(orderData)

    fun sendVoieReminder(orderGuid: String) = openNewOrder(orderGuid)

    fun refreshVoieOrder(orderGuid: String) = openOrderById(orderGuid)

    /** The loaded order with this guid, or null before the summary has loaded. */
    fun findOrder(orderGuid: String?): VOIEOrder? =
        if (::orders.isInitialized) orders.firstOrNull { it.guid == orderGuid } else null

    fun submitOrder(orderData: OrderVoieInput) {
        // The order result comes back as a success state, which opens the confirmation page and
        // closes this dialog.
        showProgress(getString(R.string.voie_ordering_voie))
        getViewModel().orderVoie(borrowerPosition, orderData)
    }

    fun showProgress(msg: String?) {
        // Dismissing first keeps a second dialog from opening while the earlier one loses its
        // reference.
        hideProgress()
        // A null or empty message shows the dialog's default text.
        loadingDialog = if (msg.isNullOrEmpty()) {
            LoadingDialog.DialogHelper.show(getHostActivity())
        } else {
            LoadingDialog.DialogHelper.show(getHostActivity(), msg)
        }
    }

    fun hideProgress() {
        LoadingDialog.DialogHelper.dismiss(loadingDialog)
    }

    private fun openLoanDocPdf(loanDoc: LoanDoc) {
        val fragment = PdfViewerFragmentNew()
        // Stacked with a back-stack entry, so Back returns from the PDF to the page that was
        // showing before it.
        replaceFragment(fragment, bundleOf(Pair("loan_doc", loanDoc)), true)
    }
}
