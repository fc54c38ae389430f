/*
 * Click listener that captures a checkbox, a filter map and key, the drawer, a loan list section
 * and a milestone filter option when it is built. On every click it passes all of them, plus the
 * clicked view, to SNFilterDrawer.handleMilestoneClick. It keeps only these final references, so
 * the map it passes is the same instance its creator holds.
 */
package com.ralmetia.loans.client.views;

import android.view.View;
import android.widget.CheckBox;

import com.ralmetia.loans.client.model.LoanFilter;
import com.ralmetia.loans.client.model.LoanListSection;

import java.util.Map;

public final class FilterCheckBoxListener implements android.view.View.OnClickListener {
    public final CheckBox checkBox;
    public final Map filterMap;
    public final String filterKey;
    public final SNFilterDrawer drawer;
    public final LoanListSection state;
    public final LoanFilter.MilestoneLoanFilter option;

    public FilterCheckBoxListener(CheckBox checkBox, Map filterMap, String filterKey, SNFilterDrawer drawer, LoanListSection state, LoanFilter.MilestoneLoanFilter option) {
        this.checkBox = checkBox;
        this.filterMap = filterMap;
        this.filterKey = filterKey;
        this.drawer = drawer;
        this.state = state;
        this.option = option;
    }

    @Override
    public final void onClick(View it) {
        SNFilterDrawer.handleMilestoneClick(this.checkBox, this.filterMap, this.filterKey, this.drawer, this.state, this.option, it);
    }
}
