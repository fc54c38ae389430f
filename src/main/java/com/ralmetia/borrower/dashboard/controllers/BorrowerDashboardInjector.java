/*
 * Static setters that each write one collaborator straight into a field of a
 * BorrowerDashboardActivity and return nothing. No argument is checked, so a null is stored as
 * given and a later call replaces the earlier value. The activity's fields must be visible from
 * this package for these direct assignments to compile.
 */
package com.ralmetia.borrower.dashboard.controllers;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.borrower.dashboard.DashboardActionHandler;
import com.ralmetia.loans.client.store.LandingRouteResolver;

public final class BorrowerDashboardInjector {



    public static void setApplication(BorrowerDashboardActivity instance, GlobalApplication value) {
        instance.app = value;
    }

    /**
     * Takes a DashboardActionHandler despite the method name; callers have to go by the parameter
     * type.
     */
    public static void setRepository(BorrowerDashboardActivity instance, DashboardActionHandler value) {
        instance.borrowerDashboardItemClickUtils = value;
    }

    public static void setLoanService(BorrowerDashboardActivity instance, LandingRouteResolver value) {
        instance.myLoanActivityResolver = value;
    }

    public static void setAuthProvider(BorrowerDashboardActivity instance, PermissionChecker value) {
        instance.permissions = value;
    }

    public static void setDataStore(BorrowerDashboardActivity instance, AppPreferences value) {
        instance.coreData = value;
    }

    public static void setSessionManager(BorrowerDashboardActivity instance, ProfileRepository value) {
        instance.profileProvider = value; 
    }
}
