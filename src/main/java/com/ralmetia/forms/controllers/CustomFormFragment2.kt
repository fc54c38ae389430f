/*
 * Renders one page of a dynamic form held in a FormViewModel shared across the host activity, and
 * builds that page's validation. onViewCreated subscribes to form updates. Each update goes
 * through onFormUpdated, which picks the host activity and calls renderForm with a flag that
 * controls the state-spinner fallback. renderForm rebuilds every input of the page from its field
 * definition, collects one FieldRule per validated input, and registers a validator under
 * pageIndex that onDestroy removes. Observers compare an emitted Int with pageIndex to hide the
 * keyboard, or to focus the first editor when this page becomes current.
 */
package com.ralmetia.forms.controllers

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.forms.views.CountyView
import com.ralmetia.forms.views.MultiSelectDialog
import com.ralmetia.forms.views.MultiSelectTextView
import com.ralmetia.forms.views.ValidatedInputLayout
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.CountyLimitRepository
import com.ralmetia.customform.CustomFormFieldDef
import com.ralmetia.customform.FieldRule
import com.ralmetia.customform.Form
import com.ralmetia.customform.FormViewModel
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.DimensionUtils
import com.ralmetia.ui.util.KeyboardUtils
import com.ralmetia.ui.util.attachHideKeyboard
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.lazyColor
import com.ralmetia.ui.util.lazyFragmentDrawable
import io.reactivex.functions.Consumer
import javax.inject.Inject

/**
 * Build instances through create so that the page number reaches the arguments; an instance built
 * without it renders page 0.
 */
class CustomFormFragment2 : BaseFragment() {

    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    internal lateinit var authSettings: SessionStorage
    @Inject
    internal lateinit var countyDatabase: CountyLimitRepository
    @Inject
    internal lateinit var validationManager: ValidatorRegistry
    @Inject
    internal lateinit var customResources: CustomSettingsRepository

    /**
     * Read once, on first access; missing arguments give 0, and Bundle.getInt also returns 0 when
     * the key is absent.
     */
    val pageIndex: Int by lazy {
        arguments?.getInt(ARG_PAGE) ?: 0
    }

    /**
     * activityViewModels scopes the ViewModel to the activity, so every page fragment of one
     * activity reads and writes the same form.
     */
    private val viewModel: FormViewModel by activityViewModels()

    /**
     * Each of these two fields holds the view lifecycle owner that already has an observer, so
     * re-rendering the same view adds no duplicate; a recreated view has a new owner and gets a
     * fresh observer.
     */
    private var pageChangeOwner: LifecycleOwner? = null
    private var editorSelectOwner: LifecycleOwner? = null
    /**
     * The editor to focus when this page becomes current; reset on every render and in
     * onDestroyView so it never points at views that have been removed.
     */
    private var autoFocusInput: ValidatedInputLayout? = null

    private val mainFgColor: Int by lazyColor(R.color.main_fg)
    private val mainBgColor: Int by lazyColor(R.color.main_bg)
    private val darkerGrayColor: Int by lazyColor(R.color.darkergray)
    private val lightGrayColor: Int by lazyColor(R.color.lightgray)
    private val clickableBlueColor: Int by lazyColor(R.color.clickable_blue)
    private val spinnerBackground: Drawable? by lazyFragmentDrawable(R.drawable.spinner_background)

    /**
     * Null forms are ignored. The two activity checks are independent, so a host that is neither
     * kind renders nothing, and an OBActivity renders only while its customFormFragment is set.
     */
    private fun onFormUpdated(form: Form?) {
        if (form == null) return
        (activity as? BaseFormActivity)?.let { activity ->
            (view as? ViewGroup)?.let {
                renderForm(form, it, activity, activity.isNavigationEnabled())
            }
        }
        (activity as? OBActivity)?.let { activity ->
            activity.customFormFragment?.let { fragment ->
                (view as? ViewGroup)?.let {
                    renderForm(form, it, activity, fragment.isBackEnabled())
                }
            }
        }
    }

    /**
     * Returns rootView itself; the fields go into formFieldsLayout inside it, and the instructions
     * go into formInstructions.
     */
    private fun renderForm(form: Form, rootView: ViewGroup, context: Context, shouldUseDefaultState: Boolean): View {
        // The observer is registered once per view, on the first render in which this condition
        // is false, and is bound to the view's lifecycle.
        if (!form.isFormattedField(viewModel.pendingCount, pageIndex) && pageChangeOwner !== viewLifecycleOwner) {
            pageChangeOwner = viewLifecycleOwner
            viewModel.observeErrorCount(viewLifecycleOwner, Observer { onPageChanged(rootView, it) })
        }

        // The page layout depends on both pendingCount and pageIndex, so it is looked up again on
        // every render.
        val pageDefinition = form.getPageDefinition(viewModel.pendingCount, pageIndex)
        // Filled by the field branches below and captured by the validator closure; the
        // verification_of_assets and info branches add no rule, so those fields are never
        // validated.
        val rules = mutableListOf<FieldRule>()

        // Display the form instructions
        if (pageDefinition.instructions.isNotBlank()) {
            requireView().findViewById<TextView>(ViewIds.formInstructions).text = pageDefinition.instructions
            requireView().findViewById<TextView>(ViewIds.formInstructions).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.formInstructions).textSize = 22f
            requireView().findViewById<TextView>(ViewIds.formInstructions).setTextColor(mainFgColor)
        } else {
            // Blank instructions, including whitespace only, hide the view entirely rather than
            // leaving empty space.
            requireView().findViewById<TextView>(ViewIds.formInstructions).visibility = View.GONE
        }

        // Create the form field input views
        val flowLayout = requireView().findViewById<LinearLayout>(ViewIds.formFieldsLayout)
        // Every form emission re-renders the page, so the old inputs must be cleared first or they
        // would pile up.
        flowLayout.removeAllViews()
        autoFocusInput = null
        // Keys with no definition are skipped with no spacer; i still counts them, so if the first
        // key is missing, no field on the page can match the auto-focus check below.
        pageDefinition.fields.forEachIndexed { i, key ->
            form.findFieldDefinition(key)?.let { def ->
                val type = def.type
                // Built for every field but added only by the county, state, single_choice,
                // multi_choice and agreement branches; the boolean branch puts the title into the
                // switch hint instead.
                val headerLabel = TextView(requireActivity()).apply {
                    typeface = Typeface.SANS_SERIF
                    textSize = 14f
                    setTextColor(darkerGrayColor)
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    text = def.title
                }

                // If the definition has an explanation attached, display it above the input field
                createHtmlView(def.text)?.let { flowLayout.addView(it) }

                // Create the input field based on the type
                val inflater = LayoutInflater.from(requireActivity())
                when (type) {
                    "boolean" -> {
                        // With title T, the hint reads T followed by the yes or no string in
                        // parentheses; an untitled field shows the bare string.
                        val yes = if (def.title.isBlank()) getString(R.string.yes) else "${def.title} (${getString(R.string.yes)})"
                        val no = if (def.title.isBlank()) getString(R.string.no) else "${def.title} (${getString(R.string.no)})"
                        val current = form.getBoolean(def.key)
                        val switch = SwitchCompat(context).apply {
                            isEnabled = def.isEditable
                            isChecked = current
                            hint = if (current) yes else no

                            // Attached after isChecked is set, so the initial value does not fire
                            // it; only user toggles recolor and relabel the hint.
                            setOnCheckedChangeListener { _, isChecked ->
                                setHintTextColor(mainFgColor)
                                hint = if (isChecked) yes else no
                            }
                        }
                        flowLayout.addView(switch)

                        rules.add(FieldRule.SwitchRule(def, switch))
                    }
                    "county" -> {
                        // The padded container takes the clicks and opens the picker of its
                        // CountyView; that view is its only child, which is why getChildAt(0)
                        // below can cast it.
                        val countyView = inflateCountyViewLayout(requireActivity()).apply {
                            val current = form.getString(def.key)
                            val state = form.getString(def.stateKey)

                            val countyTextView = CountyView(requireActivity(), current, state).apply {
                                // setTextAppearance(int) exists only from API 23; textSize is set
                                // afterwards so it overrides the style's size on every version.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    setTextAppearance(R.style.TextAppearanceMedium)
                                }
                                textSize = 20f
                                isEnabled = def.isEditable
                                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                setTextColor(clickableBlueColor)
                            }
                            setOnClickListener {
                                countyTextView.showPicker()
                            }
                            addView(countyTextView)
                        }
                        flowLayout.addView(headerLabel)
                        flowLayout.addView(countyView)

                        rules.add(FieldRule.CountyRule(def, countyView.getChildAt(0) as CountyView))
                    }
                    "state" -> {
                        val container = inflateSpinnerLayout(inflater)
                        val contents = container.findViewById<Spinner>(ViewIds.spinner).apply {
                            isEnabled = def.isEditable
                        }
                        // The full list comes synchronously from resources. Otherwise
                        // abbreviations load asynchronously, and the spinner has no adapter until
                        // the source emits; the subscription is handed to addDisposable, and
                        // errors go to onCountiesError.
                        if (def.allowAllStates) {
                            val states = resources.getStringArray(R.array.all_states).toList()
                            val adapter = SpinnerAdapter2(context, states, null, def.isRequired)
                            contents.adapter = adapter

                            // Runs only after the adapter is set, because the lookup needs the
                            // adapter's labels.
                            restoreStateSelection(adapter, contents, def.key, shouldUseDefaultState)
                        } else {
                            addDisposable(countyDatabase.loadStateAbbreviations().subscribe(Consumer { states ->
                                val adapter = SpinnerAdapter2(context, states, null, def.isRequired)
                                contents.adapter = adapter

                                restoreStateSelection(adapter, contents, def.key, shouldUseDefaultState)
                            }, Consumer { onCountiesError(it) }))

                        }

                        flowLayout.addView(headerLabel)
                        flowLayout.addView(container)

                        rules.add(FieldRule.SpinnerRule(def, container))
                    }
                    "single_choice" -> {
                        val container = inflateSpinnerLayout(inflater)
                        val contents = container.findViewById<Spinner>(ViewIds.spinner).apply {
                            isEnabled = def.isEditable
                        }
                        val adapter = SpinnerAdapter2(context, def.choices, def.options, def.isRequired, def.indentations)
                        contents.adapter = adapter
                        // -1 means the stored value is not among the labels, and the spinner keeps
                        // its default position.
                        val selectedIndex = adapter.indexOfLabel(form.getString(def.key))
                        if (selectedIndex != -1) {
                            contents.setSelection(selectedIndex)
                        }

                        // If the definition defines a custom "other" field, enable it
                        def.otherIndex.takeIf { it != -1 }?.let { otherIndex ->
                            container.findViewById<TextInputEditText>(ViewIds.otherField).setText(form.getString(def.otherKey))
                            // When showTextInput is null, the hint template is filled with an
                            // empty string.
                            container.findViewById<TextInputLayout>(ViewIds.otherLabel).hint = getString(R.string.custom_form_other_hint, def.showTextInput ?: "")
                            container.findViewById<TextInputLayout>(ViewIds.otherLabel).visibility = if (otherIndex == selectedIndex) View.VISIBLE else View.GONE
                            contents.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onNothingSelected(parent: AdapterView<*>?) { }
                                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                    container.findViewById<TextInputLayout>(ViewIds.otherLabel).visibility = if (position == otherIndex) View.VISIBLE else View.GONE
                                }
                            }
                        }

                        flowLayout.addView(headerLabel)
                        flowLayout.addView(container)

                        rules.add(FieldRule.SpinnerRule(def, container))
                    }
                    "multi_choice" -> {
                        val container = inflateMultiSelectTextView(inflater)
                        val current = form.getStringArray(def.key)
                        container.findViewById<MultiSelectTextView>(ViewIds.multiSelectTextView).setSelected(current)

                        // If the definition defines a custom "other" field, enable it
                        if (def.hasOtherSelected()) {
                            container.findViewById<TextInputEditText>(ViewIds.multiSelectOtherField).setText(form.getString(def.otherKey))
                            container.findViewById<TextInputLayout>(ViewIds.multiSelectOtherLabel).hint = getString(R.string.custom_form_other_hint, def.showTextInput ?: getString(R.string.share_other))
                            container.findViewById<TextInputLayout>(ViewIds.multiSelectOtherLabel).visibility = if (def.showTextInput in current) View.VISIBLE else View.GONE
                        }

                        container.findViewById<MultiSelectTextView>(ViewIds.multiSelectTextView).apply {
                            isEnabled = def.isEditable
                            // Opens the dialog seeded with the current selection; its callback
                            // writes the choice back and shows or hides the "other" field the same
                            // way as on first render. No dialog opens while the fragment is
                            // detached.
                            setOnClickListener {
                                activity?.let { activity ->
                                    MultiSelectDialog.newInstance(def, container.findViewById<MultiSelectTextView>(ViewIds.multiSelectTextView).getSelected()).apply {
                                        setCallback { selected ->
                                            container.findViewById<MultiSelectTextView>(ViewIds.multiSelectTextView).setSelected(selected)
                                            if (def.hasOtherSelected() && def.showTextInput in selected) {
                                                container.findViewById<TextInputLayout>(ViewIds.multiSelectOtherLabel).visibility = View.VISIBLE
                                            } else {
                                                container.findViewById<TextInputLayout>(ViewIds.multiSelectOtherLabel).visibility = View.GONE
                                            }
                                        }
                                    }.show(activity.supportFragmentManager, "MultiSelectDialog")
                                }
                            }
                        }

                        flowLayout.addView(headerLabel)
                        flowLayout.addView(container)

                        rules.add(FieldRule.MultiSelectRule(def, container))
                    }
                    "verification_of_assets" -> {
                        // An empty value is replaced with the manual mode string, and the form
                        // itself is changed during rendering, not only the view.
                        if (form.getString(def.key).isEmpty()) {
                            // Default to manual mode
                            form.setString(def.key, customResources.getCustomString("voa_1003_preview_manual"))
                        }

                        val container = inflater.inflate(R.layout.custom_form_voa, null, false).apply {
                            findViewById<TextView>(ViewIds.voaHeader).text = def.headerText
                            findViewById<TextView>(ViewIds.voaFooter).text = def.footerText
                            findViewById<Button>(ViewIds.voaPrimaryButton).text = def.primaryButtonLabel
                            findViewById<Button>(ViewIds.voaSecondaryButton).text = def.secondaryButtonLabel
                            // The primary button switches the stored value to automatic mode and
                            // hands the definition back to the host; the secondary button only
                            // advances the page and leaves the value as it is.
                            findViewById<Button>(ViewIds.voaPrimaryButton).setOnClickListener {
                                form.setString(def.key, customResources.getCustomString("voa_1003_preview_automatic"))
                                (activity as? BaseFormActivity)?.onFormDefinitionLoaded(def)
                            }
                            findViewById<Button>(ViewIds.voaSecondaryButton).setOnClickListener {
                                (activity as? BaseFormActivity)?.goToNextPage()
                            }
                        }
                        flowLayout.addView(container)
                    }
                    "agreement" -> {
                        val current = form.getBoolean(def.key)
                        val agreement = SwitchCompat(context).apply {
                            elevation = 5f
                            setHint(if (current) R.string.agreement_hint_true else R.string.agreement_hint_false)
                            isChecked = current
                            setOnCheckedChangeListener { _, isChecked ->
                                setHintTextColor(mainFgColor)
                                setHint(if (isChecked) R.string.agreement_hint_true else R.string.agreement_hint_false)
                            }
                            // These padding values are raw pixels, unlike the dp-converted padding
                            // used for the county container.
                            setPadding(0, 10, 0, 0)
                            isEnabled = def.isEditable
                        }
                        rules.add(FieldRule.SwitchRule(def, agreement))

                        flowLayout.addView(headerLabel)
                        flowLayout.addView(agreement)
                    }
                    "info" -> { }
                    else -> {
                        // Every type not matched above becomes a text input, filled with the value
                        // from formatValue.
                        val input = ValidatedInputLayout(context, form.formatValue(def), def)
                        rules.add(FieldRule.TextFieldRule(def, input))
                        flowLayout.addView(input)

                        // If the first field on the page has one of the auto-focus types, watch for the page to become current.
                        if (i == 0 && Form.autoFocusTypes().contains(def.type)) {
                            autoFocusInput = input
                            if (editorSelectOwner !== viewLifecycleOwner) {
                                editorSelectOwner = viewLifecycleOwner
                                // The observer reads autoFocusInput when it fires, not when it is
                                // registered, so it uses the latest render's editor, or does
                                // nothing if the latest render set none.
                                viewModel.observeErrorCount(viewLifecycleOwner, Observer { position -> autoFocusInput?.let { onEditorPageSelected(it, position) } })
                            }
                        }
                    }
                }

                // Add some extra space between inputs
                val spacer = View(context).apply { minimumHeight = 75 }
                flowLayout.addView(spacer)
            }
        }

        rootView.attachHideKeyboard()

        // Every rule is validated, even after a failure, so that each field gets checked.
        validationManager.addValidator(pageIndex) {
            val currentForm = viewModel.form ?: return@addValidator false
            var valid = true
            rules.forEach {
                // For example, with rules A invalid and B valid: A sets valid to false, B is still
                // evaluated, and the result stays false.
                valid = currentForm.isRuleValid(it) && valid
            }
            valid
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view's editor; the observers themselves end with
        // the view lifecycle.
        autoFocusInput = null
    }

    /** Remove the current page's validator when the fragment is destroyed. */
    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy, not onDestroyView, so the validator stays registered while only the
        // view is gone.
        validationManager.removeValidator(pageIndex)
    }

    protected override fun inject(appComponent: UiInjector) {
        // Fills the @Inject fields through the UiInjector component; they must not be read before
        // this has run.
        appComponent.inject(this)
    }

    /**
     * Selection order: the form's saved value, then, only if shouldUseDefaultState is true, the
     * STATE preference, then DEFAULT_LO_STATE. For example, with an empty form value, a blank
     * STATE and DEFAULT_LO_STATE "CA", STATE is saved as "CA" and CA is selected if the adapter
     * lists it. If nothing matches, the spinner keeps its default.
     */
    private fun restoreStateSelection(adapter: SpinnerAdapter2, contents: Spinner, key: String, shouldUseDefaultState: Boolean) {
        viewModel.form?.let { form ->
            adapter.indexOfLabel(form.getString(key)).let {
                if (it != -1) {
                    contents.setSelection(it)
                } else if (shouldUseDefaultState) {
                    var abbr = prefs.getDeviceIdOrDefault(PreferenceKey2.STATE)
                    if (abbr.isNullOrBlank()) {
                        abbr = prefs.getDeviceIdOrDefault(PreferenceKey2.DEFAULT_LO_STATE) ?: ""
                        // Saved even when it is empty, so later renders read STATE directly.
                        prefs.setDeviceId(PreferenceKey2.STATE, abbr)
                    }

                    val index = adapter.indexOfLabel(abbr)
                    if (index != -1) {
                        contents.setSelection(index)
                    }
                }
            }
        }
    }

    /**
     * -1 and -1.0 mean no value and give an empty field. For example, 0 shows as "0", while a
     * currency of 1500.0 goes through ValidatedInputLayout.numberFormatter. Other types return the
     * stored string as is.
     */
    private fun Form.formatValue(def: CustomFormFieldDef): String {
        return when (def.type) {
            "integer" -> {
                val value = getInt(def.key)
                if (value != -1) value.toString() else ""
            }
            "currency", "percentage" -> {
                val value = getDouble(def.key)
                if (value != -1.0) ValidatedInputLayout.numberFormatter().format(value).toString() else ""
            }
            else -> getString(def.key)
        }
    }

    // -- Lifecycle -- //

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // Clears child views of the parent that are still animating out, so they do not draw over
        // the new page.
        parent?.clearDisappearingChildren()
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.custom_form_fragment, parent, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so each emitted form re-renders this view and updates stop
        // when the view is destroyed.
        viewModel.observeForm(viewLifecycleOwner, Observer { onFormUpdated(it) })
    }

    // -- Generating Views -- //

    private fun inflateSpinnerLayout(inf: LayoutInflater): View {
        // Inflated with no parent, so the root's XML layout params are dropped and addView applies
        // the container's default params.
        return inf.inflate(R.layout.custom_form_spinner, null, false)
    }

    /**
     * Padding of 20, 10, 40 and 10 dp is converted to pixels for the current screen; the layout
     * direction is forced to left-to-right.
     */
    private fun inflateCountyViewLayout(activity: Activity): LinearLayout {
        val layout = LinearLayout(activity).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.TOP
            }
            orientation = LinearLayout.VERTICAL
            layoutDirection = LinearLayout.LAYOUT_DIRECTION_LTR
            background = spinnerBackground
            val left = DimensionUtils.dpToPx(20f, resources)
            val top = DimensionUtils.dpToPx(10f, resources)
            val right = DimensionUtils.dpToPx(40f, resources)
            val bottom = DimensionUtils.dpToPx(10f, resources)
            setPadding(left, top, right, bottom)
        }
        return layout
    }

    private fun inflateMultiSelectTextView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.multi_select_tv_container, null, false)
    }

    /**
     * Returns null unless isMeaningful accepts the text. The gray container with 1 dp padding acts
     * as a one-pixel-style border around a WebView with the main background color, and that
     * WebView renders the text as HTML.
     */
    private fun createHtmlView(text: String?): View? {
        return if (isMeaningful(text)) {
            LinearLayout(activity).apply {
                setBackgroundColor(lightGrayColor)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(0, 0, 0, 20)
                }
                val left = DimensionUtils.dpToPx(1f, resources)
                val top = DimensionUtils.dpToPx(1f, resources)
                val right = DimensionUtils.dpToPx(1f, resources)
                val bottom = DimensionUtils.dpToPx(1f, resources)
                setPadding(left, top, right, bottom)

                addView(WebView(requireActivity()).apply {
                    setBackgroundColor(mainBgColor)
                    text?.let {
                        loadData(text, "text/html", "UTF-8")
                    }
                    scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                })
            }
        } else {
            null
        }
    }

    // -- Event Handlers -- //

    private fun onCountiesError(err: Throwable) {
        // Failures loading state abbreviations are only printed and logged; the state spinner
        // stays without an adapter.
        err.printStackTrace()
        logUtils.logError(err)
    }

    private fun onPageChanged(rootView: ViewGroup, position: Int?) {
        // A null position never equals pageIndex, so a null emission does nothing.
        if (position == pageIndex) {
            hideKeyboard()
            rootView.clearFocus()
        }
    }

    private fun onEditorPageSelected(editor: ValidatedInputLayout, position: Int?) {
        // Shows the keyboard and moves the cursor to the end; for example, text "12" puts the
        // cursor at 2.
        if (position == pageIndex) {
            // This page just became the current one
            editor.editText?.let { KeyboardUtils.showKeyboard(it) }
            editor.editText?.setSelection(editor.text!!.length)
        }
    }

    companion object {
        private const val ARG_PAGE = "page"

        /**
         * Stores the position under ARG_PAGE, which pageIndex reads lazily on first use.
         */
        fun create(position: Int): CustomFormFragment2 {
            return CustomFormFragment2().apply {
                val bundle = Bundle()
                bundle.putInt(ARG_PAGE, position)
                arguments = bundle
            }
        }
    }
}
