/*
 * Shows the home feed as a swipe-to-refresh card list backed by an activity-scoped view model.
 * onCreate starts loading home screen data, links and messages, and onViewCreated builds the
 * adapter, creates the card data objects and subscribes to the view model's LiveData. Each
 * observer changes one of the shared card objects in place and passes it to adapter.addCards
 * again. updateTaskCards turns the unresolved task count into either one summary card or
 * individual task cards. The card data and adapter are lateinit, so nothing that touches them may
 * run before onViewCreated.
 */
package com.ralmetia.activityFeed.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.core.data.IntPreference
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.activityFeed.models.Action
import com.ralmetia.activityFeed.models.ActionArgument
import com.ralmetia.activityFeed.models.ActionType
import com.ralmetia.activityFeed.models.EventTaskSummary
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.activityFeed.models.MessageCardData
import com.ralmetia.activityFeed.models.OnboardingCardData
import com.ralmetia.activityFeed.models.QuickActionsCardData
import com.ralmetia.activityFeed.actions.DragSwipeCallback
import com.ralmetia.activityFeed.actions.BannerBuilders
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.message.MessageMetaData
import com.ralmetia.stats.StatsLogger
import com.ralmetia.ui.util.FooterBinder
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.loans.client.AppResources.R
import javax.inject.Inject

/**
 * At this many unresolved tasks or more, the feed shows one summary card with a count instead of
 * one card per task.
 */
const val MAX_TASKS_BEFORE_NUMBERED: Int = 4
class FragmentActivityFeedMain:  Fragment(){
    /**
     * The four card objects are created in onViewCreated and then only changed in place by the
     * observers, which re-add the same instances to the adapter.
     */
    lateinit var aggregatedTasksCardData: EventTaskSummary
    lateinit var quickActionsCardData: QuickActionsCardData
    lateinit var onboardingCardData: OnboardingCardData
    lateinit var messageCardData: MessageCardData

    /**
     * Scoped to the host activity, so the same instance and its LiveData outlive this fragment's
     * view.
     */
    val viewModel: ActivityFeedViewModel by activityViewModels()

    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    lateinit var sessionHelper: StatsLogger
    @Inject
    lateinit var picassoUtils: ImageLoader

    /**
     * Chooses task cards by count, which falls into exactly one branch: 5 tasks gives a summary
     * card that is not flagged with count 5 or 6, 2 tasks gives the individual task cards, and 0
     * gives a flagged summary card with count 0. A negative count adds nothing.
     */
    private fun updateTaskCards(unresolvedLoanTasks:Int, unresolvedLoanTasksIcons:List<String>? = null, loanTasks: ArrayList<LoanTask>? = null){

        if (unresolvedLoanTasks >= MAX_TASKS_BEFORE_NUMBERED) {
            aggregatedTasksCardData.flagged = false
            // the pro tip counts as an extra task until it has been seen
            aggregatedTasksCardData.count = unresolvedLoanTasks + if (!prefs.isFlagSet(BooleanPreference.HAS_SEEN_AF_PRO_TIP)) 1 else 0

            // With null icons, as when called from onResume, the summary card keeps the icons it
            // already had.
            if (unresolvedLoanTasksIcons != null) {
                aggregatedTasksCardData.icons = unresolvedLoanTasksIcons
            }
            adapter.hasActionCards()
            adapter.addCards(aggregatedTasksCardData)
        }else if (unresolvedLoanTasks > 0 && unresolvedLoanTasks < MAX_TASKS_BEFORE_NUMBERED){
            adapter.hasOnboardingCard()
            // hasOnboardingCard is called even when loanTasks is null, but task cards are only
            // added when the list is present.
            loanTasks?.toTypedArray()?.let{ loanTasksList->
                adapter.hasActionCards()
                adapter.addCards(*loanTasksList)
            }
        }else if (unresolvedLoanTasks == 0){
            aggregatedTasksCardData.flagged = true
            aggregatedTasksCardData.count = unresolvedLoanTasks
            adapter.hasActionCards()
            adapter.addCards(aggregatedTasksCardData)
        }
    }

    /**
     * Injection runs at construction, so prefs, sessionHelper and picassoUtils are set before any
     * lifecycle callback. appComponent must already exist when the fragment is created.
     */
    init{
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Set in onViewCreated; updateTaskCards, hideOnboardingCard and reloadAdapter require it.
     */
    lateinit var adapter: ActivityFeedAdapter
    /**
     * Remembers the last banner decoration so the next profile update can remove it before adding
     * its own.
     */
    private var bannerDecoration: RecyclerView.ItemDecoration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty guid when no profile has loaded yet. The feed is reset before new
        // home screen data is requested.
        val guid = viewModel.getPagedDataLive().value?.contactId?.guid?: ""
        viewModel.resetFeed()
        viewModel.getHomeScreenData(guid)
        viewModel.getLinks()
        viewModel.showMessages()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_activity_feed_main, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Counts every resume, so a stored value of 3 becomes 4.
        prefs.setIntValue(IntPreference.HOME_SCREEN_VIEW_COUNT, prefs.getIntValue(IntPreference.HOME_SCREEN_VIEW_COUNT)+1)


        // These writes go straight to the LiveData values, which is allowed here because onResume
        // runs on the main thread.
        viewModel.getErrorMessage().value = ""
        viewModel.getLoadingState().value = true
        viewModel.getSyncState().value = false
        // Only a cached feed at or above the threshold is re-applied on resume, for example 4
        // tasks giving a summary count of 4 or 5. Smaller counts wait for the resolved feed
        // observer.
        viewModel.getResolvedFeedLive().value?.let{
            val unresolvedLoanTasksNum = it.unresolvedLoanTasksCount
            if (unresolvedLoanTasksNum >= MAX_TASKS_BEFORE_NUMBERED) {
                updateTaskCards(unresolvedLoanTasksNum)
            }
        }

    }

    /**
     * Needs a live view and an ActivityFeedActivity host, since the cast throws for any other
     * activity. Unlike onCreate, it does not request links again.
     */
    fun loadFeed(guid: String){
        viewModel.resetFeed()
        viewModel.getHomeScreenData(guid)
        viewModel.showMessages()
        (activity as ActivityFeedActivity).runUpdateCheck(requireView().findViewById<SwipeRefreshLayout>(
            ViewIds.af_main_swipe_container))
    }

    /** Reloads the feed after a task was resolved from the home screen. */
    fun refresh(guid: String) = loadFeed(guid)

    /** Removes the onboarding card once it is dismissed. */
    fun hideOnboardingCard() {
        // The adapter is told that the whole data set changed, so the entire list is redrawn after
        // the task cards are removed.
        reloadAdapter()
        adapter.notifyDataSetChanged()
    }

    fun reloadAdapter(){
        adapter.removeTaskCards()

    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setSelectedIndex(0)

        // Captured once at view creation as a fallback; refreshes read the current profile's guid.
        val guid = viewModel.getPagedDataLive().value?.contactId?.guid?: ""
        // The spinner turned on here is turned off by the resolved feed observer once new data
        // arrives.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.af_main_swipe_container).apply{
            setOnRefreshListener {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.af_main_swipe_container).isRefreshing=true
                // Uses the current profile's guid when one is present, otherwise the guid captured
                // at view creation.
                loadFeed(viewModel.profileData.value?.contactId?.guid?: guid)

            }
            applyColorScheme(this)
        }


        adapter = ActivityFeedAdapter(requireContext())
        requireView().findViewById<RecyclerView>(ViewIds.card_list).layoutManager = LinearLayoutManager(requireContext())
        // The swipe callback is given the adapter so drag and swipe gestures act on its cards.
        val swipeHandler = DragSwipeCallback(requireContext(), adapter)
        ItemTouchHelper(swipeHandler).attachToRecyclerView(requireView().findViewById<RecyclerView>(
            ViewIds.card_list))

        // All card objects are rebuilt with each new view, so values set by observers on an
        // earlier view are not carried over.
        aggregatedTasksCardData = EventTaskSummary(null)
        val deviceId = prefs.getDeviceIdOrDefault(PreferenceKey2.PRICING_VENDOR)
        quickActionsCardData = QuickActionsCardData(deviceId)
        onboardingCardData = OnboardingCardData()
        messageCardData = MessageCardData()


        // After the onboarding card has been dismissed, it is left out of the initial set.
        if (prefs.isFlagSet(BooleanPreference.DISMISSED_ONBOARDING_CARD)){
            adapter.addCards(aggregatedTasksCardData, quickActionsCardData, messageCardData)
        }else{
            adapter.addCards(aggregatedTasksCardData, quickActionsCardData, onboardingCardData, messageCardData)
        }
        requireView().findViewById<RecyclerView>(ViewIds.card_list).adapter = adapter
        FooterBinder.bind(requireView().findViewById<RecyclerView>(ViewIds.card_list))

        // Each profile update replaces the banner item decoration on the list.
        viewModel.getPagedDataLive().observe(viewLifecycleOwner){ loProfile->
            onboardingCardData.firstName = loProfile.firstName
            quickActionsCardData.isStarred = loProfile.isStarred
            // Re-adds the cards after changing their fields, following the same
            // dismissed-onboarding rule as the initial set.
            if (prefs.isFlagSet(BooleanPreference.DISMISSED_ONBOARDING_CARD)){
                adapter.addCards(quickActionsCardData)
            }else{
                adapter.addCards(onboardingCardData, quickActionsCardData)
            }

            // A fresh ImageView is inflated for each update, and the loader fills it with the
            // banner image from the profile.
            val b = View.inflate(requireContext(), R.layout.activity_feed_company_banner,null) as ImageView
            picassoUtils.loadUrl(loProfile.displayProfile.bannerUrl).into(b)
            bannerDecoration?.let { requireView().findViewById<RecyclerView>(ViewIds.card_list).removeItemDecoration(it) }
            val decoration: RecyclerView.ItemDecoration =
                BannerBuilders.BannerBuilderInstance.with(
                    requireView().findViewById<RecyclerView>(ViewIds.card_list)).headerView(b).build()
            bannerDecoration = decoration
            requireView().findViewById<RecyclerView>(ViewIds.card_list).addItemDecoration(decoration)
        }

        viewModel.getLinksLive().observe(viewLifecycleOwner){ linksResponse: LinksResponse->
            val actions:MutableList<Action> = mutableListOf()
            for (linksModel in linksResponse.links){
                // Each link becomes a LINK_CLICK action that carries the link model in its
                // argument, and the other text slots are left empty.
                actions.add(Action(ActionType.LINK_CLICK, linksModel.label, ActionArgument("",linksModel),"", "", ""))
            }
            // Replaces the whole action list on every links update rather than appending to it.
            quickActionsCardData.actions = actions
            adapter.addCards(quickActionsCardData)
        }

        viewModel.getResolvedFeedLive().observe(viewLifecycleOwner){ fs ->
            updateTaskCards(fs.unresolvedLoanTasksCount, fs.unresolvedLoanTasksIcons, fs.loanTasks)
            // Stops the refresh spinner whether the refresh came from a swipe or from loadFeed.
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.af_main_swipe_container).isRefreshing=false
        }


        viewModel.getMessageLive().observe(viewLifecycleOwner){ m: MessageMetaData->
            messageCardData.notificationCount = m.unreadCount
            messageCardData.totalCount = m.totalCount
            messageCardData.messageText = m.subtitle

            adapter.addCards(messageCardData)

        }
    }
}
