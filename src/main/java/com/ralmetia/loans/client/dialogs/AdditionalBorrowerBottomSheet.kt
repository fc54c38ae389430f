/*
 * Shows a bottom sheet that lists a loan's borrower pairs and has a button to open the full loan.
 * On each onResume, reload reads the loan identifier that newInstance stored in the arguments and
 * asks LoanViewModel to load it. The LiveData observer registered in onViewCreated then passes the
 * result to showLoan, which binds the list and the button. A null loan or a missing identifier
 * dismisses the sheet, and choosing a pair or opening the loan replaces this sheet with another
 * one.
 */
package com.ralmetia.loans.client.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.adapters.BorrowerPairAdapter
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.ui.util.inflateView

class AdditionalBorrowerBottomSheet : ContactBottomSheetBase() , BorrowerPairAdapter.OnPairClickListener{


    private val viewModel: LoanViewModel by viewModels()

    /**
     * Set only in showLoan, and onPairClick depends on it. This is consistent because the pair
     * adapter, and so any row click, is created in showLoan after this assignment.
     */
    lateinit var loan : Loan

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * A null value arrives when the view model's load fails, so the sheet closes instead of
     * showing stale content. The view is non-null here because the observer is tied to
     * viewLifecycleOwner.
     */
    fun showLoan(loan: Loan?) {
        if (loan == null) {
            dismiss()
            return
        }
        this.loan = loan

        view!!.findViewById<TextView>(ViewIds.openLoanButton).setOnClickListener {
            onOpenLoanClick(loan, it)
        }
        // A new adapter and vertical layout manager are attached on every delivery, so each reload
        // rebuilds the list from loan.borrowerPairs.
        val pairAdapter = BorrowerPairAdapter(requireContext(),loan, this)

        val borrowerPairLayoutManager = LinearLayoutManager(context)
        borrowerPairLayoutManager.orientation = LinearLayoutManager.VERTICAL

        view!!.findViewById<RecyclerView>(ViewIds.borrowerPairsList).layoutManager = borrowerPairLayoutManager
        view!!.findViewById<RecyclerView>(ViewIds.borrowerPairsList).adapter = pairAdapter
        pairAdapter.setBorrowerPairs(loan.borrowerPairs)
    }

    private fun onOpenLoanClick(loan: Loan, view: View) {
        // Opens the full-loan sheet for the same identifier on the activity's fragment manager,
        // then closes this sheet.
        LoanBottomSheet.newInstance(activity?.supportFragmentManager, loan.loanIdentifier);
        dismiss()
    }

    companion object Factory {
        fun newInstance(loanId: LoanIdentifier): AdditionalBorrowerBottomSheet {
            return AdditionalBorrowerBottomSheet().apply {
                arguments = Bundle().apply {
                    // reload reads this key back, so the two strings must stay identical.
                    putParcelable("abstract_loan_id", loanId)
                }
            }
        }
    }

    override fun onPairClick(view: View, position: Int) {
        // The clicked row position is passed straight to the contact sheet along with the loan
        // identifier.
        ContactBottomSheet.newInstance(loan.loanIdentifier, false, position)
            .show(requireActivity().supportFragmentManager, "ContactBottomSheet")
        dismiss()
    }

    /**
     * loadLoan is called with its default forceReload, whatever value is passed in here.
     */
    override fun reload(forceReload: Boolean) {
        val loanId = arguments?.getParcelable<LoanIdentifier>("abstract_loan_id")
        if (loanId == null) {
            dismiss()
            return
        }
        viewModel.loadLoan(loanId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Returns null when the fragment is not attached to an activity.
        return activity?.let { activity ->
            activity.inflateView(R.layout.additional_borrower_bottom_sheet)
        }
    }

    override fun onResume() {
        super.onResume()
        // Because loading runs on every resume, the sheet refreshes each time it returns to the
        // foreground.
        reload(false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getLoan().observe(viewLifecycleOwner, ::showLoan)
    }

}
