package com.ralmetia.push.notifications

import com.google.firebase.iid.FirebaseInstanceId
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.loans.client.store.RxSchedulers
import com.ralmetia.message.PushToken
import io.reactivex.Single
import io.reactivex.SingleEmitter
import timber.log.Timber

class PushTokenRepository(
    private val sessionStorage: SessionStorage,
    private val serviceProvider: ApiServices,
    private val logUtils: StatsLogger
) {

    companion object {
        val NO_TOKEN = PushToken()
    }

    /*
    * Main function to resolve the push token
    * emittedToken gets checked: 1. if succesful we use it 2. otherwise we fetch from firebase
    * then we always try to register the token if 1. we're logged in 2. we have a valid token*/
    fun resolveToken(emittedToken: PushToken? = null): Single<PushToken> = when {
        emittedToken != null && emittedToken.isValid -> {
            Single.just(emittedToken)
        }
        else -> {
            /*FIREBASE is missing a valid token*/
            fetchFirebaseToken()
        }
    }.flatMap {
        when {
            // Registration needs both a valid token and a logged-in session; otherwise the token
            // passes through unregistered, so an invalid NO_TOKEN reaches the caller instead of an
            // error.
            it.isValid && sessionStorage.isLoggedIn -> {
                serviceProvider.snService.registerToken(it.arn).doOnSuccess { registeredToken ->
                    if (registeredToken.isValid) {
                        // Only a valid registered token is saved under "push_token"; an invalid
                        // reply is still emitted downstream but leaves the stored value unchanged.
                        sessionStorage.set("push_token", registeredToken.arn)
                    }
                }
            }
            else -> {
                Single.just(it)
            }
        }
    }

    /**
     * A null Firebase token becomes an empty PushToken, which resolveToken treats like any invalid
     * token and replaces with a fresh Firebase fetch.
     */
    fun resolveTokenFrom(firebaseToken: String?) = resolveToken(PushToken(firebaseToken ?: ""))

    private fun fetchFirebaseToken(): Single<PushToken> = try {
        RxSchedulers.createSingle { single: SingleEmitter<PushToken> ->
            FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // A failed Firebase task emits NO_TOKEN rather than an error, so the chain
                    // always completes successfully.
                    single.onSuccess(NO_TOKEN)
                } else {
                    // a missing or blank token counts as no token
                    val token = task.result?.token ?: ""
                    if (token.isBlank()) {
                        single.onSuccess(NO_TOKEN)
                    } else {
                        single.onSuccess(PushToken(token))
                    }
                }
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        Timber.e(ex)
        Single.just(NO_TOKEN)
    }
}
