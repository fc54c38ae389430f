/*
 * Runs a multi-page share flow for borrowers and partners, keeping the request, selected profile,
 * current page number and a back-navigation stack. startShare must run first: it stores the
 * request, then the profile, then picks a start page, and until then the current stage is null and
 * refreshes do nothing. advanceStage, goBack, skipToFinalStage and the profile setters all end in
 * refreshView, which pushes VISIBLE or GONE into each PageVisibility group and recomputes the
 * action label. Views subscribe through PageVisibility.observe, and the stage and visibility
 * conditions read the injected userPermissions lazily when invoked.
 */
package com.ralmetia.contact.model

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.contacts.Contact
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.LiveDataUtils
import com.ralmetia.ui.util.ResourceStrings
import java.util.Stack
import javax.inject.Inject

/**
 * Holds the state of the share flows (borrower and partner).
 *
 * The flow moves through numbered pages; each group of views declares the
 * pages it is shown on as a [PageVisibility].
 */
class ShareViewModel(app: Application) : AndroidViewModel(app) {

    // ------------------------------------------------------------------
    // Stages -- conditions of stage transitions
    // ------------------------------------------------------------------
    private val borrowerCobrandCondition: () -> Boolean = {
        userPermissions.isServicer && getShareRole() == ShareType.BORROWER
                && selectedProfile.value?.partner == null
                && userPermissions.checkPermission("user_has_cobrand")
    }

    /**
     * Unlike the borrower condition, this ignores share role and selected partner, and it is false
     * whenever isCobrandRequest is true.
     */
    private val partnerCobrandCondition: () -> Boolean = {
        userPermissions.isPartnerOrServicer
                && userPermissions.checkPermission("user_has_cobrand")
                && !isCobrandRequest()
    }

    /**
     * Declared after the condition lambdas so they are set when this list is built. Map order
     * decides the next stage: from stage 1, if the borrower condition is false and the partner
     * condition true, the next stage is 3; if both are false, the null entry gives 4.
     */
    private val stages = listOf(
        ShareStage(1, mapOf(2 to borrowerCobrandCondition, 3 to partnerCobrandCondition, 4 to null)),
        ShareStage(2, mapOf(3 to partnerCobrandCondition, 4 to null)),
        ShareStage(3, mapOf(4 to null)),
        ShareStage(4),
        ShareStage(5)
    )

    /**
     * Null until selectStartPage runs; refreshView returns early while it is null.
     */
    private var currentStage: Int? = null

    /** Stack of previous stage numbers used for back-navigation. */
    private val stageHistory = Stack<Int?>()

    // ------------------------------------------------------------------
    // Page Visibility
    // ------------------------------------------------------------------
    private val cobrandCondition: () -> Boolean = {
        userPermissions.isPartnerOrServicer && userPermissions.checkPermission("user_has_cobrand")
    }

    /** Page 4 -- shown only when the user has the cobrand permission. */
    val pageFourCobrandVisibility = PageVisibility(intArrayOf(4), cobrandCondition)

    /** Page 1. */
    val pageOneVisibility = PageVisibility(intArrayOf(1))

    /** Page 1 gate -- only shown for partners. */
    val pageOneGatedVisibility = PageVisibility(intArrayOf(1), { userPermissions.isPartner })

    /** Page 1 alt. */
    val pageOneAltVisibility = PageVisibility(intArrayOf(1))

    /** Page 2. */
    val pageTwoVisibility = PageVisibility(intArrayOf(2))

    /** Page 3. */
    val pageThreeVisibility = PageVisibility(intArrayOf(3))

    /** Page 4. */
    val pageFourVisibility = PageVisibility(intArrayOf(4))

    /** Page 4 gated -- shown only when the share recipient email is present. */
    val pageFourGatedVisibility = PageVisibility(intArrayOf(4), { getRecipientEmail().isNotBlank() })

    /** Page 5. */
    val pageFiveVisibility = PageVisibility(intArrayOf(5))

    /** Page 5 alt. */
    val pageFiveAltVisibility = PageVisibility(intArrayOf(5))

    /** All [PageVisibility] groups, updated on every view refresh. */
    private val visibilityGroups = listOf(
        pageFourCobrandVisibility,
        pageOneVisibility, pageOneGatedVisibility, pageOneAltVisibility,
        pageThreeVisibility, pageTwoVisibility, pageFourVisibility, pageFiveVisibility, pageFiveAltVisibility, pageFourGatedVisibility
    )

    // ------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------
    private val _shareRequest = MutableLiveData<ShareRequest>()
    private val _selectedProfile = MutableLiveData<SelectedProfile>()
    private var _profileName = MutableLiveData<String>()
    private val _actionLabel = MutableLiveData<String>()

    /**
     * Getters below read .value, so they return null or their defaults before startShare sets
     * these.
     */
    val shareRequest: LiveData<ShareRequest> get() = _shareRequest
    val selectedProfile: LiveData<SelectedProfile> get() = _selectedProfile
    val profileName: LiveData<String> get() = _profileName
    val actionLabel: MutableLiveData<String> get() = _actionLabel

    /**
     * Copied as the last argument of the Prospect built by buildRequest.
     */
    var reference: String = ""

    private var manualOverride = false

    /**
     * Fills userPermissions, which every condition lambda and label lookup reads; invoking one
     * before this would throw for the unset lateinit.
     */
    init {
        GlobalApplication.appComponent.inject(this)
    }

    // ------------------------------------------------------------------
    // Data accessors
    // ------------------------------------------------------------------
    fun getSelectedPartner(): Contact? = selectedProfile.value?.partner
    fun getShareRole(): ShareType? = shareRequest.value?.shareType
    fun getContactEmail(): String? = shareRequest.value?.email
    fun getRequestName(): String? = shareRequest.value?.firstName
    /**
     * Returns the request's lastName field, and getRequestAddress returns its phone field;
     * buildRequest and selectStartPage use these exact mappings.
     */
    fun getRequestPhone(): String? = shareRequest.value?.lastName
    fun getRequestAddress(): String? = shareRequest.value?.phone
    fun isCobrandRequest(): Boolean = shareRequest.value?.fromNewPartnerFlow ?: false
    /**
     * True when no request has been set.
     */
    fun getAllowed(): Boolean = shareRequest.value?.createNew ?: true
    /**
     * With no share role this is empty, which hides pageFourGatedVisibility.
     */
    fun getRecipientEmail(): String = when (getShareRole()) {
        ShareType.BORROWER -> getContactEmail() ?: ""
        ShareType.PARTNER -> selectedProfile.value?.partner?.email ?: ""
        else -> ""
    }
    /**
     * Borrower shares read the request's phone field through getRequestAddress; partner shares
     * read the partner's primaryPhone.
     */
    fun getRecipientName(): String = when (getShareRole()) {
        ShareType.BORROWER -> getRequestAddress() ?: ""
        ShareType.PARTNER -> selectedProfile.value?.partner?.primaryPhone ?: ""
        else -> ""
    }

    @Inject
    lateinit var userPermissions: PermissionChecker

    // ------------------------------------------------------------------
    // Stage-state-machine
    // ------------------------------------------------------------------
    fun getCurrentState(): Int? = currentStage

    /**
     * Returns false with no state change when the history is empty, so the caller can handle back
     * itself.
     */
    fun goBack(): Boolean {
        return if (stageHistory.size > 0) {
            currentStage = stageHistory.pop()
            refreshView()
            true
        } else {
            false
        }
    }

    /**
     * With a null current stage nothing moves and the refresh exits early.
     */
    fun advanceStage() {
        currentStage?.let { state ->
            val stage = stages.find { it.id == state }
            // stageCondition is always true, so every known stage is pushed; an id missing from
            // stages pushes nothing and keeps the stage unchanged.
            if (stage?.stageCondition?.invoke() == true) stageHistory.push(state)
            // Stages 4 and 5 have no conditions, so advancing from them leaves the stage where it
            // is.
            currentStage = stage?.nextStage ?: state
        }
        refreshView()
    }

    /** Skip to final stage (stage 5) while remembering the return point. */
    fun skipToFinalStage(): Boolean {
        currentStage?.let { state ->
            val stage = stages.find { it.id == state }
            if (stage?.stageCondition?.invoke() == true) stageHistory.push(state)
        }
        manualOverride = true
        // Jumps straight to 5 whatever the next-stage conditions say; goBack then returns to the
        // pushed stage.
        currentStage = 5
        refreshView()
        return true
    }

    /**
     * Apply a selected-profile update. For partner shares the selected
     * partner's contact data is copied into the share request.
     */
    fun setSelectedProfile(profile: SelectedProfile?) {
        // Set before the copy below so getRecipientEmail and the visibility conditions in
        // refreshView see the new partner.
        LiveDataUtils.set(_selectedProfile, profile)
        profile?.getActiveServicer()?.let { servicer ->
            LiveDataUtils.update(_profileName, servicer.department)
        }
        profile?.partner?.let {
            // Borrower shares keep their own contact data; only partner shares overwrite the
            // request.
            if (getShareRole() == ShareType.PARTNER) {
                setRecipientEmail(it.email)
                setRecipientName(it.firstName)
                setRecipientPhone(it.lastName)
                setRecipientAddress(it.unformattedPhone)
                // The setters mutate the current request object in place, so the request LiveData
                // is refreshed once after all four writes.
                LiveDataUtils.refresh(_shareRequest)
            }
        }
        refreshView()
    }

    /**
     * These setters do nothing when no request is set and store an empty string for null.
     */
    fun setRecipientEmail(email: String?) {
        shareRequest.value?.email = email ?: ""
    }

    fun setRecipientName(name: String?) {
        shareRequest.value?.firstName = name ?: ""
    }

    fun setRecipientPhone(phone: String?) {
        shareRequest.value?.lastName = phone ?: ""
    }

    fun setRecipientAddress(address: String?) {
        shareRequest.value?.phone = address ?: ""
    }

    /**
     * Build the initial share state -- set the request and profile, then
     * pick the first page.
     */
    fun startShare(shareRequest: ShareRequest, selectedProfile: SelectedProfile): ShareViewModel {
        // The request must be set first because setSelectedProfile checks the share role and
        // writes into the request.
        LiveDataUtils.set(_shareRequest, shareRequest)
        setSelectedProfile(selectedProfile)
        selectStartPage()
        return this
    }

    /** Picks the first page from the request data that is already filled in. */
    fun selectStartPage() {
        // Example: firstName "Ann", lastName and phone blank, email set: neither blank pair
        // matches, so partner and cobrand checks decide between 3, 2 and 4.
        val startPage = when {
            getRequestName().isNullOrBlank() && getRequestPhone().isNullOrBlank()
                -> 1
            getRequestAddress().isNullOrBlank() && getContactEmail().isNullOrBlank()
                -> 1
            // borrowerCobrandCondition requires no selected partner, so 3 and 2 cannot both be
            // chosen for the same profile.
            selectedProfile.value?.partner != null && partnerCobrandCondition()
                -> 3
            borrowerCobrandCondition()
                -> 2
            else
                -> 4
        }
        // Set directly without pushing history, so this page is where goBack stops.
        currentStage = startPage
        refreshView()
    }

    /**
     * Only resets the flag and re-applies visibility and label for the current stage.
     */
    fun clearManualOverride() {
        manualOverride = false
        refreshView()
    }

    // ------------------------------------------------------------------
    // Build Prospect
    // ------------------------------------------------------------------
    fun buildRequest(isPartner: Boolean, guid: String): Prospect {
        // Positional order is guid, firstName, lastName, email, phone, the partner flag, its
        // negation, then reference.
        return Prospect(
            guid,
            getRequestName() ?: "",
            getRequestPhone() ?: "",
            getContactEmail() ?: "",
            getRequestAddress() ?: "",
            isPartner,
            !isPartner,
            reference
        )
    }

    // ------------------------------------------------------------------
    // Share action label
    // ------------------------------------------------------------------
    private fun refreshView() {
        // Nothing is published until a stage exists.
        val state = currentStage ?: return
        // A null condition counts as met; for example on stage 4 with a blank recipient email,
        // pageFourVisibility becomes VISIBLE and pageFourGatedVisibility GONE.
        visibilityGroups.forEach { group ->
            group.setVisibilityState(
                if (group.pages.contains(state) && group.condition?.invoke() != false) View.VISIBLE else View.GONE)
        }
        // Stage 1 and any unknown stage fall back to the role-based label.
        val label = when (state) {
            5 -> R.string.share_send_an_email
            4 -> R.string.share_share_how
            3 -> if (getShareRole() == ShareType.PARTNER) R.string.share_preview_app_partner else R.string.share_preview_app
            2 -> R.string.share_select_a_partner
            1 -> getShareLabelText()
            else -> getShareLabelText()
        }
        // A null resource id (no share role) clears the label instead of looking up a string.
        label?.let { LiveDataUtils.update(_actionLabel, ResourceStrings.getString(this, it)) }
            ?: LiveDataUtils.update(_actionLabel, null)
    }

    private fun getShareLabelText(): Int? {
        // Borrower shares pick between two strings by whether the user is an app user.
        return when (getShareRole()) {
            ShareType.BORROWER -> if (userPermissions.isAppUser) R.string.share_with_a_friend
            else R.string.share_with_a_borrower
            ShareType.PARTNER -> R.string.share_with_a_partner
            else -> null
        }
    }

    /**
     * Represents a single stage in the share flow with a condition for advancement.
     */
    class ShareStage(
        val id: Int,
        private val conditions: Map<Int, (() -> Boolean)?>? = null,
    ) {
        /**
         * Always true, so advanceStage and skipToFinalStage push every known stage onto history.
         */
        val stageCondition: () -> Boolean = { true }
        /**
         * Returns the key of the first entry whose condition is null or true, or the stage's own
         * id when none passes or there are no conditions.
         */
        val nextStage: Int
            get() = conditions?.entries
                ?.firstOrNull { it.value?.invoke() != false }
                ?.key ?: id
    }

    /**
     * Visibility of a group of views: visible on the given pages while
     * [condition] holds (or when there is none), otherwise gone.
     */
    class PageVisibility(
        val pages: IntArray,
        val condition: (() -> Boolean)? = null,
        private val defaultVisibility: Int = View.GONE,
    ) {
        /**
         * Starts at the default, so observers see GONE until the first refresh unless another
         * default is passed.
         */
        private val visibilityState = MutableLiveData<Int>().apply { value = defaultVisibility }

        /** Observe single view. */
        fun observe(owner: LifecycleOwner, view: View) {
            observeViews(owner, listOf(view))
        }

        /** Observe a list of views. */
        fun observeViews(owner: LifecycleOwner, views: List<View>) {
            // Each emission applies the value to every view in the list; LiveData also delivers
            // the current value once the owner is active.
            visibilityState.observe(owner) { state ->
                applyVisibility(views, state)
            }
        }

        private fun applyVisibility(views: List<View>, state: Int?) {
            // A null state falls back to the constructor default.
            val visibility = state ?: defaultVisibility
            views.forEach { it.visibility = visibility }
        }

        /**
         * Called by refreshView with VISIBLE or GONE for every group on each refresh.
         */
        fun setVisibilityState(state: Int) {
            LiveDataUtils.set(visibilityState, state)
        }
    }
}
