/*
 * Loads a profile by code from three sources in turn: the in-memory cache, then the saved copy,
 * then the network, taking the first that yields one. A forced refresh goes straight to the
 * network. The network path zips the profile request with a terms-of-use query and copies the link
 * across. On success, it caches and saves the profile, stores its state and feature flags, and
 * starts loading its images. Results always arrive on the Android main thread.
 */
package com.ralmetia.contact.share

import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.api.ApiServices
import com.ralmetia.cache.dao.ProfileRepository as ProfileCache
import com.ralmetia.ui.util.justOrEmpty as maybeOfNullable
import com.ralmetia.contacts.ContactId
import com.ralmetia.contacts.ContactType
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.core.exceptions.NotConnectedException
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.RxSchedulers
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import unnamed.GetTermsOfUseLinkQuery

/** Keeps the profile's feature flags with the session. */
private fun SessionStorage.store(values: Map<String, Any>) = putAll(values)

open class ProfileRepository(
	application: GlobalApplication,
	private val prefs: AppPreferences,
	private val sessionStorage: SessionStorage,
	private val picassoUtils: ImageLoader,
	private val serviceProvider: ApiServices,
	private val profileCache: ProfileCache
) {

	// The first profile is mutated and returned; the second only supplies termsOfUseLink, which is
	// null when the query response lacks it.
	private class ProfileMerger : BiFunction<LoProfile, LoProfile, LoProfile> {
		override fun apply(profile: LoProfile, termsProfile: LoProfile): LoProfile {
			profile.termsOfUseLink = termsProfile.termsOfUseLink
			return profile
		}
	}


	private val application = application

	private fun saveProfileToCache(profile: LoProfile, code: String) = profileCache.cacheProfile(code, profile)

	// The timestamp is written only when the caller passed the device id itself. loadProfile("")
	// also fetches by device id, but because inputCode is "", it does not update
	// LAST_PROFILE_UPDATE.
	private fun onProfileLoaded(inputCode: String, profile: LoProfile, code: String) {
		if (inputCode == prefs.deviceId) {
			prefs.setLongValue(LongPreference.LAST_PROFILE_UPDATE, System.currentTimeMillis())
		}
		profileCache.cacheProfile(code, profile)
		profileCache.saveProfile(code, profile)
		prefs.setDeviceId(PreferenceKey2.DEFAULT_LO_STATE, profile.state)
		sessionStorage.store(profile.profileFeatureFlags)
		// The image preload is not awaited; failures are only printed.
		picassoUtils.loadProfileImages(profile).subscribe({ doNothing() }, { error: Throwable -> logError(error) })
	}

	private fun logError(error: Throwable) = error.printStackTrace()

	// Only the first query response is used, wrapped in a placeholder LoProfile that carries just
	// the link.
	private fun getTermsLink(): Maybe<LoProfile> =
		Rx2Apollo.from(serviceProvider.apolloService.query(GetTermsOfUseLinkQuery())).firstElement().map {
			LoProfile(
				contactID = ContactId(ContactType.SERVICER),
				termsOfUseLink = it.data?.servicer_profile?.company?.terms_of_use_link
			)
		}


	// Without a connection this fails with NotConnectedException. Without a session it looks the
	// profile up by code; with a session it makes the authenticated request.
	private fun requestFromNetwork(code: String): Maybe<LoProfile> =
		if (!application.isNetworkConnected()) {
			Maybe.error(NotConnectedException())
		} else if (!sessionStorage.hasSession()) {
			// Lookup profile by code
			serviceProvider.service.getUnAuthenticatedProfile(code,
				appVersion = application.deviceInfo.appVersion,
				customAppId = application.config.customCode,
				groupId = application.config.groupId,
				appId = application.config.appId,
				activationCode = prefs.getDeviceIdOrDefault(PreferenceKey2.ACTIVATION_CODE).orEmpty())
		} else {
			// The code is not sent here, yet the result is still cached and saved under the code.
			serviceProvider.service.getAuthenticatedProfile(
					appVersion = application.deviceInfo.appVersion,
					customAppId = application.config.customCode,
					groupId = application.config.groupId,
					appId = application.config.appId,
					activationCode = prefs.getDeviceIdOrDefault(PreferenceKey2.ACTIVATION_CODE).orEmpty())
		}


	fun loadProfile(inputCode: String, forceRefresh: Boolean): Maybe<LoProfile> {
		// An empty code falls back to the device id.
		val code = if (inputCode.isEmpty()) {
			prefs.deviceId
		} else {
			inputCode
		}
		// getByCode runs as soon as loadProfile is called, not on subscription.
		val memory = maybeOfNullable(profileCache.getByCode(code))
		// A stored copy is emitted and also put into the memory cache; a miss completes empty, so
		// concat moves on to the network.
		val disk =
			RxSchedulers.createMaybe { emitter: MaybeEmitter<LoProfile> ->
				profileCache.loadFromPrefs(code)?.let { profile ->
					emitter.onSuccess(profile)
				} ?: emitter.onComplete()
			}.doOnSuccess { saveProfileToCache(it, code) }
		// requestFromNetwork runs now, so the connectivity and session checks use the state at
		// call time. The zip fails if either request fails and is empty if either is empty.
		val network = Maybe.zip(
			requestFromNetwork(code),
			getTermsLink(),
			ProfileMerger()
		).subscribeOn(Schedulers.io())
			.doAfterSuccess { this.onProfileLoaded(inputCode, it, code) }

		return (if (!forceRefresh) {
			// concat subscribes to the sources one after another, and firstElement stops at the
			// first hit. A memory hit therefore never touches the saved copy or the network.
			Maybe.concat(memory, disk, network).firstElement()
		} else {
			// A forced refresh skips both caches but still writes the result back through
			// onProfileLoaded.
			network
		}).observeOn(AndroidSchedulers.mainThread())
	}

	fun loadCurrentProfile(forceRefresh: Boolean): Maybe<LoProfile> {
		// Passing the device id as inputCode makes onProfileLoaded update LAST_PROFILE_UPDATE.
		return loadProfile(prefs.deviceId, forceRefresh)
	}

	/** The current profile, under the names the screens load it by. */
	fun getProfile(forceRefresh: Boolean): Maybe<LoProfile> = loadCurrentProfile(forceRefresh)

	fun fetchLoInfo(forceRefresh: Boolean): Maybe<LoProfile> = loadCurrentProfile(forceRefresh)

	/* The other names callers load the current profile by. */
	fun get(refreshCache: Boolean): Maybe<LoProfile> = loadCurrentProfile(refreshCache)

	fun getLoProfileId(forceRefresh: Boolean): Maybe<LoProfile> = loadCurrentProfile(forceRefresh)

	fun fetchProfile(forceRefresh: Boolean): Maybe<LoProfile> = loadCurrentProfile(forceRefresh)

	// This is the success handler for the image preload in onProfileLoaded.
	private fun doNothing() { }

}
