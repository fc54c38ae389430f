// Stand-in for Facebook Conceal's SharedPrefsBackedKeyChain, for running under Robolectric.
package com.facebook.android.crypto.keychain

import android.content.Context
import android.util.Base64
import com.facebook.crypto.keychain.KeyChain
import java.security.SecureRandom

/**
 * Keeps one random 256-bit key in the app's shared preferences, made on first use.
 */
class SharedPrefsBackedKeyChain(context: Context) : KeyChain {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val random = SecureRandom()

    // One lock for all instances: several stores make their own key chain, and two of them making
    // the first key at once would each save a different one.
    override fun getCipherKey(): ByteArray {
        synchronized(SharedPrefsBackedKeyChain::class.java) {
            prefs.getString(KEY, null)?.let { return Base64.decode(it, Base64.DEFAULT) }
            val key = ByteArray(32).also(random::nextBytes)
            prefs.edit().putString(KEY, Base64.encodeToString(key, Base64.DEFAULT)).apply()
            return key
        }
    }

    override fun getNewIV(): ByteArray = ByteArray(IV_LENGTH).also(random::nextBytes)

    companion object {
        private const val PREFS_NAME = "crypto"
        private const val KEY = "cipher_key"
        const val IV_LENGTH = 12
    }
}
