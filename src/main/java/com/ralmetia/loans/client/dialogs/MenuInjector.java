/*
 * Supplies a DocViewHolder with the application, a ContactSharer and a LoanRepository, each
 * through a setter that assigns one field directly.
 */
package com.ralmetia.loans.client.dialogs;

import com.ralmetia.GlobalApplication;
import com.ralmetia.contact.share.ContactSharer;
import com.ralmetia.loans.client.store.LoanRepository;

public final class MenuInjector {
  public static void setApplication(DocViewHolder instance, GlobalApplication application) {
    instance.application = application;
  }

  public static void setAdapter(DocViewHolder instance, ContactSharer adapter) {
    instance.contactSharer = adapter;
  }

  /**
   * This uses the store-package LoanRepository, which is stored in the holder's loanRepository
   * field.
   */
  public static void setNavigator(DocViewHolder instance,
      LoanRepository navigator) {
    instance.loanRepository = navigator;
  }
}
