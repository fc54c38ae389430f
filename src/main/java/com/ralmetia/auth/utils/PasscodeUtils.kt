/*
 * Checks and stores a numeric passcode whose length matches PasscodeStore's recorded length. The
 * passcode is hashed with SHA-256, encrypted with an EntityCipher keyed through a
 * shared-preferences keychain, and the result is handed to PasscodeStore. verifyPasscode decrypts
 * the stored bytes and compares them with a fresh hash of the input. isAuthenticationRequired
 * combines the session token, the passcode flag, the last authentication time and a timeout
 * resource. initCrypto runs before each encrypt and decrypt, because the lateinit cipher has no
 * value until it does.
 */
package com.ralmetia.auth.utils

import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.Entity
import com.facebook.crypto.cipher.NativeGCMCipherException
import com.facebook.crypto.exception.CryptoInitializationException
import com.facebook.crypto.exception.KeyChainException
import com.facebook.crypto.util.SystemNativeCryptoLibrary
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.EntityCipher
import com.ralmetia.stats.StatsLogger
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

class PasscodeUtils(
    private val application: GlobalApplication,
    private val passcodeStore: PasscodeStore,
    private val sessionStorage: SessionStorage,
    private val logUtils: StatsLogger
) {

    /**
     * Assigned only by initCrypto. Reading it before that call throws.
     */
    private lateinit var crypto: EntityCipher

    /**
     * Null or empty input and GCM failures become PasscodeTamperedException. Keychain,
     * initialization and IO failures are logged and return null, which verifyPasscode compares as
     * unequal.
     */
    private fun decryptPasscode(passcode: ByteArray?): ByteArray? {
        val return_cipher: ByteArray?
        try {
            if (passcode == null || passcode.isEmpty()) {
                throw PasscodeTamperedException()
            }

            initCrypto()
            // Decryption uses the same Entity as encryptPasscode, and the cipher needs the two to
            // match.
            return_cipher = crypto.decrypt(passcode, Entity("snpc"))
        } catch (nativeGCMCipherException: NativeGCMCipherException) {
            throw PasscodeTamperedException(nativeGCMCipherException)
        } catch (ex: KeyChainException) {
            ex.printStackTrace()
            logUtils.logError(ex)
            return null
        } catch (ex: CryptoInitializationException) {
            ex.printStackTrace()
            logUtils.logError(ex)
            return null
        } catch (ex: IOException) {
            ex.printStackTrace()
            logUtils.logError(ex)
            return null
        }

        return return_cipher
    }

    /**
     * Yields a 32-byte digest, or an empty array if SHA-256 is unavailable.
     */
    private fun hashPasscode(passcode: String): ByteArray {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(passcode.toByteArray(Charset.forName("US-ASCII")), 0, passcode.length)
            digest.digest()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ByteArray(0)
        }
    }

    private fun encryptPasscode(passcode: String): ByteArray {
        try {
            initCrypto()
            var cipher: ByteArray? = null

            // A missing native library is only logged, and encryption is still attempted.
            if (!crypto.isNativeCryptoAvailable) {
                logUtils.logError(Throwable("Error Loading Crypto Libraries"))
            }

            cipher = crypto.encrypt(hashPasscode(passcode), Entity("snpc"))

            return cipher
        } catch (ex: Throwable) {
            ex.printStackTrace()
            logUtils.logError(ex)
            // Any failure propagates as RuntimeException, so setPasscode never reaches the store.
            throw RuntimeException(ex)
        }
    }

    private fun getPasscodeTimeout(): Int {
        // Subtracted from currentTimeMillis in isAuthenticationRequired, so the value acts as
        // milliseconds.
        return application.resources.getInteger(R.integer.passcode_timeout)
    }

    private fun initCrypto() {
        crypto =
                EntityCipher.getInstance(
                        SharedPrefsBackedKeyChain(application),
                        SystemNativeCryptoLibrary()
                )
    }

    /**
     * Trims characters at or below a space from both ends, then requires digits only and the
     * stored length. For example, " 1234\n" trims to "1234", which passes when the stored length
     * is 4.
     */
    private fun isValidPasscode(passcode: String?): Boolean {
        var passcode = passcode ?: return false

        // trim white spaces from both side of passcode
        var st = 0
        var end = passcode.length - 1
        var start = true

        while (st <= end) {
            val charAt = if (start) st else end
            val white_space = passcode[charAt] <= ' '
            if (start) {
                if (!white_space) {
                    start = false
                    // Switches to scanning from the end without advancing st.
                    continue
                }

                st++
            } else {
                if (!white_space) break

                end--
            }
        }

        // Input that is all whitespace leaves st at end + 1, giving an empty string and false.
        passcode = passcode.subSequence(st, end + 1).toString()
        val passcodeLength = passcodeStore.getPasscodeLength()

        return (
                passcode.isNotEmpty() &&
                        passcode.length == passcodeLength &&
                        passcode.matches("[0-9]+".toRegex())
                )
    }

    val isPasscodeSet: Boolean
        get() = passcodeStore.hasPasscode()

    fun removePasscode() {
        passcodeStore.setPasscode(null)
    }

    /**
     * Without a session token no authentication is required.
     */
    val isAuthenticationRequired: Boolean
        get() {
            if (!sessionStorage.hasToken()) {
                return false
            }
            if (passcodeStore.hasPasscode()) {
                val authenticationTimeout = getPasscodeTimeout()
                // For example, with a timeout of 300000 and a last authentication of 0, the check
                // is true and authentication is required.
                if (passcodeStore.getLastAuthentication() <
                                System.currentTimeMillis() - authenticationTimeout
                ) {
                    return true
                }
            } else if (sessionStorage.isAnyTrue("company_requires_authentication")) {
                return true
            }
            return false
        }

    fun setPasscode(passcode: String) {
        if (!isValidPasscode(passcode)) {
            // An invalid passcode is ignored without any signal to the caller.
            return
        }
        val encrypted = encryptPasscode(passcode)
        passcodeStore.setPasscode(encrypted)
    }

    @Throws(PasscodeTamperedException::class)
    fun verifyPasscode(passcodeToCheck: String): Boolean {
        if (!isValidPasscode(passcodeToCheck)) {
            return false
        }
        return try {
            val actualEncryptedPasscode = decryptPasscode(passcodeStore.getPasscode())
            // The stored bytes hold the encrypted hash, so the decrypted value is compared with
            // the hash of the input.
            Arrays.equals(hashPasscode(passcodeToCheck), actualEncryptedPasscode)
        } catch (ex: PasscodeTamperedException) {
            ex.printStackTrace()
            logUtils.logError(ex)
            // Tampering is logged here and still passed to the caller.
            throw ex
        }
    }

    // The names the screens call these by.
    @JvmName("isPasscodeSetNow")
    fun isPasscodeSet(): Boolean = isPasscodeSet

    fun hasPasscode(): Boolean = isPasscodeSet

    fun isPasscodeEnabled(): Boolean = isPasscodeSet

    fun isPasscodeRequired(): Boolean = isAuthenticationRequired

    fun savePasscode(passcode: String) = setPasscode(passcode)

    fun disablePasscode() = removePasscode()

    // Passcode checked recently enough (or none needed) for what it guards to open.
    fun isAuthenticated(): Boolean = !isAuthenticationRequired
}
