/*
 * Sets four fields of an ExpertChooserActivity by direct assignment: an expert list repository, an
 * image loader, the app preferences and the session manager.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.auth.utils.AuthSessionManager;
import com.ralmetia.auth.utils.ExpertListRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.ImageLoader;

public final class ExpertChooserActivityInjector {
    public static void setChooserHelper(ExpertChooserActivity instance, ExpertListRepository chooserHelper) {
        instance.expertCache = chooserHelper;
    }

    /**
     * An ImageLoader, whatever the setter name says, kept in picassoUtils.
     */
    public static void setLoanService(ExpertChooserActivity instance, ImageLoader loanService) {
        instance.picassoUtils = loanService;
    }

    /**
     * AppPreferences go into dataStore, the same type other injectors here store as prefs or
     * coreData.
     */
    public static void setProfile(ExpertChooserActivity instance, AppPreferences profile) {
        instance.dataStore = profile;
    }

    public static void setExpertManager(ExpertChooserActivity instance, AuthSessionManager expertManager) {
        instance.sessionUtils = expertManager;
    }

}
