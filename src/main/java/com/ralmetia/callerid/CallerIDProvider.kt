/*
 * Answers caller-ID queries with a contact's name taken from the cached contacts. onCreate builds
 * the phone-number parser, takes the label from the app name, injects dependencies and registers
 * two URI patterns. query sends a directories URI to a single row that describes the directory,
 * and a phone lookup URI to a parsed-number search. Insert, update and delete throw
 * UnsupportedOperationException.
 */
package com.ralmetia.callerid

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.cache.dao.ContactsRepository as ContactCache
import com.ralmetia.loans.client.AppResources.R
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import javax.inject.Inject
import timber.log.Timber

/**
 * Responds to queries from caller ID applications seeking contact information. If the number
 * received in the query matches a phone number in the user's contacts, the contact's name will be
 * returned in the query result. Otherwise, an empty cursor will be returned.
 */

class CallerIDProvider : ContentProvider() {
	@Inject
	lateinit var contactsCache: ContactCache

	@Inject
	lateinit var prefs: AppPreferences

	@Inject
	lateinit var accountHelper: PermissionChecker

	private lateinit var phoneUtil: PhoneNumberUtil
	private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
	/**
	 * The label is the app name, or empty when there is no context; it fills the account,
	 * display-name and lookup-label columns.
	 */
	private lateinit var label: String

	override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
		throw UnsupportedOperationException()
	}

	override fun insert(uri: Uri, values: ContentValues?): Uri? {
		throw UnsupportedOperationException()
	}

	override fun onCreate(): Boolean {
		phoneUtil = PhoneNumberUtil.createInstance(context)
		label = context?.getString(R.string.app_name).orEmpty()

		// Injection happens here because the system creates content providers itself.
		GlobalApplication.appComponent.inject(this)

		uriMatcher.apply {
			// Two paths under one authority: "directories" and "phone_lookup/" followed by a
			// single number segment.
			addURI(
				"com.ralmetia.loans.client.sn_caller_id.s__7470",
				"directories",
				MATCH_DIRECTORIES
			)
			addURI(
				"com.ralmetia.loans.client.sn_caller_id.s__7470",
				"phone_lookup/*",
				MATCH_PHONE
			)
		}

		return true
	}

	override fun query(
		uri: Uri,
		projection: Array<String>?,
		selection: String?,
		selectionArgs: Array<String>?,
		sortOrder: String?
	): Cursor? {
		Timber.i("Example Caller ID: (uri) $uri")

		when (uriMatcher.match(uri)) {
			MATCH_DIRECTORIES -> {
				// Builds one row in projection order, leaving columns it does not know as null; a
				// null projection gives a cursor with no row.
				val cursor = MatrixCursor(projection)
				projection?.let {
					cursor.addRow(projection.map { column ->
						when (column) {
							ContactsContract.Directory.ACCOUNT_NAME -> label
							ContactsContract.Directory.ACCOUNT_TYPE -> label
							ContactsContract.Directory.DISPLAY_NAME -> label
							ContactsContract.Directory.TYPE_RESOURCE_ID -> R.string.directory_resource_id
							ContactsContract.Directory.SHORTCUT_SUPPORT -> ContactsContract.Directory.SHORTCUT_SUPPORT_NONE
							ContactsContract.Directory.EXPORT_SUPPORT -> ContactsContract.Directory.EXPORT_SUPPORT_SAME_ACCOUNT_ONLY
							else -> null
						}
					}.toMutableList())
				}

				return cursor
			}
			MATCH_PHONE -> {

				// When caller ID is turned off, a lookup returns null rather than an empty cursor.
				if (!prefs.isFlagSet(BooleanPreference.CALLER_ID_ENABLED)) {
					return null
				}

				// For phone_lookup/5551234567, segment 1 is "5551234567"; with region "US",
				// numbers that have no country code are read as US numbers.
				val searchPhone = uri.pathSegments[1]
				val parsedPhone = phoneUtil.parse(searchPhone, "US")
				Timber.i("Example Caller ID: (phone number) ${parsedPhone.nationalNumber}")
				val cursor = MatrixCursor(projection)

				// Searches by national digits only, so "+1 555 123 4567" is looked up as
				// "5551234567"; no match yields an empty cursor with the requested columns.
				contactsCache.findByPhone(parsedPhone.nationalNumber.toString())?.let { contact ->
					projection?.let {

						cursor.addRow(projection.map {
							when (it) {
								// Matched rows carry a fixed _ID of -1.
								ContactsContract.PhoneLookup._ID -> -1
								ContactsContract.PhoneLookup.DISPLAY_NAME -> contact.fullName
								ContactsContract.PhoneLookup.LABEL -> label
								else -> null
							}
						}.toMutableList())
					}
				}

				return cursor
			}
			else -> return null
		}
	}

	override fun update(
		uri: Uri,
		values: ContentValues?,
		selection: String?,
		selectionArgs: Array<String>?
	): Int {
		throw UnsupportedOperationException()
	}

	override fun getType(uri: Uri): String? {
		return null
	}

	companion object {

		/**
		 * Match codes returned by uriMatcher; anything else gives NO_MATCH, and query returns
		 * null.
		 */
		private const val MATCH_DIRECTORIES = 1
		private const val MATCH_PHONE = 2
	}
}
