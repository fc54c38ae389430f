/*
 * Sets a LetterGenerationMainActivity's loanUtils to a LoanRepository and its formRenderer to a
 * ProfileRepository; each static call writes one field directly, without validating the argument.
 */
package com.ralmetia.loans.client.activities;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.LoanRepository;

public final class LetterGenerationMainActivityInjector {
  public static void injectDependency(LetterGenerationMainActivity target,
      LoanRepository dependency) {
    target.loanUtils = dependency;
  }

  public static void injectSecondDependency(LetterGenerationMainActivity target,
      ProfileRepository dependency) {
    target.formRenderer = dependency;
  }
}
