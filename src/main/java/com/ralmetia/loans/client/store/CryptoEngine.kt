/*
 * Implements EntityCipher by forwarding every call to one com.facebook.crypto Crypto built from
 * the given key chain and native library. Byte arrays and streams are encrypted or decrypted
 * against the Entity passed with each call.
 */
package com.ralmetia.loans.client.store

import com.facebook.crypto.Crypto
import com.facebook.crypto.Entity
import com.facebook.crypto.keychain.KeyChain
import com.facebook.crypto.util.NativeCryptoLibrary
import java.io.InputStream
import java.io.OutputStream

class CryptoEngine(keyChain: KeyChain, nativeCryptoLibrary: NativeCryptoLibrary) : EntityCipher {
    private val crypto: Crypto = Crypto(keyChain, nativeCryptoLibrary)

    override fun openDecryptStream(cipherStream: InputStream, entity: Entity) =
        crypto.getCipherInputStream(cipherStream, entity)

    override fun decrypt(plainTextBytes: ByteArray, entity: Entity): ByteArray =
        crypto.decrypt(plainTextBytes, entity)

    override fun encrypt(cipherTextBytes: ByteArray, entity: Entity): ByteArray =
        crypto.encrypt(cipherTextBytes, entity)

    override fun openEncryptStream(cipherStream: OutputStream, entity: Entity): OutputStream =
        crypto.getCipherOutputStream(cipherStream, entity)

    /**
     * Callers can read this before encrypting or decrypting, since Crypto depends on the native
     * library.
     */
    override val isNativeCryptoAvailable: Boolean get() = crypto.isAvailable

}
