/*
 * Displays a pricing quote as a list of products, with three spinners that pick a scenario for
 * each field. The host activity's lockState LiveData delivers each Quote. showQuote stores it,
 * rebinds the three field adapters and installs a new QuoteAdapter on the RecyclerView. A spinner
 * selection writes back into the stored quote through selectScenario and redraws the list. The
 * search box forwards its text to the activity and turns item animations off while a filter is
 * active. The field adapters must exist before the spinners are set up, because setupFieldSpinner
 * indexes into that array.
 */
package com.ralmetia.pricing.controllers

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.quote.Quote
import com.ralmetia.ui.util.lazyColor
import com.ralmetia.ui.util.setTint

import androidx.core.graphics.BlendModeCompat
import jp.wasabeef.recyclerview.animators.FadeInAnimator

class OBQuoteFragment : OBFragment() {

    /**
     * Resolved on first access and used to tint each spinner's background.
     */
    private val fieldTint: Int by lazyColor(R.color.main_fg)
    /**
     * A single animator is kept so it can be put back on the list when the search text becomes
     * blank.
     */
    private val itemAnimator by lazy { ItemAnimatorFactory() }
    /**
     * Holds one adapter per spinner, with indices 0 to 2 matching spinners 1 to 3.
     */
    private lateinit var fieldAdapters: Array<FieldAdapter>
    private lateinit var quoteAdapter: QuoteAdapter
    private lateinit var quote: Quote

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_quote_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        val view = requireView()
        val activity = requireOBActivity()
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        // Each adapter receives its own position, which ties it to one field of the quote.
        fieldAdapters = Array(3) { FieldAdapter(activity, it) }
        setupFieldSpinner(view, R.id.ob_field_spinner1, 0)
        setupFieldSpinner(view, R.id.ob_field_spinner2, 1)
        setupFieldSpinner(view, R.id.ob_field_spinner3, 2)
        activity.lockState.observe(viewLifecycleOwner, { quote: Quote -> showQuote(quote) })
        activity.logUtils.logEvent("ob_quote_screen_displayed")
        activity.logUtils.logScreenView("OB_pricing_results")
    }

    /**
     * Expand and collapse act only when the list's adapter is a QuoteAdapter, which is true once a
     * quote has been shown; before that, the safe cast yields null and nothing happens. Unknown
     * items return false, while handled ones return the superclass's result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.ob_quote_expand_all -> {
                val adapter = requireView()
                    .findViewById<RecyclerView>(ViewIds.quoteRecyclerView).adapter as? QuoteAdapter
                adapter?.expandAll()
            }
            R.id.ob_quote_collapse_all -> {
                val adapter = requireView()
                    .findViewById<RecyclerView>(ViewIds.quoteRecyclerView).adapter as? QuoteAdapter
                adapter?.collapseAll()
            }
            R.id.edit_loan_details -> requireOBActivity().startPricingFlow(true)
            else -> return false
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // This fade transition is set on every resume and replaces the slide transition set when
        // the view was created.
        requireOBActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ob_quote_menu, menu)
        val searchView = menu.findItem(R.id.ob_quote_search)?.actionView
        searchView?.findViewById<EditText>(R.id.search_src_text)?.setTextColor(Color.WHITE)
        (searchView as? SearchView)
            ?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                // Both submit and every text change apply the query, so the list filters as the
                // user types. Returning true marks the event as handled.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    query?.let { applySearchText(it) }
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    newText?.let { applySearchText(it) }
                    return true
                }

            })
        // The edit item stays visible only when rate locking and push updates are both enabled.
        if (!requireOBActivity().canLockRate() || !requireOBActivity().isPushUpdatesEnabled()) {
            menu.findItem(R.id.edit_loan_details)?.setVisible(false)
        }
    }

    /**
     * Ineligible rows navigate to the ineligible screen. All other rows select the product and
     * scenario indices carried by the event.
     */
    private fun showQuote(quote: Quote) {
        this.quote = quote
        fieldAdapters.forEach { it.bind(quote) }
        val inflater = LayoutInflater.from(requireOBActivity())
        quoteAdapter = QuoteAdapter(inflater) { event ->
            if (event.isIneligible) {
                requireOBActivity().navigateToIneligible()
            } else {
                requireOBActivity().selectScenario(event.productIndex, event.scenarioIndex)
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.quoteRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireOBActivity()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // Data is loaded before the adapter is attached, so the first layout already sees the
            // quote.
            quoteAdapter.update(quote, requireOBActivity().isOptimalBlue())
            adapter = quoteAdapter
            // The qualified reference picks the fragment's lazy animator rather than the
            // RecyclerView's own itemAnimator property inside apply.
            itemAnimator = this@OBQuoteFragment.itemAnimator
        }
    }

    @Suppress("LocalVariableName")
    private fun setupFieldSpinner(view: View, id: Int, index: Int) {
        val spinner = view.findViewById<Spinner>(id)
        spinner.adapter = fieldAdapters[index]
        // disable listener before state is set
        spinner.onItemSelectedListener = null
        // Each spinner starts on the item matching its own position: spinner 1 on item 0, spinner
        // 2 on item 1, spinner 3 on item 2.
        spinner.setSelection(index)
        // tint the spinner background
        try {
            // When there is no constant state the original background is kept. Any exception while
            // tinting is printed and ignored, so the spinner still works untinted.
            val state = spinner.background.constantState
            if (state != null) {
                val drawable = state.newDrawable()
                drawable.setTint(fieldTint, BlendModeCompat.SRC_ATOP)
                spinner.background = drawable
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onNothingSelected(parent: AdapterView<*>) {
                    // do nothing
                }

                override fun onItemSelected(parent: AdapterView<*>, v: View, index1: Int, did: Long) {
                    // index is the spinner's field position and index1 the chosen item. For
                    // example, picking item 2 in the second spinner calls selectScenario(1, 2),
                    // after which the whole list is redrawn.
                    quote.selectScenario(index, index1)
                    (requireView()
                        .findViewById<RecyclerView>(ViewIds.quoteRecyclerView)
                        .adapter
                            as? QuoteAdapter)
                        ?.notifyDataSetChanged()
                }

            }
    }

    private fun applySearchText(cs: CharSequence) {
        requireView().findViewById<RecyclerView>(ViewIds.quoteRecyclerView).apply {
            // Blank or whitespace-only text restores the fade animator. Any other text turns
            // animations off, so filtered results appear without fades.
            itemAnimator = when (cs.isBlank()) {
                true -> this@OBQuoteFragment.itemAnimator
                else -> null
            }
            requireOBActivity().onSearchTextChanged(cs)
        }
    }

    @Suppress("ClassName")
    private object ItemAnimatorFactory {
        operator fun invoke() = FadeInAnimator().apply {
            setAddDuration(100)
        }
    }

}
