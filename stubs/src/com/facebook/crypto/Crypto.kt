// Stand-in for Facebook Conceal's Crypto, for running under Robolectric: AES-GCM from javax.crypto
// does the work the library's native code does on a device.
package com.facebook.crypto

import com.facebook.crypto.cipher.NativeGCMCipherException
import com.facebook.crypto.keychain.KeyChain
import com.facebook.crypto.util.NativeCryptoLibrary
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Output is the IV followed by the ciphertext and its tag; the entity is the associated data.
 */
class Crypto(private val keyChain: KeyChain, private val nativeCryptoLibrary: NativeCryptoLibrary) {

    val isAvailable: Boolean
        get() = try {
            nativeCryptoLibrary.ensureCryptoLoaded()
            true
        } catch (e: Exception) {
            false
        }

    fun encrypt(plainTextBytes: ByteArray, entity: Entity): ByteArray {
        val output = ByteArrayOutputStream()
        getCipherOutputStream(output, entity).use { it.write(plainTextBytes) }
        return output.toByteArray()
    }

    fun decrypt(cipherTextBytes: ByteArray, entity: Entity): ByteArray =
        try {
            getCipherInputStream(ByteArrayInputStream(cipherTextBytes), entity).use { it.readBytes() }
        } catch (e: java.io.IOException) {
            if (e.cause is AEADBadTagException) throw NativeGCMCipherException("Bad tag", e) else throw e
        }

    fun getCipherOutputStream(cipherStream: OutputStream, entity: Entity): OutputStream {
        nativeCryptoLibrary.ensureCryptoLoaded()
        val iv = keyChain.getNewIV()
        cipherStream.write(iv)
        return CipherOutputStream(cipherStream, cipher(Cipher.ENCRYPT_MODE, iv, entity))
    }

    fun getCipherInputStream(cipherStream: InputStream, entity: Entity): InputStream {
        nativeCryptoLibrary.ensureCryptoLoaded()
        val iv = ByteArray(IV_LENGTH)
        DataInputStream(cipherStream).readFully(iv)
        return CipherInputStream(cipherStream, cipher(Cipher.DECRYPT_MODE, iv, entity))
    }

    private fun cipher(mode: Int, iv: ByteArray, entity: Entity): Cipher =
        Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, SecretKeySpec(keyChain.getCipherKey(), "AES"), GCMParameterSpec(TAG_BITS, iv))
            updateAAD(entity.bytes)
        }

    companion object {
        private const val IV_LENGTH = 12
        private const val TAG_BITS = 128
    }
}
