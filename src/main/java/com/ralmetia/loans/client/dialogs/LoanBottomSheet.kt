/*
 * Shows a bottom sheet summarising one loan and offering the actions the signed-in user may take
 * on it, such as requested documents, verifications, underwriting, appraisals, letters, pricing,
 * credit and contacts. The loan id arrives in the fragment arguments; onResume calls loadLoan,
 * which asks LoanBottomSheetViewModel to reload, and the loanDetails observer registered in
 * onCreate passes each result to bindLoan. bindLoan decides visibility and click handling for
 * every section from the loan's flags, PermissionChecker and CustomSettingsRepository values, and
 * it clears and rebuilds the milestone row each time. Most actions start another activity or open
 * another bottom sheet and then dismiss this one.
 */
package com.ralmetia.loans.client.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.api.ApiServices
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.contacts.controllers.ContactBottomSheet
import com.ralmetia.contacts.controllers.TabbedContactsActivity
import com.ralmetia.converters.jsonObjectToMap
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.credit.controllers.CreditOrderActivity
import com.ralmetia.credit.controllers.CreditReportsActivity
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.activities.AppraisalsActivity
import com.ralmetia.loans.client.activities.DynamicLetterWebViewActivity
import com.ralmetia.loans.client.activities.LetterGenerationMainActivity
import com.ralmetia.loans.client.activities.LoanDetailsActivity
import com.ralmetia.loans.client.activities.LoanListActivity
import com.ralmetia.loans.client.activities.NewMyLoanActivity
import com.ralmetia.loans.client.activities.RelatedContactsMainActivity
import com.ralmetia.loans.client.activities.RequestedDocsActivity
import com.ralmetia.loans.client.activities.VOAViewerActivity
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.VOARefreshPair
import com.ralmetia.loans.client.store.DrawableUtils
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.quote.RateInfo
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.inflateChild
import com.ralmetia.ui.util.inflateView
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.isNonEmpty
import com.ralmetia.ui.util.isTruthy
import com.ralmetia.ui.util.parseDate
import com.ralmetia.ui.util.setAdditionalBorrowersText
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setNameOrDefault
import com.ralmetia.ui.util.setVisible
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.fromSnakeCase
import com.ralmetia.ui.util.toShortDate
import com.ralmetia.ui.util.truncate
import com.ralmetia.underwriting.views.AUSActivity
import com.ralmetia.underwriting.views.AUSFindingsActivity
import com.ralmetia.verification.controllers.VOIEActivity
import com.ralmetia.loans.client.store.LoanRepository as LoanUtilsRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import javax.inject.Inject

class LoanBottomSheet : ContactBottomSheetBase() {

    /**
     * The injected fields are filled by injectComponent through UiInjector; as lateinit
     * properties, reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userPermissions: PermissionChecker
    @Inject
    lateinit var sessionStorage: SessionStorage
    @Inject
    lateinit var loanUtils: LoanUtilsRepository
    @Inject
    lateinit var logUtils: StatsLogger
    @Inject
    lateinit var cRes: CustomSettingsRepository
    @Inject
    lateinit var snServiceProvider: ApiServices
    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    lateinit var app: GlobalApplication
    @Inject
    lateinit var envCache: EnvironmentManager
    /**
     * Set in initNumberFormats during onCreateView; formatCurrencyField tells the two apart by
     * reference, so nf must remain the same instance that callers pass in.
     */
    private lateinit var nf: NumberFormat
    private lateinit var pctf: NumberFormat

    /**
     * Scoped to this fragment; its loanDetails, dynamic letters and count LiveData drive bindLoan
     * and the badge texts.
     */
    private val viewModel: LoanBottomSheetViewModel by viewModels()

    /**
     * Lists business channels as plain text rows, where each entry's value is the label and its
     * key is the channel id given to channelCallback.
     */
    class ChannelAdapter(
        private val context: Context,
        val channelCallback: (id: Int) -> Unit
    ) : ListAdapter<Map.Entry<String, String>, RecyclerView.ViewHolder>(channelDiffCallback) {
        // Inflating with a null parent drops the root layout params, which the built-in
        // single-line list item can do without; the lint warning is suppressed for that reason.
        @SuppressLint("InflateParams")
        override fun onCreateViewHolder(p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = View.inflate(context, android.R.layout.simple_list_item_1, null)
            return ChannelViewHolder(v)
        }

        // The click handler reads the entry again at the bound position and converts its key with
        // toInt, so a key such as "7" reaches the callback as 7, while a key that is not an
        // integer string throws when the row is tapped.
        override fun onBindViewHolder(h: RecyclerView.ViewHolder, pos: Int) {
            h.itemView.findViewById<TextView>(android.R.id.text1).text = getItem(pos).value
            h.itemView.setOnClickListener {
                channelCallback(getItem(pos).key.toInt())
            }
        }

        class ChannelViewHolder(v: View) : RecyclerView.ViewHolder(v)
    }

    /**
     * Partners see loan documents only when the custom setting are_loan_docs_visible_for_partner
     * is truthy; every other user type gets true.
     */
    private fun canViewLoanDocs(): Boolean {
        if (userPermissions.isPartner()) {
            return (cRes.getCustomString("are_loan_docs_visible_for_partner").isTruthy())
        }
        return true
    }

    override fun injectComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * Strips dollar signs, commas and percent signs and turns an empty result into "0", so
     * "$1,200" becomes "1200" and "%" becomes "0". The result is still a string that the caller
     * converts to a number.
     */
    fun sanitizeAmount(string: String): String = try {
        string.replace("$", "").replace(",", "").replace("%", "").ifEmpty { "0" }
    } catch (e: Exception) {
        "0"
    }

    /**
     * Both formats use US conventions. Currency keeps at most two decimals, so 1234.567 becomes
     * "$1,234.57". Percent always shows exactly two decimals, so 0.125 becomes "12.50%".
     */
    private fun initNumberFormats() {
        nf = NumberFormat.getCurrencyInstance(Locale.US)
        nf.maximumFractionDigits = 2
        pctf = NumberFormat.getPercentInstance(Locale.US)
        pctf.minimumFractionDigits = 2
        pctf.maximumFractionDigits = 2
    }

    private fun formatCurrencyField(currencyView: TextView, formatter: NumberFormat) {
        // Format currency field to currency
        var value = currencyView.text.toString()
        if (value.trim { it <= ' ' } == "" || value == ".") value = "0"
        try {
            val sanitized = sanitizeAmount(value).toDouble()
            // The identity check picks the currency path only for the nf instance. Any other
            // formatter takes the percent path, which divides by 100 because the field holds whole
            // percents: "4.5" becomes 0.045 and is shown as "4.50%".
            if (formatter === nf) {
                currencyView.text = formatter.format(sanitized)
            } else {
                currencyView.text = pctf.format(sanitized / 100)
            }
        } catch (e: NumberFormatException) {
            // Text that is still not numeric after sanitizing, such as "abc", is replaced with
            // zero formatted by the formatter that was passed in, for example "$0.00".
            currencyView.text = formatter.format(0.0)
            e.printStackTrace()
        }
    }

    /**
     * Builds a square icon sized from rate_lock_indicator_size and appends it to
     * milestone_container, so it sits after the milestone circles. LOCKED shows a lock, PENDING
     * shows a clock, and every other status shows an open lock.
     */
    private fun addRateLockIndicator(loan: Loan, status: RateInfo.LockStatus = RateInfo.LockStatus.LOCKED) {
        val lockIndicator = ImageView(activity)
        lockIndicator.layoutParams = ConstraintLayout.LayoutParams(
                resources.getDimension(R.dimen.rate_lock_indicator_size).toInt(),
                resources.getDimension(R.dimen.rate_lock_indicator_size).toInt())
        KeyboardUtils.setMargin(lockIndicator, resources.getDimension(R.dimen.element_spacing_small).toInt())
        lockIndicator.setBackgroundColor(Color.WHITE)
        lockIndicator.setColorFilter(Color.BLACK)

        when (status) {
            RateInfo.LockStatus.LOCKED -> lockIndicator.setImageDrawable(
                    DrawableUtils.getDrawable(requireContext(),R.drawable.sn_icon_lock))
            RateInfo.LockStatus.PENDING -> lockIndicator.setImageDrawable(
                    DrawableUtils.getDrawable(requireContext(),R.drawable.sn_icon_time_arrow))
            else -> lockIndicator.setImageDrawable(
                    DrawableUtils.getDrawable(requireContext(),R.drawable.sn_icon_unlock))
        }

        view?.findViewById<LinearLayout>(R.id.milestone_container)?.addView(lockIndicator)
    }

    /**
     * Hands the whole LoanIdentifier to the verification screen under VOIE_LOAN_ID.
     */
    private fun openVoie(loanID: LoanIdentifier) {
        val intent = Intent(context, VOIEActivity::class.java)
        intent.putExtra("VOIE_LOAN_ID", loanID)
        startActivity(intent)
    }

    /**
     * Opens the AUS screen for the desktop underwriter type, keyed by the loan GUID, and passes
     * whether DU findings may be requested.
     */
    private fun openDuUnderwriting(loanGuid: String, canRequestDUFindings: Boolean) {
        val intent = Intent(context, AUSActivity::class.java)
        intent.putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER")
        intent.putExtra("LOAN_GUID", loanGuid)
        intent.putExtra("CAN_REQUEST_DU", canRequestDUFindings)
        startActivity(intent)
    }

    /**
     * Uses the same extras as openDuUnderwriting but opens the findings screen instead.
     */
    private fun openDuFindings(loanGuid: String, canRequestDUFindings: Boolean) {
        val intent = Intent(context, AUSFindingsActivity::class.java)
        intent.putExtra("AUS_TYPE", "DESKTOP_UNDERWRITER")
        intent.putExtra("LOAN_GUID", loanGuid)
        intent.putExtra("CAN_REQUEST_DU", canRequestDUFindings)
        startActivity(intent)
    }

    /**
     * The three branches choose what the pricing screen receives. A loan-level lock sends the
     * formatted expiration date. An OB rate info that is LOCKED or PENDING sends that rate info.
     * Otherwise the loan id and borrower name are sent so a quote can start. BUSINESS_CHANNEL is
     * null unless a branch was picked, and force_new is set in every case.
     */
    private fun startPricing(loan: Loan, businessChannel: Int? = null) {
        val obOffers = Intent(activity, OBActivity::class.java)

        // if loan already has a rate lock, show information about it instead of starting a new quote
        if (loan.isRateLocked()) {
            obOffers.putExtra("already locked, show lock details", true)
            obOffers.putExtra("RATE_EXPIRATION_DATE", toShortDate(loan.rateLockExpirationTime))
        } else if (loan.obRateInfo.isNonEmpty() &&
                (loan.obRateInfo?.status == RateInfo.LockStatus.LOCKED ||
                        loan.obRateInfo?.status == RateInfo.LockStatus.PENDING)) {
            obOffers.putExtra("already locked, show lock details", true)
            obOffers.putExtra("OB_RATE_INFO", loan.obRateInfo)
        } else {
            obOffers.putExtra("abstract_loan_id", loan.loanId)
            obOffers.putExtra("RATE_LOCK_BORROWER_NAME", loan.primaryBorrowerName)
        }
        obOffers.putExtra("BUSINESS_CHANNEL", businessChannel)
        obOffers.putExtra("force_new", true)
        startActivity(obOffers)
    }

    /**
     * The millisecond difference is divided by one day and truncated toward zero. A lock ending in
     * 36 hours shows "1" remaining, while one ending in 20 hours gives 0 and falls into the
     * expired text, just as a past date does.
     */
    private fun showRateLockCountdown(date: Date, status: RateInfo.LockStatus = RateInfo.LockStatus.LOCKED) {
        val diffInMs: Long = date.time - Calendar.getInstance().time.time
        val diffInDays = (diffInMs / (1000 * 60 * 60 * 24)).toInt()
        view?.findViewById<TextView>(R.id.rate_lock_days)?.visibility = View.VISIBLE
        if (diffInDays > 0) {
            // Any status other than LOCKED or PENDING shows the no-rate-lock text, even when days
            // remain.
            when (status) {
                RateInfo.LockStatus.LOCKED -> view?.findViewById<TextView>(R.id.rate_lock_days)?.text = resources.getQuantityString(
                        R.plurals.loan_bottom_sheet_lock_days_remaining, diffInDays, diffInDays)
                RateInfo.LockStatus.PENDING -> view?.findViewById<TextView>(R.id.rate_lock_days)?.text = resources.getQuantityString(
                        R.plurals.loan_bottom_sheet_pending_lock_days_remaining, diffInDays, diffInDays)
                else -> view?.findViewById<TextView>(R.id.rate_lock_days)?.text = resources.getString(R.string.loan_bottom_sheet_no_rate_lock)
            }
        } else {
            view?.findViewById<TextView>(R.id.rate_lock_days)?.text = resources.getString(R.string.loan_bottom_sheet_rate_lock_expired)
        }
    }

    /**
     * The RecyclerView is inflated from the application context and placed in an AlertDialog. The
     * adapter is attached after show(), because its row callback needs the dialog it dismisses
     * before passing the chosen channel id to onComplete. Cancel only dismisses, so onComplete is
     * never called in that case.
     */
    private fun showBranchPicker(channels: Map<String, String>, onComplete: (branch: Int) -> Unit) {
        val content = LayoutInflater.from(requireActivity().applicationContext)
                .inflate(R.layout.ob_business_channels_list, null, false) as RecyclerView
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Select a Branch")
        builder.setNegativeButton(R.string.basic_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.setView(content)
        val dialog = builder.show()

        content.layoutManager = LinearLayoutManager(requireContext())
        val adapter = ChannelAdapter(requireContext()) {
            dialog.dismiss()
            onComplete(it)
        }
        adapter.submitList(channels.entries.toList())
        content.adapter = adapter
    }

    /**
     * Runs on every loanDetails emission. A null loan closes the sheet. Otherwise each section's
     * visibility, text and listener is set again from the loan and the user's permissions. Views
     * are read through view or dialog, so a section whose view is absent is silently skipped.
     */
    private fun bindLoan(loan: Loan?) {
        if (loan == null) {
            dismiss()
            return
        }

        view?.findViewById<LinearLayout>(R.id.bottom_sheet)?.setOnClickListener {
            this.dismiss()
        }

        // A missing primary borrower or co-borrower object becomes an empty name, so the
        // name-splitting and comparison below work on plain strings.
        val primaryBorrowerName = if (loan.primaryBorrower != null) loan.primaryBorrowerName else ""
        val coBorrowerName = if (loan.coBorrower != null) loan.coBorrowerName else ""

        val primaryBorrowerNamePieces = primaryBorrowerName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val coBorrowerNamePieces = coBorrowerName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Borrowers sharing a last name: show only the primary borrower's first name
        val shortenLastNames = (primaryBorrowerNamePieces.size > 1 && coBorrowerNamePieces.size > 1 &&
                primaryBorrowerNamePieces[primaryBorrowerNamePieces.size - 1].equals(coBorrowerNamePieces[coBorrowerNamePieces.size - 1], ignoreCase = true))

        // When the last words match regardless of case, the primary name is cut at its first
        // space. For "Jane Smith" and "John smith" this gives "Jane", and the header becomes "Jane
        // & John smith".
        val shortenedBorrowerName = if (shortenLastNames) {
            val primaryBorrowerFirstNameLen = primaryBorrowerName.indexOf(" ")
            primaryBorrowerName.substring(0, primaryBorrowerFirstNameLen)
        } else {
            primaryBorrowerName
        }
        // The fallback no-name text is used only when both parts are empty. Otherwise each name
        // goes through truncate with a limit of 24, and the co-borrower part is appended only when
        // isMeaningful accepts it.
        val borrowerName = if (shortenedBorrowerName.isEmpty() && coBorrowerName.isEmpty()) {
            resources.getString(R.string.loan_bottom_sheet_no_name)
        } else {
            (truncate(shortenedBorrowerName, 24) + (if (isMeaningful(coBorrowerName))
                " & ${truncate(coBorrowerName, 24)}" else "")).trim()
        }

        val loanForBorrower = getString(R.string.loan_for, borrowerName)
        setNameOrDefault(requireView().findViewById(R.id.borrower_names), loanForBorrower)

        if (loan.loanMilestones?.isNotEmpty() == true) {
            view?.findViewById<LinearLayout>(R.id.milestone_container)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.milestone_container)?.visibility = View.GONE
        }

        val loanAmount = loan.loanAmount

        // The raw amount string is written into the field first, because formatCurrencyField reads
        // the view's own text and rewrites it. For example, "350000" is shown as "$350,000".
        if (isMeaningful(loanAmount)) {
            view?.findViewById<TextView>(R.id.loan_amount)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.loan_amount_label)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.loan_amount)?.text = loanAmount
            formatCurrencyField(requireView().findViewById(R.id.loan_amount), nf)
        } else {
            view?.findViewById<TextView>(R.id.loan_amount)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.loan_amount_label)?.visibility = View.GONE
        }

        val loanCreatedDate = loan.createdAtDisplay
        view?.findViewById<TextView>(R.id.loan_created_date)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.loan_created_date_label)?.visibility = View.VISIBLE

        if (loanCreatedDate.isBlank()) {
            view?.findViewById<TextView>(R.id.loan_created_date)?.text = "N/A"
        } else {
            view?.findViewById<TextView>(R.id.loan_created_date)?.text = loanCreatedDate
        }

        // A missing SHOW_SUMMARY argument counts as true, so only an explicit false from
        // newInstance hides the summary row.
        if (arguments?.getBoolean("SHOW_SUMMARY", true) == true) {
            view?.findViewById<ConstraintLayout>(R.id.bottomSheetSummaryLayout)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.bottomSheetSummaryLayout)?.setOnClickListener {
                // With multi_loan_apps_enabled the summary opens the loan screen keyed by the
                // contact and loan GUIDs. Otherwise it opens loan details and sets PARENT to
                // CONTACTS or LOANS depending on the host activity, or null for any other host.
                if (userPermissions.checkPermission("multi_loan_apps_enabled")) {
                    val intent = Intent(activity, NewMyLoanActivity::class.java)
                    intent.putExtra("AppUserGuid", loan.contact?.contactId?.guid)
                    intent.putExtra("loanGuid", loan.loanId.guid)

                    startActivity(intent)
                } else {
                    val intent = Intent(activity, LoanDetailsActivity::class.java)
                    intent.putExtra("abstract_loan_id", loan.loanId)
                    val parent = when (activity) {
                        is TabbedContactsActivity -> "CONTACTS"
                        is LoanListActivity -> "LOANS"
                        else -> null
                    }
                    intent.putExtra("PARENT", parent)

                    startActivity(intent)
                }
            }
        } else {
            view?.findViewById<ConstraintLayout>(R.id.bottomSheetSummaryLayout)?.visibility = View.GONE
        }

        // For partners allowed to view dynamic letters, the open-items container is hidden and the
        // letters container is shown until the first letters result arrives. The observer then
        // reverses both and adds a single "view letters" row when the list is non-empty.
        if (userPermissions.isPartner() && userPermissions.checkPermission("view_dynamic_letters_from_mobile_loan")) {
            setGone(view?.findViewById(R.id.openItemsContainer))
            setVisible(view?.findViewById(R.id.dynamicLettersContainer))
            viewModel.loadDynamicLetters(loan.loanId)
            // Removing earlier observers first is needed because bindLoan runs again on every loan
            // emission. Without it, each rebind would add another observer and every letters
            // result would be handled several times.
            viewModel.dynamicLettersLiveData.removeObservers(this)
            viewModel.dynamicLettersLiveData.observe(this) { letters ->
                setVisible(view?.findViewById(R.id.openItemsContainer))
                setGone(view?.findViewById(R.id.dynamicLettersContainer))
                if (!letters.isNullOrEmpty()) {
                    view?.findViewById<LinearLayout>(R.id.dynamicLettersLayout)?.removeAllViews()
                    setVisible(view?.findViewById(R.id.dynamicLettersLayout))
                    val letterView = View.inflate(context, R.layout.view_dynamic_letter, null)
                    letterView.findViewById<TextView>(R.id.view_dynamic_letter_tv).text =
                            getString(R.string.loan_dynamic_letter_view_letters)
                    letterView.setOnClickListener {
                        val intent = Intent(context, DynamicLetterWebViewActivity::class.java)
                        // The letters page is addressed by the environment base URL, followed by
                        // /letters/loan/ and the loan GUID.
                        intent.putExtra("route", envCache.baseUrl + "/letters/loan/" + loan.loanId.guid)
                        startActivity(intent)
                    }
                    view?.findViewById<LinearLayout>(R.id.dynamicLettersLayout)?.addView(letterView)
                } else {
                    setGone(view?.findViewById(R.id.dynamicLettersLayout))
                }
            }
        } else {
            setGone(view?.findViewById(R.id.dynamicLettersContainer))
            setVisible(view?.findViewById(R.id.openItemsContainer))
        }

        // The section title comes from the custom setting requested_docs_term rather than from a
        // string resource.
        view?.findViewById<TextView>(R.id.outstandingTatTitle)?.text = cRes.getCustomString("requested_docs_term")
        // Because && binds tighter than ||, the section shows when documents are viewable and
        // either requested documents exist or the loan is open and the user has the scanner
        // permission. A closed loan with no requested documents stays hidden.
        if (canViewLoanDocs() && (loan.requestedDocs.isNotEmpty()
                || !loan.isClosed() && userPermissions.checkPermission("user_has_scanner"))) {
            setVisible(view?.findViewById(R.id.tatTasksContainer))

            view?.findViewById<LinearLayout>(R.id.tatTasksContainer)?.setOnClickListener {
                // Both targets open requested documents for other users. The multi-app screen uses
                // the requestedDocs flag and hides its bottom navigation, while
                // RequestedDocsActivity gets FOR_CURRENT_USER_PARAM set to false.
                if (userPermissions.checkPermission("multi_loan_apps_enabled")) {
                    val intent = Intent(activity, NewMyLoanActivity::class.java)
                    intent.putExtra("loanGuid", loan.loanId.guid)
                    intent.putExtra("AppUserGuid",
                            loan.contact?.contactId?.guid)
                    intent.putExtra("requestedDocs", true)
                    intent.putExtra("showBottomNav", false)

                    startActivity(intent)
                } else {
                    val tatIntent = Intent(activity, RequestedDocsActivity::class.java)
                    tatIntent.putExtra("abstract_loan_id", loan.loanId)
                    tatIntent.putExtra("FOR_CURRENT_USER_PARAM", false)
                    startActivity(tatIntent)
                }
            }

            viewModel.otherUsersCountText.removeObservers(this)
            // The count view becomes visible on the first emission. A null text shows an ellipsis
            // until the real count arrives.
            viewModel.otherUsersCountText.observe(this) {
                setVisible(view?.findViewById(R.id.otherTatTaskCount))
                view?.findViewById<TextView>(R.id.otherTatTaskCount)?.text = it ?: getString(R.string.ellipsis)
            }
        } else {
            setGone(view?.findViewById(R.id.tatTasksContainer))
        }

        // Credit reports are offered only for draft loans. Ordering is allowed on the next screen
        // only when canOrderCredit is true.
        if (loan.isDraft()) {
            view?.findViewById<TextView>(R.id.loan_credit_report_button)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.loan_credit_report_button)?.setOnClickListener {
                val intent = Intent(activity, CreditReportsActivity::class.java)
                intent.putExtra("ALLOW_ORDER", loan.canOrderCredit())
                intent.putExtra("abstract_loan_id", loan.loanId)
                startActivity(intent)

                logUtils.logEvent("LOAN_view_credit_reports")
            }
        } else {
            view?.findViewById<TextView>(R.id.loan_credit_report_button)?.visibility = View.GONE
        }

        // The whole servicer block leaves its views untouched for other user types, so those views
        // keep whatever the layout declares.
        if (userPermissions.isServicer()) {
            if (loan.hasDisclosures()) {
                // The tasks row needs disclosures and also loan-document visibility. Its listener
                // is set either way, but it can only be tapped when visible.
                requireView().findViewById<View>(R.id.servicer_tasks_action).visibility = if (canViewLoanDocs()) View.VISIBLE else View.GONE

                view?.findViewById<LinearLayout>(R.id.servicer_tasks_action)?.setOnClickListener {
                    val intent = Intent(activity, RequestedDocsActivity::class.java)
                    intent.putExtra("abstract_loan_id", loan.loanId)
                    intent.putExtra("FOR_CURRENT_USER_PARAM", true)
                    startActivity(intent)
                }

                setGone(view?.findViewById(R.id.docRequestCount))
                viewModel.completedCount.removeObservers(this)
                // A null count or a count below 1 hides the badge, while 3 shows "3". The badge is
                // hidden before observing so that no stale value shows until the first emission.
                viewModel.completedCount.observe(this) {
                    if (it == null || it < 1) {
                        setGone(view?.findViewById(R.id.docRequestCount))
                    } else {
                        setVisible(view?.findViewById(R.id.docRequestCount))
                        view?.findViewById<TextView>(R.id.docRequestCount)?.text = it.toString()
                    }
                }

                setGone(view?.findViewById(R.id.docRequestCountText))
                viewModel.completedCountText.removeObservers(this)
                viewModel.completedCountText.observe(this) {
                    setVisible(view?.findViewById(R.id.docRequestCountText))
                    view?.findViewById<TextView>(R.id.docRequestCountText)?.text = it ?: getString(R.string.ellipsis)
                }
            }

            if (userPermissions.checkPermission("voie_enabled")
                    && userPermissions.isServicer()) {
                setVisible(view?.findViewById(R.id.VOIEContainer))
                view?.findViewById<TextView>(R.id.VOIEContainer)?.setOnClickListener {
                    openVoie(loan.loanId)
                }
            } else {
                setGone(view?.findViewById(R.id.VOIEContainer))
            }

            if (userPermissions.checkPermission("hasVoa") && loan.allowVoa()) {
                view?.findViewById<TextView>(R.id.VOAsContainer)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.VOAsContainer)?.setOnClickListener {
                    openVoa(VOARefreshPair(loanId = loan.loanId))
                }
            } else {
                view?.findViewById<TextView>(R.id.VOAsContainer)?.visibility = View.GONE
            }

            // The read-only report viewer is offered only when reports exist and no VOA orders are
            // pending or awaiting approval. With pending 0 and awaiting 2, this row is hidden and
            // the approval count row below shows "2".
            if (loan.hasVoaReports() &&
                    loan.pendingVoaOrders == 0 &&
                    loan.needingReportApprovalVoaOrders == 0) {
                view?.findViewById<TextView>(R.id.VOAReviewContainer)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.VOAReviewContainer)?.setOnClickListener {
                    val i = Intent(activity, VOAViewerActivity::class.java)
                    i.putExtra("ALLOW_VOA_REVIEW", false)
                    i.putExtra("VOA_REFRESH_PAIR", VOARefreshPair(loanId = loan.loanId))
                    startActivity(i)
                }
            } else {
                view?.findViewById<TextView>(R.id.VOAReviewContainer)?.visibility = View.GONE
            }

            if (loan.needingReportApprovalVoaOrders > 0 && loan.pendingVoaOrders == 0) {
                view?.findViewById<TextView>(R.id.VOACountContainer)?.text = loan.needingReportApprovalVoaOrders.toString()
                view?.findViewById<LinearLayout>(R.id.VOACountContainerLayout)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.VOACountContainerLayout)?.setOnClickListener {
                    val i = Intent(activity, VOAViewerActivity::class.java)
                    i.putExtra("ALLOW_VOA_REVIEW", true)
                    i.putExtra("VOA_REFRESH_PAIR", VOARefreshPair(loanId = loan.loanId))
                    // Request code 222 tags this launch so its result can be recognised when it
                    // returns. Unlike the read-only viewer, review is allowed here.
                    startActivityForResult(i, 222)
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.VOACountContainerLayout)?.visibility = View.GONE
            }

            // Any pending order shows the pending row, and a pending order also hides both the
            // review row and the approval count row above.
            if (loan.pendingVoaOrders > 0) {
                view?.findViewById<LinearLayout>(R.id.pendingVOAContainer)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.pendingVOAContainer)?.setOnClickListener {
                    openPendingVoa(VOARefreshPair(loanId = loan.loanId))
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.pendingVOAContainer)?.visibility = View.GONE
            }

            // With du_enabled only runUnderwriting is configured. runGseUnderwriting and
            // contactOriginator are then left as they are, and they are shown or hidden only in
            // the two later branches.
            if (userPermissions.checkPermission("du_enabled")) {
                setVisible(view?.findViewById(R.id.runUnderwriting))
                view?.findViewById<TextView>(R.id.runUnderwriting)?.setOnClickListener {
                    openDuUnderwriting(loan.loanId.guid, loan.canRequestDuFindings())
                }
            } else if (userPermissions.checkPermission("view_du_findings_enabled")
                    && loan.canViewDuFindings()) {
                // When findings can be requested, the findings button replaces the
                // contact-originator prompt. Otherwise only the prompt is shown.
                if (loan.canRequestDuFindings()) {
                    setVisible(view?.findViewById(R.id.runGseUnderwriting))
                    setGone(view?.findViewById<View>(R.id.contactOriginator))
                    view?.findViewById<TextView>(R.id.runGseUnderwriting)?.setOnClickListener {
                        logUtils.logEvent("AUS_attempt_view_du_findings_report")

                        openDuFindings(loan.loanId.guid, loan.canRequestDuFindings())
                    }
                } else {
                    setGone(view?.findViewById(R.id.runGseUnderwriting))
                    setVisible(view?.findViewById<View>(R.id.contactOriginator))
                }
            } else {
                setGone(view?.findViewById(R.id.runGseUnderwriting))
                setGone(view?.findViewById(R.id.contactOriginator))
            }
        }

        if (loan.hasAppraisals()) {
            val appraisalContainer = view?.findViewById<LinearLayout>(R.id.appraisalContainer)
            appraisalContainer?.visibility = View.VISIBLE
            appraisalContainer?.setOnClickListener {
                val intent = Intent(activity, AppraisalsActivity::class.java)
                intent.putExtra("abstract_loan_id", loan.loanId)

                startActivity(intent)
                logUtils.logEvent("LOAN_appraisals")
            }

            // The count badge appears only for positive counts. The container stays tappable even
            // when the count is 0.
            val appraisalCount = loan.appraisalCount
            if (appraisalCount > 0) {
                setVisible(view?.findViewById(R.id.appraisalCount))
                view?.findViewById<TextView>(R.id.appraisalCount)?.text = appraisalCount.toString()
            } else {
                setGone(view?.findViewById(R.id.appraisalCount))
            }
        } else {
            view?.findViewById<LinearLayout>(R.id.appraisalContainer)?.visibility = View.GONE
        }

        // The button label inserts the lender's term from getApprovalTerm("prequal") into a shared
        // template, and the letter screen is told the letter type through the letter_type extra.
        if (userPermissions.checkPermission("user_has_prequal") && loan.allowPrequal()) {
            view?.findViewById<TextView>(R.id.prequalLetter)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.prequalLetter)?.text = getString(R.string.loan_bottom_sheet_send_letter,
                    loanUtils.getApprovalTerm("prequal"))
            view?.findViewById<TextView>(R.id.prequalLetter)?.setOnClickListener {
                val intent = Intent(activity, LetterGenerationMainActivity::class.java)
                intent.putExtra("letter_type", "prequal")
                intent.putExtra("abstract_loan_id", loan.loanId)

                startActivity(intent)
                logUtils.logEvent("LOAN_generate_prequal_letter")
            }
        } else {
            view?.findViewById<TextView>(R.id.prequalLetter)?.visibility = View.GONE
        }

        // Mirrors the prequal block with the pre_approval type, permission, term and log event.
        if (userPermissions.checkPermission("user_has_pre_approval") && loan.allowPreApproval()) {
            view?.findViewById<TextView>(R.id.preApprovalLetter)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.preApprovalLetter)?.text = getString(R.string.loan_bottom_sheet_send_letter,
                    loanUtils.getApprovalTerm("pre_approval"))
            view?.findViewById<TextView>(R.id.preApprovalLetter)?.setOnClickListener {
                val intent = Intent(activity, LetterGenerationMainActivity::class.java)
                intent.putExtra("letter_type", "pre_approval")
                intent.putExtra("abstract_loan_id", loan.loanId)

                startActivity(intent)
                logUtils.logEvent("LOAN_generate_preapproval_letter")
            }
        } else {
            view?.findViewById<TextView>(R.id.preApprovalLetter)?.visibility = View.GONE
        }

        // A null stored value hides the pricing row. Otherwise the value is lowercased in the
        // default locale and passed through fromSnakeCase to build the pricing_by label.
        val priceVendor = prefs.getDeviceIdOrDefault(PreferenceKey2.PRICING_VENDOR)
        if (priceVendor == null) {
            setGone(view?.findViewById(R.id.pricingBy))
        } else {
            setVisible(view?.findViewById(R.id.pricingBy))
            view?.findViewById<TextView>(R.id.pricingBy)?.text =
                    getString(R.string.pricing_by, fromSnakeCase(priceVendor.lowercase(Locale.getDefault())))
            view?.findViewById<TextView>(R.id.pricingBy)?.setOnClickListener {
                if (userPermissions.checkPermission("rate_locking_enabled")) {
                    // Business channels are read from session storage as a JSON object string. No
                    // stored string leaves map null, and each value is stringified so the picker
                    // can show it as a label.
                    val channels = sessionStorage.getString("ob_business_channels")

                    val map =
                            channels?.let { jsonObjectToMap(JSONObject(it)) }?.mapValues { (_, v) ->
                                v.toString()
                            }
                    // Zero or one channel skips the picker and prices without a channel. With
                    // {"3":"North","7":"South"} the picker lists both, and tapping South calls
                    // startPricing with 7.
                    if (map == null || map.size <= 1) {
                        startPricing(loan)
                    } else {
                        showBranchPicker(map) {
                            startPricing(loan, it)
                        }
                    }
                } else {
                    // Without rate locking, pricing always starts a fresh quote for the loan and
                    // skips the lock-detail branches of startPricing.
                    val obOffers = Intent(activity, OBActivity::class.java)

                    obOffers.putExtra("force_new", true)
                    obOffers.putExtra("abstract_loan_id", loan.loanId)
                    startActivity(obOffers)
                }
                logUtils.logEvent("LOAN_ob_pricing")
            }
        }

        // A single tap logs two events, one before and one after starting the order screen.
        if (loan.canOrderCredit()) {
            view?.findViewById<TextView>(R.id.orderCredit)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.orderCredit)?.setOnClickListener {
                logUtils.logEvent("CREDIT_order_from_loan")
                val intent = Intent(activity, CreditOrderActivity::class.java)

                intent.putExtra("abstract_loan_id", loan.loanId)
                startActivity(intent)
                logUtils.logEvent("LOAN_order_credit_report")
            }
        } else {
            view?.findViewById<TextView>(R.id.orderCredit)?.visibility = View.GONE
        }

        if (loan.contact == null && loan.primaryBorrower == null) {
            view?.findViewById<TextView>(R.id.contact_person_text)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.contact_person_text)?.visibility = View.VISIBLE
            // A loan contact takes priority over the primary borrower for this row. Tapping it
            // opens the contact's sheet and closes this one.
            if (loan.contact != null) {
                view?.findViewById<TextView>(R.id.contact_person_text)?.text = getString(R.string.loan_bottom_sheet_contact_person, loan.contact?.firstName)
                view?.findViewById<TextView>(R.id.contact_person_text)?.setOnClickListener {
                    loan.contact?.let {
                        ContactBottomSheet.FACTORY
                                .forContact(it.contactId)
                                .show(requireActivity().supportFragmentManager, "ContactBottomSheet")
                        dismiss()
                    }
                }
            } else if (loan.primaryBorrower != null) {
                // An absent or empty first name falls back to the default borrower label. The
                // contact sheet is opened for the loan with the co-borrower flag false and index
                // 0.
                var firstBorrowerName = loan.primaryBorrower?.firstName ?: ""
                if (firstBorrowerName.isEmpty()) {
                    firstBorrowerName = getString(R.string.loan_bottom_sheet_default_borrower_name)
                }

                view?.findViewById<TextView>(R.id.contact_person_text)?.text =
                        getString(R.string.loan_bottom_sheet_contact_person, firstBorrowerName)
                view?.findViewById<TextView>(R.id.contact_person_text)?.setOnClickListener {
                    ContactBottomSheet.FACTORY
                            .forLoan(loan.loanId, false, 0)
                            .show(requireActivity().supportFragmentManager, "ContactBottomSheet")
                    dismiss()
                }
            }
        }

        // These views are looked up through the dialog, which may be null, so the button is then
        // neither shown nor hidden.
        with(dialog) {
            val relatedContactsButton = this?.findViewById<TextView>(R.id.related_contacts_action)
            if (userPermissions.isServicer() &&
                    userPermissions.checkPermission("edit_loan_related_contacts_on_mobile")) {
                setVisible(relatedContactsButton)
                relatedContactsButton?.setOnClickListener {
                    val intent = Intent(requireContext(), RelatedContactsMainActivity::class.java)
                    intent.putExtra("LOAN_GUID", loan.loanId.guid)
                    startActivity(intent)
                }
            } else {
                setGone(relatedContactsButton)
            }
        }

        // More than one borrower pair replaces the single co-borrower row. The count skips the
        // borrower of pair index 0 but counts every co-borrower. Pairs {0, borrower, co-borrower}
        // and {1, borrower} give moreNames = 2.
        if (loan.borrowerPairs.size > 1) {
            view?.findViewById<TextView>(R.id.additional_borrower_action)?.visibility = View.VISIBLE
            var moreNames = 0
            for (p in loan.borrowerPairs) {
                if (p.index > 0 && p.borrower != null) moreNames++
                if (p.coBorrower != null) moreNames++
            }
            setAdditionalBorrowersText(requireView().findViewById(R.id.additional_borrower_action), moreNames)
            view?.findViewById<TextView>(R.id.additional_borrower_action)?.setOnClickListener {
                AdditionalBorrowerBottomSheet.newInstance(loan.loanId)
                        .show(requireActivity().supportFragmentManager, "AdditionalBorrowersBottomSheet")
                dismiss()
            }
        } else if (loan.coBorrower != null) {
            view?.findViewById<TextView>(R.id.coborrower_text)?.visibility = View.VISIBLE
            // The co-borrower row is used only with at most one pair. An empty first name falls
            // back to the default label, and the sheet opens with the co-borrower flag true.
            var coBorrowerName = loan.coBorrower?.firstName ?: ""
            if (coBorrowerName.isEmpty()) {
                coBorrowerName = getString(R.string.loan_bottom_sheet_default_coborrower_name)
            }

            view?.findViewById<TextView>(R.id.coborrower_text)?.text =
                    getString(R.string.loan_bottom_sheet_contact_person, coBorrowerName)
            view?.findViewById<TextView>(R.id.coborrower_text)?.setOnClickListener {
                ContactBottomSheet.FACTORY
                        .forLoan(loan.loanId, true, 0)
                        .show(requireActivity().supportFragmentManager, "ContactBottomSheet")
                dismiss()
            }
        } else {
            view?.findViewById<TextView>(R.id.coborrower_text)?.visibility = View.GONE
        }

        // Clearing first keeps rebinds from stacking milestones. It also removes the previous lock
        // indicator, which the rate-lock section below appends to this same container after the
        // milestones.
        view?.findViewById<LinearLayout>(R.id.milestone_container)?.removeAllViews()

        for ((index, milestone) in loan.loanMilestones?.withIndex() ?: listOf()) {
            val container = inflateChild(
                    requireView().findViewById(R.id.milestone_container), R.layout.milestone_container)

            val letterText = container.findViewById<TextView>(R.id.milestone_letter)
            val leftLine = container.findViewById<View>(R.id.milestone_left_line)
            val rightLine = container.findViewById<View>(R.id.milestone_right_line)

            // The first circle has no left connector and the last has no right one. With a single
            // milestone only the left connector is hidden, because index 0 matches the first
            // branch.
            if (index == 0) {
                setGone(leftLine)
            } else if (index == loan.loanMilestones?.lastIndex) {
                setGone(rightLine)
            }

            // Each circle shows the first character of the milestone name. Complete milestones use
            // the complete drawable with white text, and the rest use the incomplete drawable with
            // the primary color.
            letterText.text = milestone.name.substring(0, 1)

            letterText.background = DrawableUtils.getDrawable(requireActivity(),
                    if (milestone.isComplete)
                        R.drawable.sn_milestone_complete
                    else
                        R.drawable.sn_milestone_incomplete)

            // With no attached activity the text color is left unchanged.
            activity?.let { ContextCompat.getColor(it, if (milestone.isComplete) R.color.sn_color_white else R.color.sn_color_primary) }?.let {
                letterText.setTextColor(
                        it
                )
            }

            view?.findViewById<LinearLayout>(R.id.milestone_container)?.addView(container)
        }

        val loanWizardId = loan.loanAppId

        // The wizard button needs app access to be allowed and an app id that has a GUID. Tapping
        // it passes the activity's fragment manager to LoanAppBottomSheet.newInstance and closes
        // this sheet.
        if (loan.allowLoanAppAccess() && loanWizardId != null && loanWizardId.hasGuid()) {
            dialog?.findViewById<TextView>(R.id.borrower_wizard_button)?.let { setVisible(it) }
            dialog?.findViewById<TextView>(R.id.borrower_wizard_button)?.setOnClickListener {
                LoanAppBottomSheet.newInstance(activity?.supportFragmentManager, loanWizardId)
                dismiss()
            }
        } else {
            dialog?.findViewById<TextView>(R.id.borrower_wizard_button)?.let { setGone(it) }
        }

        // A loan-level lock takes priority over the OB rate info. Its countdown appears only if
        // the expiration time parses. A LOCKED or PENDING OB rate shows the matching icon and
        // countdown, while any other status, no rate info or locking being disabled shows an open
        // lock with the no-rate-lock text.
        if (loan.isRateLockEnabled()) {
            if (loan.isRateLocked()) {
                val date = parseDate(loan.rateLockExpirationTime)
                if (date != null) {
                    showRateLockCountdown(date)
                }

                addRateLockIndicator(loan)
            } else if (loan.obRateInfo != null) {
                when (loan.obRateInfo?.status) {
                    RateInfo.LockStatus.LOCKED -> {
                        addRateLockIndicator(loan)
                        loan.obRateInfo?.rateLockExpirationDate?.let {
                            showRateLockCountdown(it)
                        }
                    }
                    RateInfo.LockStatus.PENDING -> {
                        addRateLockIndicator(loan, RateInfo.LockStatus.PENDING)
                        loan.obRateInfo?.rateLockExpirationDate?.let {
                            showRateLockCountdown(it, RateInfo.LockStatus.PENDING)
                        }
                    }
                    else -> {
                        addRateLockIndicator(loan, RateInfo.LockStatus.UNLOCKED)
                    }
                }
            } else {
                view?.findViewById<TextView>(R.id.rate_lock_days)?.text = resources.getString(R.string.loan_bottom_sheet_no_rate_lock)
                setVisible(view?.findViewById<TextView>(R.id.rate_lock_days))
                addRateLockIndicator(loan, RateInfo.LockStatus.UNLOCKED)
            }
        } else {
            view?.findViewById<TextView>(R.id.rate_lock_days)?.text = resources.getString(R.string.loan_bottom_sheet_no_rate_lock)
            setVisible(view?.findViewById<TextView>(R.id.rate_lock_days))
            addRateLockIndicator(loan, RateInfo.LockStatus.UNLOCKED)
        }

        // A missing current milestone gives an empty name, which hides both status labels.
        // Otherwise the completed or in-progress format wraps the name, and the update label shows
        // updatedAtDisplay.
        val milestone = loan.currentMilestone?.name ?: ""
        val status = when (loan.currentMilestone?.isComplete ?: false) {
            false -> R.string.loan_status_format
            else -> R.string.loan_status_format_completed
        }

        if (milestone.isBlank()) {
            view?.findViewById<TextView>(R.id.milestone_label_top)?.let { setGone(it) }
            view?.findViewById<TextView>(R.id.updatedDisplayLabel)?.let { setGone(it) }
        } else {
            view?.findViewById<TextView>(R.id.milestone_label_top)?.let { setVisible(it) }
            view?.findViewById<TextView>(R.id.milestone_label_top)?.text = context?.getString(status, milestone)

            view?.findViewById<TextView>(R.id.updatedDisplayLabel)?.let { setVisible(it) }
            view?.findViewById<TextView>(R.id.updatedDisplayLabel)?.text = context?.getString(R.string.loan_file_update_format, loan.updatedAtDisplay)
        }

        // The body and button texts always come from custom settings. Their visibility depends
        // only on canRequestAccess.
        view?.findViewById<TextView>(R.id.loanInfoAccessBody)?.text = cRes.getCustomString("loan_info_access_message")
        view?.findViewById<TextView>(R.id.loanInfoAccessReqBtn)?.text = cRes.getCustomString("loan_info_access_button")

        if (loan.canRequestAccess()) {
            view?.findViewById<TextView>(R.id.loanInfoAccessBody)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.loanInfoAccessReqBtn)?.visibility = View.VISIBLE

            view?.findViewById<TextView>(R.id.loanInfoAccessReqBtn)?.setOnClickListener {
                // The access request is observed on the main thread so the success toast can touch
                // the UI. Failures are printed and logged without any message to the user, and the
                // subscription is handed to addDisposable.
                addDisposable(snServiceProvider.loanService.requestLoanAccess(loan.loanId.guid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    activity?.let {
                                        showLongToast(it, it.getString(R.string.loan_bottom_sheet_successfully_requested_access))
                                    }
                                },
                                { e ->
                                    e.printStackTrace()
                                    logUtils.logError(e)
                                }))
            }
        } else {
            view?.findViewById<TextView>(R.id.loanInfoAccessBody)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.loanInfoAccessReqBtn)?.visibility = View.GONE
        }
    }

    /**
     * Without a loan id in the arguments the sheet closes. forceFresh is passed unchanged to the
     * view model's reload.
     */
    override fun loadLoan(forceFresh: Boolean) {
        val apiLoanID = arguments?.getParcelable<LoanIdentifier>("abstract_loan_id")
        if (apiLoanID == null) {
            dismiss()
        } else {
            viewModel.reload(apiLoanID, forceFresh)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observing in onCreate with the fragment as owner registers the observer once for the
        // fragment's lifetime, and it receives values only while the fragment is started, after
        // onCreateView has built the view bindLoan reads.
        viewModel.loanDetails.observe(this) { bindLoan(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The number formats must be ready here, before any bindLoan call, because bindLoan reads
        // nf through formatCurrencyField. Without an attached activity no view is returned.
        app.refreshSession()

        initNumberFormats()

        return activity?.let { it.inflateView(R.layout.loan_bottom_sheet) }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the loan, so returning from a launched screen rebinds the sheet
        // through the loanDetails observer.
        loadLoan(false)
    }

    companion object {
        /**
         * Both callbacks compare key and value, so an entry whose label changes under the same key
         * is treated as a different item rather than an updated one.
         */
        val channelDiffCallback = object : DiffUtil.ItemCallback<Map.Entry<String, String>>() {
            override fun areItemsTheSame(oldItem: Map.Entry<String, String>, newItem: Map.Entry<String, String>)
                    : Boolean = oldItem.key == newItem.key && oldItem.value == newItem.value

            override fun areContentsTheSame(oldItem: Map.Entry<String, String>, newItem: Map.Entry<String, String>)
                    : Boolean = oldItem.key == newItem.key && oldItem.value == newItem.value
        }

        /**
         * Stores the loan id and SHOW_SUMMARY flag as arguments and shows the sheet only when a
         * fragment manager is given. The new fragment is returned either way, so the caller can
         * show it later.
         */
        fun newInstance(
            fragmentManager: FragmentManager?,
            loanID: LoanIdentifier,
            showSummary: Boolean = true
        ): LoanBottomSheet {
            val newFragment = LoanBottomSheet()
            val arguments = Bundle()
            arguments.putParcelable("abstract_loan_id", loanID)
            arguments.putBoolean("SHOW_SUMMARY", showSummary)
            newFragment.arguments = arguments

            fragmentManager?.let { newFragment.show(it, "LoanBottomSheet") }

            return newFragment
        }
    }
}
