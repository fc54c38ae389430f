/*
 * Loads profile settings and the pricing vendor through Apollo GraphQL queries and stores them
 * locally, each returned as a Completable whose completion is observed on the Android main thread.
 * The settings path copies flags from several settings groups into session storage under fixed
 * string keys. The pricing path writes the vendor's raw value into app preferences. Each query
 * uses only its first response, and callers must subscribe to the returned Completable for
 * anything to be fetched or stored.
 */
package com.ralmetia.app.di.service

import com.apollographql.apollo.rx2.Rx2Apollo
import com.ralmetia.api.ApiServices
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2 as StringKey
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.GetPricingVendorQuery
import unnamed.SettingsQuery

class SettingsRepository(
    private val snServiceProvider: ApiServices,
    private val prefs: AppPreferences,
    private val sessionStorage: SessionStorage
) {

    /**
     * firstElement reduces the response stream to a Maybe holding at most one response, so any
     * later responses from the same call are ignored.
     */
    fun fetchSettings() = Rx2Apollo.from(
        snServiceProvider
            .apolloService
            .query(SettingsQuery())
    )
        .firstElement()
        .filter { it.data != null }
        .map {
            // A response without a data payload completes without reaching flatMapCompletable, so
            // no settings are stored.
            it.data!!.effective_servicer_profile_settings
        }
        .flatMapCompletable { settings ->
            val featureSettings = settings.feature_setting
            val obSettings = settings.ob_setting
            val ausSettings = settings.aus_setting
            val hermesSettings = settings.hermes_setting
            val voaSettings = settings.voa_setting
            val chatSettings = settings.chat_setting

            // The writes run in order when this source is subscribed, on the thread that delivered
            // the response; observeOn below only moves the completion signal to the main thread.
            CompletableSource { emitter ->
                sessionStorage.set("web_calcs_19_9_0_enabled", featureSettings.web_calcs_19_9_0_enabled)
                sessionStorage.set("bx_refresh__home_and_profile_enabled", featureSettings.bx_refresh__home_and_profile_enabled)
                sessionStorage.set("multi_loan_apps_enabled", featureSettings.multi_loan_apps_enabled)
                sessionStorage.set(
                    "allow_sending_prequal_and_preapp_through_ralmetia",
                    featureSettings.allow_sending_prequal_and_preapp_through_ralmetia
                )
                sessionStorage.set("rate_locking_enabled", obSettings.rate_locking_enabled)
                sessionStorage.set("push_updates_to_los_enabled", obSettings.push_updates_to_los_enabled)
                sessionStorage.set("du_enabled", ausSettings.du_enabled)
                sessionStorage.set("view_du_findings_enabled", ausSettings.view_du_findings_enabled)
                sessionStorage.set("log_analytics_to_segment", featureSettings.log_analytics_to_segment)
                sessionStorage.set("show_snui_contact_page_mobile", featureSettings.show_snui_contact_page_mobile)
                sessionStorage.set("hermes_enabled", hermesSettings.hermes_enabled)
                // Stores only the selected CRM partner's name under this key.
                sessionStorage.set("crm_integration", hermesSettings.hermes_selected_crm_partner.name)
                sessionStorage.set("unified_share_flow_enabled", featureSettings.unified_share_flow_enabled)
                sessionStorage.set("view_dynamic_letters_from_mobile_loan", featureSettings.view_dynamic_letters_from_mobile_loan)
                sessionStorage.set("edit_loan_related_contacts_on_mobile", featureSettings.edit_loan_related_contacts_on_mobile)
                sessionStorage.set("allow_in_app_feedback_links", featureSettings.allow_in_app_feedback_links)
                sessionStorage.set(
                    "display_new_notification_in_app_feedback_links",
                    featureSettings.display_new_notification_in_app_feedback_links
                )
                sessionStorage.set("refine_refreshed_reports_enabled", voaSettings.refine_refreshed_reports_enabled)
                sessionStorage.set("voie_enabled", voaSettings.voie_enabled)
                // Several keys from here on differ from their field names (voa_refresh_enabled,
                // loan_context, borrower_dashboard, borrower_multi_doc_upload_enabled), so readers
                // must use these key strings.
                sessionStorage.set("voa_refresh_enabled", voaSettings.refresh_enabled)
                sessionStorage.set("loan_context", featureSettings.use_loan_context_for_borrower)
                sessionStorage.set("allow_sending_attachments", chatSettings.allow_sending_attachments)
                sessionStorage.set("borrower_dashboard", featureSettings.borrower_dashboard_v2_enabled)
                sessionStorage.set("borrower_multi_doc_upload_enabled", featureSettings.borrower_multiple_doc_upload_enabled)
                sessionStorage.set("notification_control_enabled", featureSettings.notification_control_enabled)
                sessionStorage.set("borrower_document_portal_enabled", featureSettings.borrower_document_portal_enabled)
                // Completion is signalled only after every write above has run.
                emitter.onComplete()
            }
        }
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike fetchSettings, this path has no data filter, so a missing data payload or missing
     * pricing still reaches the write, which then stores null.
     */
    fun fetchPricingVendor() = Rx2Apollo.from(
        snServiceProvider
            .apolloService
            .query(GetPricingVendorQuery())
    )
        .firstElement()
        .map {
            // Wrapping in Optional keeps a null pricing from being returned directly by map, which
            // RxJava 2 rejects.
            it.data?.pricing.toOptional()
        }
        .flatMapCompletable {
            CompletableSource { emitter ->
                prefs[StringKey.PRICING_VENDOR] = it.value?.vendor?.rawValue
                emitter.onComplete()
            }
        }
        .observeOn(AndroidSchedulers.mainThread())

    // The names the start screen calls these by: the user's feature settings, and the pricing
    // vendor that loan officers price with.
    fun refreshFeatures() = fetchSettings()

    /**
     * Only the pricing vendor is refreshed here.
     */
    fun refreshLoanOfficerFeatures() = fetchPricingVendor()
}
