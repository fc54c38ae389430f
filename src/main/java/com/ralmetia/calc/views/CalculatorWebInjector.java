/*
 * Static setters that assign seven collaborators to fields of a CalculatorWebView, each with a
 * single direct assignment. No argument is checked, so a null is stored as given and a repeat call
 * overwrites the earlier value. The view's fields must be visible from this package for the
 * assignments to compile.
 */
package com.ralmetia.calc.views;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.EnvironmentManager;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.LandingRouteResolver;
import com.ralmetia.stats.StatsLogger;

public final class CalculatorWebInjector {



   public static void setApplication(CalculatorWebView instance, GlobalApplication value) {
        instance.application = value;
    }

    public static void setUserPrefs(CalculatorWebView instance, EnvironmentManager value) {
        instance.envCache = value;
    }

   public static void setViewCallback(CalculatorWebView instance, StatsLogger value) {
        instance.logUtils = value;
    }

   /**
    * Takes a LandingRouteResolver and stores it in myLoanActivityResolver.
    */
   public static void setLoanService(CalculatorWebView instance,  LandingRouteResolver value) {
        instance.myLoanActivityResolver = value;
    }

    public static void setDataStore(CalculatorWebView instance, AppPreferences value) {
        instance.prefs = value;
    }
    public static void setTokenStore(CalculatorWebView instance, SessionStorage value) {
        instance.sessionStorage = value;
    }
    /**
     * Takes a PermissionChecker and stores it in userPermissions.
     */
    public static void setAuthProvider(CalculatorWebView instance, PermissionChecker value) {
        instance.userPermissions = value;
    }
}
