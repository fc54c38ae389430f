// Stand-in for Facebook Conceal's SystemNativeCryptoLibrary, for running under Robolectric. The
// cipher here runs on the JVM's own javax.crypto, so there is no native library to load.
package com.facebook.crypto.util

import com.facebook.crypto.exception.CryptoInitializationException
import javax.crypto.Cipher

class SystemNativeCryptoLibrary : NativeCryptoLibrary {
    override fun ensureCryptoLoaded() {
        try {
            Cipher.getInstance("AES/GCM/NoPadding")
        } catch (e: Exception) {
            throw CryptoInitializationException(e)
        }
    }
}
