/*
 * Static setters that put a ContactsRepository, a PermissionChecker and AppPreferences into fields
 * of a CallerIDProvider by plain assignment. Nothing is checked, so a null is kept as given.
 */
package com.ralmetia.callerid;

import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.cache.dao.ContactsRepository;
import com.ralmetia.core.data.AppPreferences;

public final class CallerIdProviderInjector {

    public static void setContactsCache(CallerIDProvider instance, ContactsRepository value) {
        instance.contactsCache = value;
    }

    public static void setAccountHelper(CallerIDProvider instance, PermissionChecker value) {
        instance.accountHelper = value;
    }

    public static void setPrefs(CallerIDProvider instance, AppPreferences value) {
        instance.prefs = value;
    }


}
