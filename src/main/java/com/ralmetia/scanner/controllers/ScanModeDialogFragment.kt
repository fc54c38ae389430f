/*
 * Shows a dialog where the user picks a color mode for a document scan, then starts the scanner
 * with that choice. The companion show packs the caller's values into an arguments Bundle, and
 * onCreateDialog unpacks them into a ScanPage and a lazily built Document. The dialog lists three
 * ScanColorOption rows through ScanColorAdapter, ordered so the recommended filter comes first. A
 * tap on a row flows through the adapter's PublishSubject into scanData.filterType. On OK the
 * choice is logged, both objects are written into an Intent, and either the scanner or the tips
 * screen is launched.
 */
package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ralmetia.GlobalApplication
import com.ralmetia.contacts.ContactId
import com.ralmetia.core.controllers.BaseDialogController
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.core.data.PreferenceKey2 as StringPreference
import com.ralmetia.docs.Document
import com.ralmetia.docs.Recommendation
import com.ralmetia.docs.ScanPage
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.model.LoanDocFolder as LoanDoc
import com.ralmetia.scanner.utils.ScannerUtils
import javax.inject.Inject
import io.reactivex.subjects.PublishSubject

class ScanModeDialogFragment : BaseDialogController() {

    @Inject
    lateinit var scannerUtils: ScannerUtils
    @Inject
    lateinit var prefs: AppPreferences

    private val scanData = ScanPage()
    /**
     * Built on first access from selectedFolder and docName, so those two must be set before
     * docData is first touched; the first access is the contact assignment in onCreateDialog.
     */
    private val docData: Document by lazy {
        Document.createDocument(selectedFolder, docName)
    }
    private lateinit var docName: String
    private lateinit var adapter: ScanColorAdapter
    /**
     * Stays null when the arguments had no filter, which the OK handler reports as
     * filter_type_no_recommendation.
     */
    private var originalRecommendation: Int? = null

    private var selectedFolder: LoanDoc? = null

    override fun inject(component: UiInjector) {
        component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Injection runs here because scannerUtils and prefs are read further down in this same
        // method.
        inject(GlobalApplication.appComponent)

        arguments?.let { arguments ->
            selectedFolder = arguments.getParcelable(SELECTED_FOLDER_KEY)
            // A missing name becomes an empty string so the lateinit field is initialized before
            // docData is built from it.
            docName = arguments.getString(DOCUMENT_NAME_KEY) ?: ""
            scanData.fileDir = scannerUtils.docsDir
            docData.contact = arguments.getParcelable(CONTACT_KEY)
            selectedFolder?.loanId?.let {
                docData.loanId = it.getGuid()
            }
            selectedFolder?.loanAppId?.let {
                docData.loanAppGuid = it.getGuid()
            }
            // FILTER_ID_KEY is present only when show was given a Recommendation, so both fields
            // keep their prior values otherwise.
            if (arguments.containsKey(FILTER_ID_KEY)) {
                originalRecommendation = arguments.getInt(FILTER_ID_KEY)
                scanData.filterType = arguments.getInt(FILTER_ID_KEY)
            }
            if (arguments.containsKey(ASSIGNMENT_ID_KEY)) {
                docData.assignmentId = arguments.getString(ASSIGNMENT_ID_KEY)
            }
        }

        // Built after the arguments are read so that both the option order and the first selected
        // row follow the recommended filter.
        adapter = ScanColorAdapter(requireContext(), ScanColorOption.optionsFor(scanData.filterType), scanData.filterType)
        // Keeps scanData.filterType in step with each row change, so the OK handler reads the
        // current choice from scanData.
        adapter.selectionSubject.subscribe { value ->
            scanData.filterType = value
        }

        // setSingleChoiceItems gets no listener; selection changes reach scanData only through the
        // adapter's subject.
        return AlertDialog.Builder(activity)
                .setTitle(R.string.scanner_doc_choice_title)
                .setSingleChoiceItems(adapter, adapter.selectedPosition, null)
                .setPositiveButton(R.string.basic_ok) { _, _ ->
                    val eventValue = Bundle().apply {
                        putInt("value", scanData.filterType)
                        putString("filter_type_doc_name", docData.name)
                        putBoolean("filter_type_no_recommendation", originalRecommendation == null)
                        // With no recommendation, this compares against the type at the adapter's
                        // current selection instead of a recommended one.
                        putBoolean("filter_type_used_recommendation", scanData.filterType == (originalRecommendation
                                ?: adapter.getFilterTypeAt(adapter.selectedPosition)))
                    }

                    // The upload event key is written only when nothing is stored yet, so an
                    // earlier value is kept.
                    if (prefs.getDeviceIdOrDefault(StringPreference.CURRENT_DOC_UPLOAD_EVENT) == null) {
                        prefs.setDeviceId(StringPreference.CURRENT_DOC_UPLOAD_EVENT, "SCAN_chose_take_picture")
                    }

                    logUtils.logEvent("SCAN_chose_take_picture", eventValue)
                    // Users who have seen the scanner tips go straight to ScannerActivity;
                    // everyone else sees ScannerTipsActivity first.
                    val intent = Intent(activity, if (prefs.isFlagSet(BooleanPreference.HAS_SEEN_SCANNER_TIPS)) {
                        ScannerActivity.CLASS
                    } else {
                        ScannerTipsActivity::class.java
                    })

                    // Both objects must be in the intent before startActivity, since the next
                    // screen gets its page and document data only through it.
                    scanData.writeToIntent(intent)
                    docData.writeToIntent(intent)
                    startActivity(intent)
                    dismiss()
                }
                .setNegativeButton(R.string.basic_cancel) { _, _ ->
                    dismiss()
                }
                .create()
    }

    /**
     * One row of the list: a title resource, an optional subtitle resource and the filter type
     * that choosing the row applies.
     */
    private class ScanColorOption(val titleRes: Int, val subtitleRes: Int?, val filterType: Int) {
        companion object {
            /**
             * Each list puts the recommended title first, with the subtitle of the recommended
             * type. Example: GRAY (2) gives Gray, Black & White, Color. Any value other than the
             * three constants falls to the last branch, which recommends Black & White.
             */
            fun optionsFor(filterType: Int): Array<ScanColorOption> {
                return when (filterType) {
                    COLOR -> {
                        // Color, Black & White, Gray
                        arrayOf(
                                ScanColorOption(R.string.scanner_recommended_choice_title, R.string.scanner_color_subtitle, COLOR),
                                ScanColorOption(R.string.scanner_b_w, R.string.scanner_b_w_subtitle, BLACK_AND_WHITE),
                                ScanColorOption(R.string.scanner_gray, R.string.scanner_gray_subtitle, GRAY)
                        )
                    }
                    GRAY -> {
                        // Gray, Black & White, Color
                        arrayOf(
                                ScanColorOption(R.string.scanner_recommended_choice_title, R.string.scanner_gray_subtitle, GRAY),
                                ScanColorOption(R.string.scanner_b_w, R.string.scanner_b_w_subtitle, BLACK_AND_WHITE),
                                ScanColorOption(R.string.scanner_color, R.string.scanner_color_subtitle, COLOR)
                        )
                    }
                    BLACK_AND_WHITE -> {
                        // Black & White, Color, Gray
                        arrayOf(
                                ScanColorOption(R.string.scanner_recommended_choice_title, R.string.scanner_b_w_subtitle, BLACK_AND_WHITE),
                                ScanColorOption(R.string.scanner_color, R.string.scanner_color_subtitle, COLOR),
                                ScanColorOption(R.string.scanner_gray, R.string.scanner_gray_subtitle, GRAY)
                        )
                    }
                    else -> {
                        // No known recommendation: Black & White is offered as the recommended choice
                        arrayOf(
                                ScanColorOption(R.string.scanner_recommended_choice_title, R.string.scanner_b_w_subtitle, BLACK_AND_WHITE),
                                ScanColorOption(R.string.scanner_color, R.string.scanner_color_subtitle, COLOR),
                                ScanColorOption(R.string.scanner_gray, R.string.scanner_gray_subtitle, GRAY)
                        )
                    }
                }
            }
        }
    }

    private class ScanColorAdapter(context: Context, private val options: Array<ScanColorOption>,
                                    filterType: Int?): BaseAdapter() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * A null filter selects row 0. Otherwise the row is looked up by type; for the GRAY list,
         * filter 2 gives row 0.
         */
        var selectedPosition: Int = filterType?.let(this::indexOfFilterType) ?: 0
            private set
        val selectionSubject: PublishSubject<Int> = PublishSubject.create()

        /**
         * Throws for a position outside the options array; callers pass selectedPosition or a row
         * index from getView.
         */
        fun getFilterTypeAt(position: Int): Int = options[position].filterType

        /**
         * Returns the first index whose type matches. When nothing matches it returns 0 rather
         * than -1, so the first row is selected.
         */
        fun indexOfFilterType(filterType: Int): Int {
            var found: Int = -1

            options.forEachIndexed { index, option ->
                if (found == -1 && option.filterType == filterType) {
                    found = index
                }
            }

            return if (found == -1) 0 else found
        }

        /**
         * Tapping the already selected row returns null and emits nothing. Example in the GRAY
         * list: select(2) moves the selection to row 2, redraws the rows and emits COLOR (1), and
         * scanData.filterType becomes 1.
         */
        fun select(position: Int): Int? {
            return if (selectedPosition != position) {
                selectedPosition = position
                // Redraws every row so the radio buttons move to the new selection.
                notifyDataSetChanged()
                getFilterTypeAt(position).also { value -> selectionSubject.onNext(value) }
            } else { null }
        }

        override fun getCount(): Int {
            return options.size
        }

        override fun getItem(position: Int): Any {
            return options[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row view when the list passes one; otherwise a new row is
            // inflated.
            val view = convertView ?: inflater.inflate(R.layout.single_choice_subtitled, parent, false)
            val option = options[position]

            view.findViewById<TextView>(R.id.title).also { titleView ->
                titleView.text = titleView.context.getString(option.titleRes)
            }

            view.findViewById<TextView>(R.id.subTitle).also { subTitleView ->
                if (option.subtitleRes != null) {
                    subTitleView.text = subTitleView.context.getString(option.subtitleRes)
                    subTitleView.visibility = View.VISIBLE
                } else {
                    // Hides the subtitle view when the option has none, so a recycled row does not
                    // show an earlier subtitle.
                    subTitleView.visibility = View.GONE
                }
            }

            view.findViewById<RadioButton>(R.id.radio).apply {
                isChecked = position == selectedPosition
                // The radio button ignores taps, so a row click goes to the listener below and
                // selectedPosition stays the one source of the checked state.
                isClickable = false
            }

            // Set on every bind, replacing any listener from a previous position, so a recycled
            // view selects the row it now shows.
            view.setOnClickListener { select(position) }

            return view
        }

    }

    /** The dialog's launcher, for callers that name the folder loanDoc. */
    object Factory {
        /**
         * Passes assignmentId on as assignmentGuid and loanDoc on as folder.
         */
        fun show(manager: FragmentManager, docName: String = "", contactId: ContactId? = null, filter: Recommendation? = null,
                 assignmentId: String? = null, loanDoc: LoanDoc? = null): ScanModeDialogFragment =
            Companion.show(manager, docName, contactId, filter, assignmentGuid = assignmentId, folder = loanDoc)
    }

    companion object {
        /**
         * Bundle keys shared by show, which writes them, and onCreateDialog, which reads them
         * back.
         */
        private const val SELECTED_FOLDER_KEY = "SELECTED_FOLDER"
        private const val DOCUMENT_NAME_KEY = "DOC_NAME"
        private const val CONTACT_KEY = "CONTACT_ID"
        private const val FILTER_ID_KEY = "FILTER_ID"
        private const val ASSIGNMENT_ID_KEY = "ASSIGNMENT_ID"

        // Filter types used by the scanner
        private const val COLOR = 1
        private const val GRAY = 2
        private const val BLACK_AND_WHITE = 3

        /** show, for callers that name the folder loanDoc and have no assignment. */
        fun show(manager: FragmentManager, docName: String, contactId: ContactId?, filter: Recommendation?,
                 loanDoc: LoanDoc?): ScanModeDialogFragment =
            show(manager, docName, contactId, filter, assignmentGuid = null, folder = loanDoc)

        /**
         * Only non-null values are put into the Bundle, so onCreateDialog can use containsKey to
         * tell that a value was missing. The name is always stored, with an empty default.
         */
        fun show(manager: FragmentManager, docName: String = "", contactId: ContactId? = null, filter: Recommendation? = null,
                 assignmentGuid: String? = null, folder: LoanDoc? = null): ScanModeDialogFragment {

            return ScanModeDialogFragment().also { fragment ->

                val args = Bundle()
                args.putString(DOCUMENT_NAME_KEY, docName)
                contactId?.let {
                    args.putParcelable(CONTACT_KEY, it)
                }
                filter?.let {
                    // The Bundle keeps only the Recommendation's filterMode, which onCreateDialog
                    // reads back as an Int.
                    args.putInt(FILTER_ID_KEY, it.filterMode)
                }
                assignmentGuid?.let {
                    args.putString(ASSIGNMENT_ID_KEY, it)
                }
                folder?.let {
                    args.putParcelable(SELECTED_FOLDER_KEY, it)
                }

                fragment.arguments = args
                // Shown under the tag "NewScan"; the fragment is returned after show is called.
                fragment.show(manager, "NewScan")
            }
        }
    }
}

