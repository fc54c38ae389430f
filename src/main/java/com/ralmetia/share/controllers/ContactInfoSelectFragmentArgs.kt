/*
 * Holds two flags for the contact-info selection screen and rebuilds them from a navigation
 * Bundle. Each flag defaults to true, both in the constructor and when its key is missing from the
 * Bundle.
 */
package com.ralmetia.share.controllers

import android.os.Bundle
import androidx.navigation.NavArgs

data class ContactInfoSelectFragmentArgs(
        val showCurrentPhone: Boolean = true,
        val showCurrentEmail: Boolean = true
) : NavArgs {
    override fun toString(): String =
            "UnifiedShareFlowContactInfoSelectFragmentArgs(showCurrentPhone=" + showCurrentPhone +
                    ", showCurrentEmail=" + showCurrentEmail + ")"

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ContactInfoSelectFragmentArgs {
            bundle.classLoader = ContactInfoSelectFragmentArgs::class.java.classLoader
            val __showCurrentPhone : Boolean
            // The key is checked first because getBoolean returns false for an absent key, so a
            // Bundle without "showCurrentPhone" would otherwise turn the flag off instead of
            // keeping the default true.
            if (bundle.containsKey("showCurrentPhone")) {
                __showCurrentPhone = bundle.getBoolean("showCurrentPhone")
            } else {
                __showCurrentPhone = true
            }
            val __showCurrentEmail : Boolean
            if (bundle.containsKey("showCurrentEmail")) {
                __showCurrentEmail = bundle.getBoolean("showCurrentEmail")
            } else {
                __showCurrentEmail = true
            }
            return ContactInfoSelectFragmentArgs(__showCurrentPhone, __showCurrentEmail)
        }
    }
}
