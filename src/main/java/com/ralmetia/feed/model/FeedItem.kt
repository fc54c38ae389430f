/*
 * Carries one feed entry between Android components as a Parcelable, and offers helpers that
 * choose between content and description text. The parcel constructor reads the fields in the same
 * order that writeToParcel writes them: the type id, six strings, then the timestamp as a boxed
 * value. toString joins only the non-blank title, date, link, image and description, one per line.
 */
package com.ralmetia.feed.model

import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.ui.util.isMeaningful
import com.ralmetia.ui.util.isValidWebUrl

/**
 * FeedItem is simplified model of each entry/element that may belong to [Feed] items.
 */
class FeedItem(
    val type: FeedType,
    val title: String? = null, /* Title of entry*/
    val link: String? = null, /* URL to feed source*/
    val image: String? = null, /* Entry image source*/
    val publishDate: String? = null, /* Feed published date*/
    val description: String? = null, /* Article abstract*/
    val content: String? = null, /* Full article details*/
    val timestamp: Long? = null, /* Published date in long millis Unixstamp */
) : Parcelable {
    /**
     * Must stay in step with writeToParcel. An unknown type id falls back to ARTICLE through
     * fromId, and a written null timestamp comes back as null through the as? cast.
     */
    constructor(parcel: Parcel) : this(
        FeedType.fromId(parcel.readInt()),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
    )

    /**
     * Returns content when isMeaningful accepts it, otherwise description, which may itself be
     * null.
     */
    fun getPreferredContent(): String? {
        return if (content.isMeaningful()) {
            content
        } else description
    }

    /**
     * Same choice with the order reversed: description first, content as the fallback.
     */
    fun getPreferredDescription(): String? {
        return if (description.isMeaningful()) {
            description
        } else content
    }

    /**
     * Null when link is null or when isValidWebUrl rejects it.
     */
    val validLink: String? get() = link?.takeIf { isValidWebUrl(link) }

    /**
     * Appends nothing for null or blank strings, so toString never has empty lines.
     */
    private fun StringBuilder.appendLine(s: String?): StringBuilder {
        if (!s.isNullOrBlank()) {
            append(s)
            append("\n")
        }
        return this
    }

    private fun StringBuilder.appendLines(vararg s: String?): StringBuilder {
        s.forEach {
            appendLine(it)
        }
        return this
    }

    override fun toString(): String {
        return StringBuilder()
            .appendLines(title, publishDate, link, image, description)
            .toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type.id)
        parcel.writeString(title)
        parcel.writeString(link)
        parcel.writeString(image)
        parcel.writeString(publishDate)
        parcel.writeString(description)
        parcel.writeString(content)
        // writeValue keeps a null timestamp apart from zero, which the constructor's boxed read
        // depends on.
        parcel.writeValue(timestamp)
    }

    override fun describeContents(): Int = 0

    /**
     * Lets Android rebuild FeedItem instances and arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<FeedItem> {
        override fun createFromParcel(parcel: Parcel): FeedItem {
            return FeedItem(parcel)
        }

        override fun newArray(size: Int): Array<FeedItem?> {
            return arrayOfNulls(size)
        }
    }
}
