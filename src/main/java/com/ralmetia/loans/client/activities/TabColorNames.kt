package com.ralmetia.loans.client.activities

/**
 * Other names the code calls the tab adapters' colour helper (PeopleTabAdapter.tabColors) by:
 * ThemeColors.resolveColor and ThemedActivity.resolveColor.
 */
typealias ThemeColors = PeopleTabAdapter
typealias ThemedActivity = PeopleTabAdapter
