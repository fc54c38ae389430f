/*
 * Uploads a PNG file as the multipart field "photo_image" to the upload endpoint matching the
 * contact's type, then writes the returned contact into the contacts cache. Header and profile
 * uploads share this path and differ only in the image-type string sent.
 */
package com.ralmetia.contact.share

import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.api.ApiServices
import com.ralmetia.cache.dao.ContactsRepository
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import io.reactivex.Maybe
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import com.ralmetia.contacts.getGuid

class ProfileImageUploader(
	private val serviceProvider: ApiServices,
	private val sessionStorage: SessionStorage,
	val contactsCache: ContactsRepository
) {

	companion object {
		private val PNG_MEDIA_TYPE = "image/png".toMediaTypeOrNull()
	}

	private fun uploadImage(imageType: String, contactId: ContactId, image: File): Maybe<out Contact> {
		val body = image.asRequestBody(PNG_MEDIA_TYPE)
		val multiPart = MultipartBody.Part.createFormData("photo_image", image.name, body)
		// Any contact type other than servicer, partner or app user gives an empty Maybe, so
		// nothing is uploaded or cached and the caller just sees completion.
		val call = when (contactId.contactType) {
			ContactType.SERVICER -> {
				 // firstElement keeps only the first emitted response.
				 serviceProvider.longService.uploadServicerImage(contactId.getGuid(), imageType, multiPart).firstElement()
			}
			ContactType.PARTNER -> {
				 serviceProvider.longService.uploadPartnerImage(contactId.getGuid(), imageType, multiPart).firstElement()
			}
			ContactType.APP_USER -> {
				 serviceProvider.longService.uploadAppUserImage(contactId.getGuid(), imageType, multiPart).firstElement()
			}
			else -> {
				Maybe.empty()
			}
		}
		// The cache insert runs only when the upload emits a contact, and its result becomes this
		// method's result.
		return call.flatMap { contactsCache.insert(it) }
	}

	fun uploadHeaderImage(contact: Contact, file: File): Maybe<out Contact> {
		return uploadImage("header", contact.contactId, file)
	}

	fun uploadProfileImage(contact: Contact, file: File): Maybe<out Contact> {
		return uploadImage("profile", contact.contactId, file)
	}
}
