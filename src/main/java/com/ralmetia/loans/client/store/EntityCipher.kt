/*
 * Declares the byte-array and stream encrypt/decrypt operations used for stored data, each keyed
 * by an Entity. The companion factories return NoOpCrypto when Build.HARDWARE is "ranchu" and
 * CryptoEngine otherwise. create, getInstance and createDefault all delegate to createCrypto, so
 * they give the same choice.
 */
package com.ralmetia.loans.client.store

import android.os.Build
import com.facebook.crypto.Entity
import com.facebook.crypto.exception.CryptoInitializationException
import com.facebook.crypto.exception.KeyChainException
import com.facebook.crypto.keychain.KeyChain
import com.facebook.crypto.util.NativeCryptoLibrary
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

interface EntityCipher {
    val isNativeCryptoAvailable: Boolean

    @Throws(KeyChainException::class, CryptoInitializationException::class, IOException::class)
    fun encrypt(data: ByteArray, entity: Entity): ByteArray

    @Throws(KeyChainException::class, CryptoInitializationException::class, IOException::class)
    fun decrypt(data: ByteArray, entity: Entity): ByteArray

    /**
     * The stream variants wrap the given stream rather than buffering the whole payload as the
     * byte-array methods do.
     */
    @Throws(IOException::class, CryptoInitializationException::class, KeyChainException::class)
    fun openDecryptStream(input: InputStream, entity: Entity): InputStream

    @Throws(IOException::class, CryptoInitializationException::class, KeyChainException::class)
    fun openEncryptStream(output: OutputStream, entity: Entity): OutputStream

    companion object {
        /** Use NoOp for local emulator. */
        fun createCrypto(
            keyChain: KeyChain,
            nativeCryptoLibrary: NativeCryptoLibrary
        ): EntityCipher {

            return if (Build.HARDWARE == "ranchu") {
                NoOpCrypto()
            } else CryptoEngine(keyChain, nativeCryptoLibrary)
        }

        fun create(keyChain: KeyChain, nativeCryptoLibrary: NativeCryptoLibrary): EntityCipher =
            createCrypto(keyChain, nativeCryptoLibrary)

        fun getInstance(keyChain: KeyChain, nativeCryptoLibrary: NativeCryptoLibrary): EntityCipher =
            createCrypto(keyChain, nativeCryptoLibrary)

        fun createDefault(
            keyChain: KeyChain,
            nativeCryptoLibrary: NativeCryptoLibrary
        ): EntityCipher {
            return EntityCipher.createCrypto(keyChain, nativeCryptoLibrary)
        }
    }
}
