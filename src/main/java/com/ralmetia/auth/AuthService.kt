/*
 * Forwards each authentication request unchanged to the service held by the injected ApiServices
 * and returns its Rx stream, with no caching or transformation. The second group of methods are
 * plain aliases, so either name reaches the same call.
 */
package com.ralmetia.auth

import com.ralmetia.auth.model.AuthApiResult
import com.ralmetia.auth.model.SessionApiResult
import com.ralmetia.api.ApiServices
import io.reactivex.Completable
import io.reactivex.Maybe

class AuthService(private val snServiceProvider: ApiServices) {

    /**
     * Reads snServiceProvider.service on every call instead of keeping it, so each call uses
     * whatever service the provider holds at that moment.
     */
    fun fetchSession(): Maybe<SessionApiResult> {
        return snServiceProvider.service.fetchSession()
    }

    fun verifyCode(code: String): Maybe<AuthApiResult> {
        return snServiceProvider.service.verifyCode(code)
    }

    fun sendAuthMethod(authMethod: String): Completable {
        return snServiceProvider.service.sendAuthMethod(authMethod)
    }

    fun lookupAccount(phone: String): Maybe<Map<String, Any>> {
        return snServiceProvider.service.lookupAccount(phone)
    }

    // The names the two-factor screen's view model calls these by.
    fun getAuthMethods(): Maybe<SessionApiResult> = fetchSession()

    fun sendAuthCode(authMethod: String): Completable = sendAuthMethod(authMethod)

    fun getAuthToken(code: String): Maybe<AuthApiResult> = verifyCode(code)

    fun verifyPhone(phone: String): Maybe<Map<String, Any>> = lookupAccount(phone)

    companion object
}
