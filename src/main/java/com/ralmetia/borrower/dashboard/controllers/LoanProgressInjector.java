/*
 * Static setters that assign the same three collaborator types, into the same field names, as the
 * loan-details setters, but on a BorrowerDashboardLoanProgressFragment. Each call is an unchecked
 * assignment that overwrites whatever the field held.
 */
package com.ralmetia.borrower.dashboard.controllers;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.AssignmentRepository;
import com.ralmetia.loans.client.store.ImageLoader;

public final class LoanProgressInjector {



    public static void setLoanTaskList(BorrowerDashboardLoanProgressFragment instance, AssignmentRepository value) {
        instance.loanClientHelper = value;
    }

    public static void setStatusProvider(BorrowerDashboardLoanProgressFragment instance, ImageLoader value) {
        instance.dashboardTracker = value;
    }

    public static void setSessionManager(BorrowerDashboardLoanProgressFragment instance, ProfileRepository value) {
        instance.contextStore = value;
    }
}
