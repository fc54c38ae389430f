/*
 * Shows the borrowers on one loan, each with a checkbox, and sends a custom form request to the
 * checked ones. The fragment reads a form type and a loan identifier from its arguments, passes
 * them to the view model's loadForm, and redraws the whole list each time the view model emits a
 * borrower list. RecipientAdapter keeps the check state as a set of unchecked borrowers. Row
 * callbacks from RecipientHolder update that set one borrower at a time, and the select-all box
 * resets it all at once. On submit, the checked borrowers go to submitRequests; success finishes
 * the host activity, and the subscription is passed to addViewModelDisposable.
 */
package com.ralmetia.forms.controllers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.customform.AllowableCustomFormRequest
import com.ralmetia.customform.CustomFormRequestViewModel
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.injection.UiInjector
import java.util.Locale

class ProfileFormFragment : BaseFragment() {

	private val viewModel by viewModels<CustomFormRequestViewModel>()

	override fun inject(appComponent: UiInjector) {
		appComponent.inject(this)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		// Removes children of the container that are still animating out, so they do not show over
		// the new layout.
		container?.clearDisappearingChildren()
		return inflater.inflate(R.layout.custom_form_request_sender_fragment, container, false) as ViewGroup
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The adapter holds no copy of the borrowers; it reads count and rows straight from the
		// view model, so it only needs to be told to redraw.
		val adapter = RecipientAdapter(requireContext(), viewModel)
		requireView().findViewById<RecyclerView>(ViewIds.list).adapter = adapter
		requireView().findViewById<RecyclerView>(ViewIds.list).layoutManager =
			LinearLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.VERTICAL }

		// The emitted list is not used; the adapter rebinds every row from the view model's
		// current state.
		viewModel.observeBorrowers(this) { onItemsChanged(adapter, it) }
		requireView().findViewById<Button>(ViewIds.submit_button).setOnClickListener {
			onSendClicked(adapter, it)
		}
		requireView().findViewById<CheckBox>(ViewIds.select_all_checkbox)
			.setOnCheckedChangeListener { buttonView, isChecked ->
				onSelectAllChanged(adapter, buttonView, isChecked)
			}

		// This runs after the observer is registered, so the first emission is handled. The
		// fragment must be built with both argument keys, since `!!` throws if either value is
		// absent.
		viewModel.loadForm(
			arguments?.getParcelable<AllowableCustomFormRequest>("FORM_TYPE")!!,
			arguments?.getParcelable<LoanIdentifier>("abstract_loan_id")!!,
		)
	}

	private fun onItemsChanged(
		adapter: RecipientAdapter,
		items: List<CustomFormRequestViewModel.SelectedBorrower>,
	) {
		adapter.notifyDataSetChanged()
	}

	private fun onSelectAllChanged(
		adapter: RecipientAdapter,
		buttonView: CompoundButton,
		isChecked: Boolean,
	) {
		adapter.setAllSelected(isChecked)
	}

	private fun onSendClicked(adapter: RecipientAdapter, view: View) {
		// Sends only the checked borrowers. For example, with borrowers A, B and C and only A
		// unchecked, the set holds {A} and the request goes to [B, C].
		viewModel
			.submitRequests(adapter.getUnselected())
			.subscribe(::finishActivity, ::reportError)
			.apply(::addViewModelDisposable)
	}

	private fun finishActivity() {
		activity?.finish()
	}

	/**
	 * Row check state lives only in this adapter, so it is lost when the view is recreated.
	 */
	private inner class RecipientAdapter(
		ctx: Context,
		private val viewModel: CustomFormRequestViewModel,
	) : RecyclerView.Adapter<RecipientHolder>() {

		private val inflater = LayoutInflater.from(ctx)

		// Borrowers whose row is unchecked; every other borrower gets the request.
		val selected = mutableSetOf<CustomFormRequestViewModel.SelectedBorrower>()

		/**
		 * Checking select-all empties the unchecked set, which checks every row; unchecking puts
		 * every borrower into it. Every row is then rebound, and the rebinds do not fire the row
		 * listeners.
		 */
		fun setAllSelected(isChecked: Boolean) {
			selected.apply {
				if (isChecked) clear() else addAll(viewModel.selected)
			}
			notifyDataSetChanged()
		}

		/**
		 * Keeps the view model's order and drops any borrower that is in the unchecked set.
		 */
		fun getUnselected(): List<CustomFormRequestViewModel.SelectedBorrower> =
			viewModel.selected.filterNot { selected.contains(it) }

		override fun onBindViewHolder(
			holder: RecipientHolder,
			position: Int,
		) {
			// If the view model has no borrower at this position, no bind happens.
			viewModel.getSelectedAt(position)?.also {
				holder.bind(it, !selected.contains(it))
			}
		}

		override fun onCreateViewHolder(
			parent: ViewGroup,
			viewType: Int,
		): RecipientHolder =
			inflater.inflate(R.layout.custom_form_request_recipient_line, parent, false).run {
				// Checking a row removes its borrower from the unchecked set, and unchecking adds
				// it. Duplicates are harmless because it is a set.
				RecipientHolder(this, viewModel.formType.formType) { checked, borrower ->
					if (checked) selected.remove(borrower) else selected.add(borrower)
				}
			}

		override fun getItemCount(): Int = viewModel.selectedCount
	}

	/**
	 * Binds one borrower row and reports checkbox changes through onChecked.
	 */
	private inner class RecipientHolder(
		view: View,
		private val formType: String,
		val onChecked: (Boolean, CustomFormRequestViewModel.SelectedBorrower) -> Unit,
	) : RecyclerView.ViewHolder(view) {

		fun bind(item: CustomFormRequestViewModel.SelectedBorrower, checked: Boolean) {
			itemView.findViewById<TextView>(ViewIds.name).text = item.borrower.fullName
			itemView.findViewById<TextView>(ViewIds.email).text = item.borrower.email

			// The status string is matched case-insensitively, so "Pending" and "REQUESTED" both
			// map to REQUESTED.
			val status: RequestStatus? = when {
				// Status labels appear only for the "econsent_request" form type (the loan's
				// GraphQL enum spells it ECONSENT_REQUEST); other types and unknown status strings
				// hide the label.
				!formType.equals("econsent_request", ignoreCase = true) -> null
				else -> when (item.borrower.econsentStatus.lowercase(Locale.ROOT)) {
					"accepted" -> RequestStatus.ACCEPTED
					"requestedmuted",
					"pending", "requested" -> RequestStatus.REQUESTED
					"rejected",
					"declined" -> RequestStatus.REJECTED
					else -> null
				}
			}
			if (status == null) {
				// INVISIBLE rather than GONE keeps the label's space, so rows with and without a
				// status line up.
				itemView.findViewById<TextView>(ViewIds.status).visibility = View.INVISIBLE
			} else {
				itemView.findViewById<TextView>(ViewIds.status).apply {
					visibility = View.VISIBLE
					setText(status.labelRes)
					// The icon is placed in the top slot, above the label text.
					setCompoundDrawablesWithIntrinsicBounds(
						null,
						DrawableUtils.getDrawable(itemView.context, status.iconRes),
						null,
						null,
					)
				}
			}

			itemView.findViewById<CheckBox>(ViewIds.select_checkbox).apply {
				// The old listener is removed before isChecked is set, so that rebinding a
				// recycled row does not send the previous borrower's callback and change the set.
				setOnCheckedChangeListener(null)
				isChecked = checked
				setOnCheckedChangeListener  { buttonView, isChecked ->
					onCheckChanged(this@RecipientHolder, item, buttonView, isChecked)
				}
			}
		}

		private fun onCheckChanged(
			holder: RecipientHolder,
			item: CustomFormRequestViewModel.SelectedBorrower,
			buttonView: CompoundButton,
			checked: Boolean,
		) {
			holder.onChecked(checked, item)
		}
	}

	private enum class RequestStatus(
		@StringRes val labelRes: Int,
		@DrawableRes val iconRes: Int,
	) {
		REQUESTED(R.string.request_status_sent, R.drawable.sn_icon_paper_airplane),
		ACCEPTED(R.string.request_status_accepted, R.drawable.sn_icon_check_circle),
		REJECTED(R.string.request_status_rejected, R.drawable.sn_icon_exit_circle),
	}

	internal companion object Factory {

		/**
		 * The keys written here must match the ones read in onViewCreated.
		 */
		fun newInstance(formType: AllowableCustomFormRequest, loanId: LoanIdentifier?) =
			ProfileFormFragment().apply {
				arguments = Bundle().apply {
					putParcelable("FORM_TYPE", formType)
					putParcelable("abstract_loan_id", loanId)
				}
			}
	}
}
