/*
 * Turns the activity-shared custom form into a scrollable review list of phase headers, page
 * headers, field answers and dividers. The fragment walks the form's phases and pages in order,
 * flattens them into one list of FormItem values, and passes it to FormReviewAdapter. The adapter
 * keeps that full list plus a filtered copy that hides the rows of collapsed phases, and animates
 * changes between copies with a diff. Taps on page and field rows go through the fragment to the
 * hosting activity, but only if that activity implements ItemActionListener. A phase given to
 * newInstance limits the list to that one phase and leaves out phase headers.
 */
package com.ralmetia.loans.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.customform.Form
import com.ralmetia.customform.FormViewModel
import com.ralmetia.loans.client.fragments.CustomFormReviewFragment.FormItem.DividerItem
import com.ralmetia.loans.client.fragments.CustomFormReviewFragment.FormItem.FieldItem
import com.ralmetia.loans.client.fragments.CustomFormReviewFragment.FormItem.PageItem
import com.ralmetia.loans.client.fragments.CustomFormReviewFragment.FormItem.PhaseItem
import com.ralmetia.loans.client.model.LoanAppViewModel
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.diff.DataClassDiffCallback
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.lazyViewHolderDrawable
import com.ralmetia.ui.util.resolveString
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible
import jp.wasabeef.recyclerview.animators.FadeInAnimator

class CustomFormReviewFragment: BaseFragment(), ItemActionListener {

    /**
     * Scoped to the activity, so this is the same form instance that other fragments of the
     * activity edit.
     */
    val formViewModel: FormViewModel by activityViewModels()
    val loanViewModel: LoanAppViewModel by activityViewModels()

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.custom_form_review_fragment, container, false)
    }
    /**
     * The adapter must be attached before the form observer is registered, because populateItems
     * finds the adapter through the view and drops the items if there is none.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(ViewIds.rv_review)
        recyclerView.itemAnimator = FadeInAnimator()
        val layoutInflater = LayoutInflater.from(requireContext())
        recyclerView.adapter = FormReviewAdapter(layoutInflater, this)
        recyclerView.layoutManager = LinearLayoutManager(view.context).apply {
            orientation = RecyclerView.VERTICAL
        }

        // A null form is skipped, so the list keeps whatever it last showed.
        formViewModel.observeForm(this) { form ->
            form?.let { populateItems(it) }
        }
    }

    private fun populateItems(form: Form) {
        val items = mutableListOf<FormItem>()
        // A missing argument gives -1, which means every phase is shown. For example, with
        // phaseCount 3 and PHASE_EXTRA 1, only phase 1's pages are listed and no header is added.
        val initialPhase = arguments?.getInt(PHASE_EXTRA, -1) ?: -1
        val onePhaseOnly = initialPhase >= 0
        for (phase in 0 until form.phaseCount) {
            if (!onePhaseOnly || initialPhase == phase) {
                val phaseLabels = loanViewModel.phaseLabels
                // Headers appear only in the all-phases view of a multi-phase form. A phase
                // without a matching entry in phaseLabels gets no header row, so its rows can
                // never be collapsed.
                if (!onePhaseOnly && form.phaseCount > 1) {
                    val phaseTitle = phaseLabels.find { it.value == phase }
                    phaseTitle?.let {
                        val title = it.label.resolveString(requireContext())
                        items.add(FormItem.PhaseItem(phase, title, it.subLabel))
                    }
                }
                for (pageIndex in 0 until form.getPhaseSize(phase)) {
                    val page = form.getPageDefinition(phase, pageIndex)
                    // An invalid page is skipped along with its fields and its divider.
                    val isValidPage = form.isPageValid(page)
                    if (isValidPage) {
                        items.add(FormItem.PageItem(phase, pageIndex, page.instructions, isValidPage = isValidPage))

                        // Add fields
                        val fields = page.fields.mapNotNull { fieldKey ->
                            val fieldDefinition = form.findFieldDefinition(fieldKey)
                            if (fieldDefinition != null) {
                                // Boolean-like types become "Yes" or "No". multi_choice values are
                                // joined with the default ", " separator, so ["A", "B"] becomes
                                // "A, B". Every other type is shown as its string.
                                val value = when (fieldDefinition.type) {
                                    "boolean",
                                    "agreement" -> if (form.getBoolean(fieldKey)) "Yes" else "No"
                                    "multi_choice" -> {
                                        val values = form.getStringArray(fieldKey)
                                        values.joinToString()
                                    }
                                    else -> form.getString(fieldKey)
                                }
                                FormItem.FieldItem(phase, pageIndex, fieldDefinition.title, value)
                            } else {
                                null
                            }
                        }
                        items.addAll(fields)

                        // Add the section divider
                        items.add(FormItem.DividerItem(phase, pageIndex))
                    }
                }
            }
        }
        // Safe calls mean that if the view is gone or the adapter is another type, the built list
        // is silently thrown away.
        val adapter = view?.findViewById<RecyclerView>(ViewIds.rv_review)?.adapter
        (adapter as? FormReviewAdapter)?.submitItems(items)
    }

    /**
     * If the hosting activity does not implement ItemActionListener, the tap does nothing.
     */
    override fun onItemAction(phase: Int?, page: Int) {
        (activity as? ItemActionListener)?.onItemAction(phase, page)
    }

    @Suppress("unused")
    companion object {
        private const val PHASE_EXTRA = "PHASE_EXTRA"

        /**
         * A null or negative phase leaves PHASE_EXTRA unset, so populateItems shows all phases.
         * The loan id is always stored under "abstract_loan_id".
         */
        fun newInstance(loanAppId: LoanIdentifier, phase: Int? = null): CustomFormReviewFragment {
            val result = CustomFormReviewFragment()
            val args = Bundle().apply {
                putParcelable("abstract_loan_id", loanAppId)
            }
            phase?.let {
                if (it >= 0) {
                    args.putInt(PHASE_EXTRA, it)
                }
            }
            result.arguments = args
            return result
        }
    }

    /**
     * Every item carries its phase because the adapter hides rows by phase. As data classes, two
     * items with equal fields compare equal.
     */
    sealed class FormItem {
        abstract val phase: Int

        data class PhaseItem(override val phase: Int, val title: String, val subTitle: String) : FormItem()
        data class PageItem(override val phase: Int, val page: Int, val title: String, val isValidPage: Boolean) : FormItem()
        data class FieldItem(override val phase: Int, val page: Int, val title: String, val value: String) : FormItem()
        data class DividerItem(override val phase: Int, val page: Int) : FormItem()
    }

    sealed class FormViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The collapsed field mirrors whether the adapter's collapsedPhases holds the bound phase.
         * A click flips the local state first, then reports the new state so the adapter can
         * refilter.
         */
        class PhaseViewHolder(view: View, private val collapseHandler: (Int, Boolean) -> Unit): FormViewHolder(view) {
            private var collapsed = false
            private val expandIcon by lazyViewHolderDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp)
            private val collapseIcon by lazyViewHolderDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp)
            /**
             * The click listener is replaced on every bind, so a recycled holder always reports
             * the phase it currently shows.
             */
            fun bind(item: PhaseItem, isCollapsed: Boolean) {
                view.findViewById<TextView>(ViewIds.phaseTitle).text = item.title
                if (item.subTitle.isMeaningful()) {
                    view.findViewById<TextView>(ViewIds.phaseDescription).text = item.subTitle
                    view.findViewById<TextView>(ViewIds.phaseDescription).setVisible()
                } else {
                    view.findViewById<TextView>(ViewIds.phaseDescription).setInvisible()
                }
                setCollapsed(isCollapsed)
                view.setOnClickListener {
                    setCollapsed(!collapsed)
                    collapseHandler(item.phase, collapsed)
                }
            }

            /**
             * A collapsed phase shows the down arrow and an expanded one shows the up arrow.
             */
            private fun setCollapsed(isCollapsed: Boolean) {
                collapsed = isCollapsed
                view.findViewById<ImageView>(ViewIds.phaseCollapse).setImageDrawable(if (isCollapsed) collapseIcon else expandIcon)
            }
        }

        /**
         * The listener is cleared for invalid pages because a reused holder may still carry the
         * listener from an earlier, valid page.
         */
        class PageViewHolder(view: View, private val navigator: ItemActionListener): FormViewHolder(view) {
            fun bind(item: PageItem) {
                view.findViewById<TextView>(ViewIds.pageTitle).text = item.title
                if (item.isValidPage) {
                    view.isClickable = true
                    view.setOnClickListener {
                        navigator.onItemAction(item.phase, item.page)
                    }
                } else {
                    view.isClickable = false
                    view.setOnClickListener(null)
                }
            }
        }

        /**
         * Every field row is tappable and reports the phase and page it belongs to.
         */
        class FieldViewHolder(view: View, private val navigator: ItemActionListener): FormViewHolder(view) {
            fun bind(item: FieldItem) {
                view.findViewById<TextView>(ViewIds.fieldTitle).text = item.title
                view.findViewById<TextView>(ViewIds.fieldValue).text = item.value
                view.setOnClickListener {
                    navigator.onItemAction(item.phase, item.page)
                }
            }
        }

        /**
         * Dividers carry no data, so binding does nothing.
         */
        class DividerViewHolder(view: View): FormViewHolder(view) {
            fun bind() {
            }
        }
    }

    class FormReviewAdapter(private val inflater: LayoutInflater,
                            private val navigator: ItemActionListener): RecyclerView.Adapter<FormViewHolder>() {
        /**
         * The full list from the last submitItems call, including rows of collapsed phases.
         */
        private var items = listOf<FormItem>()
        /**
         * The list that adapter positions index into; it is always derived from items and
         * collapsedPhases.
         */
        private var filteredItems = listOf<FormItem>()
        // Phases whose page and field rows are hidden
        private val collapsedPhases = mutableSetOf<Int>()

        companion object

        /**
         * collapsedPhases is kept across submissions, so a refreshed form keeps the same phases
         * hidden.
         */
        fun submitItems(items: List<FormItem>) {
            this.items = items
            updateFilteredItems()
        }

        /**
         * Called by PhaseViewHolder clicks. Adding an existing phase or removing an absent one
         * leaves the set unchanged, but the list is still refiltered.
         */
        private fun togglePhase(phase: Int, isCollapsed: Boolean) {
            if (isCollapsed) {
                collapsedPhases.add(phase)
            } else {
                collapsedPhases.remove(phase)
            }
            updateFilteredItems()
        }

        /**
         * Phase headers always stay visible so a collapsed phase can be reopened. For example,
         * with [Phase0, Page0, Field0, Divider0, Phase1, Page1] and phase 0 collapsed, the result
         * is [Phase0, Phase1, Page1].
         */
        private fun updateFilteredItems() {
            val newFilteredItems = mutableListOf<FormItem>()
            items.forEach {
                if (it is PhaseItem || !collapsedPhases.contains(it.phase)) {
                    newFilteredItems.add(it)
                }
            }

            // The diff runs against the old filtered list, so it must be calculated before
            // filteredItems is replaced.
            val callback = DataClassDiffCallback(filteredItems, newFilteredItems)
            val diffResult = DiffUtil.calculateDiff(callback)
            // filteredItems must be swapped before dispatching, because the notifications lead
            // RecyclerView to read getItemCount and bind from the new list.
            filteredItems = newFilteredItems
            diffResult.dispatchUpdatesTo(this)
        }

        /**
         * These numbers must match the branches in onCreateViewHolder; 3 lands in its else branch.
         */
        override fun getItemViewType(position: Int): Int {
            return when (filteredItems[position]) {
                is PhaseItem -> 0
                is PageItem -> 1
                is FieldItem -> 2
                is DividerItem -> 3
            }
        }

        override fun getItemCount(): Int = filteredItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormViewHolder {
            return when (viewType) {
                0 -> {
                    val itemView = inflater.inflate(R.layout.custom_form_phase_summary, parent, false)
                    FormViewHolder.PhaseViewHolder(itemView, ::togglePhase)
                }
                1 -> {
                    val itemView = inflater.inflate(R.layout.custom_form_page_summary, parent, false)
                    FormViewHolder.PageViewHolder(itemView, navigator)
                }
                2 -> {
                    val itemView = inflater.inflate(R.layout.custom_form_field_summary, parent, false)
                    FormViewHolder.FieldViewHolder(itemView, navigator)
                }
                else -> {
                    val itemView = inflater.inflate(R.layout.custom_form_page_divider, parent, false)
                    FormViewHolder.DividerViewHolder(itemView)
                }
            }
        }

        /**
         * The casts depend on getItemViewType pairing each item type with its matching holder type
         * at the same position.
         */
        override fun onBindViewHolder(holder: FormViewHolder, position: Int) {
            val item = filteredItems[position]
            when (holder) {
                is FormViewHolder.PhaseViewHolder -> holder.bind(item as PhaseItem, collapsedPhases.contains(item.phase))
                is FormViewHolder.PageViewHolder -> holder.bind(item as PageItem)
                is FormViewHolder.FieldViewHolder -> holder.bind(item as FieldItem)
                is FormViewHolder.DividerViewHolder -> holder.bind()
            }
        }
    }
}

// A page is listed when its condition matches the form's values.
private fun Form.isPageValid(page: com.ralmetia.customform.CustomFormPageDef): Boolean = isPageMatch(page)
