/*
 * Chooses the backend base URL the API layer uses and answers a small set of text commands.
 * Built-in environments, plus any added through setEnvironments, are looked up by command key. A
 * match becomes current and is pushed into ApiServices, and its first key is saved so the
 * constructor can restore it on the next start. Feature-branch and local hosts are built on the
 * fly, then pushed and saved the same way. The selected environment is mirrored into a companion
 * field that environment() reads without an instance.
 */
package com.ralmetia.auth.utils

import com.ralmetia.Environment
import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.apiconfig.ApiBaseUrlList
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.BooleanPreference
import com.ralmetia.core.data.PreferenceKey2
import java.security.MessageDigest
import java.util.Locale

class EnvironmentManager(
    private val application: GlobalApplication,
    private val prefs: AppPreferences,
    private val serviceProvider: ApiServices,
) {
    /**
     * Assignments through this setter also update the companion's currentEnvironment. The
     * initializer sets only the backing field, so both start at DEFAULT_ENV independently.
     */
    private var current: Environment = DEFAULT_ENV
        set(value) {
            field = value
            currentEnvironment = value
        }

    /**
     * A missing or blank saved key keeps DEFAULT_ENV. Environments added by setEnvironments can
     * only match here if that call already ran, because availableEnvs lives in the companion.
     */
    init {
        prefs.getDeviceIdOrDefault(PreferenceKey2.ENV)
            ?.takeIf { it.isNotBlank() }
            ?.let(::selectEnvironment)
    }

    val currentUrl: String
        get() = current.baseUrl

    val isDefault: Boolean
        get() = current == DEFAULT_ENV

    /**
     * Takes the first environment listing env among its keys. With no match nothing changes,
     * neither the service nor the saved key. Any alias is saved as that entry's first key.
     */
    private fun selectEnvironment(env: String) {
        availableEnvs.firstOrNull { env in it.commandKeys }
            ?.apply {
                current = this
                serviceProvider.updateEnvironment(this)
                prefs.setDeviceId(PreferenceKey2.ENV, current.commandKeys.first())
            }
    }

    /**
     * Example: "Feature/ABC_1" lowercases to "feature/abc_1", and every character outside a-z and
     * 0-9 becomes a dash, giving "feature-abc-1". The hash is taken over the unmodified branch
     * text.
     */
    private fun setFeatureEnvironment(branch: String) {
        // Host is built from the sanitized branch name plus the first 6 hex digits of its SHA-1.
        val fixed = branch.lowercase(Locale.getDefault()).replace(Regex("[^a-z0-9]", RegexOption.IGNORE_CASE), "-")
        // The six characters are the first three digest bytes, each formatted as two lowercase hex
        // digits.
        val sha =
            MessageDigest
                .getInstance("SHA-1")
                .digest(branch.toByteArray())
                .joinToString("") { "%02x".format(it) }
                .substring(0, 6)

        val env = Environment("https://tmp-$fixed-$sha.testhost.example", "feature")
        serviceProvider.updateEnvironment(env)
        prefs.setDeviceId(PreferenceKey2.ENV, env.commandKeys.first())
    }

    private fun setLocalEnvironment(host: String) {
        val env = Environment("http://$host", "local")
        serviceProvider.updateEnvironment(env)
        prefs.setDeviceId(PreferenceKey2.ENV, env.commandKeys.first())
    }

    // The names the other screens use for these.
    val baseUrl: String
        get() = currentUrl

    /**
     * Without the renamed JVM name, this function would clash with the getter generated for the
     * baseUrl property.
     */
    @JvmName("currentBaseUrl")
    fun getBaseUrl(): String = currentUrl

    /**
     * True while current equals DEFAULT_ENV, which is PROD_ENV.
     */
    fun isProduction(): Boolean = isDefault

    fun environmentName(): String = current.commandKeys.first()

    fun applyApiBaseUrls(envs: ApiBaseUrlList) = setEnvironments(envs)

    // Sign-in fields double as text commands: an email field holding a command key runs it.
    fun signIn(key: String, value: String): ExecutionResult = execute(key, value)

    /**
     * Replaces any environments added earlier. Built-ins come first, so an added environment that
     * reuses a built-in key is never the first match in selectEnvironment.
     */
    fun setEnvironments(envs: ApiBaseUrlList) {
        val injectedEnvs = envs.values.map { Environment(it.baseUrl, it.commandKey) }
        availableEnvs = BUILT_IN_ENVS + injectedEnvs
    }

    /**
     * Unknown keys return successful = false with no message. Every known key returns true, and
     * only the three env.set branches ask for a restart. For env.set, selectEnvironment runs
     * before currentUrl is read, so the message shows the new URL, or the old one when nothing
     * matched.
     */
    fun execute(
        key: String,
        value: String,
    ): ExecutionResult =
        when (key) {
            "env.get", "sn.env.get" -> ExecutionResult(true, "Env is $currentUrl")

            "env.set", "sn.env.set" -> ExecutionResult(true, "Env set to ${selectEnvironment(value).let { currentUrl }}", requiresRestart = true)

            "env.set.feature" -> ExecutionResult(true, "Env set to staging branch ${setFeatureEnvironment(value).let{ currentUrl }}", requiresRestart = true)

            "env.set.local" -> ExecutionResult(true, "Env set to local ${setLocalEnvironment(value).let { currentUrl }}", true)

            "sn.dev.tools" -> {
                // Only the exact text "enabled" turns the flag on; any other value turns it off.
                prefs.setFlag(BooleanPreference.DEV_TOOLS_ENABLED, value == "enabled")
                ExecutionResult(true, "Dev Tools $value")
            }

            "ac.clear", "sn.ac.clear", "sn.activation.clear" -> {
                // Clears both the activation code and the registration activation code.
                prefs.setDeviceId(PreferenceKey2.ACTIVATION_CODE, null)
                prefs.setDeviceId(PreferenceKey2.REGISTRATION_ACTIVATION_CODE, null)
                ExecutionResult(true, "Activation has been cleared")
            }

            "groupid.get", "sn.groupid.get" -> ExecutionResult(true, "Group id is ${application.config.groupId}")

            "ac.get", "sn.ac.get", "sn.activation.get" -> ExecutionResult(true, "Activation code is ${
                prefs.getDeviceIdOrDefault(PreferenceKey2.ACTIVATION_CODE)
            }")

            "ac.set", "sn.ac.set", "sn.activation.set" -> {
                // The message reads the value back from prefs after saving it.
                prefs.setDeviceId(PreferenceKey2.ACTIVATION_CODE, value)
                ExecutionResult(true, "Activation code is ${
                    prefs.getDeviceIdOrDefault(PreferenceKey2.ACTIVATION_CODE)
                }")
            }

            "version.get", "sn.version.get" -> ExecutionResult(
                true, "App version is ${application.config.versionName} (${application.config.versionCode})")
            else -> ExecutionResult(false)
        }

    data class ExecutionResult(
        val successful: Boolean,
        val message: String? = null,
        val requiresRestart: Boolean = false,
    ) {
        // The sign-in screen's names: a recognised command stops the sign-in ("error"), and one
        // that needs a restart starts the sign-in over.
        val isError: Boolean
            get() = successful

        val shouldRetry: Boolean
            get() = requiresRestart
    }

    /**
     * State here is shared by every EnvironmentManager instance in the process.
     */
    companion object {
        private val PROD_ENV = Environment("https://api.loanportal.example", "api", "prod")
        private val STAGING_ENV = Environment("https://testhost.example", "staging")
        private val LOCAL_ENV = Environment("http://localhost:3000", "local")
        val DEFAULT_ENV = PROD_ENV

        /**
         * Order matters because selectEnvironment takes the first match. "www" and "app" point at
         * the same URL under different keys.
         */
        private val BUILT_IN_ENVS =
            arrayOf(
                DEFAULT_ENV,
                LOCAL_ENV,
                Environment("https://api1.loanportal.example", "api1"),
                Environment("https://api2.loanportal.example", "api2"),
                Environment("https://api3.loanportal.example", "api3"),
                Environment("https://app.loanportal.example", "www"),
                Environment("https://app.loanportal.example", "app"),
                Environment("https://www1.loanportal.example", "www1"),
                Environment("https://www2.loanportal.example", "www2"),
                Environment("https://www3.loanportal.example", "www3"),
                Environment("https://staging1.loanportal.example", "staging1"),
                Environment("https://staging2.loanportal.example", "staging2"),
                Environment("http://10.0.2.2:3000", "emu"),
                STAGING_ENV,
            )

        /**
         * Starts as the built-ins; setEnvironments swaps in a new array.
         */
        private var availableEnvs = BUILT_IN_ENVS

        // The environment in use; ApiServices reads it when it builds its clients.
        private var currentEnvironment: Environment = DEFAULT_ENV

        /**
         * Reflects the last assignment made through any instance's current setter.
         */
        fun environment(): Environment = currentEnvironment
    }
}
