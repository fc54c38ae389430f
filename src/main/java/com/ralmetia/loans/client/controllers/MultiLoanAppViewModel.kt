/*
 * Fills one read-only list of AbstractLoan for the my-loan screens from one of two sources, chosen
 * on each refresh call and read on Dispatchers.IO. Dependencies are injected in init, before any
 * refresh can read them.
 */
package com.ralmetia.loans.client.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.LoanType
import com.ralmetia.loans.client.repository.LoanAppsRepository
import com.ralmetia.loans.client.repository.LoansCache
import com.ralmetia.ui.util.set
import javax.inject.Inject
import k4.a.a.c
import kotlinx.coroutines.Dispatchers

class MultiLoanAppViewModel(
  app: Application
) : SNBaseViewModel(app) {

  @Inject
  lateinit var syncer: AppPreferences

  @Inject
  lateinit var loanAppsRepo: LoanAppsRepository

  @Inject
  lateinit var loansCache: LoansCache

  private val _results = c<List<AbstractLoan>>()

  val results: LiveData<List<AbstractLoan>>
    get() = _results

  init {
    GlobalApplication.appComponent.inject(this)
  }

  /** The name the my-loan screens refresh the list by. */
  fun refresh(isCustomApp: Boolean) = refreshLoansAndLoanApps(isCustomApp)

  /**
   * When isCustomApp is false, the list is the cached loans of both the LOAN_APP and LOAN types.
   * When it is true, the list comes from the repository's multi-loan apps. Each call replaces the
   * previous result.
   */
  fun refreshLoansAndLoanApps(isCustomApp: Boolean) {
    launchTask(Dispatchers.IO) {
      _results.set(
        if (!isCustomApp) loansCache.getLoansByTypes(listOf(LoanType.LOAN_APP, LoanType.LOAN))
        else loanAppsRepo.getMultiLoanApps()
      )
    }
  }

}
