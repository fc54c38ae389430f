package com.ralmetia.loans.client.activities

/** The name LoanListActivity calls its tab pager adapter by. */
typealias LoanListViewPagerAdapter = PeopleTabAdapter
