/*
 * Static setters that place an AssignmentRepository, an ImageLoader and a ProfileRepository into
 * fields of a BorrowerDashboardFolderFragment. Nothing is validated: a null argument is stored as
 * is and a later call replaces an earlier one.
 */
package com.ralmetia.borrower.dashboard.controllers;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.AssignmentRepository;
import com.ralmetia.loans.client.store.ImageLoader;

public final class FolderFragmentInjector {



    public static void setTaskList(BorrowerDashboardFolderFragment instance, AssignmentRepository value) {
        instance.assignmentsProvider = value;
    }

    public static void setStatusProvider(BorrowerDashboardFolderFragment instance, ImageLoader value) {
        instance.actionService = value;
    }

    public static void setSessionManager(BorrowerDashboardFolderFragment instance, ProfileRepository value) {
        instance.dataService = value;
    }
}
