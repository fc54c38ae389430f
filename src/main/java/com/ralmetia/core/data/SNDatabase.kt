/*
 * Room database base class whose four abstract properties expose data-access objects; a concrete
 * subclass supplies them.
 */
package com.ralmetia.core.data

import androidx.room.RoomDatabase
import com.ralmetia.cache.dao.ContactsDao
import com.ralmetia.contacts.dao.FormRequestDao
import com.ralmetia.disclosure.PackageDatabase
import com.ralmetia.loans.client.repository.ContactStore

abstract class SNDatabase : RoomDatabase(){
    abstract val loanClientDao: ContactStore
    abstract val contactsDao: FormRequestDao
    abstract val loanDao: PackageDatabase
    abstract val cacheDao: ContactsDao
}
