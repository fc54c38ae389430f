/*
 * Shows one folder of the document portal as a vertical list of cards, using the activity-scoped
 * DocumentPortalViewModel. The "folder_guid" argument picks the data: "not-sent" loads and
 * observes the view model's drafts, and any other value loads and observes that folder's items.
 * Loading starts on resume or on a swipe, and the view model's loading state drives the refresh
 * spinner. Each delivered list resets the toolbar title and replaces every card. The view model's
 * submitResult turns clicks on the cards and the chat button on or off.
 */
package com.ralmetia.borrower.documentPortal.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.documentPortal.cards.DocumentPortalCardFactory
import com.ralmetia.documentPortal.cards.DocumentPortalViewModel
import com.ralmetia.borrower.documentPortal.models.DocumentPortalItem
import com.ralmetia.borrower.documentPortal.views.DocumentPortalDocCard
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.fragments.LoanDocumentsFragment
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.applyColorScheme

class DocumentPortalFolderFragment : LoanDocumentsFragment() {
    companion object
    /**
     * Scoped to the host activity, so the activity and every fragment that asks for it there share
     * one instance, and it outlives this fragment's view.
     */
    val documentPortalViewModel by activityViewModels<DocumentPortalViewModel>()
    /**
     * Goes through loadFolder, so a swipe makes the same drafts-or-folder choice as a resume.
     */
    private fun onSwipeRefresh() {
        loadFolder()
    }

    private fun showRefreshing(isRefreshing: Boolean) {
        val refresher = view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        // The !! needs the view to exist, which holds because the loading observer is bound to
        // viewLifecycleOwner.
        refresher!!.isRefreshing = isRefreshing
    }

    private fun onActionsEnabledChanged(actionsEnabled: Boolean) {
        setDocCardsClickable(actionsEnabled)
    }

    private fun onDraftListChanged(drafts: List<DocumentPortalItem>) {
        val activity = requireActivity() as DocumentPortalActivity
        val folderName = arguments?.getString("folder_name") ?: ""
        // The count is read from the view model's own draft count, but the number shown is the
        // drafts delivered, without the spacer that renderItems appends to the list. With no
        // drafts the title is the bare folder name, e.g. "Folder"; with three it reads "Folder (3)".
        val toolbarTitle = if (documentPortalViewModel.getDraftCount() == 0) folderName else "$folderName (${drafts.count { it !is DocumentPortalItem.SpacerItem }})"
        activity.showToolbarTitle(toolbarTitle)
        renderItems(drafts as MutableList<DocumentPortalItem>)
    }

    private fun onItemsChanged(items: MutableList<DocumentPortalItem>) {
        val activity = requireActivity() as DocumentPortalActivity
        val folderName = arguments?.getString("folder_name") ?: ""
        // Follows the same rule as the drafts title, and section headers count too, so [header,
        // doc, doc, spacer] shows "Folder (3)".
        val toolbarTitle = if (documentPortalViewModel.getDocumentPortalItemsCount() == 0) folderName else "$folderName (${items.count { it !is DocumentPortalItem.SpacerItem }})"
        activity.showToolbarTitle(toolbarTitle)
        renderItems(items)
    }

    private fun renderItems(items: MutableList<DocumentPortalItem>) {
        // Clears the list first so that each delivery replaces the list completely, and an empty
        // delivery leaves it blank.
        view?.findViewById<LinearLayout>(ViewIds.document_portal_list)!!.removeAllViews()
        if (items.isNotEmpty()) {
            if (items.last() !is DocumentPortalItem.SpacerItem) {
                // Adds the spacer to the list it was given, so if the same list object arrives
                // again it already ends in a spacer and gets no second one.
                items.add(DocumentPortalItem.SpacerItem(8.0))
            }
            items.forEach { item ->
                val itemView = documentPortalViewHandler.createView(item)
                view?.findViewById<LinearLayout>(ViewIds.document_portal_list)!!.addView(itemView)
                val activity = requireActivity() as DocumentPortalActivity
                if (item !is DocumentPortalItem.SectionHeaderItem) {
                    // The activity's lookup of the same id returns the list, and its last child is
                    // the view just added. Section headers keep the look the factory gives them.
                    activity.applyItemStyling(
                        activity.findViewById<LinearLayout>(ViewIds.document_portal_list).children.last(),
                        item
                    )
                }
                if (item is DocumentPortalItem.DocumentItem) {
                    // Each document card follows its item's cardObserver until the view lifecycle
                    // ends, so the card can update without a full redraw. The cast needs the
                    // factory to return a DocumentPortalDocCard for every DocumentItem.
                    item.cardObserver.observe(
                        viewLifecycleOwner,
                        (itemView as DocumentPortalDocCard).cardObserver
                    )
                }
            }
        }
    }

    fun setDocCardsClickable(clickable: Boolean) {
        val button = requireActivity().findViewById<ImageButton>(ViewIds.toolbar_chat)
        // A hidden chat button is left as it is. A visible one is dimmed to a quarter of full
        // opacity while disabled.
        if (button.visibility == View.VISIBLE) {
            requireActivity().findViewById<ImageButton>(ViewIds.toolbar_chat).apply {
                isClickable = clickable
                alpha = if (clickable) 1f else .25f
            }
        }

        val docCardParent = view?.findViewById<ViewGroup>(ViewIds.document_portal_list)
        // Only document cards are switched, and headers and spacers are left untouched.
        docCardParent!!.children.forEach {
            if (it is DocumentPortalDocCard) {
                it.setClickEnabled(clickable)
            }
        }
    }

    /**
     * Assigned in onViewCreated, so reading it earlier throws.
     */
    lateinit var documentPortalViewHandler: DocumentPortalCardFactory

    /** The portal's view model, which the draft sheets and dialogs act through. */
    @JvmName("portalViewModel")
    fun getViewModel(): DocumentPortalViewModel = documentPortalViewModel

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Ignores forceReload, so every reload does the same load.
     */
    override fun reload(forceReload: Boolean) {
        loadFolder()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(
            R.layout.borrower_document_portal_folder_fragment,
            container, false
        )
    }

    override fun onResume() {
        super.onResume()
        val refresh = view?.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        // Skips starting another load while the spinner still shows one in progress.
        if (!refresh!!.isRefreshing) {
            loadFolder()
        }
        val activity = requireActivity() as DocumentPortalActivity
        // Sets the bare folder name, and the next list delivery adds the count.
        activity.showToolbarTitle(arguments?.getString("folder_name") ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        documentPortalViewHandler =
            DocumentPortalCardFactory(requireActivity() as DocumentPortalActivity)
        val swipeContainer =
            view.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
        swipeContainer.applyColorScheme()
        swipeContainer.setOnRefreshListener { onSwipeRefresh() }
        documentPortalViewModel.loading.observe(viewLifecycleOwner) { showRefreshing(it) }
        documentPortalViewModel.submitResult.observe(viewLifecycleOwner) { onActionsEnabledChanged(it) }
        // The stream chosen here must match the one loadFolder fills, or loaded data would never
        // reach this list.
        if (arguments?.getString("folder_guid") == "not-sent") {
            documentPortalViewModel.drafts.observe(viewLifecycleOwner) { onDraftListChanged(it) }
        } else {
            documentPortalViewModel.documentPortalItems.observe(viewLifecycleOwner) { onItemsChanged(it) }
        }
    }

    fun loadFolder() {
        val folderGuid = arguments?.getString("folder_guid")
        if (folderGuid == "not-sent") {
            documentPortalViewModel.loadDrafts()
        } else {
            // Any other value, including a missing argument passed as null, loads that folder's
            // items.
            documentPortalViewModel.loadItems(folderGuid)
        }

    }

}
