/*
 * Stores, replaces, searches and deletes loans through the ContactStore DAO. Each loan is saved
 * wrapped in a LoanEntity with id -1 and is unwrapped back to an AbstractLoan when read. LOAN and
 * REMOTE_LOAN rows are treated as one group, while LOAN_APP rows are read on their own. Rx methods
 * move DAO work onto the io scheduler. The Immediate methods and removeTypes run on the calling
 * thread.
 */
package com.ralmetia.loans.client.repository

import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanEntity
import com.ralmetia.loans.client.model.LoanIdentifier
import com.ralmetia.loans.client.model.LoanListUpdate
import com.ralmetia.loans.client.model.LoanType
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class LoanRepository2(private val loansDAO: ContactStore) {

  /**
   * Nothing runs until the Completable is subscribed; map is used only for its side effect, and
   * ignoreElement drops the Unit result.
   */
  fun replaceWithResponse(response: LoanListUpdate): Completable {
      return Single.just<LoanListUpdate>(response)
          .subscribeOn(Schedulers.io())
          .map { t: LoanListUpdate -> replaceWithImmediate(t) }
          .ignoreElement()
  }

  /**
   * Deletes both loan groups before inserting, so loans absent from the response disappear, while
   * LOAN_APP rows stay untouched.
   */
  fun replaceWithImmediate(response: LoanListUpdate) {
    loansDAO.deleteByIds(listOf(LoanType.LOAN.id, LoanType.REMOTE_LOAN.id))
    loansDAO.insert(response.loans.toEntities())
    loansDAO.insert(response.remoteLoans.toEntities())
  }

  // Turns the query into a lowercase LIKE pattern with spaces as wildcards
  private fun String.toSearchPattern(): String {
    // For example, "Big Loan" becomes "%big%loan%", which matches any text holding "big" followed
    // later by "loan".
    return "%${this}%".replace(' ', '%').lowercase(Locale.getDefault())
  }

  fun searchLoanApps(query: String): LiveData<List<LoanApp>> {
    return when {
      // A blank query skips pattern matching and returns the unfiltered LOAN_APP list.
      query.isBlank() -> getLoanApps()
      else -> loansDAO.observeByTypeAndSource(query.toSearchPattern(), LoanType.LOAN_APP.id).observeLoanApps()
    }
  }

  fun searchLoans(query: String): LiveData<List<Loan>> {
    return when {
      query.isBlank() -> getLoans()
      else -> loansDAO.observeByTypeAndIds(query.toSearchPattern(), listOf(LoanType.LOAN.id, LoanType.REMOTE_LOAN.id)).observeLoans()
    }
  }

  /**
   * onErrorComplete swallows DAO errors, so callers always see completion.
   */
  fun deleteById(id: LoanIdentifier): Completable {
    return Completable
        .create { emitter ->
          loansDAO.deleteByLoanId(id.guid)
          emitter.onComplete()
        }
        .subscribeOn(Schedulers.io())
        .onErrorComplete()
  }

  fun clearAll() = clear(null)

  /**
   * Subscribes itself and returns nothing, so callers cannot wait for the delete or see a failure;
   * null wipes every row, otherwise only rows with that type's id.
   */
  fun clear(type: LoanType?) {
    Completable.fromAction {
      if (type != null) loansDAO.deleteBySource(type.id) else loansDAO.clear()
    }
      .subscribeOn(Schedulers.io())
      .onErrorComplete()
      .subscribe()
  }

  fun removeTypes(types: List<LoanType>) {
    loansDAO.deleteByIds(types.map { it.id })
  }

  private fun Maybe<LoanEntity>.mapToLoans(): Maybe<AbstractLoan> {
    return map { entity: LoanEntity -> entity.abstractLoan }
  }

  private fun List<LoanEntity>.extract(): List<AbstractLoan> {
    return this.map { a -> a.abstractLoan }
  }

  private fun LiveData<List<LoanEntity>>.observeLoanApps(): LiveData<List<LoanApp>> {
    // filterIsInstance drops any entity whose decoded loan is not a LoanApp, so such a row is
    // skipped without error.
    return this.map { t: List<LoanEntity> -> t.extract().filterIsInstance<LoanApp>() }
  }

  private fun LiveData<List<LoanEntity>>.observeLoans(): LiveData<List<Loan>> {
    return this.map { t: List<LoanEntity> -> t.extract().filterIsInstance<Loan>() }
  }

  fun getLoan(id: LoanIdentifier): Maybe<AbstractLoan> {
    return loansDAO.observeOne(id.guid, id.loanType.id).mapToLoans()
  }

  fun getLoanApps(): LiveData<List<LoanApp>> {
    return loansDAO.observeBySource(LoanType.LOAN_APP.id).observeLoanApps()
  }

  fun getLoans(): LiveData<List<Loan>> {
    return loansDAO.observeByIds(listOf(LoanType.LOAN.id, LoanType.REMOTE_LOAN.id)).observeLoans()
  }

  /**
   * Reads synchronously on the caller's thread, unlike the LiveData and Maybe queries.
   */
  fun getLoansByTypes(types: List<LoanType>): List<AbstractLoan> = loansDAO.getByIds(types.map { it.id }).extract()

  fun insertAll(loans: List<AbstractLoan>): Completable {
    return Single.just<List<AbstractLoan>>(loans)
        .subscribeOn(Schedulers.io())
        .map { loan: List<AbstractLoan> -> insertImmediate(loan) }
        .ignoreElement()
  }

  fun <T : AbstractLoan> upsert(loan: T): Maybe<T> {
    // The same loan object is emitted after save, so callers get their input back typed as T.
    return Maybe.fromCallable { loansDAO.save(LoanEntity(-1, loan)); loan }
      .subscribeOn(Schedulers.io())
  }

  /**
   * These forward unchanged to the methods above; insertImmediate2 and the list upsert run
   * synchronously.
   */
  fun insertImmediate2(response: LoanListUpdate) = replaceWithImmediate(response)

  fun upsert(loans: List<AbstractLoan>) = insertImmediate(loans)

  fun <T : AbstractLoan> insert(loan: T): Maybe<T> = upsert(loan)

  fun insert(loans: List<AbstractLoan>): Completable = insertAll(loans)

  fun replaceWith(response: LoanListUpdate): Completable = replaceWithResponse(response)

  fun evictAll(type: LoanType) = removeTypes(listOf(type))

  fun insertImmediate(loans: List<AbstractLoan>) {
    loansDAO.insert(loans.toEntities())
  }

  private fun List<AbstractLoan>.toEntities(): List<LoanEntity> {
    return map { it.toEntity() }
  }

  private fun AbstractLoan.toEntity(): LoanEntity {
    return LoanEntity(-1, this)
  }
}

/**
 * LoansCache names the same class, not a separate type.
 */
typealias LoansCache = LoanRepository2
