/*
 * Turns a Quote into a flat, expandable list of rows. The full list is built once per quote: for
 * each product, a product row, one row per scenario and an expand row. A no-results row comes
 * first when there are no products, and a cancel row comes last when showCancel is set. A set of
 * expanded product indexes decides which of those rows are visible. Every change to the quote or
 * to that set recomputes the visible list and diffs it against the previous one, so RecyclerView
 * animates only the rows that came or went, using the slide-and-fade hooks on BaseViewHolder. Taps
 * on product and expand rows toggle expansion internally. Taps on scenario rows and the cancel row
 * reach the caller through clickListener.
 */
package com.ralmetia.pricing.controllers

import android.animation.Animator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.quote.PlanChange
import com.ralmetia.quote.Quote
import com.ralmetia.ui.util.fromHtml
import com.ralmetia.ui.util.lazyColor
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder
import kotlin.math.abs

class QuoteItemsAdapter(
    private val inflater: LayoutInflater,
    private val clickListener: (ItemClickEvent) -> Unit
) :
    RecyclerView.Adapter<QuoteItemsAdapter.BaseViewHolder>() {
    /**
     * Scenario rows read the field definitions from here. A scenario row hides itself while this
     * is still null.
     */
    private var quote: Quote? = null
    /**
     * The full row list in display order. Only filteredItems is shown.
     */
    private var items: List<PlanChange> = emptyList()
    /**
     * Computed while items is still empty, so the filter lambda never runs and never touches
     * expandedProducts, which is initialized only below. Giving items a non-empty start value
     * would break this.
     */
    private var filteredItems: List<PlanChange> = computeFilteredItems()

    /**
     * Keyed by product index: ProductChange.quantity, ScenarioChange.position and Repeat.count are
     * each used as that key.
     */
    private val expandedProducts = mutableSetOf<Int>()

    fun setQuote(quote: Quote, showCancel: Boolean) {
        this.quote = quote

        val newItems = mutableListOf<PlanChange>()

        // The Restore row maps to the no-results layout in getItemViewType.
        if (!quote.hasProducts()) {
            newItems.add(PlanChange.Restore())
        }

        for (productIndex in 0 until quote.productCount) {
            val product = quote.getProduct(productIndex)
            newItems.add(PlanChange.ProductChange(productIndex, product))

            product.scenarios.forEachIndexed { scenarioIndex, scenario ->
                val isActive = scenarioIndex == product.defaultScenario
                // A scenario is marked paid when its distance from the default scenario exceeds
                // expandThreshold. For example, with default 2 and threshold 1, scenarios 0 and 4
                // are paid, and 1, 2 and 3 are not.
                val isPaid: Boolean =
                    abs(scenarioIndex - product.defaultScenario) > quote.expandThreshold

                newItems.add(
                    PlanChange.ScenarioChange(
                        productIndex,
                        scenarioIndex,
                        isActive,
                        isPaid,
                        scenario
                    )
                )
            }

            // This closing row for the product is visible only while the product is expanded.
            newItems.add(PlanChange.Repeat(productIndex))
        }

        // The Cancel row maps to the ineligible-button layout, and tapping it emits an ineligible
        // event.
        if (showCancel) {
            newItems.add(PlanChange.Cancel())
        }

        items = newItems

        // Always collapse all on new data
        expandedProducts.clear()

        // Every row is a new object here. areContentsTheSame compares by reference, so each row
        // that survives the diff is rebound with the new quote's data.
        updateItems()
    }

    /** setQuote under the name OBQuoteFragment calls it by; the Cancel row leads to the ineligible products. */
    fun update(quote: Quote, showCancel: Boolean) = setQuote(quote, showCancel)

    fun collapseAll() {
        expandedProducts.clear()

        updateItems()
    }

    fun expandAll() {
        // Adds the index of every product in the current items, so expansion covers all products
        // until the next collapse or setQuote.
        expandedProducts.addAll(items.filterIsInstance<PlanChange.ProductChange>()
            .map { it.quantity })

        updateItems()
    }

    private fun collapseProduct(productIndex: Int) {
        expandedProducts.remove(productIndex)

        updateItems()
    }

    private fun expandProduct(productIndex: Int) {
        expandedProducts.add(productIndex)

        updateItems()
    }

    private fun isExpanded(productIndex: Int) = expandedProducts.contains(productIndex)

    private fun emitScenarioClick(productIndex: Int, scenarioIndex: Int) {
        clickListener(ItemClickEvent(productIndex, scenarioIndex))
    }

    private fun emitIneligibleClick() {
        // Both indexes are -1 because this event refers to no product or scenario. Listeners
        // should check isIneligible first.
        clickListener(ItemClickEvent(productIndex = -1, scenarioIndex = -1, toIneligible = true))
    }

    // A collapsed product shows only its active scenario and no expand line
    private fun computeFilteredItems(): List<PlanChange> {
        // When a product is not expanded, its default scenario's row and its Repeat row are
        // dropped, and its other scenario rows stay. For example, with scenarios 0, 1 and 2 and
        // default 1, a collapsed product shows its product row, scenario 0 and scenario 2.
        // Expanding it adds scenario 1 and the Repeat row. Product, Cancel and Restore rows always
        // pass.
        return items.filter {
            when (it) {
                is PlanChange.ScenarioChange -> isExpanded(it.position) || !it.isActive
                is PlanChange.Repeat -> isExpanded(it.count)
                else -> true
            }
        }
    }

    private fun updateItems() {
        val newFilteredItems = computeFilteredItems()
        // The diff is computed synchronously on the calling thread, comparing the list on screen
        // with the new one.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(filteredItems, newFilteredItems))

        // filteredItems must be replaced before dispatching, because the notify calls make
        // RecyclerView query getItemCount and rebind against the new list.
        filteredItems = newFilteredItems
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = filteredItems[position]

        if (holder is BaseViewHolder.ProductViewHolder) {
            holder.bind(item) {
                // A product with no scenarios has nothing to expand, so tapping it selects
                // scenario 0 directly.
                if (it.product.scenarioCount <= 0) {
                    emitScenarioClick(it.quantity, 0)
                } else if (isExpanded(it.quantity)) {
                    collapseProduct(it.quantity)
                } else {
                    expandProduct(it.quantity)
                }
            }
        } else if (holder is BaseViewHolder.ScenarioViewHolder) {
            holder.bind(item, quote) {
                // On a collapsed product, the first tap on a scenario only expands the product. A
                // second tap emits the selection.
                if (isExpanded(it.position)) {
                    emitScenarioClick(it.position, it.quantity)
                } else {
                    expandProduct(it.position)
                }
            }
        } else if (holder is BaseViewHolder.ExpandViewHolder) {
            holder.bind(item) {
                // The Repeat row is visible only while its product is expanded, so in practice
                // this tap collapses the product.
                if (isExpanded(it.count)) {
                    collapseProduct(it.count)
                } else {
                    expandProduct(it.count)
                }
            }
        } else if (holder is BaseViewHolder.IneligibleButtonViewHolder) {
            holder.bind(item) {
                emitIneligibleClick()
            }
        } else if (holder is BaseViewHolder.NoResultsViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Each view type from getItemViewType gets its own layout. Any other value throws.
        return when (viewType) {
            SCENARIO -> BaseViewHolder.ScenarioViewHolder(
                inflater.inflate(
                    R.layout.ob_scenario_line,
                    parent,
                    false
                )
            )

            PRODUCT -> BaseViewHolder.ProductViewHolder(
                inflater.inflate(
                    R.layout.ob_product_line,
                    parent,
                    false
                )
            )

            EXPAND -> BaseViewHolder.ExpandViewHolder(
                inflater.inflate(
                    R.layout.ob_expand_line,
                    parent,
                    false
                )
            )

            INELIGIBLE_BUTTON -> BaseViewHolder.IneligibleButtonViewHolder(
                inflater.inflate(
                    R.layout.ob_ineligible_button_line,
                    parent,
                    false
                )
            )

            NO_RESULTS -> BaseViewHolder.NoResultsViewHolder(
                inflater.inflate(
                    R.layout.ob_no_results_line,
                    parent,
                    false
                )
            )

            else -> throw IllegalArgumentException("View type is not implemented: $viewType")
        }
    }

    override fun getItemCount(): Int = filteredItems.size

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so every PlanChange subtype needs a branch here. A new
        // subtype also needs a view type in onCreateViewHolder and a case in areItemsTheSame.
        return when (filteredItems[position]) {
            is PlanChange.ScenarioChange -> SCENARIO
            is PlanChange.ProductChange -> PRODUCT
            is PlanChange.Repeat -> EXPAND
            is PlanChange.Cancel -> INELIGIBLE_BUTTON
            is PlanChange.Restore -> NO_RESULTS
        }
    }

    private class DiffCallback(
        private val oldItems: List<PlanChange>,
        private val newItems: List<PlanChange>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // Rows count as the same item when they have the same kind and the same indexes. Any
            // two Cancel rows match, and so do any two Restore rows. Expanding or collapsing
            // therefore reads as inserts and removals rather than changes.
            return when (oldItem) {
                is PlanChange.ScenarioChange -> newItem is PlanChange.ScenarioChange
                        && oldItem.quantity == newItem.quantity
                        && oldItem.position == newItem.position

                is PlanChange.ProductChange -> newItem is PlanChange.ProductChange
                        && oldItem.quantity == newItem.quantity

                is PlanChange.Repeat -> newItem is PlanChange.Repeat
                        && oldItem.count == newItem.count

                is PlanChange.Cancel -> newItem is PlanChange.Cancel

                is PlanChange.Restore -> newItem is PlanChange.Restore
            }
        }

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            // Expanding and collapsing reuse the same instances, so no rebind happens. A new quote
            // creates new instances, so every matching row rebinds.
            return (oldItems[oldItemPosition] === newItems[newItemPosition])
        }
    }

    sealed class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        AnimateViewHolder {
        protected val contentView = itemView

        override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
            val view = holder.itemView

            // New rows start a quarter of the root width to the right and fully transparent. For
            // example, a root 1080 px wide gives an offset of 270 px.
            view.translationX =
                view.rootView.width * 0.25f
            view.alpha = 0f
        }

        override fun animateRemoveImpl(
            holder: RecyclerView.ViewHolder,
            listener: Animator.AnimatorListener
        ) {
            // Removed rows slide right by the same quarter width and fade out over 120 ms.
            holder.itemView.animate()
                .translationX(
                    holder.itemView.rootView.width * 0.25f
                )
                .alpha(0f)
                .setDuration(120L)
                .setInterpolator(LinearInterpolator())
                .setListener(listener)
                .start()
        }

        override fun animateAddImpl(
            holder: RecyclerView.ViewHolder,
            listener: Animator.AnimatorListener
        ) {
            // Added rows return to their place and full opacity over 120 ms, at a linear rate.
            holder.itemView.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(120L)
                .setInterpolator(LinearInterpolator())
                .setListener(listener)
                .start()
        }

        /**
         * A removal starts from the row's current position and opacity.
         */
        override fun preAnimateRemoveImpl(holder: RecyclerView.ViewHolder) {
            // Intentionally empty
        }

        class ScenarioViewHolder(itemView: View) : BaseViewHolder(itemView) {
            fun bind(
                item: PlanChange,
                quote: Quote?,
                listener: (PlanChange.ScenarioChange) -> Unit
            ) {
                // If the item is not a scenario row, or no quote has been set, the row is hidden
                // with GONE so it takes up no space.
                if (item is PlanChange.ScenarioChange && quote != null) {
                    contentView.visibility = View.VISIBLE

                    val scenario = item.scenario
                    val payValue =
                        contentView.findViewById<TextView>(ViewIds.firstFieldValue)
                    // The three value columns show the scenario's values for the quote's fields 0,
                    // 1 and 2, in that order.
                    payValue.text = scenario.getFieldValue(quote.getField(0))

                    val rateValue =
                        contentView.findViewById<TextView>(ViewIds.secondFieldValue)
                    rateValue.text = scenario.getFieldValue(quote.getField(1))

                    val closingValue =
                        contentView.findViewById<TextView>(ViewIds.thirdFieldValue)
                    closingValue.text = scenario.getFieldValue(quote.getField(2))

                    contentView.setOnClickListener { listener(item) }
                    contentView.isClickable = true
                    val paid =
                        contentView.findViewById<View>(ViewIds.paidIndicator)
                    // INVISIBLE keeps the indicator's space, so unpaid rows line up with paid
                    // ones.
                    paid.visibility = if (item.isPaid) View.VISIBLE else View.INVISIBLE
                } else {
                    contentView.visibility = View.GONE
                }
            }
        }

        class ProductViewHolder(itemView: View) : BaseViewHolder(itemView) {
            fun bind(item: PlanChange, listener: (PlanChange.ProductChange) -> Unit) {
                if (item !is PlanChange.ProductChange) {
                    contentView.visibility = View.GONE
                } else {
                    contentView.visibility = View.VISIBLE

                    // This delegate resolves the color only when it is first read, which happens
                    // only for unavailable products.
                    val unavailableTextColor by lazyColor(R.color.sn_color_warning)

                    var prodName = item.product.label

                    if (!item.product.isAvailable) {
                        // The mask drops the alpha byte and keeps six hex digits. For example,
                        // 0xFFFF8800 becomes #FF8800. That string is the first argument of
                        // ob_expired_label, and the result is passed through fromHtml.
                        val colorString = "#%06X".format(0xFFFFFF and unavailableTextColor)

                        prodName =
                            contentView.context.getString(
                                R.string.ob_expired_label,
                                colorString,
                                prodName
                            )
                    }

                    val textView = contentView.findViewById<TextView>(ViewIds.productLabel)
                    textView.text = prodName.fromHtml()

                    contentView.setOnClickListener { listener(item) }
                }
            }
        }

        class ExpandViewHolder(itemView: View) : BaseViewHolder(itemView) {
            fun bind(item: PlanChange, listener: (PlanChange.Repeat) -> Unit) {
                if (item is PlanChange.Repeat) {
                    contentView.visibility = View.VISIBLE
                    contentView.setOnClickListener { listener(item) }
                } else {
                    contentView.visibility = View.GONE
                }
            }
        }

        class IneligibleButtonViewHolder(itemView: View) : BaseViewHolder(itemView) {
            fun bind(item: PlanChange, listener: (PlanChange.Cancel) -> Unit) {
                if (item is PlanChange.Cancel) {
                    contentView.visibility = View.VISIBLE
                    contentView.setOnClickListener { listener(item) }
                } else {
                    contentView.visibility = View.GONE
                }
            }
        }

        class NoResultsViewHolder(itemView: View) : BaseViewHolder(itemView) {
            fun bind(item: PlanChange) {
                if (item is PlanChange.Restore) {
                    contentView.visibility = View.VISIBLE
                } else {
                    contentView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * isIneligible simply returns toIneligible.
     */
    data class ItemClickEvent(
        val productIndex: Int,
        val scenarioIndex: Int,
        val toIneligible: Boolean = false,
    ) {
        val isIneligible: Boolean get() = toIneligible
    }

    companion object {
        /**
         * View type ids returned by getItemViewType. They only need to be distinct from one
         * another.
         */
        private const val PRODUCT = 11
        private const val SCENARIO = 12
        private const val EXPAND = 13
        private const val INELIGIBLE_BUTTON = 14
        private const val NO_RESULTS = 15
    }
}
