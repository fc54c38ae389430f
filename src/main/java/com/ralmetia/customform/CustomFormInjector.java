/*
 * Assigns dependencies straight into fields of a CustomFormRequestViewModel, one static method per
 * field. Each assignment only replaces the earlier value, so calls can come in any order and none
 * checks for null.
 */
package com.ralmetia.customform;

import com.ralmetia.app.di.service.MessageDisplayer;
import com.ralmetia.contacts.dao.FormRequestRepository;
import com.ralmetia.loans.client.repository.LoanRepository;

public final class CustomFormInjector {
    public static void injectRepository(CustomFormRequestViewModel customFormRequestViewModel, FormRequestRepository repository) {
        customFormRequestViewModel.customFormRequestsRepository = repository;
    }

    public static void injectHelper(CustomFormRequestViewModel customFormRequestViewModel, LoanRepository loansRepository) {
        customFormRequestViewModel.loansRepository = loansRepository;
    }

    public static void injectToaster(CustomFormRequestViewModel customFormRequestViewModel, MessageDisplayer toaster) {
        customFormRequestViewModel.toaster = toaster;
    }
}
