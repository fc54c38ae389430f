/*
 * Supplies a NewLoanDetailsFragment with its application, AssignmentRepository, ProfileRepository
 * and ImageLoader, each through a one-line setter that overwrites the field.
 */
package com.ralmetia.loans.client.fragments;

import com.ralmetia.GlobalApplication;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.AssignmentRepository;
import com.ralmetia.loans.client.store.ImageLoader;

public final class FilterInjector {
  public static void setApplication(NewLoanDetailsFragment instance,
      GlobalApplication application) {
    instance.app = application;
  }

  public static void setFormatter(NewLoanDetailsFragment instance,
      AssignmentRepository formatter) {
    instance.assignmentsProvider = formatter;
  }

  public static void setValidator(NewLoanDetailsFragment instance,
      ProfileRepository validator) {
    instance.loProfileProvider = validator;
  }

  /**
   * The ImageLoader goes into picassoUtils. Whatever that field's users call on it must exist on
   * ImageLoader.
   */
  public static void setRepository(NewLoanDetailsFragment instance,
      ImageLoader repository) {
    instance.picassoUtils = repository;
  }
}
