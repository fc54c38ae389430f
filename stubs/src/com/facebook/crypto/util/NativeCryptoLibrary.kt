// Stand-in for Facebook Conceal's NativeCryptoLibrary, for running under Robolectric.
package com.facebook.crypto.util

import com.facebook.crypto.exception.CryptoInitializationException

interface NativeCryptoLibrary {
    @Throws(CryptoInitializationException::class)
    fun ensureCryptoLoaded()
}
