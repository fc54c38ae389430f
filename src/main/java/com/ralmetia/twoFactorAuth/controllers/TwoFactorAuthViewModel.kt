/*
 * View model for the two-factor step: it loads the available auth methods, sends a code by the
 * chosen method, exchanges the entered code for a token and, when asked, verifies a phone number.
 * Outcomes reach the UI through the validated and verifiedPhone LiveData; load errors go to
 * handleLoadError and the rest to handleError. Calls depend on order: methods load during
 * construction, sendAuthCode reads them, verifyAuthCode sets phone when needed, and verifyPhone
 * uses it.
 */
package com.ralmetia.twoFactorAuth.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.ui.util.isValidPhoneNumber
import com.ralmetia.ui.util.safeSetValue
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2 as StringKey
import com.ralmetia.loans.client.model.ActionOption
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.auth.AuthService
import com.ralmetia.auth.model.SessionApiResult as AuthMethodsResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class TwoFactorAuthViewModel(app: Application):SNBaseViewModel(app) {
    init {
        // This block runs before the property initializers below it, which matters because
        // loadedAuthMethods starts a request through twoFactorAuthUtils during construction.
        GlobalApplication.appComponent.inject(this)
    }

    @Inject
    lateinit var twoFactorAuthUtils:AuthService

    @Inject
    lateinit var prefs:AppPreferences

    lateinit var actionOption:ActionOption
    lateinit var assignment: Assignment

    private val _validated:MutableLiveData<Boolean> = MutableLiveData()
    val validated:LiveData<Boolean>
        get() = _validated

    private val _validPhone:MutableLiveData<Boolean> = MutableLiveData()
    val verifiedPhone:LiveData<Boolean>
        get() = _validPhone

    // every read starts a new request
    val authMethods:LiveData<AuthMethodsResponse>
        get() = fetchAuthMethods()

    /**
     * Holds the single request started at construction; sendAuthCode reads its current value
     * instead of authMethods, so no further request is made.
     */
    private val loadedAuthMethods:LiveData<AuthMethodsResponse> = authMethods

    var selectedIndex = 0

    var needsPhoneValidation = false
    lateinit var phone:String

    private fun fetchAuthMethods():LiveData<AuthMethodsResponse>{
        val _authMethods = MutableLiveData<AuthMethodsResponse>()
        twoFactorAuthUtils.getAuthMethods()
            .subscribe({
                _authMethods.safeSetValue(it)
            }) {
                handleLoadError(it)
            }.also{
                addDisposable(it)
            }
        return _authMethods
    }

    fun sendAuthCode(index:Int){
        // If the methods have not loaded yet, the name falls back to an empty string and that
        // string is sent.
        val method = loadedAuthMethods.value?.methodAt(index)?.name ?: ""
        twoFactorAuthUtils.sendAuthCode(method)
            .subscribe({}){
                handleError(it)
            }.also{
                addDisposable(it)
            }
    }

    fun verifyAuthCode(code:String){
        var token = ""
        twoFactorAuthUtils.getAuthToken(code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null token leaves token empty; the empty value is still written to
                // preferences, and validated becomes false.
                it.token?.let{
                    token = it
                }
                prefs.set(StringKey.TWO_FACTOR_AUTH_TOKEN, token)
                needsPhoneValidation = it.needsPhoneValidation
                if(needsPhoneValidation){
                    // phone is only assigned here, so verifyPhone must not run before a response
                    // that needed phone validation, or reading the lateinit property throws.
                    phone = it.phone ?: ""
                }
                _validated.value = token.isNotBlank()
            }){
                handleError(it)
            }.also{
                addDisposable(it)
            }
    }

    fun verifyPhone(){
        // An invalid number reports false without a network call, and a request error reports
        // false as well.
        if(phone.isValidPhoneNumber(app)){
            twoFactorAuthUtils.verifyPhone(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    _validPhone.value = result.get("verified_phone") as Boolean
                }){
                    handleError(it)
                    _validPhone.value = false
                }.also{
                    addDisposable(it)
                }
        } else{
            _validPhone.value = false
        }
    }

}
