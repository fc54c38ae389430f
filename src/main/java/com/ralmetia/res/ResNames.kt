package com.ralmetia.res

/** The app's resource ids (R's nested classes) under the names the snui widgets use. */
typealias IdRes = com.ralmetia.loans.client.AppResources.R.id
typealias LayoutRes = com.ralmetia.loans.client.AppResources.R.layout
typealias DrawableRes = com.ralmetia.loans.client.AppResources.R.drawable
typealias ColorRes = com.ralmetia.loans.client.AppResources.R.color
typealias DimenRes = com.ralmetia.loans.client.AppResources.R.dimen
typealias StyleableRes = com.ralmetia.loans.client.AppResources.R.styleable
typealias FontRes = com.ralmetia.loans.client.AppResources.R.font
