/*
 * Fills four fields of a CreditReportsActivity through independent static setters: the
 * CreditOrderManager, a LoanRepository, PasscodeUtils and AppPreferences. No setter checks for
 * null or depends on another, and a repeated call overwrites the field.
 */
package com.ralmetia.credit.controllers;

import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.credit.flow.CreditOrderManager;
import com.ralmetia.loans.client.store.LoanRepository;

public final class CreditReportsActivityInjector {
    public static void setActivityPresenter(CreditReportsActivity creditReportsActivity,
                                            CreditOrderManager creditUtils) {
        creditReportsActivity.creditUtils = creditUtils;
    }

    /**
     * This LoanRepository is the com.ralmetia.loans.client.store type, which differs from the one
     * CreditOrderChickenOut receives.
     */
    public static void setCreditReportRepository(CreditReportsActivity creditReportsActivity,
                                                 LoanRepository loanRepository) {
        creditReportsActivity.loanRepository = loanRepository;
    }

    /**
     * Takes the PasscodeUtils into passcodeUtils; despite the setter name, no logger type is
     * involved.
     */
    public static void setLogger(CreditReportsActivity creditReportsActivity,
                                 PasscodeUtils passcodeUtils) {
        creditReportsActivity.passcodeUtils = passcodeUtils;
    }

    public static void setAppRepository(CreditReportsActivity creditReportsActivity,
                                        AppPreferences dataManager) {
        creditReportsActivity.dataManager = dataManager;
    }
}
