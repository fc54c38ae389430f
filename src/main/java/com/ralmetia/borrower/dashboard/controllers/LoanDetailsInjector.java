/*
 * Static setters that hand a BorrowerDashboardLoanDetailsFragment its AssignmentRepository,
 * ImageLoader and ProfileRepository by direct field assignment. No argument is checked, so a null
 * is kept as given and calling a setter twice leaves only the second value.
 */
package com.ralmetia.borrower.dashboard.controllers;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.AssignmentRepository;
import com.ralmetia.loans.client.store.ImageLoader;

public final class LoanDetailsInjector {


    public static void setLoanTaskList(BorrowerDashboardLoanDetailsFragment instance, AssignmentRepository value) {
        instance.loanClientHelper = value;
    }

    public static void setStatusProvider(BorrowerDashboardLoanDetailsFragment instance, ImageLoader value) {
        instance.dashboardTracker = value;
    }

    public static void setSessionManager(BorrowerDashboardLoanDetailsFragment instance, ProfileRepository value) {
        instance.contextStore = value;
    }
}
