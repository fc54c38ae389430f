/*
 * Models one contact partner linked to a loan (a seller's agent, a buyer's agent or a plain
 * partner) and builds it from several query and mutation result shapes, from JSON, and from a
 * Parcel. The companion lambdas turn each result type into an instance, and the readable getters
 * below them return those same lambdas. writeToParcel and CREATOR must keep the same field order,
 * and toMap and fromJson use the same snake_case keys. Equality and hashing use only id, so copies
 * that differ in any other field count as the same partner.
 */
package com.ralmetia.loans.client.model

import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optNonBlankString as optStringOrNull
import org.json.JSONObject
import unnamed.GetPartnersForLoanQuery
import unnamed.GetPartnersThroughLoanQuery
import unnamed.RemoveLoanPartnerFromLoanMutation
import unnamed.UpdateLoanPartnerMutation

/**
 * subtitle gets renamed JVM accessors so that its getter and setter do not clash with the explicit
 * getSubtitle() and the chaining setSubtitle() declared in the body. isLinked defaults to true,
 * and only the agent converters and the Parcel path set it otherwise.
 */
data class RelatedContactPartner(
    val id: String? = null,
    val guid: String? = null,
    val fullName: String? = null,
    @get:JvmName("subtitleValue") @set:JvmName("subtitleValueSet") var subtitle: String? = null,
    var profileImgUrl: String? = null,
    var phone: String? = null,
    var unformattedPhone: String? = null,
    var unformattedOfficePhone: String? = null,
    var email: String? = null,
    var isLinked: Boolean = true
) : Parcelable {

    /**
     * Each converter is a lambda stored in a val, so callers can pass it straight to map, as in
     * results.map(fromLoanPartner).
     */
    companion object {
        // conversions
        val fromE1h = { it: GetPartnersForLoanQuery.Seller_agent? ->
            with(it?.fragments?.loanAgent) {
                // The receiver of with() is nullable, so every field goes through this?. If the
                // agent is null, or it has no loanAgent, or loanAgent has no fragments, then id,
                // guid and the contact fields are null and isLinked is false. fullName comes from
                // loanAgent itself, so it can be present while isLinked is false.
                RelatedContactPartner(
                    this?.fragments?.id,
                    this?.fragments?.guid,
                    this?.fullName,
                    profileImgUrl = this?.fragments?.profileImgUrl,
                    phone = this?.fragments?.phone,
                    unformattedPhone = this?.fragments?.unformattedPhone,
                    unformattedOfficePhone = this?.fragments?.unformattedOfficePhone,
                    email = this?.fragments?.email,
                    isLinked = (this?.fragments != null)
                )
            }
        }

        /**
         * Same mapping as fromE1h, applied to the seller's agent returned by the update mutation.
         */
        val fromW3h = { it: UpdateLoanPartnerMutation.Seller_agent? ->
            with(it?.fragments?.loanAgent) {
                RelatedContactPartner(
                    this?.fragments?.id,
                    this?.fragments?.guid,
                    this?.fullName,
                    profileImgUrl = this?.fragments?.profileImgUrl,
                    phone = this?.fragments?.phone,
                    unformattedPhone = this?.fragments?.unformattedPhone,
                    unformattedOfficePhone = this?.fragments?.unformattedOfficePhone,
                    email = this?.fragments?.email,
                    isLinked = (this?.fragments != null)
                )
            }
        }

        /**
         * Same mapping for the removal mutation, whose type is spelled SellerAgent rather than
         * Seller_agent.
         */
        val fromD3i = { it: RemoveLoanPartnerFromLoanMutation.SellerAgent? ->
            with(it?.fragments?.loanAgent) {
                RelatedContactPartner(
                    this?.fragments?.id,
                    this?.fragments?.guid,
                    this?.fullName,
                    profileImgUrl = this?.fragments?.profileImgUrl,
                    phone = this?.fragments?.phone,
                    unformattedPhone = this?.fragments?.unformattedPhone,
                    unformattedOfficePhone = this?.fragments?.unformattedOfficePhone,
                    email = this?.fragments?.email,
                    isLinked = (this?.fragments != null)
                )
            }
        }

        /**
         * Same mapping as the seller's agent converters, applied to the loan query's buyer's
         * agent.
         */
        val fromE1a = { it: GetPartnersForLoanQuery.Buyer_agent? ->
            with(it?.fragments?.loanAgent) {
                RelatedContactPartner(
                    this?.fragments?.id,
                    this?.fragments?.guid,
                    this?.fullName,
                    profileImgUrl = this?.fragments?.profileImgUrl,
                    phone = this?.fragments?.phone,
                    unformattedPhone = this?.fragments?.unformattedPhone,
                    unformattedOfficePhone = this?.fragments?.unformattedOfficePhone,
                    email = this?.fragments?.email,
                    isLinked = (this?.fragments != null)
                )
            }
        }

        /**
         * Buyer's agent from the update mutation, mapped the same way.
         */
        val fromW3a = { it: UpdateLoanPartnerMutation.Buyer_agent? ->
            with(it?.fragments?.loanAgent) {
                RelatedContactPartner(
                    this?.fragments?.id,
                    this?.fragments?.guid,
                    this?.fullName,
                    profileImgUrl = this?.fragments?.profileImgUrl,
                    phone = this?.fragments?.phone,
                    unformattedPhone = this?.fragments?.unformattedPhone,
                    unformattedOfficePhone = this?.fragments?.unformattedOfficePhone,
                    email = this?.fragments?.email,
                    isLinked = (this?.fragments != null)
                )
            }
        }

        /**
         * Buyer's agent from the removal mutation, whose type is spelled BuyerAgent.
         */
        val fromD3a = { it: RemoveLoanPartnerFromLoanMutation.BuyerAgent? ->
            with(it?.fragments?.loanAgent) {
                RelatedContactPartner(
                    this?.fragments?.id,
                    this?.fragments?.guid,
                    this?.fullName,
                    profileImgUrl = this?.fragments?.profileImgUrl,
                    phone = this?.fragments?.phone,
                    unformattedPhone = this?.fragments?.unformattedPhone,
                    unformattedOfficePhone = this?.fragments?.unformattedOfficePhone,
                    email = this?.fragments?.email,
                    isLinked = (this?.fragments != null)
                )
            }
        }

        /**
         * Partner converters read fields straight off the result and leave isLinked at its
         * default. A null partner therefore gives an instance whose fields are all null but whose
         * isLinked is still true, unlike the agent converters.
         */
        val fromE1g = { it: GetPartnersForLoanQuery.Partner? ->
            RelatedContactPartner(
                it?.id,
                it?.guid,
                it?.fullName,
                profileImgUrl = it?.profileImgUrl,
                phone = it?.phone,
                unformattedPhone = it?.unformattedPhone,
                unformattedOfficePhone = it?.unformattedOfficePhone,
                email = it?.email
            )
        }


        /**
         * Same partner mapping for the update mutation's result.
         */
        val fromW3g = { it: UpdateLoanPartnerMutation.Partner? ->
            RelatedContactPartner(
                it?.id,
                it?.guid,
                it?.fullName,
                profileImgUrl = it?.profileImgUrl,
                phone = it?.phone,
                unformattedPhone = it?.unformattedPhone,
                unformattedOfficePhone = it?.unformattedOfficePhone,
                email = it?.email
            )
        }

        /**
         * Same partner mapping for the removal mutation's result.
         */
        val fromD3g = { it: RemoveLoanPartnerFromLoanMutation.Partner? ->
            RelatedContactPartner(
                it?.id,
                it?.guid,
                it?.fullName,
                profileImgUrl = it?.profileImgUrl,
                phone = it?.phone,
                unformattedPhone = it?.unformattedPhone,
                unformattedOfficePhone = it?.unformattedOfficePhone,
                email = it?.email
            )
        }

        /**
         * Same partner mapping for partners reached through a loan.
         */
        val fromF1f = { it: GetPartnersThroughLoanQuery.Partner? ->
            RelatedContactPartner(
                it?.id,
                it?.guid,
                it?.fullName,
                profileImgUrl = it?.profileImgUrl,
                phone = it?.phone,
                unformattedPhone = it?.unformattedPhone,
                unformattedOfficePhone = it?.unformattedOfficePhone,
                email = it?.email
            )
        }


        /**
         * Each getter returns the stored lambda itself, so repeated reads yield the same function
         * instance.
         */
        val fromLoanSellersAgent get() = fromE1h
        val fromUpdatedSellersAgent get() = fromW3h
        val fromRemovedSellersAgent get() = fromD3i
        val fromLoanBuyersAgent get() = fromE1a
        val fromUpdatedBuyersAgent get() = fromW3a
        val fromRemovedBuyersAgent get() = fromD3a
        val fromLoanPartner get() = fromE1g
        val fromUpdatedPartner get() = fromW3g
        val fromRemovedPartner get() = fromD3g
        val fromPartnerThroughLoan get() = fromF1f

        // parcel
        @JvmField
        val CREATOR = object : Parcelable.Creator<RelatedContactPartner> {
            // The fields are read positionally in the order writeToParcel writes them. The fourth
            // string fills subtitle because it is the fourth constructor parameter. Any nonzero
            // int restores isLinked as true.
            override fun createFromParcel(parcel: Parcel): RelatedContactPartner {
                return RelatedContactPartner(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    isLinked = parcel.readInt() != 0
                )
            }

            // Android uses this to size arrays when unparcelling typed arrays.
            override fun newArray(size: Int): Array<RelatedContactPartner?> {
                return arrayOfNulls(size)
            }
        }

        // Retrofit converters for request and response bodies
        private val requestConverter = mapRequestConverter<RelatedContactPartner> {
            // The request body is built from toMap, so subtitle is never sent either.
            it.toMap()
        }

        /**
         * optStringOrNull is an import alias of optNonBlankString, so guid and the other keys go
         * through the same function. subtitle stays null and isLinked stays true for every
         * JSON-built instance.
         */
        private val fromJson = { it: JSONObject ->
            RelatedContactPartner(
                id = it.optStringOrNull("id"),
                guid = it.optNonBlankString("guid"),
                fullName = it.optStringOrNull("full_name"),
                phone = it.optStringOrNull("phone"),
                unformattedPhone = it.optStringOrNull("unformatted_phone"),
                unformattedOfficePhone = it.optStringOrNull("unformatted_office_phone"),
                email = it.optStringOrNull("email"),
                profileImgUrl = it.optStringOrNull("profile_img_url")
            )
        }

        private val responseConverter = jsonObjectResponseConverter(fromJson)
    }

    /**
     * This splits on a single space and keeps the first piece. For example, "Ana Maria Cruz" gives
     * "Ana", and a null fullName gives "".
     */
    val firstName get() = fullName?.split(" ")?.get(0) ?: ""
    /**
     * This strips the first name plus one space. "Ana Maria Cruz" gives "Maria Cruz". A one-word
     * name such as "Ana" has no "Ana " prefix, so lastName is also "Ana".
     */
    val lastName get() = fullName?.removePrefix("$firstName ") ?: ""
    /**
     * This calls the property getter that was renamed to subtitleValue, which keeps Java callers
     * on the usual getSubtitle() name.
     */
    fun getSubtitle(): String? {
        return subtitle
    }

    // Call forms the related-contacts screens use.
    @JvmName("fullNameValue") fun getFullName(): String? = fullName
    /**
     * Each of these functions carries a JvmName so that it does not clash with the JVM getter
     * Kotlin already generates for the same property. From Kotlin they read as getId(), getGuid()
     * and so on.
     */
    @JvmName("idValue") fun getId(): String? = id
    @JvmName("guidValue") fun getGuid(): String? = guid
    @JvmName("firstNameValue") fun getFirstName(): String = firstName
    @JvmName("lastNameValue") fun getLastName(): String = lastName
    @JvmName("profileImgUrlValue") fun getProfileImgUrl(): String? = profileImgUrl

    /**
     * Unlike the property setter, this takes a non-null value and returns this, so it can be
     * chained, as in partner.setSubtitle("Listing agent").
     */
    fun setSubtitle(st: String): RelatedContactPartner {
        subtitle = st
        return this
    }

    /**
     * The keys match the ones fromJson reads. Null fields stay in the map as null values rather
     * than being dropped.
     */
    fun toMap(): Map<String, Any?> =
        mapOf(
            Pair("id", id),
            Pair("guid", guid),
            Pair("full_name", fullName),
            Pair("phone", phone),
            Pair("unformatted_phone", unformattedPhone),
            Pair("unformatted_office_phone", unformattedOfficePhone),
            Pair("email", email),
            Pair("profile_img_url", profileImgUrl)
            // Note: is_linked is not included in the map
        )

    /**
     * Only id is compared, so two instances whose ids are both null are equal. A
     * non-RelatedContactPartner argument falls through to Any's identity check, which returns
     * false here.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is RelatedContactPartner) {
            return other.id == id
        } else super.equals(other)
    }

    /**
     * Only id feeds the hash, so it agrees with equals. Mutating subtitle, isLinked or any other
     * var field does not change the hash of an instance already stored in a hashed collection.
     */
    override fun hashCode(): Int {
        // A null id hashes to 0, which agrees with equals treating two null ids as equal.
        return id?.hashCode() ?: 0
    }

    /**
     * The parcel carries only strings and an int, with no file descriptors, so no content flags
     * are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // This order is the contract with createFromParcel. A new field must be written and
            // read at the same position in both places, or every later field shifts.
            writeString(id)
            writeString(guid)
            writeString(fullName)
            writeString(subtitle)
            writeString(profileImgUrl)
            writeString(phone)
            writeString(unformattedPhone)
            writeString(unformattedOfficePhone)
            writeString(email)
            // Booleans are written as 1 or 0 so that readInt() != 0 can restore them.
            writeInt(if (isLinked) 1 else 0)
        }
    }

}

// The partner query's and mutation's fields under the names fromE1g and fromW3g read them by.
private val GetPartnersForLoanQuery.Partner.fullName: String? get() = full_name
/**
 * These map the snake_case members to camelCase names. id, guid, phone and email need no alias
 * because the lambdas read them under the names they already have.
 */
private val GetPartnersForLoanQuery.Partner.profileImgUrl: String? get() = profile_img_url
private val GetPartnersForLoanQuery.Partner.unformattedPhone: String? get() = unformatted_phone
private val GetPartnersForLoanQuery.Partner.unformattedOfficePhone: String? get() = unformatted_office_phone
/**
 * The same aliases for the update mutation's partner, which fromW3g reads.
 */
private val UpdateLoanPartnerMutation.Partner.fullName: String? get() = full_name
private val UpdateLoanPartnerMutation.Partner.profileImgUrl: String? get() = profile_img_url
private val UpdateLoanPartnerMutation.Partner.unformattedPhone: String? get() = unformatted_phone
private val UpdateLoanPartnerMutation.Partner.unformattedOfficePhone: String? get() = unformatted_office_phone
