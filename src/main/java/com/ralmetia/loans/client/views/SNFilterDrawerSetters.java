/*
 * Stores the given LoanFiltersRepo in the drawer's loanFiltersRepo field, replacing any earlier
 * value.
 */
package com.ralmetia.loans.client.views;

import com.ralmetia.loans.client.store.LoanFiltersRepo;

public final class SNFilterDrawerSetters {
    public static void setFilterSource(SNFilterDrawer sNFilterDrawer, LoanFiltersRepo loanFiltersRepo) {
        sNFilterDrawer.loanFiltersRepo = loanFiltersRepo;
    }
}
