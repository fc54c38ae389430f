/*
 * Declares the contact entity store: single and batch writes, evictions by type key and guid,
 * single-contact lookups as Maybe streams, and paged DataSource.Factory sources over all entities,
 * chosen type keys or name patterns.
 */
package com.ralmetia.cache.dao

import com.ralmetia.contacts.ContactEntity
import androidx.paging.DataSource
import io.reactivex.Maybe

/**
 * Data access for stored contact entities.
 *
 * Paged reads return [DataSource.Factory] sources; single-contact lookups return [n] streams.
 */
interface ContactsDao {

    // ── Single Inserts ────────────────────────────────────────────────────

    fun insertEntity(entity: ContactEntity)

    fun upsertEntity(entity: ContactEntity)

    // ── Batch Inserts ─────────────────────────────────────────────────────

    fun upsert(entities: List<ContactEntity>)

    // ── Evictions ─────────────────────────────────────────────────────────

    fun evictContact(typeKey: String, guid: String)

    fun evictType(typeKey: String)

    fun evictTypes(types: List<String>)

    /**
     * The repository calls this when a clear is requested with no contact type.
     */
    fun deleteAll()

    // ── Single Contact Queries ────────────────────────────────────────────

    fun observeContact(typeKey: String, guid: String): Maybe<ContactEntity>

    /**
     * Receives a pattern rather than a raw number; the repository wraps the number in % wildcards
     * and then filters the matches itself.
     */
    fun findByPhoneSource(phone: String): Maybe<List<ContactEntity>>

    // ── Paged Sources ─────────────────────────────────────────────────────

    fun observeAll(): DataSource.Factory<Int, ContactEntity>

    fun observeType(typeKey: String): DataSource.Factory<Int, ContactEntity>

    fun observeTypes(types: List<String>): DataSource.Factory<Int, ContactEntity>

    // ── Paged Sources — Search ────────────────────────────────────────────

    fun searchByTypeName(namePattern: String, altPattern: String = namePattern, typeName: String): DataSource.Factory<Int, ContactEntity>

    /**
     * altPattern defaults to namePattern, so a caller passing one pattern uses it for both
     * parameters.
     */
    fun searchWithTypes(namePattern: String, altPattern: String = namePattern, types: List<String>): DataSource.Factory<Int, ContactEntity>

    companion object
}
