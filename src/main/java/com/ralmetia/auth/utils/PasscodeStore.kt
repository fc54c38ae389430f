/*
 * Stores the encrypted passcode as a file in the app's private files directory, while shared
 * preferences hold a flag saying one was set, the passcode length, the time of the last successful
 * authentication and a failed-attempt counter. getPasscode reads that file. If the file is gone
 * but the flag is set, it falls back to a legacy copy on external storage, copies it back into the
 * private directory, or else throws PasscodeTamperedException. setPasscode writes the file before
 * touching the flag, and null clears both. The one-line methods at the end are aliases for the
 * counter and clearing operations.
 */
package com.ralmetia.auth.utils

import android.os.Environment
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.SharedPreferencesStore
import com.ralmetia.ui.util.CrashReporter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class PasscodeStore(
        application: GlobalApplication
) : SharedPreferencesStore(application) {

    companion object {
        private const val LAST_AUTHENTICATION_KEY = "last_authentication"
        private const val AUTHENTICATION_COUNTER_KEY = "authentication_counter"
        private const val PASSCODE_FILE_NAME = "passCode"
        private const val PASSCODE_KEY = "pass_code"
        private const val PASSCODE_LENGTH_KEY = "pass_code_length"
    }

    /**
     * Directory for the private passcode file. getPasscode and writePasscodeFile both build the
     * same file path from it.
     */
    private val filesDir: File = application.filesDir

    private fun clearAuthenticationCounter() {
        removeKeys(AUTHENTICATION_COUNTER_KEY)
    }

    private fun clearLastAuthentication() {
        removeKeys(LAST_AUTHENTICATION_KEY)
    }

    /**
     * Read from the app config. It serves as the fallback in getPasscodeLength and is also the
     * value setPasscode records.
     */
    private fun getDefaultPasscodeLength(): Int {
        return application.appConfig().defaultPasscodeLength()
    }

    /**
     * 0 when no authentication was ever recorded, so any timeout check treats it as long expired.
     */
    fun getLastAuthentication(): Long = getLongValue(LAST_AUTHENTICATION_KEY, default = 0)

    @Throws(PasscodeTamperedException::class)
    fun getPasscode(): ByteArray? {
        /* Check the private files directory first. */
        val srcFile = File(filesDir, PASSCODE_FILE_NAME)
        // A missing private file is only an error when the preference flag says a passcode was
        // set.
        if (!srcFile.exists()) {
            // It doesn't exist in the file directory
            if (isAnyTrue(PASSCODE_KEY)) {
                /* passcode has been set but it isn't available anywhere, the security settings may have been tampered with */
                try {
                    // The legacy location is the external storage root joined with a folder id
                    // from the app config.
                    val srcDir = (
                        Environment.getExternalStorageDirectory().absolutePath
                            + "/sn" + application.appConfig().folderId() + "/"
                        )
                    val srcLegacyFile = File(srcDir, "passCode")
                    if (srcLegacyFile.exists()) {
                        val result = readPasscodeFile(srcLegacyFile)
                        // An empty legacy file is not accepted and falls through to the exception
                        // below.
                        if (result.isNotEmpty()) {
                            // Save to private file directory
                            writePasscodeFile(result)
                            return result
                        }
                    }
                } catch (ignore: Exception) {
                }
                // Reached when the legacy file is missing, is empty or failed to read, because
                // exceptions in the block above are swallowed.
                throw PasscodeTamperedException()
            } else {
                /* no passcode has been set */
                return null
            }
        }

        // Throws PasscodeTamperedException if reading fails. An empty existing file is returned as
        // an empty array.
        return readPasscodeFile(srcFile)
    }

    /**
     * Copies the whole file in 512-byte chunks, so any length is read. An IOException is reported
     * and turned into PasscodeTamperedException.
     */
    private fun readPasscodeFile(srcFile: File): ByteArray {
        try {
            ByteArrayOutputStream().use { ous ->
                FileInputStream(srcFile).use { ios ->
                    val buffer = ByteArray(512)
                    var read = ios.read(buffer)
                    while (read != -1) {
                        ous.write(buffer, 0, read)
                        read = ios.read(buffer)
                    }
                }
                // Returning inside use closes both streams first.
                return ous.toByteArray()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            CrashReporter.report(e)
            throw PasscodeTamperedException()
        }
    }

    /**
     * A non-null value replaces the private file. Null deletes the file if present.
     */
    private fun writePasscodeFile(passcode: ByteArray?) {
        if (passcode != null) {
            if (!filesDir.exists()) {
                filesDir.mkdirs()
            }
            val passCodeFile = File(filesDir, PASSCODE_FILE_NAME)
            // An existing file is deleted and recreated. A failed create is only reported, and
            // FileOutputStream still tries to open the path.
            if (passCodeFile.exists()) {
                passCodeFile.delete()
                try {
                    passCodeFile.createNewFile()
                } catch (e: IOException) {
                    CrashReporter.report(e)
                }
            }
            try {
                FileOutputStream(passCodeFile).use { fos -> fos.write(passcode) }
            } catch (e: Exception) {
                e.printStackTrace()
                // Rethrowing stops setPasscode before it sets the preference flag, so a failed
                // write leaves the flag unchanged.
                throw e
            }
        } else { // clear passCode file
            val file = File(filesDir, PASSCODE_FILE_NAME)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    fun getPasscodeLength(): Int {
        // Falls back to the configured default when no length was stored.
        return getIntOrNull(PASSCODE_LENGTH_KEY) ?: getDefaultPasscodeLength()
    }

    fun getAuthenticationCounter(): Int {
        return getIntValue(AUTHENTICATION_COUNTER_KEY, 0)
    }

    fun resetAuthentication() {
        // A successful authentication stamps the current time and zeroes the failed-attempt count.
        putLong(LAST_AUTHENTICATION_KEY, System.currentTimeMillis())
        clearAuthenticationCounter()
    }

    fun incrementAuthenticationCounter(): Int {
        // For example, a stored count of 2 writes and returns 3. A missing count starts from 0,
        // giving 1.
        val count = getIntValue(AUTHENTICATION_COUNTER_KEY, 0) + 1
        putInt(AUTHENTICATION_COUNTER_KEY, count)
        return count
    }

    fun setPasscode(encryptedPasscode: ByteArray?) {
        // The recorded length is the configured default at the moment of setting, not the byte
        // size of the encrypted data.
        val len = getDefaultPasscodeLength()
        writePasscodeFile(encryptedPasscode)
        if (encryptedPasscode == null) {
            // Clearing removes both keys, so hasPasscode turns false and getPasscodeLength returns
            // to the default.
            removeKeys(PASSCODE_KEY, PASSCODE_LENGTH_KEY)
        } else {
            putBoolean(PASSCODE_KEY, true)
            putInt(PASSCODE_LENGTH_KEY, len)
        }
    }

    fun clearPasscode() {
        setPasscode(null)
        clearAuthenticationCounter()
        // Also clears the counter and timestamp, so a later passcode starts with no history.
        clearLastAuthentication()
    }

    fun hasPasscode(): Boolean {
        // Reads only the preference flag, not whether the file exists.
        return isAnyTrue(PASSCODE_KEY)
    }

    // The names the passcode screen and the logout cleanup call these by.
    fun recordFailedAttempt(): Int = incrementAuthenticationCounter()

    fun getFailedAttempts(): Int = getAuthenticationCounter()

    fun resetFailedAttempts() = resetAuthentication()

    fun clearAll() = clearPasscode()
}
