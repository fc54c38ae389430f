/*
 * Sets ActionUtils.dataRepository after construction and overwrites any earlier value;
 * PresenterFactory.get() calls it.
 */
package com.ralmetia.activityFeed.actions;

import com.ralmetia.core.data.AppPreferences;

public final class PresenterInjector {
    public static void setAppRepository(ActionUtils actionUtils, AppPreferences dataRepository) {
        actionUtils.dataRepository = dataRepository;
    }
}
