/*
 * Shows the details of one pricing scenario. It observes the activity's pricingData, and each
 * emitted QuoteProductScenario fills the product label and the overview list of quote fields with
 * scenario values. It also fills the adjustments and notes sections, hiding each one when it has
 * no entries. It then starts an asynchronous fee fetch, and the fee result either fills or hides
 * the fee section and takes down the progress bar. Every list goes through setupRecyclerView,
 * which turns off its own scrolling and touch handling.
 */
package com.ralmetia.pricing.controllers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.StandardDataAdapter
import com.ralmetia.core.controllers.StandardDataViewHolder
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.quote.FeeList
import com.ralmetia.quote.ProductDetail
import com.ralmetia.quote.Quote
import com.ralmetia.quote.QuoteProductScenario
import com.ralmetia.quote.ReasonGroup
import com.ralmetia.quote.Scenario
import com.ralmetia.ui.util.gone
import com.ralmetia.ui.util.visible
import java.util.Locale

/**
 * Fragment showing product scenario details.
 * When the rate can be locked, a lock rate button
 * is added to the options menu.
 */
class OBScenarioFragment: OBFragment() {

    // ---- Lifecycle -- //

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.ob_scenario_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The fee spinner is shown up front and is hidden only when the fee fetch started in
        // showQuote completes, in showFees or onLoadError.
        requireView().findViewById<ProgressBar>(ViewIds.feeProgress).visibility = View.VISIBLE
        requireOBActivity().apply {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            logUtils.logScreen("OB_pricing_details")
            // The observer is bound to the view lifecycle, so each new emission runs showQuote
            // again and installs fresh adapters on the same views.
            pricingData.observe(viewLifecycleOwner) { onQuoteReceived(it) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The lock action is inflated only if the activity allows locking when the menu is built;
        // its click is handled by a listener on the action view rather than through
        // onOptionsItemSelected.
        if (requireOBActivity().canLockRate()) {
            inflater.inflate(R.menu.ob_lock_menu, menu)
            menu.findItem(R.id.lock_rate_button)?.actionView?.apply {
                setOnClickListener { onLockRateClicked(it) }
            }
        }
    }

    // ---- Private methods -- //

    private fun onQuoteReceived( pricingData: QuoteProductScenario) {
        showQuote(pricingData.quote, pricingData.scenario)
    }

    private fun showQuote( quote: Quote,  scenario: Scenario) {
        // The product looked up by the scenario's productId supplies the label, adjustments and
        // notes used below.
        val product = quote.getProductDetail(scenario.productId)

        requireView().findViewById<TextView>(ViewIds.productLabel).text = product.label

        requireView().findViewById<RecyclerView>(ViewIds.overviewList).apply {
            setupRecyclerView(this)
            // A new adapter is built on every quote, so its setScenario call runs against an
            // adapter with no previous data.
            adapter = OverviewAdapter(requireOBActivity()).apply {
                setScenario(scenario, quote)
            }
        }

        // The adjustments section is shown or hidden on every quote, so a later quote with no
        // adjustments hides a section an earlier quote revealed.
        if (product.adjustments.isEmpty())
            view?.findViewById<View>(ViewIds.adjustmentsSection).gone()
        else {
            view?.findViewById<View>(ViewIds.adjustmentsSection).visible()
            requireView().findViewById<RecyclerView>(ViewIds.adjustmentsList).apply {
                setupRecyclerView(this)
                adapter = AdjustmentAdapter(requireOBActivity()).apply {
                    setAdjustments(product.adjustments)
                }
            }
        }

        if (product.notes.isEmpty())
            view?.findViewById<View>(ViewIds.notesSection).gone()
        else {
            requireView().findViewById<RecyclerView>(ViewIds.notesList).apply {
                setupRecyclerView(this)
                adapter = NotesAdapter(requireOBActivity()).apply {
                    setProduct(product)
                }
            }

            view?.findViewById<View>(ViewIds.notesSection).visible()
        }

        // Every quote starts a new fee request, and its subscription is handed to addDisposable;
        // success goes to showFees and any error to onLoadError.
        addDisposable(requireOBActivity().fetchFeeDetails(quote, scenario.productId)
            .subscribe(
                ::showFees,
                ::onLoadError
        ))

    }

    private fun showFees( feeDetails: FeeList) {
        view?.findViewById<View>(ViewIds.feeProgress).gone()
        // An empty fee list hides the whole fee section rather than showing an empty list.
        if (feeDetails.size == 0)
            view?.findViewById<View>(ViewIds.feeSection).gone()
        else {
            requireView().findViewById<RecyclerView>(ViewIds.feeList).apply {
                setupRecyclerView(this)
                adapter = FeeAdapter(requireOBActivity()).apply { setDetails(feeDetails) }
            }
            view?.findViewById<View>(ViewIds.feeSection).visible()
        }
    }

    private fun onLoadError( t: Throwable) {
        // On failure only the spinner is removed; the fee section keeps whatever visibility it
        // already had.
        requireView().findViewById<ProgressBar>(ViewIds.feeProgress).visibility = View.GONE
        t.printStackTrace()
    }

    private fun onLockRateClicked( view: View?) {
        requireOBActivity().startPricingRequest()
    }

    private fun setupRecyclerView( v: RecyclerView) {
        v.setNestedScrollingEnabled(false)
        v.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent? -> consumeTouch(v, event) })
        val manager = LinearLayoutManager(requireOBActivity()).apply { setOrientation(RecyclerView.VERTICAL) }
        v.layoutManager = manager
        // The same RecyclerView is set up again on each quote, so without this check another
        // divider would be stacked every time.
        if (v.itemDecorationCount == 0)
            v.addItemDecoration(DividerItemDecoration(v.context, manager.orientation))
    }

    private fun consumeTouch( v: View?,  event: MotionEvent?): Boolean {
        // Returning true consumes every touch event, so the lists never scroll or react to touches
        // themselves.
        return true //disable scrolling
    }

    // ---- Adapters -- //

    private inner class OverviewAdapter( context: Context): StandardDataAdapter(LayoutInflater.from(context)) {
        /**
         * Both fields stay null until setScenario runs, so the item count is 0 and binding does
         * nothing before then.
         */
        private var scenario: Scenario? = null
        private var quote: Quote? = null

        override fun getItemCount(): Int = quote?.fields?.size ?: 0

        override fun onBindViewHolder( holder: StandardDataViewHolder, position: Int) {
            val quote = quote ?: return
            val scenario = scenario ?: return
            // Rows follow the quote's field order, and each value comes from the scenario for that
            // field.
            val field = quote.fields[position]
            holder.bindLabelAndValue(field.label, scenario.getFieldValue(field))
        }

        fun setScenario( newScenario: Scenario, newQuote: Quote) {
            scenario = newScenario
            quote = newQuote
            notifyDataSetChanged()
        }
    }

    private inner class FeeAdapter( ctx: Context): StandardDataAdapter(LayoutInflater.from(ctx)) {
        private var details: FeeList? = null
        override fun getItemCount(): Int = details?.size ?: 0

        override fun onBindViewHolder( holder: StandardDataViewHolder, position: Int) {
            details?.apply {
                val fee = getFee(position)
                holder.bindLabelAndValue(fee.feeLabel, fee.feeAmount)
            }
        }

        fun setDetails( newDetails: FeeList) {
            // On the first call the list is stored and reported as an insertion covering its whole
            // size, so 3 fees insert positions 0 to 2.
            if (details == null) {
                details = newDetails
                notifyItemRangeInserted(0, newDetails.size)
            } else notifyDataSetChanged()
        }
    }

    private inner class NotesAdapter( ctx: Context): StandardDataAdapter(LayoutInflater.from(ctx)) {

        private var product: ProductDetail? = null

        override fun getItemCount(): Int {
            return product?.notes?.size ?: 0
        }

        override fun onBindViewHolder( holder: StandardDataViewHolder, position: Int) {
            product?.apply {
                holder.showLabelOnly(notes[position])
            }
        }

        fun setProduct( newProduct: ProductDetail) {
            // The first product is reported as inserted rows, one per note; later products replace
            // the stored one and refresh the whole list.
            if (product == null) {
                product = newProduct
                notifyItemRangeInserted(0, newProduct.notes.size)
            } else {
                product = newProduct
                notifyDataSetChanged()
            }
        }
    }

    private inner class AdjustmentAdapter( ctx: Context): RecyclerView.Adapter<AdjustmentViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(ctx)
        private var adjustments: List<ReasonGroup> = listOf()

        override fun onCreateViewHolder( parent: ViewGroup, viewType: Int): AdjustmentViewHolder {
            val v = inflater.inflate(R.layout.ob_adjustment_line, parent, false)
            return AdjustmentViewHolder(v, inflater)
        }

        override fun onBindViewHolder( holder: AdjustmentViewHolder, position: Int) {
            val adjustment = adjustments[position]
            holder.bind(adjustment)
        }

        override fun getItemCount(): Int = adjustments.size
        fun setAdjustments( newAdj: List<ReasonGroup>) {
            // An empty list serves as the first-load marker, so the insertion branch is taken on
            // the first call and also after any empty list was stored.
            if (adjustments.isEmpty()) {
                adjustments = newAdj
                notifyItemRangeInserted(0, newAdj.size)
            } else {
                adjustments = newAdj
                notifyDataSetChanged()
            }
        }
    }

    private inner class AdjustmentViewHolder( view: View,  private val inflater: LayoutInflater): RecyclerView.ViewHolder(view) {
        private val label = view.findViewById<TextView>(R.id.label)
        private val value = view.findViewById<TextView>(R.id.value)
        private val reasons = view.findViewById<LinearLayout>(R.id.reasons)

        fun bind( adjustment: ReasonGroup) {
            // Holders are recycled, so reason rows left from a previously bound adjustment must be
            // cleared before new ones are added.
            reasons.removeAllViews()
            // The group label is uppercased with the device's default locale.
            label.text = adjustment.label.uppercase(Locale.getDefault())
            value.text = adjustment.value
            for (b in adjustment.reasons) {
                // Each reason row is inflated without being attached, then added explicitly to the
                // reasons container.
                inflater.inflate(R.layout.ob_adjustment_reason_line, reasons, false).apply {
                    val label = findViewById<TextView>(R.id.label)
                    val value = findViewById<TextView>(R.id.value)

                    label.text = b.label
                    value.text = b.value

                    reasons.addView(this)
                }
            }
        }
    }

    companion object
}
