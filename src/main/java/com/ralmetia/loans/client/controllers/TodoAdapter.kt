/*
 * Shows a loan's to-do list of packet items in a RecyclerView, and each item type has its own
 * holder: an add-more button, document folders, custom forms, disclosure assignments and section
 * dividers. submitRequests swaps in a new list and lets DiffUtil send the change notifications.
 * getItemViewType maps each item subtype to a view type, onCreateViewHolder inflates the matching
 * layout and wires the click callbacks, and onBindViewHolder casts the item back to that subtype.
 * Permission flags come from the injected PermissionChecker and are read when a document holder is
 * created, not on each bind.
 */
package com.ralmetia.loans.client.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.customform.CustomFormRequest
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.controllers.TodoAdapter.TodoViewHolder.AddButtonHolder
import com.ralmetia.loans.client.controllers.TodoAdapter.TodoViewHolder.AssignmentHolder
import com.ralmetia.loans.client.controllers.TodoAdapter.TodoViewHolder.DividerHolder
import com.ralmetia.loans.client.controllers.TodoAdapter.TodoViewHolder.DocumentHolder
import com.ralmetia.loans.client.controllers.TodoAdapter.TodoViewHolder.FormHolder
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanStatus
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.model.PacketItem
import com.ralmetia.loans.client.model.PacketItem.DisclosureRequest
import com.ralmetia.loans.client.model.PacketItem.DocRequest
import com.ralmetia.loans.client.model.PacketItem.FormRequest
import com.ralmetia.loans.client.model.PacketItem.RequestDivider
import com.ralmetia.api.ApiServices
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.diff.DataClassDiffCallback
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.resolveStringFromView
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setInvisible
import com.ralmetia.ui.util.setVisible
import javax.inject.Inject

/**
 * loan may be null, and then scanning depends on the scanner permission alone; any click callback
 * may be null, and its rows then do nothing when tapped.
 */
class TodoAdapter(context: Context,
                  private val loan: LoanIdentifier?,
                  private val onFolderClick: ((LoanDocFolder?) -> Unit)?,
                  private val onFormClick: ((CustomFormRequest) -> Unit)?,
                  private val onAssignmentClick: ((Assignment) -> Unit)?)
    : RecyclerView.Adapter<TodoAdapter.TodoViewHolder>() {

    /**
     * appComponent.inject in init fills all three, so they are ready before any property below is
     * read.
     */
    @Inject lateinit var helper: ApiServices
    @Inject lateinit var styleHelper: CustomSettingsRepository
    @Inject lateinit var userPermissions: PermissionChecker

    private val inflater: LayoutInflater

    /**
     * Starts empty and is replaced as a whole by submitRequests; the position in every adapter
     * callback indexes into this list.
     */
    private var requests: List<PacketItem> = listOf()

    // Without a loan, scanning is allowed whenever the user has a scanner.
    private val isLoanScannable: Boolean
        get() = hasScanner && (loan == null || loan.loanType == LoanType.LOAN)

    /**
     * Each of these permission properties asks the checker again on every read; only
     * onCreateViewHolder reads them, for document rows.
     */
    private val canViewMobileDocs: Boolean
        get() = userPermissions.checkPermission("allowViewMobileLoanDocs")

    private val hasScanner: Boolean
        get() = userPermissions.checkPermission("user_has_scanner")

    private val hasEditPermission: Boolean
        get() = userPermissions.hasMultiLoanDocs()

    /**
     * Injection must run first because the permission getters depend on userPermissions.
     */
    init {
        GlobalApplication.appComponent.inject(this)
        inflater = LayoutInflater.from(context)
    }

    /**
     * The diff is computed between the old and new lists before requests is replaced. requests
     * must be swapped before dispatchUpdatesTo, because the notifications it sends can trigger
     * binds that read the new list.
     */
    fun submitRequests(newRequests: List<PacketItem>) {
        val diff = DiffUtil.calculateDiff(DataClassDiffCallback(requests, newRequests))
        requests = newRequests
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = requests.size

    /**
     * The when is an expression without else, so a new PacketItem subtype fails to compile until
     * it gets a view type here.
     */
    override fun getItemViewType(position: Int): Int {
        val request = requests[position]
        return when (request) {
            is PacketItem.AddMoreDocsItem -> ITEM_VIEW_TYPE_ADD_MORE_DOCS
            is PacketItem.DocRequest -> ITEM_VIEW_TYPE_DOCUMENT
            is PacketItem.FormRequest -> ITEM_VIEW_TYPE_FORM
            is PacketItem.DisclosureRequest -> ITEM_VIEW_TYPE_ASSIGNMENT
            is PacketItem.RequestDivider -> ITEM_VIEW_TYPE_DIVIDER
        }
    }
    /**
     * The casts hold because a holder's class is chosen from the same view type that
     * getItemViewType derives from the item at that position; AddButtonHolder has no item data and
     * keeps the click it got at creation.
     */
    override fun onBindViewHolder(holder: TodoViewHolder, position: Int) {
        when(holder) {
            is AddButtonHolder -> return
            is DocumentHolder -> holder.bindDocument(requests[position] as DocRequest)
            is DividerHolder -> holder.bindDivider(requests[position] as RequestDivider)
            is FormHolder -> holder.bindForm(requests[position] as FormRequest)
            is AssignmentHolder -> holder.bindAssignment(requests[position] as DisclosureRequest)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TodoViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_ADD_MORE_DOCS -> {
                val view = inflater.inflate(R.layout.loan_todo_line_new, viewGroup, false)
                // The add-more row reuses the folder callback and passes null as the folder.
                AddButtonHolder(view) { onFolderClick?.invoke(null) }
            }

            ITEM_VIEW_TYPE_DOCUMENT -> {
                val view = inflater.inflate(R.layout.loan_todo_line, viewGroup, false)
                // Flags are fixed per holder when it is created: isLoanScannable becomes
                // allowUnlocked, canViewMobileDocs becomes allowLocked and hasEditPermission
                // becomes clickable, so a permission change reaches only holders created
                // afterwards.
                DocumentHolder(view, isLoanScannable, canViewMobileDocs, hasEditPermission, onFolderClick)
            }

            ITEM_VIEW_TYPE_ASSIGNMENT -> {
                val view = inflater.inflate(R.layout.loan_todo_line, viewGroup, false)
                AssignmentHolder(view, onAssignmentClick)
            }

            ITEM_VIEW_TYPE_FORM -> {
                val view = inflater.inflate(R.layout.loan_todo_line, viewGroup, false)
                FormHolder(view, onFormClick)
            }

            ITEM_VIEW_TYPE_DIVIDER -> {
                val view = inflater.inflate(R.layout.list_group_header, viewGroup, false)
                DividerHolder(view)
            }

            else -> TODO("Must implement view type: $viewType")
        }
    }

    /**
     * Holders are recycled across positions of the same type, so the document, assignment and form
     * bind methods first reset the icons and click listener an earlier item may have set.
     */
    sealed class TodoViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        class AddButtonHolder(v: View, onClick: (() -> Unit)?) : TodoViewHolder(v) {
            init {
                view.setOnClickListener { onClick?.invoke() }
            }
        }

        class DocumentHolder(v: View,
                             private val allowUnlocked: Boolean,
                             private val allowLocked: Boolean,
                             private val clickable: Boolean,
                             private val onFolderClick: ((LoanDocFolder?) -> Unit)?) : TodoViewHolder(v) {

            fun bindDocument(docRequest: DocRequest) {
                val loanDocFolder = docRequest.loanDocFolder

                val status = view.findViewById<TextView>(ViewIds.todoSubtitle)

                // Example: statusString and a non-blank statusMessage are joined through
                // doc_status_format; a message that is empty or only whitespace leaves
                // statusString alone.
                status.text = if (loanDocFolder.statusMessage.isNotBlank()) {
                    view.context.getString(R.string.doc_status_format, loanDocFolder.statusString, loanDocFolder.statusMessage)
                } else {
                    loanDocFolder.statusString
                }

                view.findViewById<ImageView>(ViewIds.todoPendingIcon).setGone()
                view.findViewById<ImageView>(ViewIds.todoCompleteIcon).setGone()
                view.findViewById<ImageView>(ViewIds.todoAlertIcon).setGone()
                view.findViewById<ImageView>(ViewIds.todoChevron).setInvisible()
                view.findViewById<TextView>(ViewIds.todoTitle).text = loanDocFolder.name

                // At most one status icon becomes visible; statuses outside these four leave the
                // alert icon invisible, so it still takes up its space.
                when {
                    (loanDocFolder.status == LoanStatus.COMPLETE) -> {
                        view.findViewById<ImageView>(ViewIds.todoCompleteIcon).visibility = View.VISIBLE
                    }

                    (loanDocFolder.status == LoanStatus.INCOMPLETE || loanDocFolder.status == LoanStatus.PROCESSING) -> {
                        view.findViewById<ImageView>(ViewIds.todoPendingIcon).visibility = View.VISIBLE
                    }

                    (loanDocFolder.status == LoanStatus.REJECTED) -> {
                        view.findViewById<ImageView>(ViewIds.todoAlertIcon).visibility = View.VISIBLE
                    }

                    else -> {
                        view.findViewById<ImageView>(ViewIds.todoAlertIcon).visibility = View.INVISIBLE
                    }
                }

                // A folder opens when the user has edit permission, or when it is not
                // borrower-complete and scanning is allowed, or when it is borrower-complete and
                // mobile docs may be viewed. Example: clickable false, isBorrowerComplete true and
                // allowLocked false give no chevron and a cleared listener.
                if(clickable || (!loanDocFolder.isBorrowerComplete && allowUnlocked) || (loanDocFolder.isBorrowerComplete && allowLocked)) {
                    view.findViewById<ImageView>(ViewIds.todoChevron).setVisible()
                    view.setOnClickListener { onFolderClick?.invoke(loanDocFolder) }
                } else {
                    // Clearing the listener stops a recycled row from opening the folder of its
                    // earlier item.
                    view.setOnClickListener(null)
                }
            }
        }

        class AssignmentHolder(v: View, private val onAssignmentClick: ((Assignment) -> Unit)?) : TodoViewHolder(v) {
            fun bindAssignment(request: DisclosureRequest) {
                val assignment = request.assignment

                // The subtitle is hidden here and set again below; the reset clears what an
                // earlier bind left on this recycled row.
                view.findViewById<TextView>(ViewIds.todoSubtitle).setGone()
                view.findViewById<ImageView>(ViewIds.todoPendingIcon).setGone()
                view.findViewById<ImageView>(ViewIds.todoCompleteIcon).setGone()
                view.findViewById<ImageView>(ViewIds.todoAlertIcon).setGone()
                view.findViewById<ImageView>(ViewIds.todoChevron).setInvisible()
                view.findViewById<TextView>(ViewIds.todoTitle).text = assignment.label
                view.setOnClickListener(null)

                if (assignment.actionOptions.isNotEmpty()) {
                    view.findViewById<ImageView>(ViewIds.todoChevron).setVisible()
                    view.setOnClickListener { onAssignmentClick?.invoke(assignment) }
                }

                if (assignment.subLabel.isMeaningful()) {
                    view.findViewById<TextView>(ViewIds.todoSubtitle).text = assignment.subLabel
                    view.findViewById<TextView>(ViewIds.todoSubtitle).setVisible()
                } else {
                    view.findViewById<TextView>(ViewIds.todoSubtitle).setGone()
                }

                if (assignment.typeLabel.isMeaningful()) {
                    view.findViewById<TextView>(ViewIds.todoSecondSubtitle).text = assignment.typeLabel
                    view.findViewById<TextView>(ViewIds.todoSecondSubtitle).setVisible()
                } else {
                    view.findViewById<TextView>(ViewIds.todoSecondSubtitle).setGone()
                }

                when {
                    // Assignments never show the alert icon; they are shown as either complete or
                    // pending.
                    assignment.isCompleted -> view.findViewById<ImageView>(ViewIds.todoCompleteIcon).visibility = View.VISIBLE
                    else -> view.findViewById<ImageView>(ViewIds.todoPendingIcon).visibility = View.VISIBLE
                }
            }
        }

        class FormHolder(v: View, private val onFormClick: ((CustomFormRequest) -> Unit)?) : TodoViewHolder(v) {

            fun bindForm(formRequest: FormRequest) {
                val request = formRequest.customFormRequest

                view.findViewById<TextView>(ViewIds.todoSubtitle).setGone()
                view.findViewById<TextView>(ViewIds.todoSecondSubtitle).setGone()

                view.findViewById<ImageView>(ViewIds.todoPendingIcon).setGone()
                view.findViewById<ImageView>(ViewIds.todoCompleteIcon).setGone()
                view.findViewById<ImageView>(ViewIds.todoAlertIcon).setGone()
                view.findViewById<ImageView>(ViewIds.todoChevron).setInvisible()
                view.findViewById<TextView>(ViewIds.todoTitle).text = request.name
                view.setOnClickListener(null)

                // A completed form shows the borrower string resolved from its resource key and,
                // when there is a co-borrower, a second line from the co-borrower key; an
                // unfinished form shows its raw status text.
                if (request.isCompleted) {
                    view.findViewById<TextView>(ViewIds.todoSubtitle).setVisible()
                    view.findViewById<TextView>(ViewIds.todoSubtitle).text = request.borrowerResKey.resolveStringFromView(view)
                    if (request.isHasCoborrower) {
                        view.findViewById<TextView>(ViewIds.todoSecondSubtitle).setVisible()
                        view.findViewById<TextView>(ViewIds.todoSecondSubtitle).text = request.coBorrowerResKey.resolveStringFromView(view)
                    }
                } else {
                    view.findViewById<TextView>(ViewIds.todoSubtitle).setVisible()
                    view.findViewById<TextView>(ViewIds.todoSubtitle).text = request.status
                }

                when {
                    // Branch order matters: a request that is both fully accepted and completed
                    // takes this first branch. Example: a fully accepted request with
                    // completedLoanDoc null shows the complete icon but stays unclickable.
                    request.isFullyAccepted -> {
                        view.findViewById<ImageView>(ViewIds.todoCompleteIcon).visibility = View.VISIBLE
                        if (request.completedLoanDoc != null) {
                            view.findViewById<ImageView>(ViewIds.todoChevron).setVisible()
                            view.setOnClickListener { onFormClick?.invoke(request) }
                        }
                    }

                    // A form that is completed but not fully accepted shows the alert icon and
                    // leaves the row unclickable.
                    request.isCompleted -> view.findViewById<ImageView>(ViewIds.todoAlertIcon).visibility = View.VISIBLE

                    else -> {
                        // Pending forms are always clickable; the chevron appears only when
                        // isAllowChanges is set.
                        if (request.isAllowChanges) {
                            view.findViewById<ImageView>(ViewIds.todoChevron).setVisible()
                        }
                        view.findViewById<ImageView>(ViewIds.todoPendingIcon).visibility = View.VISIBLE
                        view.setOnClickListener { onFormClick?.invoke(request) }
                    }
                }
            }
        }

        class DividerHolder(v: View) : TodoViewHolder(v) {
            fun bindDivider(divider: RequestDivider) {
                // Divider rows only set their header text and have no click handling.
                view.findViewById<TextView>(ViewIds.headerTitle).text = divider.label
            }
        }
    }


    /**
     * View type values only need to differ from each other; onCreateViewHolder and getItemViewType
     * must use the same constants.
     */
    companion object {
        private const val ITEM_VIEW_TYPE_ADD_MORE_DOCS = 1
        private const val ITEM_VIEW_TYPE_DOCUMENT = 2
        private const val ITEM_VIEW_TYPE_FORM = 3
        private const val ITEM_VIEW_TYPE_ASSIGNMENT = 4
        private const val ITEM_VIEW_TYPE_DIVIDER = 5
    }
}
