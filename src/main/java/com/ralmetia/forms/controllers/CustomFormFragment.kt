/*
 * Drives a multi-page form inside a ViewPager, with each page index and phase kept in the
 * activity-scoped FormViewModel rather than in the pager. The pager's own page changes go through
 * setPage, which may redirect to a valid page or refuse the move. setPage writes the result to the
 * view model, and an observer then moves the pager and refreshes the progress bar and buttons.
 * Query parameters read in onViewCreated wait in fields until a subclass calls applyForm with a
 * loaded Form. That call sets the starting page, phase and an optional preset value once.
 */
package com.ralmetia.forms.controllers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.isInteger
import com.ralmetia.contacts.controllers.LoInfoActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.customform.Form
import com.ralmetia.customform.FormViewModel
import com.ralmetia.loans.client.activities.ZoomOutPageTransformer
import com.ralmetia.loans.client.AppResources.R
import javax.inject.Inject
import timber.log.Timber

/**
 * Base for form screens; subclasses supply onFormValidated and showFormPage and call applyForm
 * once a Form is available.
 */
abstract class CustomFormFragment : BaseFragment() {

    /**
     * Scoped to the activity, so page, phase and form outlive this fragment's view and are shared
     * with other fragments of the same activity.
     */
    val viewModel: FormViewModel by activityViewModels()
    private val backEnabled: Boolean = true
    /**
     * Deep-link values read on first creation; applyForm consumes and clears them.
     */
    private var setKey: String? = null
    private var setValue: String? = null
    private var pageNumber: Int? = null
    private var phaseNumber: Int? = null
    private var finalReviewEnabled = false

    /**
     * Open so subclasses can override it; the JvmName function below exposes the same value under
     * another JVM name.
     */
    open val isBackEnabled: Boolean
        get() = backEnabled

    @JvmName("isBackEnabledValue")
    fun isBackEnabled(): Boolean = isBackEnabled

    @Inject
    lateinit var validationManager: ValidatorRegistry

    /**
     * Throws IllegalArgumentException if the host activity is not a BaseActivity.
     */
    private val formActivity: BaseActivity
        get() {
            val activity = requireActivity()
            return (activity as? BaseActivity)
                ?: throw IllegalArgumentException("Fragment created on wrong activity")
        }

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    /**
     * On page 0 the whole activity closes; otherwise it either leaves the final review or steps
     * back to the previous valid page.
     */
    fun goBack() {
        val page = viewModel.errorCount
        if (page == 0) {
            hideKeyboard()
            formActivity.finish()
        } else {
            // Leaving the review restores the pager and re-applies the current page, so no page is
            // skipped.
            if (requireView().findViewById<LinearLayout>(ViewIds.final_review_page).visibility == View.VISIBLE) {
                requireView().findViewById<View>(ViewIds.final_review_page).visibility =
                    View.GONE
                requireView().findViewById<View>(ViewIds.screen_loan_unavailable).visibility =
                    View.GONE
                requireView().findViewById<View>(ViewIds.pager).visibility =
                    View.VISIBLE
                setPage(page)
            } else {
                val form = viewModel.form
                if (form != null) {
                    // Search is relative to the current phase (pendingCount) and page
                    // (errorCount).
                    val prev = form.findPreviousValidIndex(viewModel.pendingCount, page)
                    setPage(prev)
                }
            }
        }
    }

    /**
     * Moves forward only when the current page validates. At the last valid page it shows the
     * review if enabled, or hands off to showFormPage.
     */
    fun goNext() {
        val page = viewModel.errorCount
        if (validatePage(page)) {
            val form = viewModel.form
            if (form != null) {
                if (!form.hasNextValidIndex(viewModel.pendingCount, page)) {
                    if (finalReviewEnabled) {
                        showReview()
                    } else {
                        showFormPage(form)
                    }
                } else {
                    val next = form.findNextValidIndex(viewModel.pendingCount, page)
                    setPage(next)
                }
            }
        }
    }

    /**
     * Default page change handler, navigates backwards if back button pressed and forwards if
     * next button is pressed (ONLY if the current page has valid content).
     * @param newPage new page index
     */
    protected fun setPage(newPage: Int) {
        // Previous page as held in the view model; null before any page has been set.
        val oldPage = viewModel.errorCountValue
        val prevForm = viewModel.form
        var actualPage = newPage
        Timber.d("PAGE_LOG: Requesting navigation: $oldPage -> $actualPage")
        // Page 0, no prior page or the same page are stored unchanged without validating.
        if (actualPage == 0 || oldPage == null || oldPage == actualPage) {
            Timber.d("PAGE_LOG: Skipping validation")
        } else if (prevForm != null && actualPage < oldPage) {
            Timber.d("PAGE_LOG: Navigating to previous valid page")
            // Moving back skips invalid pages, searching from one above the requested index; e.g.
            // a request for page 2 from page 4 searches from index 3.
            actualPage = prevForm.findPreviousValidIndex(
                viewModel.pendingCount,
                actualPage + 1
            )
        } else if (prevForm != null && validatePage(oldPage) && actualPage > oldPage) {
            Timber.d("PAGE_LOG: Navigating to next valid page")
            // Forward moves require the old page to validate first and search from one below the
            // request; e.g. 2 -> 3 searches from index 2.
            actualPage = prevForm.findNextValidIndex(viewModel.pendingCount, actualPage - 1)
        } else {
            Timber.d("PAGE_LOG: Validation failed")
            // Rejected moves keep the old page. Writing it back makes the observer snap the pager
            // back to it.
            actualPage = oldPage
        }
        Timber.d("PAGE_LOG: Navigating: $oldPage --> $actualPage")
        // Every path ends here, so the errorCount observer is the only thing that moves the pager.
        viewModel.setErrorCount(actualPage)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.custom_form, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val customFormAdapter = FormPagerAdapter(childFragmentManager)
        // Query parameters are read only on first creation; after recreation the view model
        // already holds page and phase.
        if (savedInstanceState == null) {
            val data = formActivity.intent.data
            if (data != null) {
                var pageParam = data.getQueryParameter("page_number")
                // A missing parameter becomes empty so the blank check skips it, and non-integers
                // are ignored.
                pageParam = if (pageParam == null) "" else pageParam
                if (!pageParam.isBlank() && isInteger(pageParam)) {
                    pageNumber = Integer.parseInt(pageParam)
                }
                var phaseParam = data.getQueryParameter("phase_number")
                phaseParam = if (phaseParam == null) "" else phaseParam
                if (!phaseParam.isBlank() && isInteger(phaseParam)) {
                    phaseNumber = Integer.parseInt(phaseParam)
                }
                setKey = data.getQueryParameter("set_key")
                setValue = data.getQueryParameter("set_value")
            }
        }
        // Page number 123 redirects to LoInfoActivity and closes this activity instead of building
        // the pager.
        if (pageNumber == 123) {
            val loiIntent = Intent(formActivity, LoInfoActivity::class.java)
            startActivity(loiIntent)
            formActivity.finish()
        } else {
            // set the customized page transformer
            val pager = requireView().findViewById<ViewPager>(ViewIds.pager)
            pager.setPageTransformer(true, ZoomOutPageTransformer())
            pager.adapter = customFormAdapter

            // The listener forwards only drag-driven selections, so programmatic currentItem
            // changes from the observer do not re-enter setPage.
            pager.addOnPageChangeListener(PageChangeListener(this::setPage))
            // Keeps the pager from restoring its own saved page over the one held in the view
            // model.
            pager.isSaveFromParentEnabled = false
            requireView().findViewById<TextView>(ViewIds.back_button).setOnClickListener { onBackClicked() }
            requireView().findViewById<TextView>(ViewIds.controls_action).setOnClickListener { goNext() }
            requireView().findViewById<TextView>(ViewIds.next_button).setOnClickListener { goNext() }
            // A new screen starts at page 0 of phase 0; a recreated view keeps the view model's
            // page and phase.
            if (savedInstanceState == null) {
                viewModel.postErrorCount(0)
                viewModel.postPendingCount(0)
            }

            viewModel.observeForm(
                viewLifecycleOwner,
                object : androidx.lifecycle.Observer<Form?> {
                    override fun onChanged(form: Form?) {
                        Timber.d("Form attached")
                        // The page count comes from the current phase; a null form leaves the
                        // pager with no pages.
                        val itemCount = form?.getPhaseSize(viewModel.pendingCount) ?: 0
                        customFormAdapter.setItemCount(itemCount)
                        // Re-applies the current page against the new form so page validity is
                        // rechecked.
                        setPage(viewModel.errorCount)
                    }
                })

            viewModel.observeErrorCount(
                viewLifecycleOwner,
                androidx.lifecycle.Observer { integer ->
                    val currentPage = integer ?: 0
                    // Null is treated as page 0.
                    requireView().findViewById<ViewPager>(ViewIds.pager).currentItem = currentPage
                    updateProgress(currentPage)
                })
        }
    }

    /**
     * Posts the form, then applies the pending deep-link values once.
     */
    protected open fun applyForm(form: Form) {
        viewModel.postForm(form)
        val key = setKey
        val value = setValue
        val page = pageNumber
        val phase = phaseNumber
        // Cleared before use so later calls do not repeat the jump.
        setKey = null
        pageNumber = null
        phaseNumber = null
        setValue = null
        // With a preset key, the value is written first, then the phase is switched and navigation
        // goes to the next valid page after the requested one. Without a key, the requested page
        // is used as is.
        if (key != null && !key.isBlank()) {
            form.setString(key, value)
            if (phase != null) {
                viewModel.setPendingCount(phase)
            }
            if (page != null) {
                val nextPage = form.findNextValidIndex(viewModel.pendingCount, page)
                setPage(nextPage)
            }
        } else if (page != null) {
            setPage(page)
        }
        updateProgress(viewModel.errorCount)
    }

    protected fun validatePage(currentPage: Int): Boolean {
        val formx = viewModel.form ?: return false
        // No form means invalid; no registered validators means every page passes.
        return if (validationManager.hasNoValidators()) {
            true
        } else {
            val result = validationManager.validate(currentPage)
            // Called after every real validation, whether it passed or failed.
            onFormValidated(formx)
            result
        }
    }

    /**
     * Refreshes the progress bar and chooses between submit and next buttons for the given page.
     */
    private fun updateProgress(page: Int) {
        val containerView = requireView()
        val currentForm = viewModel.form
        val phaseCount = currentForm?.getPhaseSize(viewModel.pendingCount) ?: 0

        val hasNext = currentForm?.hasNextValidIndex(viewModel.pendingCount, page) ?: false

        val progressBar = containerView.findViewById<SNProgressBar>(ViewIds.fra_progress_bar)
        // Phases with fewer than two pages hide the bar but keep its layout space.
        if (phaseCount < 2) {
            progressBar.visibility = View.INVISIBLE
        } else {
            progressBar.visibility = View.VISIBLE
            // Progress counts the current page as done; e.g. page 1 of 4 gives (2 / 4) * 100 = 50.
            progressBar.progress = ((page + 1) / phaseCount.toDouble() * 100).toInt()
        }

        // Show submit button on last page
        if (phaseCount != 0 && !hasNext && !(finalReviewEnabled

                    && containerView.findViewById<LinearLayout>(ViewIds.final_review_page).visibility != View.VISIBLE)
        ) {
            // Submit shows on the last valid page of a non-empty phase, unless final review is
            // enabled and not yet visible; in that case next stays, leading to the review.
            containerView.findViewById<View>(ViewIds.controls_action).visibility = View.VISIBLE
            containerView.findViewById<View>(ViewIds.next_button).visibility = View.GONE
        } else {
            containerView.findViewById<View>(ViewIds.controls_action).visibility = View.GONE
            containerView.findViewById<View>(ViewIds.next_button).visibility = View.VISIBLE
        }
    }

    private fun showReview() {
        val optionalForm = viewModel.form ?: return
        // A second request while the review is open moves on to showFormPage.
        if (requireView().findViewById<View>(ViewIds.final_review_page).visibility == View.VISIBLE) {
            showFormPage(optionalForm)
        } else {
            hideKeyboard()
            // The pager is hidden, not removed, so goBack can restore it.
            requireView().findViewById<View>(ViewIds.pager).visibility = View.GONE
            requireView().findViewById<View>(ViewIds.final_review_page).visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.screen_loan_unavailable).visibility =
                View.VISIBLE
            onFinalReviewShown(R.id.final_review_page, optionalForm)
            updateProgress(viewModel.errorCount)
        }
    }

    private fun onBackClicked() {
        goBack()
    }


    protected abstract fun onFormValidated(form: Form)

    protected abstract fun showFormPage(form: Form)

    protected open fun onFinalReviewShown(finalReviewPage: Int, form: Form) {}

    /**
     * Adapts ViewPager callbacks to a single page-index handler.
     */
    class PageChangeListener constructor(private val pageChangeHandler: (pageIndex: Int) -> Unit) :
        ViewPager.OnPageChangeListener {

        // Page selections are forwarded only while a drag is settling
        private var settling: Boolean = false
        /**
         * -1 until the first state change, so the first transition never sets settling.
         */
        private var lastState: Int = -1

        override fun onPageScrollStateChanged(state: Int) {
            // Only a drag followed by settling marks a user swipe; the following idle ends it.
            if (lastState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                settling = true
            } else if (lastState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                settling = false
            }
            lastState = state
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * Selections while not settling, e.g. from setting currentItem directly, are ignored.
         */
        override fun onPageSelected(position: Int) {
            if (settling) {
                pageChangeHandler(position)
            }
        }
    }

}
