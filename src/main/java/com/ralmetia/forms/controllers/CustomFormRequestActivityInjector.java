/*
 * Sets the FormRequestRepository field of a CustomFormRequestActivity; FormRequestInjector injects
 * the same repository type into FormRequestBottomSheet.
 */
package com.ralmetia.forms.controllers;

import com.ralmetia.contacts.dao.FormRequestRepository;

public final class CustomFormRequestActivityInjector {
    public static void setFormRequest(CustomFormRequestActivity customFormRequestActivity,
                                      FormRequestRepository formRequestRepository) {
        customFormRequestActivity.formRequestRepository = formRequestRepository;
    }
}
