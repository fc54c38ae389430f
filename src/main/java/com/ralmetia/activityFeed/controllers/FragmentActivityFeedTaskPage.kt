/*
 * Shows the activity feed's task list in a RecyclerView, driven by a view model shared with the
 * host activity. onCreate starts the first feed load. onViewCreated builds the adapter, swipe
 * handling and pull-to-refresh, and registers three observers: the full feed, which rebinds the
 * list, manages the empty-state banner and inserts a pro tip card; the adapter's hintVisible
 * signal, which appends placeholder rows for the next page of completed tasks; and the paged
 * result, which replaces those placeholders with loaded rows. totalItemCount is shared by all
 * three observers, and onResume expects onViewCreated to have created the adapter already.
 */
package com.ralmetia.activityFeed.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralmetia.GlobalApplication
import com.ralmetia.activityFeed.actions.BannerBuilders
import com.ralmetia.activityFeed.actions.DragSwipeCallback
import com.ralmetia.activityFeed.actions.EmptyStateHelper
import com.ralmetia.activityFeed.models.ActivityFeedResponse
import com.ralmetia.activityFeed.models.LoanTask2
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.applyColorScheme
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import javax.inject.Inject

class FragmentActivityFeedTaskPage : Fragment() {

    /**
     * Total completed tasks reported by the latest full feed or paged page; it caps how many
     * placeholder rows the hint observer adds.
     */
    var totalItemCount = 0

    internal lateinit var dynamicActivityFeedAdapter: DynamicActivityFeedAdapter
    lateinit var progressDialog: LoadingDialog
    var emptyStateShown = false


    @Inject
    lateinit var prefs: AppPreferences

    /**
     * Scoped to the activity, so the feed, cursor and paging flags are shared with the host and
     * outlive this fragment's view.
     */
    private val viewModel: ActivityFeedViewModel by activityViewModels()

    /**
     * Injection runs at construction, so prefs is ready before any lifecycle callback reads it.
     */
    init {
        // Inject dependencies from the application component
        GlobalApplication.appComponent.inject(this)
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return  inflater.inflate(R.layout.fragment_activity_feed_task_page, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The feed observer dismisses this dialog on the first feed update.
        progressDialog = LoadingDialog.create(requireContext())
        // Loading here rather than in onViewCreated issues the request once per fragment instance,
        // not again each time the view is recreated.
        viewModel.reloadFeed()
    }


    override fun onResume() {
        super.onResume()

        viewModel.errorMessage.value = getString(R.string.task)
        viewModel.loadingState.value = false
        viewModel.syncState.value = true
        viewModel.hasMoreResolved = true

        // Assumes the host is ActivityFeedActivity; any other host throws ClassCastException here.
        val parentActivity = context as ActivityFeedActivity
        parentActivity.removeResolvedTasks()

        val afFeeds =  viewModel.activeFeedLive.getValue()
        val currentTaskCount =  afFeeds?.aggregateLoanTasksCount
        if (currentTaskCount != null) {
            // Adds one slot while the pro tip is unseen, matching the card the feed observer puts
            // first, e.g. 3 tasks with the tip unseen gives 4.
            dynamicActivityFeedAdapter.selectedPosition2 = when(prefs.isFlagSet(BooleanPreference.HAS_SEEN_AF_PRO_TIP)) {
                true -> currentTaskCount
                false -> currentTaskCount + 1
            }


            if (currentTaskCount > 0) {
                // Only the first row is refreshed, because it shows the task count.
                dynamicActivityFeedAdapter.notifyItemChanged(0) //update for # task count
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyStateShown = false

        // Instantiate the adapter
        dynamicActivityFeedAdapter = DynamicActivityFeedAdapter(requireContext())

        // Set layout manager to position the items
        val layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutManager.reverseLayout = false
        requireView().findViewById<RecyclerView>(R.id.dynamic_recycler_view)
            .setLayoutManager(layoutManager)

        // Set the adapter on the RecyclerView
        requireView().findViewById<RecyclerView>(R.id.dynamic_recycler_view)
            .setAdapter(dynamicActivityFeedAdapter)

        val swipeCallback = DragSwipeCallback(this.requireContext(), dynamicActivityFeedAdapter , requireView().findViewById(R.id.af_tasks_swipe_container))

        val swipeHelper =  ItemTouchHelper(swipeCallback)
        swipeHelper.attachToRecyclerView( requireView().findViewById(R.id.dynamic_recycler_view))

        val swipeContainer = requireView().findViewById<SwipeRefreshLayout>(R.id.af_tasks_swipe_container)

        // Cancels any paged request still in flight and resets paging before reloading; the feed
        // observer later stops the spinner.
        swipeContainer.setOnRefreshListener {
            swipeContainer.setRefreshing(true)
            viewModel.pagedResolvedLive.getValue()?.cancel()
            viewModel.hasMoreResolved = true
            viewModel.reloadFeed()
        }

        swipeContainer.applyColorScheme()

        // Get live data then add an observer to set the data
        viewModel.selectedIndex = 1
        viewModel.activeFeedLive.observe(viewLifecycleOwner, Observer { livedata ->
            val savedState = layoutManager.findFirstVisibleItemPosition()

            LoadingDialog.dismiss(progressDialog)

            swipeContainer.setRefreshing(false)

            val latestTask = livedata.completedLoanTasks.firstOrNull()
            // Paging continues from the first completed task's cursor, or from "" when there is no
            // task or no cursor.
            viewModel.resolvedCursor = latestTask?.cursor?: ""
            totalItemCount  = livedata.completedLoanTasksCount


            // The flag keeps the empty-state banner decoration from being added again on every
            // update; it is cleared once unfinished tasks appear or the view is recreated.
            if(!emptyStateShown && livedata.unfinishedLoanTasks.size == 0){
                // The banner is attached as an item decoration on the list rather than added as an
                // adapter row.
                val emptyListImageView = View.inflate(requireContext(),R.layout.activity_feed_empty_state, null) as ImageView
                emptyListImageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                requireView().findViewById<RecyclerView>(R.id.dynamic_recycler_view).addItemDecoration(requireView().findViewById<RecyclerView>(R.id.dynamic_recycler_view).let{
                   BannerBuilders.with(it).bannerView(emptyListImageView!!).build()}
                )
                emptyStateShown = true
            }
            else if(emptyStateShown && livedata.unfinishedLoanTasks.size > 0){
                EmptyStateHelper.clear(requireView().findViewById<RecyclerView>(R.id.dynamic_recycler_view))
                emptyStateShown = false
            }




            // put a pro tip card first until the user has seen it
            if(livedata.unfinishedLoanTasks.size > 0 && !prefs.isFlagSet(BooleanPreference.HAS_SEEN_AF_PRO_TIP) && livedata.unfinishedLoanTasks[0].type != "proTip"){
                val title = getString(R.string.pro_tip_title)
                val subtitle = getString(R.string.pro_tip_subtitle)
                var proTipTask = LoanTask2( "", "proTip", "", "","","","",title,subtitle, emptyList(), "sn-icon-thumbs-up", "", "",  "", "", "")
                val feeds = viewModel.activeFeedLive.getValue()
                feeds?.unfinishedLoanTasks?.add(0, proTipTask)
            }
            EmptyStateHelper.update(requireView().findViewById<RecyclerView>(R.id.dynamic_recycler_view), emptyStateShown)


            bindLoanTasks(livedata)
            requireView().findViewById<RecyclerView>(R.id.dynamic_recycler_view).scrollToPosition(savedState)
        })


        dynamicActivityFeedAdapter.hintVisible.observe(viewLifecycleOwner, Observer { shouldShow ->

            val afFeeds = viewModel.activeFeedLive.getValue()
            val completedTasks = afFeeds?.completedLoanTasks ?: return@Observer
            // Counts only loaded rows, because null entries are placeholders from an earlier page
            // request.
            val completedTaskCount = dynamicActivityFeedAdapter.loanTasks.count { it != null }

            // E.g. 40 total with 30 loaded gives 10, and with 20 loaded gives 15; zero or less
            // means nothing is left to fetch.
            val fetchCount = 15.coerceAtMost(totalItemCount - completedTaskCount)

            if(shouldShow && fetchCount > 0){
                viewModel.pagedResolvedTasks
                val completedTasks = dynamicActivityFeedAdapter.loanTasks
                // null entries stand in for the rows still loading
                completedTasks.addAll(MutableList(fetchCount) { null })
                requireActivity().runOnUiThread {
                    dynamicActivityFeedAdapter.notifyDataSetChanged()
                }
            }
            else if(shouldShow){
                // Resets the hint when nothing remains; this re-runs the observer with false,
                // which does nothing.
                dynamicActivityFeedAdapter.hintVisible.value = false;
            }
        })


        // Placeholders are removed before the real rows are appended, so loaded items never sit
        // behind leftover null rows.
        viewModel.pagedResolvedLive.observe(viewLifecycleOwner, Observer { livedata ->
            viewModel.resolvedCursor = livedata.cursor
            // Refreshes the total so the next fetchCount uses the server's latest count.
            totalItemCount  = livedata.totalCount

            viewModel.hasMoreResolved = livedata.hasMore

            // Setting this triggers the hint observer with false, which adds nothing.
            dynamicActivityFeedAdapter.hintVisible.value = false;

            dynamicActivityFeedAdapter.loanTasks.removeAll{ event  -> event == null}
            dynamicActivityFeedAdapter.loanTasks.addAll(livedata.items)
            requireActivity().runOnUiThread {
                dynamicActivityFeedAdapter.notifyDataSetChanged()
            }


        })
    }


        /**
         * Replaces the adapter's data with the whole feed and decides between the list and the
         * empty-state panel.
         */
        fun bindLoanTasks(loanTasks: ActivityFeedResponse) {

            val countTotalTask = loanTasks.completedLoanTasksCount;

        // based on whether there are any, we show a list of events or an empty-state
        // panel
        if (countTotalTask == 0 && loanTasks.unfinishedLoanTasks.size == 0) {
            requireView().findViewById<View>(R.id.dynamic_recycler_view).setGone()
            requireView().findViewById<View>( R.id.empty_state).setVisible()
            return
        } else {
            requireView().findViewById<View>(R.id.dynamic_recycler_view).setVisible()
            requireView().findViewById<View>(R.id.empty_state).setGone()
        }

        // A copy, so placeholders added by the hint observer never touch the view model's
        // completed list; activityItems, by contrast, shares the feed's unfinished list.
        dynamicActivityFeedAdapter.loanTasks = ArrayList(loanTasks.completedLoanTasks)
        dynamicActivityFeedAdapter.activityItems = loanTasks.unfinishedLoanTasks
        // Same extra pro tip slot as in onResume.
        dynamicActivityFeedAdapter.selectedPosition2 = when(prefs.isFlagSet(BooleanPreference.HAS_SEEN_AF_PRO_TIP)) {
            true -> loanTasks.aggregateLoanTasksCount
            false -> loanTasks.aggregateLoanTasksCount + 1
        }

        dynamicActivityFeedAdapter.notifyDataSetChanged()

    }



}
