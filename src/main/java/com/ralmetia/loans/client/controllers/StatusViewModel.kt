package com.ralmetia.loans.client.controllers

import androidx.lifecycle.ViewModel
import k4.a.a.c

/**
 * Holds three Boolean flags, one for loans, one for loan apps and one for requested docs.
 */
class StatusViewModel : ViewModel() {

  val loansFlag = c<Boolean>()
  val loanAppsFlag = c<Boolean>()

  /** The requested-docs list's finished load, kept apart from the loan-apps flag. */
  val requestsLoaded: c<Boolean> = c<Boolean>()
}
