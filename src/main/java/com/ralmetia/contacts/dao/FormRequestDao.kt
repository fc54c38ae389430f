/*
 * Declares storage for CustomFormRequestEntity records: lookups by loan, contact or guid returned
 * as RxJava Maybe, saving one or many records, and clearing everything.
 */
package com.ralmetia.contacts.dao

import com.ralmetia.customform.CustomFormRequestEntity
import io.reactivex.Maybe

interface FormRequestDao {

    fun getRequestsForLoan(loanGuid: String): Maybe<List<CustomFormRequestEntity>>

    fun getRequestsForContact(contactGuid: String): Maybe<List<CustomFormRequestEntity>>

    fun getRequest(guid: String): Maybe<CustomFormRequestEntity>

    fun save(entity: CustomFormRequestEntity)

    fun saveAll(items: List<CustomFormRequestEntity>)

    fun clear()
}
