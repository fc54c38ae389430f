/*
 * Sets two fields of a ContactSelectionBaseActivity: the RecentContactsCache goes into
 * contactSelectionCache and the LoanRepository from the client store package into loanUtils. Each
 * is a single assignment with no checks.
 */
package com.ralmetia.contacts.controllers;

import com.ralmetia.contact.share.RecentContactsCache;
import com.ralmetia.loans.client.store.LoanRepository;

public final class ContactRequestInjector {
  public static void injectRequestStore(ContactSelectionBaseActivity instance,
      RecentContactsCache contactSelectionCache) {
    instance.contactSelectionCache = contactSelectionCache;
  }

  public static void injectLoanService(ContactSelectionBaseActivity instance,
      LoanRepository loanUtils) {
    instance.loanUtils = loanUtils;
  }
}
