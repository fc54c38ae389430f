/*
 * Navigation directions from the task page to the aggregated task list. Both companion factories
 * build a private NavDirections data class carrying a position and an eventID, which default to 0
 * and "0". getArguments packs them into a Bundle under those same key names, and
 * actionToAggregatedTaskList simply delegates to the long-named factory.
 */
package com.ralmetia.activityFeed.controllers

import android.os.Bundle
import androidx.navigation.NavDirections
import com.ralmetia.loans.client.AppResources.R

class FragmentActivityFeedTaskPageDirections private constructor() {
  private data class ActionFragmentActivityFeedTaskPageToFragmentActivityFeedAggregatedTaskList(
    val position: Int = 0,
    val eventID: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_fragmentActivityFeedTaskPage_to_fragmentActivityFeedAggregatedTaskList

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("position", this.position)
      result.putString("eventID", this.eventID)
      return result
    }
  }

  companion object {
    /** To the task group's list (actionFragmentActivityFeedTaskPageToFragmentActivityFeedAggregatedTaskList). */
    fun actionToAggregatedTaskList(position: Int = 0, eventID: String = "0"): NavDirections =
        actionFragmentActivityFeedTaskPageToFragmentActivityFeedAggregatedTaskList(position, eventID)

    fun actionFragmentActivityFeedTaskPageToFragmentActivityFeedAggregatedTaskList(position: Int = 0, eventID: String = "0"): NavDirections =
        ActionFragmentActivityFeedTaskPageToFragmentActivityFeedAggregatedTaskList(position, eventID)
  }
}
