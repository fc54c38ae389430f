package com.ralmetia.customform.model

/** A custom form definition with its values: the same thing as [com.ralmetia.customform.Form]. */
typealias CustomForm = com.ralmetia.customform.Form
