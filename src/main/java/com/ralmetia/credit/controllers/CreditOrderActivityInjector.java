/*
 * Puts the CreditOrderManager into the activity's creditReportUtils field, while the other credit
 * activities keep the same type in a field named creditUtils.
 */
package com.ralmetia.credit.controllers;

import com.ralmetia.credit.flow.CreditOrderManager;

public final class CreditOrderActivityInjector {
    public static void setActivityPresenter(CreditOrderActivity creditOrderActivity,
                                            CreditOrderManager creditUtils) {
        creditOrderActivity.creditReportUtils = creditUtils;
    }
}
