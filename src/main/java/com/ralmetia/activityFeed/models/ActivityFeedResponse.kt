/*
 * Holds the feed's unfinished and completed loan tasks with their counts, and builds a copy of
 * itself whose lists are its own. deepCopy starts from empty lists and fills them through
 * copyLoanTask, which copies each task and, for a group, each task inside it. Adding or removing
 * tasks in the copy, or reassigning a copied task's fields, leaves the source unchanged.
 */
package com.ralmetia.activityFeed.models

data class ActivityFeedResponse(
        var aggregateLoanTasksCount: Int,
        val completedLoanTasksCount: Int,
        val unfinishedLoanTasks: ArrayList<AbstractLoanTask>,
        val completedLoanTasks: ArrayList<LoanTask>,
) {

        /**
         * Returns null for any other AbstractLoanTask subtype, such as EventTaskSummary.
         */
        fun copyLoanTask(abstractLoanTask: AbstractLoanTask): AbstractLoanTask? {
                return when (abstractLoanTask) {
                        is LoanTask -> {
                                abstractLoanTask.copy()
                        }
                        is AggregatedLoanTask -> {
                                val newAggregateLoanTask = abstractLoanTask.copy()
                                // copy() keeps the source's list, so the group needs a fresh one;
                                // otherwise the loop would add to the same list it iterates and
                                // throw ConcurrentModificationException.
                                newAggregateLoanTask.loanTasks = ArrayList()
                                for(task in abstractLoanTask.loanTasks) {
                                        val newTask = task.copy()
                                        newAggregateLoanTask.loanTasks.add(newTask)
                                }
                                newAggregateLoanTask
                        }
                        else -> {
                                null
                        }
                }
        }

        fun deepCopy(): ActivityFeedResponse {
                // The counts are carried over as they stand and are not recounted from the lists.
                val response = ActivityFeedResponse(
                        this.aggregateLoanTasksCount,
                        this.completedLoanTasksCount,
                        ArrayList(),
                        ArrayList())

                for(task in this.unfinishedLoanTasks) {
                        // The !! throws if an unfinished entry is a kind copyLoanTask returns null
                        // for, so this list may hold only LoanTask or AggregatedLoanTask.
                        response.unfinishedLoanTasks.add(copyLoanTask(task)!!)
                }
                for(task in this.completedLoanTasks) {
                        // A copied LoanTask is still a LoanTask, so this cast holds.
                        response.completedLoanTasks.add(copyLoanTask(task) as LoanTask)
                }

                return response
        }

        /** The feed's unfinished entries (unfinishedLoanTasks). */
        val feedItems: ArrayList<AbstractLoanTask>
                get() = unfinishedLoanTasks
}
