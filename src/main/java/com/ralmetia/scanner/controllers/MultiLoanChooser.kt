package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.controllers.MultiLoanAppViewModel
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanDocumentViewModel
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.ui.util.CurrencyFormatter
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.resolveString
import javax.inject.Inject

/**
 * Dialog for choosing which loan a document belongs to.
 * Completes right away when choosing is not allowed, a loan is already selected,
 * or fewer than two loans are available.
 */
class MultiLoanChooser : BaseDialogController() {
    @Inject
    lateinit var userPermissions: PermissionChecker

    private val chooserViewModel: LoanDocumentViewModel by activityViewModels()
    private val loansViewModel: MultiLoanAppViewModel by activityViewModels()
    private lateinit var onComplete: (Map<LoanType, LoanIdentifier?>) -> Unit

    override fun inject(component: UiInjector) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A chooser that the system makes again, as after a rotation, has no caller to complete;
        // it closes, and the user opens it again from the screen.
        if (!this::onComplete.isInitialized) return dismiss()

        // If we can't upload 2+ loan docs,
        // then nothing to do here but go straight to the uploader
        if (!userPermissions.hasMultiLoanDocs() || !userPermissions.isAppUser()) {
            completeWithLoanId()
        } else {
            // If we have more than one, user has to pick which loan gets this doc
            chooserViewModel.selectedLoan?.let {
                completeWithLoanId(it)
            } ?: run {
                // load all loans so we can pick one
                loansViewModel.refresh(true)
                // Observes with this chooser as the lifecycle owner, so updates stop arriving
                // once it is destroyed. Zero loans complete with no loan, one loan completes
                // at once, and only two or more fill the list.
                LiveDataUtils.observe(loansViewModel.results, this@MultiLoanChooser) {
                    when (it.size) {
                        0 -> completeWithLoanId()
                        1 -> completeWithLoan(it.first())
                        else -> adapter.updateLoans(it)
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injected here as well as through inject, because onCreateDialog reads from the injected
        // component.
        inject(GlobalApplication.appComponent)

        val recyclerView = RecyclerView(requireContext()).also {
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.choose_a_loan)
            .setView(recyclerView)
            .create()
    }

    /**
     * Completes with the identifiers of the chosen loan
     */
    private fun completeWithLoan(loan: AbstractLoan) {
        // Dismisses before calling back, so the dialog is gone before the caller acts on the
        // choice.
        dismiss()

        if (loan is LoanApp) {
            // A LoanApp reports two entries, its loanId under LOAN and its loanAppId under
            // LOAN_APP. Any other loan reports one entry keyed by its own loanType.
            onComplete(mapOf(LoanType.LOAN to loan.loanId, LoanType.LOAN_APP to loan.loanAppId))
        } else {
            onComplete(mapOf(loan.loanType to loan.identifier))
        }
    }

    /**
     * Completes with the given identifier, or with no loan when it is null
     */
    private fun completeWithLoanId(loan: LoanIdentifier? = null) {
        dismiss()

        if (loan != null) {
            onComplete(mapOf(loan.loanType to loan))
        } else {
            // With no loan, the map still holds one LOAN key mapped to null rather than being
            // empty.
            onComplete(mapOf(LoanType.LOAN to null))
        }
    }

    inner class LoanAdapter(private val dataset: MutableList<AbstractLoan>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        fun updateLoans(newLoans: List<AbstractLoan>) {
            dataset.apply {
                clear()
                addAll(newLoans)
            }
            // Replaces the whole list, so every row is rebound.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)
            return object : RecyclerView.ViewHolder(itemView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val loan = dataset[position]

            holder.itemView.findViewById<TextView>(android.R.id.text1).apply {
                when (loan) {
                    is Loan.LocalLoan -> {
                        val amount = (loan.loanAmount ?: "0.0").toDouble()
                        // Both null and empty addresses fall back to the unknown string.
                        val address = if (loan.loanProperty?.fullAddress.isNullOrEmpty()) getString(R.string.unknown)
                        else loan.loanProperty?.fullAddress ?: getString(R.string.unknown)

                        text = getString(R.string.doc_status_format, CurrencyFormatter.format(amount, true), address)
                    }

                    is LoanApp -> text = getString(R.string.loan_app_title_alt, loan.createdAtIndex, loan.displayName.resolveString(context))
                }

                setOnClickListener { completeWithLoan(loan) }

                KeyboardUtils.setup(this)
            }
        }

        override fun getItemCount() = dataset.size
    }

    /**
     * Declared after the methods but set up with the instance, so it already exists when onCreate
     * or onCreateDialog reads it. It starts empty, and the list stays blank until results arrive.
     */
    private val adapter = LoanAdapter(ArrayList())

    companion object {
        /** Same as show. */
        fun showLoanChooser(manager: FragmentManager, onComplete: (Map<LoanType, LoanIdentifier?>) -> Unit) =
            show(manager, onComplete)

        fun show(manager: FragmentManager, onComplete: (Map<LoanType, LoanIdentifier?>) -> Unit) {
            MultiLoanChooser().also {
                // onComplete is lateinit and set only here, so the chooser must be shown through
                // show; one made without it closes in onCreate.
                it.onComplete = onComplete
                manager.beginTransaction().also { transaction ->
                    transaction.add(it, "MultiLoanChooser")
                    transaction.commit()
                } }
        }
    }
}

/** The loan chooser, as the doc name chooser names it. */
typealias LoanChooserDialog = MultiLoanChooser
