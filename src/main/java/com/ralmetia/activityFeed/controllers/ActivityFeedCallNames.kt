package com.ralmetia.activityFeed.controllers

import com.ralmetia.contact.share.LinksRepository
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.LoProfile
import com.ralmetia.loans.client.model.Assignment
import io.reactivex.Maybe
import io.reactivex.Observable
import kotlinx.coroutines.rx2.awaitSingleOrNull
import org.json.JSONObject

/*
 * The forms in which the activity feed's screens call other parts' classes, joined to those
 * classes' members.
 */

/** Waits for the Maybe: its value, or null when it completes empty. */
internal suspend fun <T> Maybe<T>.await(): T? = awaitSingleOrNull()

/** A link to open; showInline keeps it inside the app instead of the external browser. */
internal fun Link(url: String, showInline: Boolean): Link = Link(linkUrl = url, forExternalBrowser = !showInline)

/** Reads an assignment from its JSON (Assignment.fromJson). */
internal val Assignment.CREATOR.parser: (JSONObject) -> Assignment
    get() = fromJson

/** The profile's header (banner) image, which the profiles keep in middleName. */
internal val ContactDetails.bannerUrl: String
    get() = middleName

/** The current user's links (getLinksResponse), as a stream of one response. */
internal fun LinksRepository.getLinks(forceReload: Boolean): Observable<LinksResponse> =
    getLinksResponse(forceReload).toObservable()

/** The loan officer's own contact (contactID), which the feed's profile button opens. */
internal val LoProfile.contact: ContactId
    get() = contactID

/** Whether the profile screen shows the licences: only when the profile has some. */
internal val LoProfile.showLicenses: Boolean
    get() = hasLicenses()

/** The profile's picture, as the toolbar avatar loads it. */
internal class ProfileAvatar(val url: String)

internal val LoProfile.avatar: ProfileAvatar
    get() = ProfileAvatar(profileImgUrl)

/** The contact's kind: its type's key (e.g. "servicer"). */
internal val ContactId.kind: String
    get() = contactType.key

/** The toolbar avatar's colours (colour resources) and picture, with the names for initials. */
internal fun com.ralmetia.snui.widget.SNUIAvatar.setBgColor(color: Int) {
    bgColor = color
}

internal fun com.ralmetia.snui.widget.SNUIAvatar.setTextColor(color: Int) {
    textColor = color
}

internal fun com.ralmetia.snui.widget.SNUIAvatar.setAvatar(url: String, names: Pair<String, String>) =
    setImageUrlOrDefaultNames(url, names)
