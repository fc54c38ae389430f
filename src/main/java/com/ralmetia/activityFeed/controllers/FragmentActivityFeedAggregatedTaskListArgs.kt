/*
 * Holds the navigation arguments for the aggregated task list: a position and an event ID, with
 * defaults of 0 and "0" when a key is missing. fromBundle reads each key only if it is present,
 * and it throws IllegalArgumentException when eventID is present but null.
 */
package com.ralmetia.activityFeed.controllers

import android.os.Bundle
import androidx.navigation.NavArgs

data class FragmentActivityFeedAggregatedTaskListArgs(
    val position: Int = 0,
    val eventID: String = "0"
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FragmentActivityFeedAggregatedTaskListArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(FragmentActivityFeedAggregatedTaskListArgs::class.java.classLoader)
            val __position : Int
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                __position = 0
            }
            val __eventID : String?
            if (bundle.containsKey("eventID")) {
                __eventID = bundle.getString("eventID")
                if (__eventID == null) {
                    throw IllegalArgumentException("Argument \"eventID\" is marked as non-null but was passed a null value.")
                }
            } else {
                __eventID = "0"
            }
            return FragmentActivityFeedAggregatedTaskListArgs(__position, __eventID)
        }
    }
}
