/*
 * Drives a paged form screen in which a ViewPager shows the pages of one phase of a Form held by
 * FormViewModel. Every page change goes through setPage, which validates the move and writes the
 * resulting index to viewModel.errorCount. Observers on that value and on the form then move the
 * pager and refresh the progress bar and the Next/Continue buttons. Launch extras seed the page
 * and phase, while deep-link query values wait until bindForm applies them once. Subclasses supply
 * showFormPage and onValidationChecked, and review mode adds a final review panel after the last
 * valid page.
 */
package com.ralmetia.forms.controllers

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import io.reactivex.Single
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.customform.CustomFormFieldDef
import com.ralmetia.customform.Form
import com.ralmetia.customform.FormViewModel
import com.ralmetia.loans.client.activities.ZoomOutPageTransformer
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.isInteger
import timber.log.Timber
import javax.inject.Inject

abstract class BaseFormActivity : BaseActivity() {

    /**
     * Advances only if the current page passes isPageAccessible. When the form reports no further
     * valid index in the phase, review mode opens the final review panel and otherwise
     * showFormPage is handed the form.
     */
    fun goToNextPage() {
        // viewModel.errorCount is the page index that setPage writes and applyPageSelection
        // observes.
        val currentViewPagerPageNumber = viewModel.errorCount
        if (isPageAccessible(currentViewPagerPageNumber)) {
            viewModel.form?.let { form ->
                if (!form.hasNextValidIndex(viewModel.pendingCount, currentViewPagerPageNumber)) {
                    if (inReview) {
                        showFinalReview()
                    } else {
                        showFormPage(form)
                    }
                } else {
                    val newPoisition = form.findNextValidIndex(viewModel.pendingCount, currentViewPagerPageNumber)
                    setPage(newPoisition)
                }
            }
        }
    }

    /**
     * Never reassigned, so isNavigationEnabled returns true unless a subclass overrides it.
     */
    private val navigationEnabled: Boolean = true

    /**
     * Each key is read both as an Intent extra and as a deep-link query parameter.
     */
    companion object {
        const val PHASE_NUMBER = "phase_number"
        const val PAGE_NUMBER = "page_number"
    }

    /**
     * Deep-link values captured on first creation and consumed once by bindForm, which clears
     * them.
     */
    private var pendingPageNumber: Int? = null
    private var pendingPhaseNumber: Int? = null
    private var setKey: String? = null
    private var setValue: String? = null
    /**
     * When true, leaving the last valid page shows the final review panel instead of calling
     * showFormPage.
     */
    private var inReview = false

    /**
     * Injected, so it must be set before isPageAccessible runs.
     */
    @Inject
    lateinit var validationManager: ValidatorRegistry

    val viewModel: FormViewModel by viewModels()

    fun setReviewMode(enabled: Boolean) {
        inReview = enabled
    }

    open fun isNavigationEnabled(): Boolean {
        return navigationEnabled
    }

    private fun navigateBack() {
        onBackPressed()
    }

    /**
     * On page 0 the screen closes. If the final review panel is open, back returns to the pager on
     * the same page. Otherwise it moves to the previous valid index of the current phase.
     */
    override fun onBackPressed() {
        val currentViewPagerPageNumber = viewModel.errorCount
        if (currentViewPagerPageNumber == 0) {
            hideKeyboard()
            super.onBackPressed()
        } else {
            if (findViewById<LinearLayout>(ViewIds.finalReviewLayout).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(ViewIds.finalReviewLayout).visibility = View.GONE
                findViewById<TextView>(ViewIds.finalReviewPage).visibility = View.GONE
                findViewById<ViewPager>(ViewIds.formPagerView).visibility = View.VISIBLE
                setPage(currentViewPagerPageNumber)
            } else {
                viewModel.form?.let { form ->
                    val newPoisition = form.findPreviousValidIndex(viewModel.pendingCount, currentViewPagerPageNumber)
                    setPage(newPoisition)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.custom_form)
        val fragmentManager = supportFragmentManager
        val adapter = FormPagerAdapter(fragmentManager)
        // Both extras default to 0, so a plain launch starts on page 0 of phase 0.
        val phaseNumber = intent.getIntExtra(PHASE_NUMBER, 0)
        val pageNumber = intent.getIntExtra(PAGE_NUMBER, 0)

        // Deep-link values are read only on a fresh start, so a recreated activity does not apply
        // them again.
        if (savedInstanceState == null) {
            intent.data?.let {
                val pageNumberQueryParam = it.getQueryParameter(PAGE_NUMBER) ?: ""
                if (pageNumberQueryParam.isNotBlank() && pageNumberQueryParam.isInteger()) {
                    pendingPageNumber = pageNumberQueryParam.toInt()
                }
                val phaseNumberQueryParam = it.getQueryParameter(PHASE_NUMBER) ?: ""
                if (phaseNumberQueryParam.isNotBlank() && phaseNumberQueryParam.isInteger()) {
                    pendingPhaseNumber = phaseNumberQueryParam.toInt()
                }
                setKey = it.getQueryParameter("set_key")
                setValue = it.getQueryParameter("set_value")
            }
        }

        // A deep-link page number of 123 opens LoInfoActivity and closes this screen without
        // building the pager.
        if (pendingPageNumber != null && pendingPageNumber == 123) {
            startActivity(Intent(this, LoInfoActivity::class.java))
            finish()
        } else {
            findViewById<ViewPager>(ViewIds.formPagerView).setPageTransformer(true, ZoomOutPageTransformer())
            findViewById<ViewPager>(ViewIds.formPagerView).adapter = adapter
            // User swipes are sent back into setPage so they pass the same validation as the
            // buttons.
            findViewById<ViewPager>(ViewIds.formPagerView).addOnPageChangeListener(PageChangeListener(::setPage))
            findViewById<TextView>(ViewIds.backButton).setOnClickListener(this::onBackClick)
            findViewById<TextView>(ViewIds.nextButton).setOnClickListener(this::onNextClick)
            findViewById<TextView>(ViewIds.continueButton).setOnClickListener(this::onContinueClick)
            findViewById<ImageButton>(ViewIds.closeButton).visibility = View.VISIBLE
            findViewById<ImageButton>(ViewIds.closeButton).setOnClickListener(this::onCloseClick)
            findViewById<ImageButton>(ViewIds.actionButton).visibility = View.GONE
            // A view model kept across a configuration change keeps its page and phase.
            if (viewModel.currentPage == null) {
                viewModel.errorCount = pageNumber
                viewModel.pendingCount = phaseNumber
            }
            // Every write to errorCount, including those made in setPage, moves the pager and
            // refreshes the buttons.
            viewModel.observeErrorCount(this) { applyPageSelection(it) }
            viewModel.observeForm(this) { formState ->
                onFormLoaded(adapter, formState)
            }
        }
    }

    /**
     * A null page index is treated as page 0.
     */
    private fun applyPageSelection(integer: Int?) {
        findViewById<ViewPager>(ViewIds.formPagerView).currentItem = integer ?: 0
        updateNavigationUi(integer ?: 0)
    }

    private fun onFormLoaded(adapter: FormPagerAdapter, it: Form?) {
        Timber.d("Form attached")
        // The pager shows only the pages of the current phase (pendingCount), and no pages while
        // no form is loaded.
        adapter.setItemCount(it?.getPhaseSize(viewModel.pendingCount) ?: 0)
        setPage(viewModel.errorCount)
    }

    open protected fun onCloseClick(v: View) {
        finish()
    }

    private fun onContinueClick(it: View) {
        goToNextPage()
    }

    private fun onNextClick(view: View) {
        goToNextPage()
    }

    private fun onBackClick(view: View) {
        navigateBack()
    }

    /**
     * Works out the page to show and stores it in viewModel.errorCount. It does not move the pager
     * directly, because the errorCount observer does that.
     */
    protected fun setPage(newIndex: Int) {
        var proposedIndex = newIndex

        val currentViewPagerPageNumber = viewModel.currentPage
        val currentForm = viewModel.form

        Timber.d("PAGE_LOG: Requesting navigation: $currentViewPagerPageNumber -> $proposedIndex")

        // Page 0, an unknown current page and a request for the page already shown are accepted
        // without validation.
        if (proposedIndex == 0 || currentViewPagerPageNumber == null || currentViewPagerPageNumber == proposedIndex) {
            Timber.d("PAGE_LOG: Skipping validation")
        } else if (currentForm != null && proposedIndex < currentViewPagerPageNumber) {
            Timber.d("PAGE_LOG: Navigating to previous valid page")
            // Passes proposedIndex + 1 as the start. For example, a swipe from 3 back to 1 asks
            // findPreviousValidIndex(phase, 2).
            proposedIndex = currentForm.findPreviousValidIndex(viewModel.pendingCount, proposedIndex + 1)
        } else if (currentForm != null && isPageAccessible(currentViewPagerPageNumber) && proposedIndex > currentViewPagerPageNumber) {
            Timber.d("PAGE_LOG: Navigating to next valid page")
            // Moving forward requires the current page to validate, and proposedIndex - 1 is the
            // start. For example, a swipe from 2 to 3 asks findNextValidIndex(phase, 2).
            proposedIndex = currentForm.findNextValidIndex(viewModel.pendingCount, proposedIndex - 1)
        } else {
            Timber.d("PAGE_LOG: Validation failed")
            // A failed check, or a jump while no form is loaded, keeps the current page. Writing
            // it back makes the pager snap back from the swipe.
            proposedIndex = currentViewPagerPageNumber
        }

        Timber.d("PAGE_LOG: Navigating: $currentViewPagerPageNumber --> $proposedIndex")

        viewModel.errorCount = proposedIndex

    }

    /**
     * Hook for subclasses. It is called with the final review view id when the review panel opens.
     */
    open protected fun onPageAdded(pageNumber: Int, form: Form) {}

    abstract protected fun onValidationChecked(form: Form)

    abstract protected fun showFormPage(form: Form)

    protected fun getCurrentForm(): Form? = viewModel.form

    /**
     * Publishes the form to the view model, then applies any stashed deep-link values.
     */
    open protected fun bindForm(form: Form) {
        viewModel.postForm(form)
        val key = setKey
        val value = setValue
        val pageNumber = pendingPageNumber
        val phaseNumber = pendingPhaseNumber
        // The pending fields are cleared before use, so a later bindForm does not apply the same
        // deep link again.
        setKey = null
        pendingPageNumber = null
        pendingPhaseNumber = null
        setValue = null
        // Without set_key, only the page number is applied. With set_key, the value is written
        // into the form first, the phase may change, and the page goes to the next valid index
        // from the requested page.
        if (key.isNullOrBlank()) {
            if (pageNumber != null) {
                setPage(pageNumber)
            }
        } else {
            form.setString(key, value)
            if (phaseNumber != null) {
                viewModel.pendingCount = phaseNumber
            }
            if (pageNumber != null) {
                setPage(form.findNextValidIndex(viewModel.pendingCount, pageNumber))
            }
        }
        updateNavigationUi(viewModel.errorCount)
    }

    /**
     * A second call while the panel is already visible hands the form to showFormPage. The first
     * call hides the pager and shows the review views.
     */
    private fun showFinalReview() {
        viewModel.form?.let { form ->
            if (findViewById<LinearLayout>(ViewIds.finalReviewLayout).visibility == View.VISIBLE) {
                showFormPage(form)
            } else {
                hideKeyboard()
                findViewById<ViewPager>(ViewIds.formPagerView).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.finalReviewLayout).visibility = View.VISIBLE

                findViewById<TextView>(ViewIds.finalReviewPage).visibility = View.VISIBLE
                findViewById<View>(ViewIds.final_review_page).visibility = View.VISIBLE

                onPageAdded(R.id.final_review_page, form)
                updateNavigationUi(viewModel.errorCount)
            }
        }
    }

    /**
     * Progress is (page + 1) / pageCount * 100. For example, page 1 of 4 gives 2 / 4 * 100 = 50.
     * With fewer than 2 pages the bar stays hidden but keeps its layout space.
     */
    private fun updateNavigationUi(currentPageNumber: Int) {
        val pageCount = viewModel.form?.getPhaseSize(viewModel.pendingCount) ?: 0
        val hasNext = viewModel.form?.hasNextValidIndex(viewModel.pendingCount, currentPageNumber) ?: false
        if (pageCount < 2) {
            findViewById<SNProgressBar>(ViewIds.formProgress).visibility = View.INVISIBLE
        } else {
            findViewById<SNProgressBar>(ViewIds.formProgress).visibility = View.VISIBLE
            findViewById<SNProgressBar>(ViewIds.formProgress).progress = (((currentPageNumber + 1).toDouble() / pageCount) * 100).toInt()
        }
        // Next shows while the phase has a later valid page or no pages at all. It also shows in
        // review mode until the review panel is open, because the next step there is the review.
        // Otherwise Continue replaces it.
        if (pageCount == 0 || hasNext) {
            findViewById<TextView>(ViewIds.continueButton).visibility = View.GONE
            findViewById<TextView>(ViewIds.nextButton).visibility = View.VISIBLE
        } else if (inReview && findViewById<LinearLayout>(ViewIds.finalReviewLayout).visibility != View.VISIBLE) {
            findViewById<TextView>(ViewIds.continueButton).visibility = View.GONE
            findViewById<TextView>(ViewIds.nextButton).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.continueButton).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.nextButton).visibility = View.GONE
        }
    }

    /**
     * No loaded form blocks navigation, and an empty validator registry allows it. Otherwise the
     * page is validated, and the onValidationChecked hook runs on every validation whatever the
     * result.
     */
    protected fun isPageAccessible(viewPagerPageNumber: Int): Boolean {
        val form = viewModel.form ?: return false
        if (validationManager.hasNoValidators()) {
            return true
        }

        val result = validationManager.validate(viewPagerPageNumber)
        onValidationChecked(form)
        return result
    }

    open fun onFormDefinitionLoaded(formDef: CustomFormFieldDef) {
    }


    protected val currentForm: Form?
        @JvmName("currentFormProperty") get() = getCurrentForm()

    /** Binds a newly loaded form, the same as bindForm. */
    protected fun updateForm(form: Form) = bindForm(form)

    /** Moves to the given page of the current phase, through the same checks as a swipe. */
    protected fun navigateToPage(page: Int) = setPage(page)

    /** Emits whether navigation through the form is locked, read when subscribed. */
    protected fun lockUpdates(): Single<Boolean> = Single.fromCallable { !isNavigationEnabled() }

    class PageChangeListener(private val pageChangeHandler: (Int) -> Unit) : ViewPager.OnPageChangeListener {
        /**
         * Starts at -1, so the first state reported can never match the drag-to-settle check.
         */
        private var lastState = -1
        private var isPendingSelection = false

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * Pages selected by code, such as applyPageSelection setting currentItem, are ignored
         * here. Without that, setPage would be called again for its own result.
         */
        override fun onPageSelected(position: Int) {
            if (isPendingSelection) {
                pageChangeHandler(position)
            }
        }

        // Only selections that follow a user drag are forwarded to the handler
        override fun onPageScrollStateChanged(state: Int) {
            if (lastState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                isPendingSelection = true
            } else if (lastState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                isPendingSelection = false
            }

            lastState = state
        }
    }
}
