package com.ralmetia.loans.client.models

/** The assignment model under the package name the requested-docs list imports it from. */
typealias Assignment = com.ralmetia.loans.client.model.Assignment
