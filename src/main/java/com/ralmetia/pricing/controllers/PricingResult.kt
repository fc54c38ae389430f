/*
 * Models each state a pricing request can report, as plain objects or data-carrying classes. The
 * Parcelable branch hangs off PricingError, whose subclasses inherit its writeToParcel. Every
 * parcel therefore holds label then error, and every CREATOR must read them back in that order.
 */
package com.ralmetia.pricing.controllers

import android.os.Parcel
import android.os.Parcelable

sealed class PricingResult {

    object Empty : PricingResult()
    object Idle : PricingResult()
    object Loading : PricingResult()
    object Success : PricingResult()
    data class RequiresMoreInfo(val missingLOSFields: Boolean) : PricingResult()
    object Cancelled : PricingResult()

    /**
     * Carries the same label and error pair but extends PricingResult directly, so it is not a
     * PricingError and cannot be written to a Parcel.
     */
    data class ComplianceError(val label: String?,
                               val error: String?) : PricingResult()
    /**
     * Label and error are non-null here, so createFromParcel maps a null read from the parcel to
     * an empty string rather than failing.
     */
    data class OBUnknownError(override val label: String, override val error: String) : PricingError(label, error) {
        companion object CREATOR : Parcelable.Creator<OBUnknownError> {
            override fun createFromParcel(parcel: Parcel): OBUnknownError {
                return OBUnknownError(parcel.readString().orEmpty(), parcel.readString().orEmpty())
            }

            override fun newArray(size: Int): Array<OBUnknownError?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Open so the error types below reuse its writer; describeContents returns 0 because only two
     * strings are written.
     */
    open class PricingError(open val label: String?, open val error: String?) : PricingResult(),
        Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(label)
            parcel.writeString(error)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Always rebuilds a plain PricingError, so a subclass keeps its type across a parcel only
         * through its own CREATOR.
         */
        companion object CREATOR : Parcelable.Creator<PricingError> {
            override fun createFromParcel(parcel: Parcel): PricingError {
                return PricingError(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PricingError?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Adds no fields, and as a data class it compares by label and error; its CREATOR keeps null
     * strings null.
     */
    data class ExpiredSearchRateLockError(override val label: String?,
                                          override val error: String?) : PricingError(label, error) {
        companion object CREATOR : Parcelable.Creator<ExpiredSearchRateLockError> {
            override fun createFromParcel(parcel: Parcel): ExpiredSearchRateLockError {
                return ExpiredSearchRateLockError(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ExpiredSearchRateLockError?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class InvalidProductRateLockError(override val label: String?,
                                           override val error: String?) : PricingError(label, error) {
        companion object CREATOR : Parcelable.Creator<InvalidProductRateLockError> {
            override fun createFromParcel(parcel: Parcel): InvalidProductRateLockError {
                return InvalidProductRateLockError(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<InvalidProductRateLockError?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class RateLockSuccess(val lockPeriod: Int) : PricingResult()

}
