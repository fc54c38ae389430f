/*
 * Tracks CRM sync status for the signed-in user and requests new syncs, choosing the backend with
 * the "hermes_enabled" feature flag. When the flag is on, the work goes through Apollo GraphQL;
 * when it is off, it goes through snService. pollCrmSyncStatus writes its result or fallback into
 * crmSyncStatus. requestCrmSync only returns a Maybe to the caller and never touches that
 * LiveData.
 */
package com.ralmetia.contacts.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.ResourceTheme
import com.ralmetia.contacts.SyncStatus
import com.ralmetia.ui.util.safeSetValue
import com.ralmetia.ui.util.tryLaunch
import unnamed.HermesSyncRequestMutation
import unnamed.HermesSyncStatusQuery
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import timber.log.Timber
import app.filter.ServicerProfileType as SnContactOwnerType

/** The signed-in user's contact. */
private fun SessionStorage.currentContact() = getContactInfo()

class CrmViewModel(app: Application) : SNBaseViewModel(app) {

    @Inject
    lateinit var sessionStorage: SessionStorage

    private val crmSyncStatus = MutableLiveData<SyncStatus>()

    init {
        GlobalApplication.appComponent.inject(this)
    }

    fun getCrmSyncStatus(): LiveData<SyncStatus> = crmSyncStatus

    // The default null lets this serve both as the coroutine error handler, through ::syncError,
    // and as a bare call when the query returns no sync fragment. Either way the default status is
    // posted.
    private fun syncError(t: Throwable? = null) {
        crmSyncStatus.safeSetValue(SyncStatus.defaultStatus())
        Timber.e(t)
    }

    // Reads a sync status from the HTTP error body; anything else falls back to the default status.
    private fun handleSurefireSyncError(t: Throwable) {
        // Only an HttpException carries a response. Any other throwable yields a null body and
        // goes straight to syncError.
        val responseBody = (t as? HttpException)?.response()?.errorBody()
        // The flag is needed because a body can be present but unparsable, and that case must
        // still fall through to the default status.
        var handled = false
        responseBody?.let {
            // An error body that is not valid JSON falls back to the default status.
            try {
                // The error body is read here exactly once, and its parsed contents decide the
                // posted status.
                val jObjError = JSONObject(it.string())
                crmSyncStatus.safeSetValue(SyncStatus.parseStatusError(jObjError))
                handled = true
            } catch (e: JSONException) {
                Timber.e(e)
            }
        }

        if (!handled) {
            syncError(t)
        }
    }

    fun pollCrmSyncStatus() {
        if (userPermissions.isFeatureEnabled("hermes_enabled")) {
            // With no stored "crm_integration" value, nothing is requested and no status is
            // posted. valueOf runs before tryLaunch, so a name that matches no ResourceTheme
            // constant throws to the caller instead of reaching syncError.
            sessionStorage.getString("crm_integration")?.let { crm ->
                val theme = ResourceTheme.valueOf(crm)
                // A null at any step of the response chain, from data down to the fragment, ends
                // in syncError(), which posts the default status.
                tryLaunch(Dispatchers.IO, {
                    val response = snServiceProvider.apolloService.query(HermesSyncStatusQuery()).await()
                    response.data?.hermesSyncRequestQuery?.fragments?.hermesSyncFragment
                        ?.let { fragment ->
                            //post a success value.
                            crmSyncStatus.safeSetValue(SyncStatus.parseHermesSyncStatus(fragment, theme))
                        }
                        ?: syncError()
                }, ::syncError)
            }
        } else {
            // The request runs on the io scheduler and delivers on the main thread. Errors go to
            // the handler that parses the error body.
            val d: Disposable = snServiceProvider.snService.getCrmSyncStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ crmSyncStatus.safeSetValue(it) }, ::handleSurefireSyncError)
            addDisposable(d)
        }
    }

    // With the flag on, only a SERVICER contact sends the sync mutation, using that contact's
    // guid. firstElement turns Apollo's Observable into a Maybe of its first response. Any other
    // contact type gets an empty Maybe, which completes without emitting.
    fun requestCrmSync(): Maybe<out Any> {
        if (userPermissions.isFeatureEnabled("hermes_enabled")) {
            val contact = sessionStorage.currentContact()
            return if (contact.type == ContactType.SERVICER) {
                Rx2Apollo.from(snServiceProvider.apolloService.mutate(HermesSyncRequestMutation(contact.guid, SnContactOwnerType.SERVICER_PROFILE)))
                    .firstElement()
            } else {
                //everything else returns an empty result
                Maybe.empty()
            }
        } else {
            return snServiceProvider.snService.crmSyncStatusMaybe()
        }
    }
}
