/*
 * Static setters that store an AssignmentRepository, an ImageLoader and a ProfileRepository in
 * fields of a BorrowerDashboardMainFragment. The assignments are unchecked, so null is accepted
 * and repeated calls keep the last value.
 */
package com.ralmetia.borrower.dashboard.controllers;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.AssignmentRepository;
import com.ralmetia.loans.client.store.ImageLoader;

public final class MainFragmentInjector {


    public static void setTaskList(BorrowerDashboardMainFragment instance, AssignmentRepository value) {
        instance.assignmentsProvider = value;
    }

    public static void setStatusProvider(BorrowerDashboardMainFragment instance, ImageLoader value) {
        instance.picassoUtils = value;
    }

    public static void setSessionManager(BorrowerDashboardMainFragment instance, ProfileRepository value) {
        instance.profileProvider = value;
    }
}
