/*
 * Static setters that put a GlobalApplication and a SessionStorage into fields of a
 * BorrowerTaskActivity by plain, unchecked assignment.
 */
package com.ralmetia.borrowerTasks.controllers;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;

public final class BorrowerTaskActivityInjector {


    public static void setApplication(BorrowerTaskActivity instance, GlobalApplication value) {
        instance.app = value;
    }

    public static void setTokenStore(BorrowerTaskActivity instance, SessionStorage value) {
        instance.sessionStorage = value;
    }
}
