/*
 * Stores a store-package LoanRepository in the presenter field of a DocUploadFragment.
 */
package com.ralmetia.loans.client.fragments;

import com.ralmetia.loans.client.store.LoanRepository;

public final class MapperInjector {
  public static void setNavigator(DocUploadFragment instance,
      LoanRepository navigator) {
    instance.presenter = navigator;
  }
}
