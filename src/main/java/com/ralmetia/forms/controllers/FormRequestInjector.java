/*
 * Writes a FormRequestRepository into formRequestsRepo and a MessageDisplayer into toaster of a
 * FormRequestBottomSheet. The two setters are independent and unchecked, and setDeviceInfo is the
 * one that sets the MessageDisplayer.
 */
package com.ralmetia.forms.controllers;

import com.ralmetia.app.di.service.MessageDisplayer;
import com.ralmetia.contacts.dao.FormRequestRepository;

public final class FormRequestInjector {
    public static void setFormRequest(FormRequestBottomSheet formRequestBottomSheet,
                                      FormRequestRepository formRequestsRepo) {
        formRequestBottomSheet.formRequestsRepo = formRequestsRepo;
    }

    public static void setDeviceInfo(FormRequestBottomSheet formRequestBottomSheet,
                                     MessageDisplayer toaster) {
        formRequestBottomSheet.toaster = toaster;
    }
}
