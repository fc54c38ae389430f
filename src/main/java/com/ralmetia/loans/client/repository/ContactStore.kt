/*
 * Declares the data operations on loan rows: LiveData queries by ids, type and source, a plain
 * list lookup, a single-row Maybe lookup, and inserts, saves and deletes.
 */
package com.ralmetia.loans.client.repository

import androidx.lifecycle.LiveData
import com.ralmetia.loans.client.model.LoanEntity
import io.reactivex.Maybe

/**
 * Stores [LoanEntity] rows and exposes them reactively.
 */
interface ContactStore {

    fun observeByIds(ids: List<Int>): LiveData<List<LoanEntity>>

    /**
     * Returns a plain list rather than a stream, so callers get the rows as they are at the time
     * of the call.
     */
    fun getByIds(ids: List<Int>): List<LoanEntity>

    fun observeOne(type: String, loanId: Int): Maybe<LoanEntity>

    fun observeByTypeAndIds(type: String, ids: List<Int>): LiveData<List<LoanEntity>>

    fun observeByTypeAndSource(type: String, source: Int): LiveData<List<LoanEntity>>

    fun observeBySource(source: Int): LiveData<List<LoanEntity>>

    fun insert(loans: List<LoanEntity>)

    fun save(loan: LoanEntity)

    fun clear()

    fun deleteByLoanId(id: String)

    fun deleteByIds(ids: List<Int>)

    fun deleteBySource(source: Int)

    companion object

}
