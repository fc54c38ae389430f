// Stand-in for Facebook Conceal's KeyChain, for running under Robolectric.
package com.facebook.crypto.keychain

import com.facebook.crypto.exception.KeyChainException

/**
 * Source of the key and the fresh IVs the cipher uses.
 */
interface KeyChain {
    @Throws(KeyChainException::class)
    fun getCipherKey(): ByteArray

    @Throws(KeyChainException::class)
    fun getNewIV(): ByteArray
}
