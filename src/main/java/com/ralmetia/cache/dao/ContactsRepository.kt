package com.ralmetia.cache.dao

import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactEntity
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.PagedContactsResponse
import androidx.paging.DataSource
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Façade over [ContactsDao].
 *
 * Every write also stores a synthetic divider entry for each contact type it touches.
 * Reads are exposed as paged sources of [Contact]s or as single-contact streams.
 */
class ContactsRepository(private val contactsDao: ContactsDao) {

    // ── Writes ──────────────────────────────────────────────────────────

    /**
     * Replaces stored contacts of [type] with [contacts].
     * Evicts the type, then inserts with fresh dividers.
     */
    fun replaceContacts(type: ContactType, contacts: List<Contact>) {
        // Eviction runs before the insert, so contacts absent from the new list do not survive;
        // the two calls are separate, so a failure between them leaves the type empty.
        contactsDao.evictType(type.key)
        // An empty list evicts the type and inserts nothing, not even a divider.
        contactsDao.upsert(groupedDividerEntities(contacts))
    }

    /** Upserts [contacts] with dividers on the io scheduler. */
    fun upsertAll(contacts: List<Contact>): Completable {
        return Single.just(contacts).subscribeOn(Schedulers.io()).map {
            contactsDao.upsert(groupedDividerEntities(it))
        }.ignoreElement()
    }

    /** Runs [replaceContacts] on the io scheduler. */
    fun replaceAsync(type: ContactType, contacts: List<Contact>): Completable {
        return Single.just(contacts).subscribeOn(Schedulers.io()).map { values: List<Contact> ->
            replaceContacts(type, values)
        }.ignoreElement()
    }

    /** Stores the contacts of a paged response, preceded by a divider for its contact type. */
    fun upsertBatch(contacts: PagedContactsResponse): Completable {
        return Single.just(contacts).subscribeOn(Schedulers.io()).map {
            insertBatch(it)
        }.ignoreElement()
    }

    private fun <T : Contact> insertWithDivider(item: T): T {
        // The divider is inserted rather than upserted, unlike the contact itself.
        val dividerEntity = ContactEntity(-1, dividerFor(item))
        contactsDao.insertEntity(dividerEntity)
        // -1 is the page value for entries written outside a paged response; batch entries carry
        // their response page instead.
        val entity = ContactEntity(-1, item)
        contactsDao.upsertEntity(entity)
        return item
    }

    /** Inserts the divider for the contact's type if missing, then upserts the contact. Emits the contact. */
    fun <T : Contact> insertIfAbsent(contact: T): Maybe<T> =
        Maybe.fromCallable { insertWithDivider(contact) }.subscribeOn(Schedulers.io())

    fun evictAsync(contactID: ContactId): Completable {
        // Errors are suppressed, so a failed eviction still completes normally.
        return Completable.fromAction { evictContact(contactID) }.subscribeOn(Schedulers.io())
            .onErrorComplete()
    }

    /** Stores a page fetched from the server (see [upsertBatch]). */
    fun wrap(contacts: PagedContactsResponse): Completable = upsertBatch(contacts)

    /** Upserts [contact] (see [insertIfAbsent]) under the name the repositories call. */
    fun <T : Contact> insert(contact: T): Maybe<T> = insertIfAbsent(contact)

    fun evict(contactID: ContactId): Completable = evictAsync(contactID)

    fun evictAll(types: List<ContactType>) = clearTypes(types)

    fun getContact(contactID: ContactId): Maybe<Contact> = observeById(contactID)

    fun searchAll(query: String, types: List<ContactType>): DataSource.Factory<Int, Contact> = searchByTypes(query, types)

    // ── Clearing ───────────────────────────────────────────────────────

    fun clearAll() = clearForType(null)

    /** Clears contacts of [type], or all contacts when it is null. */
    fun clearForType(type: ContactType?) {
        // Fire-and-forget: errors are swallowed and the caller cannot know when the delete
        // finishes.
        Completable.fromAction { clearType(type) }.subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
    }

    /** Clears contacts of the given [types]. */
    fun clearTypesAsync(types: List<ContactType>) {
        // Fire-and-forget with errors swallowed, like clearForType.
        Completable.fromAction { clearTypes(types) }.observeOn(Schedulers.io()).onErrorComplete().subscribe()
    }

    // ── Write helpers ───────────────────────────────────────────────────

    private fun insertBatch(response: PagedContactsResponse) {
        contactsDao.upsert(dividerEntities(response))
    }

    /** Builds divider + entity list for a paged response. */
    private fun dividerEntities(w: PagedContactsResponse) =
        (listOf(createDivider(w.contactType)) + w.contacts).map { ContactEntity(w.meta.page, it) }

    /** Groups contacts by type, each group preceded by its divider. */
    private fun groupedDividerEntities(values: List<Contact>) =
        values.groupBy { it.contactId.contactType }.map { (contactType, group) ->
            listOf(createDivider(contactType)) + group
        }.flatten().map { ContactEntity(-1, it) }

    // ── Internal helpers ─────────────────────────────────────────────────

    private fun dividerFor(item: Contact) = createDivider(item.contactId.contactType)

    private fun createDivider(contactType: ContactType): Contact =
        Contact.ContactDivider(contactType)

    private fun evictContact(item: ContactId) =
        contactsDao.evictContact(item.contactType.key, item.guid)

    /** Shared delete logic — null deletes all, non-null deletes only that type. */
    private fun clearType(contactType: ContactType?) {
        when {
            contactType == null -> contactsDao.deleteAll()
            else -> contactsDao.evictType(contactType.key)
        }
    }

    private fun clearTypes(types: List<ContactType>) {
        contactsDao.evictTypes(types.map { it.key })
    }

    // ── Search patterns (spaces become '%' wildcards) ───────────────────

    private fun prefixPattern(q: String): String = (q + '%').replace(' ', '%').lowercase(Locale.getDefault())
    /**
     * Example: "ann lee" becomes "%ann%lee%", matching "Ann B. Lee" in any position; the prefix
     * form gives "ann%lee%".
     */
    private fun containsPattern(q: String): String = ('%' + q + '%').replace(' ', '%').lowercase(Locale.getDefault())

    // ── Private mapping helpers ─────────────────────────────────────────────

    private fun toContacts(entities: List<ContactEntity>): List<Contact> = entities.map { it.contact }
    private fun DataSource.Factory<Int, ContactEntity>.mapToContactSource(): DataSource.Factory<Int, Contact> = map { it.contact }

    private fun mapEntityFlow(entity: Maybe<ContactEntity>): Maybe<Contact> {
        return entity.map { it.contact }
    }

    private fun blockingContacts(entitySource: Maybe<List<ContactEntity>>): List<Contact> =
        entitySource.map { toContacts(it) }.blockingGet()

    private fun observeContact(contactsDao: ContactsDao, contactId: ContactId) = mapEntityFlow(contactsDao.observeContact(contactId.contactType.key, contactId.guid))

    fun observeById(contactID: ContactId): Maybe<Contact> {
        return observeContact(contactsDao, contactID)
    }

    fun findByPhone(phoneNumber: String): Contact? {
        // The SQL pattern only narrows candidates; the exact phone match decides, and the first
        // match wins.
        return blockingContacts(contactsDao.findByPhoneSource(containsPattern(phoneNumber))).firstOrNull { it.matchesPhoneNumber(phoneNumber) }
    }

    /** Paged source of all contacts. */
    fun allContacts(): DataSource.Factory<Int, Contact> =
        contactsDao.observeAll().mapToContactSource()

    // ── Paged Query ─────────────────────────────────────────────────────────

    fun contactsByType(type: ContactType): DataSource.Factory<Int, Contact> =
        contactsDao.observeType(type.key).mapToContactSource()

    fun contactsByTypes(types: List<ContactType>): DataSource.Factory<Int, Contact> = when {
        // An empty type list means no filter rather than no results.
        types.isEmpty() -> allContacts()
        types.size == 1 -> contactsByType(types[0])
        else -> contactsDao.observeTypes(types.map { it.key }).mapToContactSource()
    }

    /**
     * Paged search within a single contact type.
     * Prospects are searched with a contains pattern and a prefix pattern, other types with a prefix pattern.
     */
    fun searchByType(query: String, type: ContactType): DataSource.Factory<Int, Contact> {
        // A blank query, spaces included, skips searching and returns the unfiltered type source.
        if (query.isBlank()) return contactsByType(type)
        return when (type) {
            ContactType.PROSPECT -> {
                contactsDao.searchByTypeName(
                    namePattern = containsPattern(query),
                    altPattern = prefixPattern(query),
                    typeName = type.key
                ).mapToContactSource()
            }

            else -> {
                contactsDao.searchByTypeName(
                    namePattern = prefixPattern(query), typeName = type.key
                ).mapToContactSource()
            }
        }
    }

    fun searchByTypes(query: String, types: List<ContactType>): DataSource.Factory<Int, Contact> {
        if (query.isBlank()) return contactsByTypes(types)
        // A single type goes through searchByType, so prospect contains-matching still applies.
        if (types.size == 1) return searchByType(query, types[0])
        return contactsDao.searchWithTypes(
            namePattern = prefixPattern(query), types = types.map { it.key }
        ).mapToContactSource()
    }
}
