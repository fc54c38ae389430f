/*
 * Drives a list screen for one aggregated feed entry, chosen by the event ID and position in the
 * navigation arguments. onCreate registers that key with the activity-scoped ActivityFeedViewModel
 * and asks it to load the entry. onViewCreated then either sets up the RecyclerView, swipe
 * handling and refresh, or, when the view model reports no event, rebuilds the task page instead.
 * Three observers share the adapter's items: activeFeedLive replaces the whole list, hintVisible
 * appends null placeholders and requests the next page, and pagedAggregatedLive swaps those
 * placeholders for the loaded tasks. The paging cursor and the hasMoreAggregated flag live on the
 * view model between pages.
 */
package com.ralmetia.activityFeed.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralmetia.activityFeed.actions.DragSwipeCallback
import com.ralmetia.activityFeed.models.AggregatedLoanTask
import com.ralmetia.activityFeed.models.AbstractLoanTask as LoanTask
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.dialogs.LoadingDialog
import com.ralmetia.ui.util.FooterBinder
import com.ralmetia.ui.util.applyColorScheme
import kotlinx.android.synthetic.main.fragment_activity_feed_aggregated_task_list.*
import kotlin.math.min

/**
 * Shows the tasks of one aggregated activity feed entry, with paging
 * and pull to refresh.
 */
class FragmentActivityFeedAggregatedTaskList : Fragment() {

    /**
     * Index of the aggregated entry within the active feed's items, read from the navigation
     * arguments in onCreate; only this class can set it.
     */
    var position: Int = 0
        private set
    /**
     * Gates the activeFeedLive observer. LiveData hands a new observer its current value at once,
     * so when this is false that first value is skipped and only flips the flag.
     */
    var hasTasks: Boolean = false
    val navArgs: FragmentActivityFeedAggregatedTaskListArgs by navArgs()
    lateinit var progressDialog: LoadingDialog
    lateinit var eventId: String
    lateinit var activityFeedLoanTasksAdapterNew: ActivityFeedAdapter
    /**
     * The entry's totalCount, compared with the number of loaded tasks to size the next page
     * request.
     */
    var taskCount: Int = 0

    val viewModel: ActivityFeedViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressDialog = LoadingDialog.create(requireContext())
        position = this.navArgs.position
        eventId = this.navArgs.eventID
        viewModel.setEventKey(eventId to position)
        viewModel.getAggregatedLoanTask(eventId, position)
        // Casts the feed item at position to AggregatedLoanTask; a missing feed or another item
        // type at that position leaves hasTasks false.
        hasTasks = !(viewModel.activeFeedLive.value?.feedItems?.getOrNull(position) as? AggregatedLoanTask)?.tasks.isNullOrEmpty()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.fragment_activity_feed_aggregated_task_list,
                container,
                false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewModel.containsEvent()) {
            setupViews()
        } else {
            hasTasks = false
            // Reload the task page
            val controller = (activity as ActivityFeedActivity).navController
            // Popping inclusively removes the task page itself as well, so navigate pushes one
            // fresh instance rather than stacking a second copy.
            controller.popBackStack(R.id.fragmentActivityFeedTaskPage, true)
            controller.navigate(R.id.fragmentActivityFeedTaskPage)
        }
    }

    private fun setupViews() {

        val context = requireContext()
        activityFeedLoanTasksAdapterNew = ActivityFeedAdapter(context)
        activityFeedLoanTasksAdapterNew.selectedPosition = position
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        aggregated_recyler_view.layoutManager = manager
        aggregated_recyler_view.adapter = activityFeedLoanTasksAdapterNew

        FooterBinder.bind(aggregated_recyler_view)

        // Handle the swipes
        ItemTouchHelper(
                DragSwipeCallback(
                        requireContext(),
                        aggregated_recyler_view.adapter as ActivityFeedAdapter
                )
        ).attachToRecyclerView(aggregated_recyler_view)

        af_aggregated_tasks_swipe_container.applyColorScheme()
        af_aggregated_tasks_swipe_container.setOnRefreshListener {
            af_aggregated_tasks_swipe_container.isRefreshing = true
            // Refresh resets the paging state, empties the entry's cached task list in place and
            // marks more pages available, so the reload does not append to stale tasks.
            viewModel.pagedAggregatedLive.value?.reset()
            viewModel.activeFeedLive.value?.feedItems?.get(position).let {
                if (it is AggregatedLoanTask) {
                    it.tasks.clear()
                }
            }

            viewModel.hasMoreAggregated = true
            viewModel.getAggregatedLoanTask(navArgs.eventID, position)
        }
        viewModel.setSelectedIndex(2)

        viewModel.activeFeedLive.observe(viewLifecycleOwner, Observer { feed ->
            if (hasTasks) {
                af_aggregated_tasks_swipe_container.isRefreshing = false
                // An empty feed leaves the adapter untouched but still stops the spinner and
                // dismisses the dialog.
                if (feed.feedItems.size > 0) {
                    val aggregate = feed.feedItems[position] as AggregatedLoanTask
                    // Stores the last loaded task's cursor on the view model for the next paged
                    // request.
                    viewModel.aggregatedCursor = aggregate.tasks.lastOrNull()?.cursor ?: ""
                    taskCount = aggregate.totalCount
                    setAdapterTasks(aggregate.tasks)
                }
                progressDialog.dismiss()
            }
            // Set after the check, so at most one emission is skipped; every later one updates the
            // list.
            hasTasks = true

        })

        activityFeedLoanTasksAdapterNew.hintVisible.observe(viewLifecycleOwner, Observer { shouldShow ->
            val feed = viewModel.activeFeedLive.value
            val aggregate = feed?.feedItems?.get(position)
            if (aggregate !is AggregatedLoanTask) {
                return@Observer
            }
            val aggregateCount = aggregate.tasks.size
            // The next page is at most 15 tasks. With totalCount 40 and 30 loaded, diff is min(15,
            // 10) = 10 placeholders; with 10 loaded it is 15; with 40 loaded it is 0 and nothing
            // is requested.
            val diff = min(15, taskCount - aggregateCount)
            if (shouldShow && diff > 0) {
                viewModel.getPagedAggregatedTasks(navArgs.eventID, position)
                // Null placeholders for the page being loaded
                activityFeedLoanTasksAdapterNew.items.addAll((0 until diff).map { null })
                requireActivity().runOnUiThread {
                    activityFeedLoanTasksAdapterNew.notifyDataSetChanged()
                }
            } else if (shouldShow) {
                activityFeedLoanTasksAdapterNew.hintVisible.postValue(false)
            }
        })


        viewModel.pagedAggregatedLive.observe(viewLifecycleOwner, Observer { page ->
            viewModel.aggregatedCursor = page.cursor
            viewModel.hasMoreAggregated = page.hasMore
            activityFeedLoanTasksAdapterNew.hintVisible.postValue(false)

            // Removing every null first drops the placeholders added by the hintVisible observer
            // before the real page is appended, so the list length matches the loaded tasks.
            activityFeedLoanTasksAdapterNew.items.removeAll {
                it == null
            }
            activityFeedLoanTasksAdapterNew.items.addAll(page.tasks)
            requireActivity().runOnUiThread {
                activityFeedLoanTasksAdapterNew.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewModel.apply {
            errorMessage.postValue(getString(R.string.task))
            loadingState.postValue(false)
            syncState.postValue(true)
            // Reset on each resume so paging is allowed again after returning to this screen.
            hasMoreAggregated = true
        }
    }

    private fun setAdapterTasks(loanTasks: List<LoanTask?>) {
        // toMutableList makes a new list, so later placeholder additions and removals change the
        // adapter's list, not the feed entry's tasks.
        activityFeedLoanTasksAdapterNew.items = loanTasks.toMutableList()
        activityFeedLoanTasksAdapterNew.notifyDataSetChanged()
    }
}
