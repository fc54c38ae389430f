/*
 * Lists ineligible products grouped by reason, loaded from the activity's feeDetails stream when
 * the view is created and again on each swipe-to-refresh. Whatever result was last shown is
 * stored, and the menu search box re-renders a filtered copy of it without reloading. Each reason
 * becomes an inflated row with its own nested list adapter, which shows at most three products
 * until it is expanded through the expand view or the reason title. An error stops the refresh
 * spinner before the parent reports it.
 */
package com.ralmetia.pricing.controllers

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.quote.IneligibilityGroup
import com.ralmetia.quote.IneligibleSearch
import com.ralmetia.quote.Product
import com.ralmetia.ui.util.applyColorScheme
import kotlin.math.min

class OBIneligibleProductsFragment : OBFragment() {
    /**
     * Holds whatever showProducts last rendered, which after a search is the filtered result. It
     * is null until the first load, so searches made before then do nothing.
     */
    private var products: IneligibleSearch? = null

    private fun showProducts(products: IneligibleSearch) {
        this.products = products
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
        // An empty result shows only the message. Otherwise every reason row is removed and
        // rebuilt from scratch on each call, which resets any expanded groups.
        if (products.isEmpty2) {
            requireView().findViewById<TextView>(ViewIds.ineligible_empty_text).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.ineligible_products_container).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.ineligible_empty_text).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.ineligible_products_container).removeAllViews()
            requireView().findViewById<LinearLayout>(ViewIds.ineligible_products_container).visibility = View.VISIBLE
            val inflater = LayoutInflater.from(requireOBActivity())
            for (reason in products.filteredProducts) {
                // Inflated against the container so the row gets its layout params, but attached
                // only by addView at the end of the loop.
                val view = inflater.inflate(
                    R.layout.ob_ineligible_reason_line,
                    requireView().findViewById<ViewGroup>(ViewIds.ineligible_products_container), false,
                )
                val productName = view.findViewById<TextView>(R.id.ob_product_name)
                productName.text = reason.reason
                val scenarioList = view.findViewById<RecyclerView>(R.id.scenario_list)
                // Nested scrolling is off so the inner list does not scroll on its own inside the
                // page.
                scenarioList.isNestedScrollingEnabled = false;
                val layoutManager = LinearLayoutManager(requireOBActivity()).apply {
                    orientation = RecyclerView.VERTICAL
                }
                val adapter = ReasonAdapter(inflater, reason)
                scenarioList.layoutManager = layoutManager
                scenarioList.adapter = adapter
                val expandView = view.findViewById<View>(R.id.product_line_expand)
                // The expand control appears only when the group has more products than the
                // collapsed count. For example, 3 products hide it, while 5 show it with two
                // products hidden.
                if (reason.filteredProducts.size <= adapter.collapsedCount) {
                    expandView.visibility = View.GONE
                } else {
                    expandView.visibility = View.VISIBLE
                    // The expand view only expands and then hides itself. Tapping the title
                    // toggles both ways and keeps the expand view's visibility in step with the
                    // adapter state.
                    expandView.setOnClickListener {
                        expandView.visibility = View.GONE
                        adapter.toggleExpanded()
                    }
                    productName.setOnClickListener {
                        adapter.toggleExpanded()
                        expandView.visibility =
                            if (adapter.isExpanded()) View.GONE else View.VISIBLE
                    }
                }
                requireView().findViewById<LinearLayout>(ViewIds.ineligible_products_container).addView(view)
            }
        }
    }

    private fun filterProducts(query: CharSequence) {
        products?.let {
            showProducts(it.filter(query))
        }
    }

    @SuppressLint("CheckResult")
    private fun refreshProducts() {
        // The spinner turns on here and turns off in showProducts on success or in reportError on
        // failure.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = true
        // Kept as a disposable so the subscription is released with the view.
        addDisposable(requireOBActivity().feeDetails.subscribe(
            { showProducts(it) }, this::reportError,
        ))
    }

    override fun reportError(throwable: Throwable?) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipe_container).isRefreshing = false
        super.reportError(throwable)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ob_ineligible_product_menu, menu)
        // The search text is tinted white. Submitting and every text change both filter the list,
        // and each returns true to mark the event as handled.
        menu.findItem(R.id.ob_ineligible_search)?.actionView?.apply {
            findViewById<EditText>(R.id.search_src_text)?.setTextColor(Color.WHITE)
            (this as? SearchView)?.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        query?.let { filterProducts(it) }
                        return true
                    }

                    override fun onQueryTextChange(query: String?): Boolean {
                        query?.let { filterProducts(it) }
                        return true
                    }
                },
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_ineligible_products_fragment, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireOBActivity()
        // The swipe container is looked up through the activity's view hierarchy rather than this
        // fragment's view.
        applyColorScheme(activity.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container))
        activity.findViewById<SwipeRefreshLayout>(ViewIds.swipe_container)
            .setOnRefreshListener { refreshProducts() }
        // Loads once on creation; any later load comes from the swipe gesture.
        refreshProducts()
    }

    private class ScenarioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.title)
        fun bind(ineligibleProduct: Product) {
            titleView.text = ineligibleProduct.productLabel
        }
    }

    private class ReasonAdapter(
        private val inflater: LayoutInflater,
        private val reason: IneligibilityGroup,
    ) :
        RecyclerView.Adapter<ScenarioViewHolder>() {
        /**
         * Starts collapsed, so at most collapsedCount items are shown.
         */
        private var expanded = false
        val collapsedCount = 3

        fun isExpanded() = expanded

        /**
         * Only the tail beyond the collapsed count is notified. With 5 products, expanding inserts
         * start 3 and count 2 (positions 3 and 4), and collapsing removes the same range. With 2
         * products the count is 0.
         */
        fun toggleExpanded() {
            expanded = !expanded
            if (expanded) {
                notifyItemRangeInserted(
                    min(
                        reason.filteredProducts.size,
                        collapsedCount,
                    ), reason.filteredProducts.size - min(
                        reason.filteredProducts.size,
                        collapsedCount,
                    ),
                )
            } else {
                notifyItemRangeRemoved(
                    min(
                        reason.filteredProducts.size,
                        collapsedCount,
                    ), reason.filteredProducts.size - min(
                        reason.filteredProducts.size,
                        collapsedCount,
                    ),
                )
            }
        }

        override fun onBindViewHolder(holder: ScenarioViewHolder, position: Int) {
            holder.bind(reason.filteredProducts[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScenarioViewHolder {
            return ScenarioViewHolder(
                inflater.inflate(
                    R.layout.ob_ineligible_scenario_line,
                    parent, false,
                ),
            )
        }

        /**
         * Must agree with the ranges toggleExpanded notifies: collapsed gives min(size, 3),
         * expanded gives the full size.
         */
        override fun getItemCount(): Int {
            return if (expanded) reason.filteredProducts.size else min(
                reason.filteredProducts.size,
                collapsedCount,
            )
        }

    }
}
