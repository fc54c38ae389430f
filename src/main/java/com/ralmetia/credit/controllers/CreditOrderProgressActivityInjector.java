/*
 * Stores the CreditOrderManager in creditUtils of a CreditOrderProgressActivity;
 * CreditOrderActivityInjector and CreditReportsActivityInjector inject the same type.
 */
package com.ralmetia.credit.controllers;

import com.ralmetia.credit.flow.CreditOrderManager;

public final class CreditOrderProgressActivityInjector {
    public static void setActivityPresenter(CreditOrderProgressActivity creditOrderProgressActivity,
                                            CreditOrderManager creditUtils) {
        creditOrderProgressActivity.creditUtils = creditUtils;
    }
}
