package com.ralmetia.loans.client.controllers

import androidx.lifecycle.ViewModel
import k4.a.a.c

/**
 * Holds two Boolean flags, one for loans and one for loan apps.
 */
class StatusViewModel : ViewModel() {

  val loansFlag = c<Boolean>()
  val loanAppsFlag = c<Boolean>()

  /** The requested-docs list's finished load, counted like the other finished loads. */
  val requestsLoaded: c<Boolean> get() = loanAppsFlag
}
