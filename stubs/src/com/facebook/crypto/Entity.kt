// Stand-in for Facebook Conceal's Entity (com.facebook.conceal), for running under Robolectric:
// the real library needs its Android-only native code.
package com.facebook.crypto

/**
 * Names the data being protected; the name is bound into the ciphertext, so data encrypted under
 * one entity only decrypts under the same one.
 */
class Entity(private val name: String) {
    val bytes: ByteArray get() = name.toByteArray(Charsets.UTF_16)
}
