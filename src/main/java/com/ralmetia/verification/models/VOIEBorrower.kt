/*
 * Holds a borrower's name, phone and guid for the verification screens and passes it between
 * components as a Parcelable. Companion lambdas build instances from several client and GraphQL
 * fragment models. The two public GraphQL converters fill in fixed defaults for missing names and
 * take the first phone they find. writeToParcel and CREATOR.createFromParcel must keep the same
 * field order, since the parcel is read back by position.
 */
package com.ralmetia.verification.models

import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.contacts.model.Contact.AppUserContact
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanBorrower
import com.ralmetia.ui.util.firstWordOrEmpty
import com.ralmetia.ui.util.firstWordOrSelf
import app.loan.fragment.LoanBorrowerFragment as LoanFragment
import fragment.UserLoanAppFragment

data class VOIEBorrower(
    val firstName: String,
    val lastName: String,
    val phone: String,
    val guid: String = ""
) : Parcelable {

    /**
     * Joins the names with a space and trims the result, so an empty last name leaves no trailing
     * space: "The Borrower" plus "" gives "The Borrower " and then "The Borrower".
     */
    fun getFullName() = "$firstName $lastName".trim()

    val fullName: String
        /**
         * JvmName renames this getter because its default JVM name, getFullName, would clash with
         * the function above.
         */
        @JvmName("fullNameValue") get() = getFullName()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(phone)
        parcel.writeString(guid)
    }// End of writeToParcel(parcel, flags)

    override fun describeContents(): Int {
        return 0
    }// End of describeContents()

    companion object {// VOIEBorrower
        private val fromLoanBorrower: (LoanBorrower) -> VOIEBorrower = {
            VOIEBorrower(
                it.firstName,
                it.lastName,
                it.phone,
                it.loanBorrowerGuid
            )
        }// End of fromLoanBorrower

        private val fromAppUser: (AppUserContact) -> VOIEBorrower = {
            VOIEBorrower(it.firstName, it.lastName, it.phone, it.contactId.id)
        }// End of fromAppUser

        /**
         * Leaves guid at its empty default, as both GraphQL converters below also do.
         */
        private val fromLoanApp: (LoanApp) -> VOIEBorrower = {
            VOIEBorrower(
                it.displayName2.firstWordOrSelf(),
                it.displayName2.firstWordOrEmpty(),
                it.formattedPhone
            )
        }// End of fromLoanApp

        /**
         * A null firstName becomes "The Borrower" and a null lastName becomes empty. The phone
         * falls back from cellPhone to homePhone to workPhone and then to empty, so a record with
         * only a work phone gets that number.
         */
        val fromUserLoanAppFragment: (UserLoanAppFragment) -> VOIEBorrower = { gqlBorrower: UserLoanAppFragment ->
            VOIEBorrower(
                gqlBorrower.firstName ?: "The Borrower",
                gqlBorrower.lastName ?: "",
                gqlBorrower.cellPhone ?: gqlBorrower.homePhone ?: gqlBorrower.workPhone ?: ""
            )
        }

        /**
         * Uses the same name defaults and phone order as fromUserLoanAppFragment, applied to the
         * loan borrower fragment type.
         */
        val fromLoanFragment: (LoanFragment) -> VOIEBorrower = { gqlBorrower: LoanFragment ->
            VOIEBorrower(
                gqlBorrower.firstName ?: "The Borrower",
                gqlBorrower.lastName ?: "",
                gqlBorrower.cellPhone ?: gqlBorrower.homePhone ?: gqlBorrower.workPhone ?: ""
            )
        }

        /** The converters under the names VOIEViewModel calls them by. */
        val loanFragmentConverter: (LoanFragment) -> VOIEBorrower get() = fromLoanFragment

        val userLoanAppFragmentConverter: (UserLoanAppFragment) -> VOIEBorrower get() = fromUserLoanAppFragment

        @JvmField
        val CREATOR: Parcelable.Creator<VOIEBorrower> =
            object : Parcelable.Creator<VOIEBorrower> {
                override fun createFromParcel(parcel: Parcel): VOIEBorrower {
                    // Reads the four strings in the order writeToParcel wrote them. The non-null
                    // assertions hold because every field written is a non-null String.
                    return VOIEBorrower(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }// End of createFromParcel(parcel)

                override fun newArray(size: Int): Array<VOIEBorrower?> {
                    return arrayOfNulls(size)
                }// End of newArray(size)
            }// End of object
    }// End of Companion
}// End of data class VOIEBorrower
