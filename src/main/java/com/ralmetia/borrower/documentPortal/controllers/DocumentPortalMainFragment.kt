/*
 * Shows the top-level document portal page, using the same activity-scoped DocumentPortalViewModel
 * as the folder screen. A resume or a swipe calls validateContext. The resulting borrower context
 * then either blocks the page with a dialog that leads to the context picker or sets the
 * activity's selected loan. The loading state drives the refresh spinner. Each delivered item list
 * replaces every card, and afterwards the bottom spacer is shown or hidden to match the activity's
 * bottom bar.
 */
package com.ralmetia.borrower.documentPortal.controllers

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.controllers.BorrowerContextPickerActivity
import com.ralmetia.documentPortal.cards.DocumentPortalCardFactory
import com.ralmetia.documentPortal.cards.DocumentPortalViewModel
import com.ralmetia.borrower.documentPortal.models.DocumentPortalItem
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.fragments.LoanDocumentsFragment
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.proto.header.PageHeader
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible

class DocumentPortalMainFragment : LoanDocumentsFragment() {
    val documentPortalViewModel by activityViewModels<DocumentPortalViewModel>()

    private fun showRefreshing(isRefreshing: Boolean) {
        val refresher = view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        // The !! needs the view to exist, which holds because the observer is bound to
        // viewLifecycleOwner.
        refresher!!.isRefreshing = isRefreshing
    }

    private fun onBorrowerContextChanged(context: PageHeader?) {
        // A null context means validation failed. The dialog cannot be cancelled, so its one
        // button, which opens the picker, is the only way out.
        if (context == null) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.context_validation_failed_title))
                .setMessage(getString(R.string.context_validation_failed_subject))
                .setPositiveButton(getString(R.string.context_validation_failed_action)) { _, _ -> onContextPickerRequested() }
                .setCancelable(false)
                .show()
        } else {
            (requireActivity() as DocumentPortalActivity).loansViewModel.selectedLoan =
                if (context.contextType == PageHeader.ContextType.LOAN)
                    LoanIdentifier(LoanType.LOAN, context.guid)
                else
                    LoanIdentifier(LoanType.LOAN_APP, context.guid)
        }
    }

    private fun onContextPickerRequested() {
        // Opens the picker as a separate activity without waiting for a result, and revalidation
        // happens on the next resume.
        startActivity(Intent(requireActivity(), BorrowerContextPickerActivity::class.java))
    }

    private fun onItemsChanged(items: MutableList<DocumentPortalItem>) {
        // Unlike the folder screen, this sets no count in the toolbar, so the title stays the
        // fixed string set in onResume.
        renderItems(items)
    }

    private fun renderItems(items: MutableList<DocumentPortalItem>) {
        // Empty the list ready for new data to be inserted
        view?.findViewById<LinearLayout>(ViewIds.document_portal_list)!!.removeAllViews()

        if (items.isNotEmpty()) {
            if (items.last() !is DocumentPortalItem.SpacerItem) {
                // Follows the same rule as the folder screen: the list is changed in place, so a
                // list delivered again is not padded twice.
                items.add(DocumentPortalItem.SpacerItem(8.0))
            }
            items.forEach { item ->
                val itemView = documentPortalViewHandler.createView(item)
                view?.findViewById<LinearLayout>(ViewIds.document_portal_list)!!.addView(itemView)
                val activity = requireActivity() as DocumentPortalActivity
                if (item !is DocumentPortalItem.SectionHeaderItem) {
                    // Styles the view just added, which is the last child of the list the activity
                    // finds. Document cards here are not bound to any cardObserver.
                    activity.applyItemStyling(
                        activity.findViewById<LinearLayout>(ViewIds.document_portal_list).children.last(),
                        item
                    )
                }
            }
        }
        // The spacer follows the visibility of the activity's bottom bar
        val bar = requireActivity().findViewById<FrameLayout>(ViewIds.bottom_bar_include)
        // Runs after every delivery, an empty one included.
        if (bar.isVisible) {
            view?.findViewById<View>(ViewIds.bottom_bar_spacer).setVisible()
        } else {
            view?.findViewById<View>(ViewIds.bottom_bar_spacer).setGone()
        }
    }

    private fun onRefreshRequested() {
        // A swipe revalidates the context instead of asking for items directly.
        documentPortalViewModel.validateContext()
    }

    lateinit var documentPortalViewHandler: DocumentPortalCardFactory

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Ignores forceReload, so every reload only revalidates the context.
     */
    override fun reload(forceReload: Boolean) {
        documentPortalViewModel.validateContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(
            R.layout.borrower_document_portal_main_fragment,
            container, false
        )
    }

    override fun onResume() {
        super.onResume()
        val refresh = view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        // Skips another validation while the spinner still shows one in progress.
        if (!refresh!!.isRefreshing) {
            documentPortalViewModel.validateContext()
        }
        val activity = requireActivity() as DocumentPortalActivity
        activity.showToolbarTitle(getString(R.string.documents))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        documentPortalViewHandler =
            DocumentPortalCardFactory(requireActivity() as DocumentPortalActivity)
        val swipeContainer =
            view.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        swipeContainer.applyColorScheme()
        swipeContainer.setOnRefreshListener { onRefreshRequested() }
        documentPortalViewModel.loading.observe(viewLifecycleOwner) { showRefreshing(it) }
        // submitResult is not observed here, so nothing on this screen turns card clicks on or
        // off.
        documentPortalViewModel.currentBorrowerContext.observe(viewLifecycleOwner) { onBorrowerContextChanged(it) }
        documentPortalViewModel.documentPortalItems.observe(viewLifecycleOwner) { onItemsChanged(it) }
    }

}
