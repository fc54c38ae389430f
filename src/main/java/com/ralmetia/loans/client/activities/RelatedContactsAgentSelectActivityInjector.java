/*
 * Stores the given AppPreferences in the dataStore field of a RelatedContactsAgentSelectActivity,
 * with no null check.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.core.data.AppPreferences;

public final class RelatedContactsAgentSelectActivityInjector {
  public static void injectDependency(RelatedContactsAgentSelectActivity target,
      AppPreferences dependency) {
    target.dataStore = dependency;
  }
}
