/*
 * Lets the borrower pick which loan or property to work in. The view model supplies a flat list of
 * CardItem entries, and renderContexts turns them into views inside one LinearLayout; the list is
 * reloaded on every resume. A ContextGroup becomes a clickable header. Its child views are built
 * into the group's viewList and added right after the header, so expanding or collapsing only
 * flips their visibility instead of rebuilding the list. Tapping a property card stores it through
 * the view model and opens HomeActivity, tapping a small button opens the start-new-loan dialog,
 * and a progress dialog follows the view model's loading flag.
 */
package com.ralmetia.auth.controllers

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.models.CardItem
import com.ralmetia.auth.models.isExpanded
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.dialogs.StartNewLoanDialog as StartNewLoanAppDialog
import com.ralmetia.loans.client.store.LandingRouteResolver
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.dialog.ProgressDialogConfig
import com.ralmetia.ui.util.dpToPxF
import com.ralmetia.ui.util.setImageDrawable
import com.ralmetia.ui.util.setMarginLeft
import com.ralmetia.ui.util.setMarginRight
import com.ralmetia.ui.util.setMarginTop
import com.ralmetia.ui.util.show
import com.ralmetia.ui.util.unsafeLazy
import javax.inject.Inject

class BorrowerContextPickerActivity : BaseActivity() {

    /**
     * Activity-scoped view model from viewModels(), so its loading and context data survive
     * configuration changes.
     */
    private val vm: BorrowerContextPickerViewModel by viewModels()
    /**
     * Created on first use and shared by every create method; layouts are inflated with no parent
     * and are only attached later by renderContexts.
     */
    private val inf by unsafeLazy {
        LayoutInflater.from(this)
    }

    /**
     * Holds the most recently shown progress dialog; a new one is created each time loading turns
     * true, and both the loading observer and renderContexts dismiss it.
     */
    var progressDialog: ProgressDialogConfig? = null

    @Inject
    lateinit var dataStore: AppPreferences

    /**
     * Passed to the start-new-loan dialog in onNewLoanClick.
     */
    @Inject
    lateinit var myLoanActivityResolver: LandingRouteResolver

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.borrower_context_picker_activity)

        // Toolbar
        val toolbarTitle = getString(R.string.select_a_loan)
        // The back action logs a cancel event before the normal back handling, so leaving the
        // picker without a choice is recorded.
        navigator
            .setTitle(toolbarTitle)
            .setBackListener {
                logUtils.logEvent("CONTEXT_PICKER_cancelled")
                onBackPressed()
            }
            .bind()

        // Shown only when the launching intent sets show_back_arrow to true; with no extra the
        // default is false and the button is GONE, taking no space.
        val hamburgerButton = findViewById<View>(ViewIds.top_toolbar).findViewById<ImageButton>(ViewIds.goBackButton)
        hamburgerButton.visibility = if (intent.getBooleanExtra("show_back_arrow", false)) View.VISIBLE else View.GONE

        // Configure status/navigation bar colors to white
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // On API 30 and up only the status bar is recoloured, and the light-status-bar
            // appearance (mask equal to value) switches its icons to dark so they stay visible on
            // white.
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.insetsController?.setSystemBarsAppearance(
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On API 26 to 29 both bars are set white and the deprecated flags give both of them
            // dark icons; below API 26 the bars are left unchanged.
            window.statusBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            window.navigationBarColor = ContextCompat.getColor(this, R.color.sn_color_white)
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }

        logUtils.logEvent("CONTEXT_PICKER_shown")

        // Every list the view model publishes rebuilds the whole container, and because onResume
        // reloads the data, returning to this screen redraws it.
        vm.getBorrowerContexts().observe(this) { contexts ->
            renderContexts(contexts)
        }

        // A fresh progress dialog is created for each true value; false dismisses only the one
        // last stored in progressDialog.
        vm.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                progressDialog = ProgressDialogConfig.newInstance()
                progressDialog?.show(supportFragmentManager, "SNPROGRESS")
            } else {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * Reloads on every resume, not only the first, so the list is fetched again after another
     * screen was on top.
     */
    override fun onResume() {
        super.onResume()
        vm.loadBorrowerContexts()
    }

    /**
     * Maps one top-level CardItem to its view. For a ContextGroup it also rebuilds the group's
     * viewList as a side effect, and renderContexts reads that list right after this call to place
     * the children.
     */
    fun createContextView(borrowerContext: CardItem): View {
        return when (borrowerContext) {
            is CardItem.Spacer -> {
                createSpacerView(borrowerContext)
            }
            is CardItem.Title -> {
                createTitleView(borrowerContext)
            }
            is CardItem.PropertyCard -> {
                createPropertyCard(borrowerContext)
            }
            is CardItem.SmallButton -> {
                createSmallButton(borrowerContext)
            }
            is CardItem.ContextGroup -> {
                val view = inf.inflate(R.layout.borrower_context_picker_group, null)
                val title = view.findViewById<TextView>(ViewIds.group_title)
                title.text = borrowerContext.title

                val chevron = view.findViewById<ImageView>(ViewIds.group_chevron)

                // The chevron points up when the group is open and down when it is closed,
                // matching the starting visibility given to the children below.
                if (borrowerContext.isExpanded) {
                    chevron.setImageDrawable(view.context.getDrawable(R.drawable.sn_icon_chevron_up))
                } else {
                    chevron.setImageDrawable(view.context.getDrawable(R.drawable.sn_icon_chevron_down))
                }

                // Cleared first so a re-render starts fresh; otherwise children would be added
                // twice, and views that already have a parent cannot be added again.
                borrowerContext.viewList.clear()
                // Only Title, Spacer, PropertyCard and SmallButton children get views; any other
                // kind, including a nested ContextGroup, maps to null and is left out of viewList.
                for (item in borrowerContext.list) {
                    val v = when (item) {
                        is CardItem.Title -> {
                            createTitleView(item)
                        }
                        is CardItem.Spacer -> {
                            createSpacerView(item)
                        }
                        is CardItem.PropertyCard -> {
                            createPropertyCard(item)
                        }
                        is CardItem.SmallButton -> {
                            createSmallButton(item)
                        }
                        else -> null
                    }
                    if (v != null) {
                        // Children start hidden or shown from the group's current isExpanded, so a
                        // group that is already open stays open when its views are rebuilt.
                        v.visibility = if (borrowerContext.isExpanded) View.VISIBLE else View.GONE
                        borrowerContext.viewList.add(v)
                    }
                }

                // The header only toggles the group; the children are separate views in the
                // container, not nested inside the header.
                view.setOnClickListener { v -> toggleGroup(borrowerContext, view, v) }
                view
            }
        }
    }

    /**
     * A blank view whose minimumHeight, in pixels, is the item's space converted with toInt, which
     * drops any fractional part.
     */
    fun createSpacerView(borrowerContext: CardItem.Spacer): View {
        val view = View(this)
        view.minimumHeight = borrowerContext.space.toInt()
        return view
    }

    fun createTitleView(borrowerContext: CardItem.Title): View {
        val view = inf.inflate(R.layout.borrower_context_picker_title, null)
        view.setMarginLeft(32)
        view.setMarginRight(32)
        view.setMarginTop(16)

        val title = view.findViewById<TextView>(ViewIds.borrower_context_picker_title)
        title.text = borrowerContext.title
        return view
    }

    /**
     * Builds a tappable card from the PropertyCard's title, subtitle and description; the same
     * accentColor tints both the corner accent and, when it is shown, the alert badge.
     */
    fun createPropertyCard(borrowerContext: CardItem.PropertyCard): View {
        val view = inf.inflate(R.layout.borrower_context_picker_property_card, null)

        // Apply elevation for shadow
        view.elevation = 2f.dpToPxF(view.resources)

        view.setMarginLeft(32)
        view.setMarginRight(32)
        view.setMarginTop(16)

        // Set card text
        val cardTitle = view.findViewById<TextView>(ViewIds.property_card_title)
        cardTitle.text = borrowerContext.title

        val cardSubtitle = view.findViewById<TextView>(ViewIds.property_card_subtitle)
        cardSubtitle.text = borrowerContext.subtitle

        val cardDescription = view.findViewById<TextView>(ViewIds.property_card_description)
        cardDescription.text = borrowerContext.description

        // Set alert card color
        if (borrowerContext.alertCount > 0) {
            val alertCard = view.findViewById<TextView>(ViewIds.property_card_alert_count)
            alertCard.show()
            alertCard.text = borrowerContext.alertCount.toString()
            // accentColor is a colour string for Color.parseColor, so "#FF0000" gives opaque red;
            // a null value falls back to 0, which is a fully transparent tint.
            alertCard.backgroundTintList = ColorStateList.valueOf(borrowerContext.accentColor?.let { Color.parseColor(it) } ?: 0)
        }

        // Set accent color
        val cornerAccent = view.findViewById<View>(ViewIds.property_card_accent)
        // Parsed the same way as the badge, so a null accentColor leaves the accent transparent.
        cornerAccent.backgroundTintList = ColorStateList.valueOf(borrowerContext.accentColor?.let { Color.parseColor(it) } ?: 0)

        view.setOnClickListener { v -> onPropertyCardClick(borrowerContext, v) }
        return view
    }

    /**
     * Builds the button that starts a new loan; its icon is named by a string and resolved at run
     * time rather than by a fixed resource.
     */
    fun createSmallButton(borrowerContext: CardItem.SmallButton): View {
        val view = inf.inflate(R.layout.small_button, null)

        // Apply elevation for shadow
        view.elevation = 2f.dpToPxF(view.resources)

        view.setMarginLeft(32)
        view.setMarginRight(32)
        view.setMarginTop(16)

        val cardTitle = view.findViewById<TextView>(ViewIds.small_button_text)
        cardTitle.text = borrowerContext.title

        // Resource names cannot contain hyphens, so the name is converted first, e.g. "add-circle"
        // becomes "add_circle", and is then looked up among this package's drawables;
        // getIdentifier returns 0 when no drawable has that name.
        val iconResId = view.context.resources.getIdentifier(
            borrowerContext.icon?.replace('-', '_') ?: "",
            "drawable",
            view.context.packageName
        )
        val icon = view.findViewById<ImageView>(ViewIds.small_button_icon)
        icon.setImageDrawable(iconResId)

        view.setOnClickListener { v -> onNewLoanClick(v) }
        return view
    }

    /**
     * Flips isExpanded on the group object itself, then updates the header's chevron and the
     * visibility of every view in viewList to match.
     */
    private fun toggleGroup(borrowerContext: CardItem.ContextGroup, view: View, view1: View) {
        borrowerContext.isExpanded = !borrowerContext.isExpanded

        if (borrowerContext.isExpanded) {
            view.findViewById<ImageView>(ViewIds.group_chevron).setImageDrawable(view.context.getDrawable(R.drawable.sn_icon_chevron_up))
        } else {
            view.findViewById<ImageView>(ViewIds.group_chevron).setImageDrawable(view.context.getDrawable(R.drawable.sn_icon_chevron_down))
        }

        for (v in borrowerContext.viewList) {
            v.visibility = if (borrowerContext.isExpanded) View.VISIBLE else View.GONE
        }
    }

    /**
     * Clears the container and appends views in list order, with each group header followed
     * directly by its child views, so the hierarchy becomes one flat column. Example: Title, a
     * ContextGroup holding two cards, then a SmallButton yields five views in that order.
     */
    fun renderContexts(borrowerContexts: List<CardItem>) {
        // Dismissed here too, so the spinner closes as soon as data is drawn even if the loading
        // flag has not yet turned false.
        progressDialog?.dismiss()

        val container = findViewById<LinearLayout>(ViewIds.borrower_context_picker_container)
        container.removeAllViews()

        borrowerContexts.forEach { borrowerContext ->
            container.addView(createContextView(borrowerContext))

            // if it's a group, also render all the children under it and then render the children in that group
            if (borrowerContext is CardItem.ContextGroup) {
                // viewList has just been rebuilt by createContextView above, so this loop must
                // stay after that call.
                for (childView in borrowerContext.viewList) {
                    container.addView(childView)
                }
            }
        }
    }

    private fun onPropertyCardClick(borrowerContext: CardItem.PropertyCard, view: View) {
        logUtils.logEvent("CONTEXT_PICKER_context_picked")
        // The chosen card is converted and stored through the view model before HomeActivity
        // starts.
        vm.updateBorrowerContext(borrowerContext.convertToBorrowerContext())

        // Navigate to home activity, flagged as coming from the context picker
        val intent = Intent(this, HomeActivity::class.java)
        // Marks the launch with FROM_CONTEXT_PICKER set to true for the receiving screen to read.
        intent.putExtra("FROM_CONTEXT_PICKER", true)
        startActivity(intent)
    }

    private fun onNewLoanClick(view: View) {
        logUtils.logEvent("CONTEXT_PICKER_new_loan_app")
        // Builds the dialog through the private Factory extension below, passing in the injected
        // route resolver.
        StartNewLoanAppDialog.newInstance(this, myLoanActivityResolver).show()
    }
}

/** The start-new-loan confirmation dialog for this screen (StartNewLoanDialog.createDialog). */
private fun StartNewLoanAppDialog.Factory.newInstance(activity: android.app.Activity, routeResolver: LandingRouteResolver?) =
    createDialog(activity, routeResolver)
