/*
 * Reads the device's contact data rows through the content resolver and folds them into one record
 * per contact id. Records come out either as share-search results holding labeled phones and
 * emails, or as PhoneContact entries that are written to the contacts cache. Both readers use
 * queryCursor and merge rows into an insertion-ordered map keyed by contact id. loadContacts wraps
 * the read in a Maybe, upserts the contacts, then emits one-page paging Meta; any error along the
 * way is logged through StatsLogger, and the Maybe then completes without a value.
 */
package com.ralmetia.contacts2

import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.Data
import com.ralmetia.GlobalApplication
import com.ralmetia.contacts.Contact.PhoneContact
import com.ralmetia.cache.dao.ContactsRepository
import com.ralmetia.contact.model.ShareSearchResult
import com.ralmetia.loans.client.store.RxSchedulers
import com.ralmetia.apiconfig.Meta
import com.ralmetia.stats.StatsLogger
import androidx.core.net.toUri
import io.reactivex.Maybe
import io.reactivex.MaybeSource

/** Adds or replaces the phone contacts in the cache. */
private fun ContactsRepository.upsertAsync(contacts: List<PhoneContact>) = upsertAll(contacts)

/** Paging metadata for a list that arrives whole: one page holding every item. */
private fun Meta.Companion.fromSingleCollection(items: Collection<*>) = Meta(1, items.size, items.size, 1)

class ContactLoader(
        private val app: GlobalApplication,
        private val contactsCache: ContactsRepository,
        private val logUtils: StatsLogger){
    companion object {
        /**
         * Columns both readers need; DATA1 holds the email address or the phone number, depending
         * on each row's MIMETYPE.
         */
        private val PROJECTION = arrayOf(
                CommonDataKinds.Phone.CONTACT_ID,
                CommonDataKinds.Phone.DISPLAY_NAME,
                CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                CommonDataKinds.Phone.DATA1,
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.IN_VISIBLE_GROUP,
                CommonDataKinds.Email.TYPE,
                CommonDataKinds.Email.LABEL,
                CommonDataKinds.Phone.TYPE,
                CommonDataKinds.Phone.LABEL,
        )
    }

    // Queries all data rows rather than only phone rows, since the selection and its arguments are
    // null, and asks the provider to drop duplicate entries. Sorting by CONTACT_ID keeps each
    // contact's rows together. Returns null when the resolver gives no cursor.
    private fun queryCursor(): Cursor? = app.contentResolver.query(
            Data.CONTENT_URI.buildUpon().appendQueryParameter(
                    ContactsContract.REMOVE_DUPLICATE_ENTRIES, "1").build(),
            PROJECTION,
            null,
            null,
            CommonDataKinds.Phone.CONTACT_ID)

    // Each row adds at most one labeled email or phone to its contact's result, so a contact with
    // three usable rows ends up with up to three entries. Rows of any other MIME type add no entry
    // but still register the contact by name. Because the map keeps insertion order and the cursor
    // is sorted, the list comes back in contact-id order.
    fun loadShareSearchResults(): List<ShareSearchResult> {
        val results = mutableMapOf<Long, ShareSearchResult>()
        val cursor = queryCursor() ?: return emptyList()

        cursor.moveToFirst()

        val contactIdIndex =
                cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)
        val displayNameIndex =
                cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)
        val mimeTypeIndex =
                cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
        val valueIndex = cursor.getColumnIndex(CommonDataKinds.Phone.DATA1)
        val phoneTypeIndex = cursor.getColumnIndex(CommonDataKinds.Phone.TYPE)
        val phoneLabelIndex = cursor.getColumnIndex(CommonDataKinds.Phone.LABEL)
        val emailTypeIndex = cursor.getColumnIndex(CommonDataKinds.Email.TYPE)
        val emailLabelIndex = cursor.getColumnIndex(CommonDataKinds.Email.LABEL)

        while (!cursor.isAfterLast) {
            try {
                val result = (if (results.containsKey(cursor.getLong(contactIdIndex))) {
                    results[cursor.getLong(contactIdIndex)]
                } else {
                    // A new contact takes its name from the display name on its first row; later
                    // rows reuse the stored result.
                    ShareSearchResult(name = cursor.getString(displayNameIndex))
                }) ?: ShareSearchResult()

                val mimetype = cursor.getString(mimeTypeIndex)
                val value = cursor.getString(valueIndex).trim()
                if (!value.isNullOrBlank()) {
                    when (mimetype) {
                        CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                            val type = cursor.getInt(emailTypeIndex)
                            // A type of 0 is a custom type whose text is in the label column
                            if (type == 0) {
                                result.emails.add(cursor.getString(emailLabelIndex) to value)
                            } else {
                                // Otherwise the platform's localized text for the standard type is
                                // used as the label.
                                result.emails.add(CommonDataKinds.Email.getTypeLabel(
                                        app.resources, type, "").toString() to value)
                            }
                        }
                        CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                            val type = cursor.getInt(phoneTypeIndex)
                            // Phone rows follow the same custom-label rule as emails.
                            if (type == 0) {
                                result.phoneNumbers.add(cursor.getString(phoneLabelIndex) to value)
                            } else {
                                result.phoneNumbers.add(CommonDataKinds.Phone.getTypeLabel(
                                        app.resources, type, "").toString() to value)
                            }
                        }
                    }
                }

                results[cursor.getLong(contactIdIndex)] = result
                cursor.moveToNext()
            } catch (e: Throwable) {
                e.printStackTrace()
                logUtils.logError(e)
                cursor.moveToNext()
            }
        }

        cursor.close()
        return ArrayList(results.values)
    }

    // Emits the paging Meta only after the upsert completes; if the upsert fails, the error goes
    // on to onErrorComplete in loadContacts.
    private fun syncContacts(contacts: List<PhoneContact>):
            MaybeSource<Meta> =
            contactsCache.upsertAsync(
                    contacts
            ).andThen(
                    Maybe.just(
                            Meta.fromSingleCollection(
                                    contacts)))

    // Always returns true, so as the onErrorComplete predicate it lets every logged error end the
    // Maybe empty.
    private fun logError(t:Throwable):Boolean{
        logUtils.logError(t)
        return true
    }

    /** The name the contacts pager loads phone contacts by (loadContacts). */
    fun load(): Maybe<Meta> = loadContacts()

    // Unlike loadShareSearchResults, this keeps raw values with no type labels. It falls back to
    // an empty name and Uri.EMPTY when a contact's first row has no name or thumbnail. A missing
    // cursor yields an empty list, which is still upserted and gives a Meta sized zero.
    fun loadContacts(): Maybe<Meta> = RxSchedulers.createMaybe<List<PhoneContact>> {
                val contacts = mutableMapOf<Long, PhoneContact>()
                val cursor = queryCursor()

                if (cursor == null) {
                    it.onSuccess(emptyList())
                    return@createMaybe
                }

                cursor.moveToFirst()

                val contactIdIndex =
                        cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)
                val displayNameIndex =
                        cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)
                val thumbnailIndex =
                        cursor.getColumnIndex(CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)
                val mimeTypeIndex =
                        cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)
                val valueIndex = cursor.getColumnIndex(CommonDataKinds.Phone.DATA1)

                // Only the first failing row in each load is reported to StatsLogger; later
                // failures are just printed. The row is skipped either way.
                var hasReportedCrash = false
                while (!cursor.isAfterLast) {
                    try {
                        val contactId =
                                cursor.getLong(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID))
                        val contact = contacts[contactId]
                                ?: PhoneContact(
                                        cursor.getLong(contactIdIndex),
                                        cursor.getString(displayNameIndex) ?: "",
                                        cursor.getString(thumbnailIndex)?.toUri() ?: Uri.EMPTY)

                        val mimetype = cursor.getString(mimeTypeIndex)
                        val value = cursor.getString(valueIndex)
                        if (!value.isNullOrBlank()) {
                            when (mimetype) {
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                                    contact.emails.add(value)
                                }
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                                    contact.phones.add(value)
                                }
                            }
                        }

                        // Stores a new contact; for an existing one it puts back the same object
                        // already changed above.
                        contacts[contact.phoneContactId] = contact
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        if (!hasReportedCrash) {
                            logUtils.logError(e)
                            hasReportedCrash = true
                        }
                    }

                    // Advancing outside the try also moves past a failing row, which keeps the
                    // loop from spinning on it.
                    cursor.moveToNext()
                }

                cursor.close()
                it.onSuccess(contacts.values.toList())
            }

                    .flatMap { syncContacts(
                            it) }

                    // Errors are logged and the result completes empty
                    .onErrorComplete{logError(it)}
}
