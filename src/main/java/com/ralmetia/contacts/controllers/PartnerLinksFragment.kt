/*
 * Builds the page where a partner contact's links are edited as rows in a RecyclerView backed by
 * PartnerLinksAdapter. On view creation it fetches the contact's links and link types into the
 * adapter. The add button appends a row, and save first validates the rows on screen. Save then
 * deletes the custom link ids and updates the built links together, reloads the links, and reports
 * completion to the shared view model. The initial loads are tracked both in the base disposables
 * and in linkLoads, so adding a row can cancel a pending load without touching a save in progress.
 */
package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseActivity as SNAppCompatActivity
import com.ralmetia.contacts.GetLinksRequest
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LinkType
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.showLongToast
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class PartnerLinksFragment : ShareMockupFragment() {

    @Inject
    lateinit var linkUtils: LinksRepository

    /**
     * Assigned in setupRecyclerView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customButtonAdapter: PartnerLinksAdapter

    // The loads still out: a row added once the page has its link types drops them, as their
    // answer would replace the rows with the links the server held before the row was added.
    private val linkLoads = CompositeDisposable()

    override fun inject(appComponent: UiInjector) {
        appComponent.injectPartnerLinksFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_partner_flow3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created first so that customButtonAdapter exists before initViews starts
        // a load whose result goes to bindLinkData.
        setupRecyclerView()
        setupButtonListeners()
        initViews()
    }

    override fun initViews() {
        val linksRequest = GetLinksRequest(
            contactId = viewModel.currentContact.contactId,
            getContactLinks = false
        )

        // The same disposable is held by the base container and by linkLoads, so clearing
        // linkLoads disposes the load and its answer never reaches the adapter.
        addDisposable(
            linkUtils.loadLinks(linksRequest, forceUpdate = true)
                .subscribe(
                    { bindLinkData(it) },
                    { onLoadError(it) }
                )
                .also { linkLoads.add(it) }
        )
    }

    private fun bindLinkData(linkData: LinksResponse) {
        customButtonAdapter.setLinks(linkData.links, linkData.linkTypes)
    }

    private fun onLoadError(error: Throwable) {
        showLinkTypesError(error)
    }

    private fun setupRecyclerView() {
        customButtonAdapter = PartnerLinksAdapter()
        (view?.findViewById<View>(ViewIds.customButtonsList) as RecyclerView).run {
            layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false
            )
            adapter = customButtonAdapter
        }
    }

    private fun setupButtonListeners() {
        (view?.findViewById<View>(ViewIds.addCustomButton) as Button).setOnClickListener { onAddButtonClicked() }
        (view?.findViewById<View>(ViewIds.saveButton) as Button).setOnClickListener { onSaveClicked() }
    }

    private fun onAddButtonClicked() {
        (activity as SNAppCompatActivity).hideKeyboard()
        // Clearing a CompositeDisposable disposes everything it holds, so a load still running
        // when a row is added with link types already present is dropped.
        customButtonAdapter.addItem()
        // A row added before the link types came is left to the answer that brings them.
        if (customButtonAdapter.getItems().last().titleOptions.isNotEmpty()) linkLoads.clear()
        (view?.findViewById<View>(ViewIds.customButtonsList) as RecyclerView)
            .smoothScrollToPosition(customButtonAdapter.itemCount - 1)
    }

    private fun onSaveClicked() {
        // Validation marks every blank field before returning, so all errors show at once.
        if (!validateCustomButtons()) return

        // A row whose link type is not among the loaded link types cannot be built into a link.
        if (customButtonAdapter.getItems().any { it.getSelectedIndex() !in it.titleOptions.indices }) {
            activity?.let {
                showLongToast(it, resources.getString(R.string.contact_partner_error_requesting_link_types))
            }
            return
        }

        // Both lists come from the adapter's rows at the moment of saving; the view model gets the
        // links before any network call.
        val links = customButtonAdapter.getLinks()
        val customLinkIds = customButtonAdapter.getCustomValues()

        viewModel.setLinks(links)

        // With nothing to delete or update, the page completes at once and skips the reload.
        if (links.isEmpty() && customLinkIds.isEmpty()) {
            viewModel.onSaveComplete()
            return
        }

        // The seeded complete() source finishes immediately and does not change the merged result.
        val buttonSavesList = mutableListOf(Completable.complete())

        if (customLinkIds.isNotEmpty()) {
            buttonSavesList.add(
                linkUtils.deleteLinks(viewModel.currentContact.contactId, customLinkIds)
                    .toList()
                    .ignoreElement()
            )
        }

        if (links.isNotEmpty()) {
            buttonSavesList.add(
                linkUtils.updateLinks(links, viewModel.currentContact)
                    .ignoreElement()
            )
        }

        // Completable.merge subscribes to the delete and the update together, so neither waits for
        // the other; the first error ends the merge and goes to onSaveError. Only a save failure
        // is reported as an error, because a failed reload is turned into an empty LinksResponse.
        // Work runs on the io scheduler, and the callbacks are delivered on the main thread.
        addDisposable(
            Completable.merge(buttonSavesList)
                .toSingle { true }
                .flatMap {
                    // Reload the links after saving; an error falls back to an empty response
                    linkUtils.loadLinks(
                        GetLinksRequest(
                            contactId = viewModel.currentContact.contactId,
                            getContactLinks = false
                        ),
                        forceUpdate = false
                    ).onErrorReturnItem(LinksResponse())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onSaveSuccess(it) },
                    { onSaveError(it) }
                )
        )
    }

    /**
     * The reloaded response is received but not used; success only tells the view model the save
     * is complete.
     */
    private fun onSaveSuccess(linkData: LinksResponse) {
        viewModel.onSaveComplete()
    }

    private fun onSaveError(error: Throwable) {
        showLinkUpdateError(error)
    }

    /**
     * Walks only the child views the RecyclerView currently holds. A URL is required on every row;
     * a custom title is required only where the adapter says the spinner's selected link type is
     * editable.
     */
    private fun validateCustomButtons(): Boolean {
        var valid = true
        val recyclerView = view?.findViewById<View>(ViewIds.customButtonsList) as RecyclerView
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val titleInput = recyclerView.getChildAt(i)
                .findViewById<TextInputEditText>(ViewIds.urlInput)
            if (titleInput.text.toString().isBlank()) {
                titleInput.error = getString(R.string.contact_partner_custom_button_url_error)
                valid = false
            }
            val spinner = recyclerView.getChildAt(i)
                .findViewById<AppCompatSpinner>(ViewIds.buttonTypeSpinner)
            if (customButtonAdapter.isLinkTypeEditable(spinner.selectedItemPosition)) {
                val customTitleInput = recyclerView.getChildAt(i)
                    .findViewById<TextInputEditText>(ViewIds.customTitleInput)
                if (customTitleInput.text.toString().isBlank()) {
                    customTitleInput.error =
                        getString(R.string.contact_partner_custom_button_custom_title_error)
                    valid = false
                }
            }
        }
        return valid
    }

    /**
     * Shared with the out-of-range link type check in onSaveClicked, which shows the same message.
     * The toast is skipped when the fragment has no activity.
     */
    private fun showLinkTypesError(ex: Throwable) {
        ex.printStackTrace()
        logUtils.logException(ex)
        activity?.let {
            showLongToast(it, resources.getString(R.string.contact_partner_error_requesting_link_types))
        }
    }

    private fun showLinkUpdateError(ex: Throwable) {
        ex.printStackTrace()
        logUtils.logException(ex)
        activity?.let {
            showLongToast(it, resources.getString(R.string.contact_partner_error_updating_links))
        }
    }

    /**
     * Form state for one row. titleOptions are the loaded link types, and selectedIndex points
     * into them.
     */
    class LinkFormState(val titleOptions: List<LinkType>) {
        var linkTitle: String = ""
        var customTitle: String = ""
        private var selectedIndex = 0
        var defaultUrl: String = ""
        var customUrl: String = ""

        /**
         * Fields map from the link as shown: id to linkTitle, label to both defaultUrl and
         * customUrl, and linkUrl to customTitle. buildLink maps them back the same way.
         */
        constructor(link: Link, linkTypes: List<LinkType>) : this(linkTypes) {
            linkTitle = link.id
            defaultUrl = link.label
            customUrl = link.label
            customTitle = link.linkUrl
            // indexOfFirst gives -1 when no loaded type has the link's type id; the -1 is stored
            // and makes the row fail the range check in onSaveClicked.
            setSelectedIndex(this.titleOptions.indexOfFirst { it.id == link.linkTypeId })
        }

        /**
         * An in-range index also replaces defaultUrl with that type's name. For example, with
         * options [A, B], index 1 sets defaultUrl to B's name; an index of -1 or 2 is stored but
         * leaves defaultUrl as it was.
         */
        fun setSelectedIndex(c: Int) {
            selectedIndex = c
            if (c >= 0 && c < titleOptions.size) {
                defaultUrl = titleOptions[c].name
            }
        }

        fun getSelectedIndex() = selectedIndex

        /**
         * Computed once at construction, in the same order as titleOptions, so a spinner position
         * is also an index into titleOptions.
         */
        val typeNames: List<String> = titleOptions.map { it.name }
        /**
         * A blank customUrl, such as "" or spaces, falls back to defaultUrl.
         */
        fun getEffectiveUrl() = if (customUrl.isBlank()) defaultUrl else customUrl

        fun buildLink() = Link(
            id = linkTitle,
            linkTypeId = getSelectedTypeTitle(),
            linkUrl = customTitle,
            label = getEffectiveUrl(),
        )

        /**
         * Throws IndexOutOfBoundsException when selectedIndex is outside titleOptions; that is why
         * onSaveClicked checks every row's index before calling buildLink.
         */
        fun getSelectedTypeTitle() = titleOptions[selectedIndex].id
    }
}
