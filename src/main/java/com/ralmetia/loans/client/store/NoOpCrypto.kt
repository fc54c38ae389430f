/*
 * Implements EntityCipher as a pass-through: bytes and streams come back unchanged, the entity is
 * ignored, and native crypto is always reported as available.
 */
package com.ralmetia.loans.client.store

import com.facebook.crypto.Entity
import java.io.InputStream
import java.io.OutputStream

class NoOpCrypto : EntityCipher {
    /**
     * Returns the very stream passed in, so closing the result also closes the caller's stream.
     */
    override fun openDecryptStream(cipherStream: InputStream, entity: Entity): InputStream = cipherStream

    override fun decrypt(plainTextBytes: ByteArray, entity: Entity): ByteArray = plainTextBytes

    override fun encrypt(cipherTextBytes: ByteArray, entity: Entity): ByteArray = cipherTextBytes

    override fun openEncryptStream(cipherStream: OutputStream, entity: Entity): OutputStream = cipherStream

    override val isNativeCryptoAvailable: Boolean get() {
        return true
    }
}
