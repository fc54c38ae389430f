/*
 * Puts a SessionStorage into the featureUtils field of a DevToolsActivity by direct assignment.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.auth.utils.SessionStorage;

public final class DevToolsActivityInjector {

    public static void setSessionField(DevToolsActivity instance, SessionStorage sessionField) {
        instance.featureUtils = sessionField;
    }

}
