package com.ralmetia.loans.client.store

import android.util.Patterns

/**
 * Utility class for validating different forms of user entered text
 */
object InputValidator {

    /**
     * Validates an email address
     */
    fun isValidEmail(email: String?): Boolean {
        // Null or empty input returns false before the matcher runs, so the pattern never sees
        // null.
        return email.isNullOrEmpty().not() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Validates a phone number
     */
    fun isValidPhone(phone: String?): Boolean {
        // Same short-circuit as the email check; the pattern decides the rest.
        return phone.isNullOrEmpty().not() && Patterns.PHONE.matcher(phone).matches()
    }
}
