/*
 * Gives a DynamicLinkActivity its DynamicLinkResolver by assigning it straight to the
 * dynamicLinkResolver field.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.auth.utils.DynamicLinkResolver;

public final class DynamicLinkActivityInjector {
    public static void setLinkHandler(DynamicLinkActivity instance, DynamicLinkResolver linkHandler) {
        instance.dynamicLinkResolver = linkHandler;
    }

}
