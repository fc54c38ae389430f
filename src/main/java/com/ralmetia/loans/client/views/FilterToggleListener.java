/*
 * Click listener that captures a checkbox, a filter map and key, the drawer, a loan list section
 * and a folder filter option when it is built. On every click it passes them, plus the clicked
 * view, to SNFilterDrawer.handleFolderClick. The map is stored by reference, so the handler sees
 * the creator's own instance.
 */
package com.ralmetia.loans.client.views;

import android.view.View;
import android.widget.CheckBox;

import com.ralmetia.loans.client.model.LoanFilter;
import com.ralmetia.loans.client.model.LoanListSection;

import java.util.Map;

public final class FilterToggleListener implements android.view.View.OnClickListener {
    public final CheckBox checkBox;
    public final Map filterMap;
    public final String filterKey;
    public final SNFilterDrawer drawer;
    public final LoanListSection state;
    public final LoanFilter.FolderLoanFilter option;

    public FilterToggleListener(CheckBox checkBox, Map filterMap, String filterKey, SNFilterDrawer drawer, LoanListSection state, LoanFilter.FolderLoanFilter option) {
        this.checkBox = checkBox;
        this.filterMap = filterMap;
        this.filterKey = filterKey;
        this.drawer = drawer;
        this.state = state;
        this.option = option;
    }

    @Override
    public final void onClick(View it) {
        SNFilterDrawer.handleFolderClick(this.checkBox, this.filterMap, this.filterKey, this.drawer, this.state, this.option, it);
    }
}
