/*
 * Writes a CustomSettingsRepository into cRes and a LoanRepository into loansRepository of a
 * CreditOrderChickenOut. This LoanRepository is the one in com.ralmetia.loans.client.repository,
 * not the store-package type used by CreditReportsActivityInjector.
 */
package com.ralmetia.credit.controllers;

import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.loans.client.repository.LoanRepository;

public final class CreditOrderChickenOutInjector {
    public static void setPreferences(CreditOrderChickenOut creditOrderChickenOut,
                                      CustomSettingsRepository cRes) {
        creditOrderChickenOut.cRes = cRes;
    }

    public static void setOrderRepository(CreditOrderChickenOut creditOrderChickenOut,
                                          LoanRepository loansRepository) {
        creditOrderChickenOut.loansRepository = loansRepository;
    }
}
