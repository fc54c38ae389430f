/*
 * Static setters that assign an AssignmentRepository, an ImageLoader and a ProfileRepository to
 * fields of a BorrowerDashboardCompletedTasksFragment. Each is a plain assignment with no check,
 * so a null passes through unchanged and a repeat call overwrites the earlier value.
 */
package com.ralmetia.borrower.dashboard.controllers;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.AssignmentRepository;
import com.ralmetia.loans.client.store.ImageLoader;

public final class CompletedTasksInjector {



    public static void setTaskList(BorrowerDashboardCompletedTasksFragment instance, AssignmentRepository value) {
        instance.assignmentsProvider = value;
    }

    public static void setStatusProvider(BorrowerDashboardCompletedTasksFragment instance, ImageLoader value) {
        instance.dashboardSettings = value;
    }

    public static void setSessionManager(BorrowerDashboardCompletedTasksFragment instance, ProfileRepository value) {
        instance. dashboardStore = value;
    }
}
