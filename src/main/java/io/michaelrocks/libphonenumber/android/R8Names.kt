// Bridges the R8-shortened names that the decompiled code uses to libphonenumber-android's real API.
package io.michaelrocks.libphonenumber.android

/** parse(number, defaultRegion) */
fun PhoneNumberUtil.G(number: CharSequence, defaultRegion: String): Phonenumber.PhoneNumber = parse(number, defaultRegion)

/** getNationalNumber() */
fun Phonenumber.PhoneNumber.f(): Long = nationalNumber

/** isValidNumber(number) */
fun PhoneNumberUtil.u(number: Phonenumber.PhoneNumber): Boolean = isValidNumber(number)
