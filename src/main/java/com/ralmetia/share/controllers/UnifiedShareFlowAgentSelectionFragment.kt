/*
 * Shows a searchable list of partner contacts and, when one is tapped, stores it in the
 * activity-scoped share flow model and returns to the main share flow screen. Once the view
 * exists, a fragment-scoped view model feeds paged contacts to the adapter. Debounced text from
 * the search field drives that view model's search. Clicks, keyboard hiding and search errors are
 * wired in the same setup step, and each Rx subscription goes to addDisposable.
 */
package com.ralmetia.share.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.model.ContactGroup
import com.ralmetia.contact.model.UnifiedShareFlowViewModel
import com.ralmetia.contacts.controllers.ContactAdapter
import com.ralmetia.contacts.controllers.ContactSearchViewModel
import com.ralmetia.contacts.Contact
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.KeyboardUtils
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import androidx.paging.PagedList
import com.jakewharton.rxbinding3.widget.textChanges

class UnifiedShareFlowAgentSelectionFragment : BaseFragment() {

    @Inject
    lateinit var picassoUtils: ImageLoader

    private val agentViewModel: ContactSearchViewModel by viewModels()
    /**
     * Activity-scoped, so the chosen prospect outlives this fragment and the main screen can read
     * it after the pop.
     */
    private val shareFlowViewModel by activityViewModels<UnifiedShareFlowViewModel>()

    /**
     * Holds only the latest search text and replays it to each new subscriber.
     */
    private val searchSubject: Subject<String> = ReplaySubject.createWithSize<String>(1)

    /**
     * Looked up on every access and throws when there is no view, so it is only usable while the
     * fragment's view exists.
     */
    private val recycleView: RecyclerView
        get() = view?.findViewById<RecyclerView>(ViewIds.recycleView)!!

    /**
     * The text field sits inside the partner search container, so it is found in two steps.
     */
    private val searchEditText: EditText
        get() = view?.findViewById<View>(ViewIds.share_flow_partner_search)!!
                .findViewById(ViewIds.sn_search_text_view)

    override fun inject(appComponent: UiInjector) = appComponent.inject(this)

    private fun setupRecyclerAndSearch() {
        val contactAdapter = ContactAdapter(requireActivity(), picassoUtils, true)
        recycleView.adapter = contactAdapter
        recycleView.setOnTouchListener { view, event -> hideKeyboardOnTouch(view, event) }
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recycleView.layoutManager = linearLayoutManager

        // Tied to viewLifecycleOwner so list updates stop when the view is destroyed.
        agentViewModel.getContacts(ContactGroup.PARTNERS).observe(viewLifecycleOwner) {
            submitAgentList(contactAdapter, it)
        }
        // textChanges emits the current text on subscribe, so one search runs at setup. The
        // debounce turns quick typing of "abc" into a single search for "abc".
        addDisposable(
                searchEditText.textChanges()
                        .debounce(100, TimeUnit.MILLISECONDS)
                        .subscribe({ onSearchTextChanged(it) }, { onSearchError(it) })
        )

        addDisposable(contactAdapter.observeClicks().subscribe {
            handleSelectionState(it)
        })
    }

    /**
     * Non-partner contacts are not stored but still navigate back. Passing false keeps the main
     * screen on the stack while popping everything above it.
     */
    private fun handleSelectionState(state: Contact) {
        if (state is Contact.PartnerContact) {
            shareFlowViewModel.setShareProspect(state)
        }
        // Return to the main share flow screen once a contact has been picked
        Navigation.findNavController(recycleView).popBackStack(
                R.id.unifiedShareFlowMainFragment,
                false
        )
    }

    private fun onSearchError(it: Throwable) {
        reportError(it)
    }

    private fun onSearchTextChanged(text: CharSequence) {
        agentViewModel.search(text.toString())
        searchSubject.onNext(text.toString())
    }

    // Returns false so the list still handles the touch after the keyboard is hidden
    private fun hideKeyboardOnTouch(view: View, motionEvent: MotionEvent): Boolean {
        KeyboardUtils.hideKeyboard(view)
        return false
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.unified_share_flow_agent_selection_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerAndSearch()
    }

    /**
     * A null list is handed to the adapter unchanged.
     */
    private fun submitAgentList(contactAdapter: ContactAdapter, items: PagedList<com.ralmetia.contacts.Contact>?) {
        contactAdapter.submitList(items)
    }
}
