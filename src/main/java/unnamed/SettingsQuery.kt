/*
 * Declares the GraphQL query named settings, which fetches one effective_servicer_profile_settings
 * object holding six groups of flags, and maps the response into immutable data classes. The outer
 * class supplies the minified query text, the operation name and a request body built by Apollo's
 * OperationRequestBodyComposer. It also supplies a ResponseMapper that hands the reader to
 * Data.invoke. Parsing runs top-down: Data.invoke reads the nullable root,
 * EffectiveServicerProfileSettings.invoke reads __typename and each group through that group's
 * invoke, and each group reads its values by position in its own FIELDS array. Each marshaller()
 * walks the same positions back out. The selection set in QUERY_DOCUMENT, the FIELDS arrays,
 * constructor parameter order, and the invoke and marshaller indices are tied together only by
 * order, so they must change together.
 */
package unnamed

import e4.a.a.h.rawValue
import e4.a.a.h.n.b
import e4.a.a.h.n.c
import e4.a.a.h.p
import e4.a.a.h.r
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import e4.a.a.h.v.m
import okio.ByteString
import app.filter.CreditVendor
import com.apollographql.apollo.api.OperationName

/**
 * The type arguments are Data twice and c, which matches e() below handing the parsed Data through
 * unchanged. The class holds no per-instance state, so everything it returns comes from the
 * companion or from freshly built objects.
 */
class SettingsQuery : p<SettingsQuery.Data, SettingsQuery.Data, c> {
    companion object {
        /**
         * Built once when the companion initializes, and written out by hand. Its field names must
         * match the nested FIELDS arrays, which are not derived from it. Adding a flag here
         * without also adding it to FeatureSetting's FIELDS, constructor, invoke and marshaller
         * leaves the value requested but never read.
         */
        private val QUERY_DOCUMENT: kotlin.String =
            QueryDocumentMinifier.minify("query settings {\n  effective_servicer_profile_settings {\n    __typename\n    feature_setting {\n      __typename\n      web_calcs_19_9_0_enabled\n      bx_refresh__home_and_profile_enabled\n      multi_loan_apps_enabled\n      allow_sending_prequal_and_preapp_through_ralmetia\n      log_analytics_to_segment\n      show_snui_contact_page_mobile\n      unified_share_flow_enabled\n      view_dynamic_letters_from_mobile_loan\n      edit_loan_related_contacts_on_mobile\n      use_loan_context_for_borrower\n      allow_in_app_feedback_links\n      display_new_notification_in_app_feedback_links\n      borrower_dashboard_v2_enabled\n      borrower_multiple_doc_upload_enabled\n      borrower_document_portal_enabled\n      notification_control_enabled\n    }\n    ob_setting {\n      __typename\n      rate_locking_enabled\n      push_updates_to_los_enabled\n    }\n    aus_setting {\n      __typename\n      du_enabled\n      view_du_findings_enabled\n    }\n    hermes_setting {\n      __typename\n      hermes_enabled\n      hermes_selected_crm_partner\n    }\n    voa_setting {\n      __typename\n      refine_refreshed_reports_enabled\n      voie_enabled\n      refresh_enabled\n    }\n    chat_setting {\n      __typename\n      allow_sending_attachments\n    }\n  }\n}")

        /**
         * Anonymous OperationName returning the same name that QUERY_DOCUMENT declares after the
         * query keyword. The two are separate literals and have to be kept equal by hand.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "settings"
            }
        }
    }

    /**
     * Stateless adapter from the reader type to Data's companion invoke; c() creates a new one on
     * every call.
     */
    class ResponseMapper : m<Data> {
        /**
         * Delegates straight to Data.invoke, which starts the read of the whole tree. A
         * NullPointerException from any nested !! propagates out through this call.
         */
        override fun a(responseReader: e4.a.a.h.v.o): Data {
            return Data(responseReader)
        }
    }

    /**
     * Passes this operation and the caller's three flags unchanged to
     * OperationRequestBodyComposer.compose, so the body is assembled there from this object.
     */
    override fun a(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Returns a fresh ResponseMapper per call; because the mapper has no fields, a new instance
     * and a shared one behave alike.
     */
    override fun c(): m<Data> {
        return ResponseMapper()
    }

    /**
     * Returns the string minified once in the companion, the same instance on every call.
     */
    override fun d(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Returns the constant a_4 from the n package; nothing in this class varies it.
     */
    override fun f(): c {
        return e4.a.a.h.n.a_4
    }

    /**
     * Returns the single companion OperationName, so repeated calls give the same object.
     */
    override fun name(): OperationName { return OPERATION_NAME }

    /**
     * Returns the same constant on every call. Nothing here derives it from QUERY_DOCUMENT, so
     * editing the query text leaves this value untouched.
     */
    override fun b(): String {
        return "438ab0f73c9898d02037137948d1c68b2686a37db4d6c7b96ba26aae11fac0f5"
    }

    /**
     * Identity mapping: the parsed Data is returned as-is, which is why Data appears twice among
     * the class's type arguments.
     */
    override fun e(data: Data): Data {
        return data
    }

    /**
     * Root of the response. Its one property is nullable, unlike every nested property, so a
     * response without the settings object parses to Data(null) instead of throwing.
     */
    data class Data(
        val effectiveServicerProfileSettings: EffectiveServicerProfileSettings?
    ) : b {
        /** The fields under their schema (snake_case) names, as SettingsRepository reads them. */
        val effective_servicer_profile_settings get() = effectiveServicerProfileSettings
        /**
         * Writes the root at index 0. When the settings object is null, the ?. call passes null in
         * place of a marshaller, and no nested marshaller runs.
         */
        override fun a(): e4.a.a.h.v.n {
            return e4.a.a.h.v.n { writer ->
                writer.c(Data.getFields().get(0), effectiveServicerProfileSettings?.marshaller())
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            // Example: with no settings object this prints
            // Data(effective_servicer_profile_settings=null); otherwise the nested object's own
            // toString output is inlined.
            return "Data(effective_servicer_profile_settings=$effectiveServicerProfileSettings)"
        }

        companion object {
            /**
             * A single descriptor whose fourth argument is true, while every nested descriptor
             * passes false. This lines up with the root being the only nullable property in the
             * tree.
             */
            private val FIELDS: Array<r> = arrayOf(
                r.h("effective_servicer_profile_settings", "effective_servicer_profile_settings", null, true, null)
            )

            fun getFields(): Array<r> {
                return FIELDS
            }

            /**
             * Reads index 0, giving the call a lambda that builds EffectiveServicerProfileSettings
             * from the reader it receives. The result is not forced with !!, so a null flows into
             * the constructor.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): Data {
                return Data(reader.d(Data.getFields().get(0)) { reader -> EffectiveServicerProfileSettings(reader) })
            }
        }
    }

    /**
     * Holds __typename plus the six setting groups, all non-null; invoke below throws rather than
     * building an instance with a group missing.
     */
    data class EffectiveServicerProfileSettings(
        val typename: String, val featureSetting: FeatureSetting, val obSetting: ObSetting, val ausSetting: AusSetting,
        val hermesSetting: HermesSetting, val voaSetting: VoaSetting, val chatSetting: ChatSetting
    ) {
        /** The fields under their schema (snake_case) names, as SettingsRepository reads them. */
        val feature_setting get() = featureSetting
        /**
         * Like the getter above, these are body properties, not constructor parameters. The data
         * class's equals, hashCode, copy and componentN functions therefore never see them; each
         * one only reads the matching camelCase value.
         */
        val ob_setting get() = obSetting
        val aus_setting get() = ausSetting
        val hermes_setting get() = hermesSetting
        val voa_setting get() = voaSetting
        val chat_setting get() = chatSetting
        /**
         * Writes __typename at index 0, then hands each group's own marshaller to indices 1 to 6
         * in FIELDS order. Moving a line without moving its FIELDS entry would pair a value with
         * the wrong descriptor.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return e4.a.a.h.v.n { writer ->
                writer.f(EffectiveServicerProfileSettings.getFields().get(0), typename)
                writer.c(EffectiveServicerProfileSettings.getFields().get(1), featureSetting.marshaller())
                writer.c(EffectiveServicerProfileSettings.getFields().get(2), obSetting.marshaller())
                writer.c(EffectiveServicerProfileSettings.getFields().get(3), ausSetting.marshaller())
                writer.c(EffectiveServicerProfileSettings.getFields().get(4), hermesSetting.marshaller())
                writer.c(EffectiveServicerProfileSettings.getFields().get(5), voaSetting.marshaller())
                writer.c(EffectiveServicerProfileSettings.getFields().get(6), chatSetting.marshaller())
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            // Each group is printed through its own override, so the output nests, e.g.
            // chat_setting=Chat_setting(__typename=T, allow_sending_attachments=true).
            return "Effective_servicer_profile_settings(__typename=$typename, feature_setting=$featureSetting" +
                ", ob_setting=$obSetting, aus_setting=$ausSetting, hermes_setting=$hermesSetting" +
                ", voa_setting=$voaSetting, chat_setting=$chatSetting)"
        }

        companion object {
            /**
             * Index 0 is __typename, declared with i; indices 1 to 6 are the groups, declared with
             * h, in the same order as the constructor and the selection set in QUERY_DOCUMENT.
             */
            private val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.h("feature_setting", "feature_setting", null, false, null),
                r.h("ob_setting", "ob_setting", null, false, null),
                r.h("aus_setting", "aus_setting", null, false, null),
                r.h("hermes_setting", "hermes_setting", null, false, null),
                r.h("voa_setting", "voa_setting", null, false, null),
                r.h("chat_setting", "chat_setting", null, false, null)
            )

            fun getFields(): Array<r> {
                return FIELDS
            }

            /**
             * Reads positions 0 to 6 in constructor order, with each lambda building one group
             * from the reader it is given. Each !! throws NullPointerException if its call yields
             * null, so one absent group fails the whole parse.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): EffectiveServicerProfileSettings {
                return EffectiveServicerProfileSettings(
                    reader.j(EffectiveServicerProfileSettings.getFields().get(0))!!,
                    reader.d(EffectiveServicerProfileSettings.getFields().get(1)) { reader -> FeatureSetting(reader) }!!,
                    reader.d(EffectiveServicerProfileSettings.getFields().get(2)) { reader -> ObSetting(reader) }!!,
                    reader.d(EffectiveServicerProfileSettings.getFields().get(3)) { reader -> AusSetting(reader) }!!,
                    reader.d(EffectiveServicerProfileSettings.getFields().get(4)) { reader -> HermesSetting(reader) }!!,
                    reader.d(EffectiveServicerProfileSettings.getFields().get(5)) { reader -> VoaSetting(reader) }!!,
                    reader.d(EffectiveServicerProfileSettings.getFields().get(6)) { reader -> ChatSetting(reader) }!!
                )
            }
        }
    }

    /**
     * Seventeen values: __typename and sixteen Boolean flags, all non-null, in the same order as
     * the feature_setting selection in QUERY_DOCUMENT.
     */
    data class FeatureSetting(
        val typename: String, val webCalcs1990Enabled: Boolean, val bxRefreshHomeAndProfileEnabled: Boolean,
        val multiLoanAppsEnabled: Boolean, val allowSendingPrequalAndPreappThroughPlatform: Boolean,
        val logAnalyticsToSegment: Boolean, val showSnuiContactPageMobile: Boolean, val unifiedShareFlowEnabled: Boolean,
        val viewDynamicLettersFromMobileLoan: Boolean, val editLoanRelatedContactsOnMobile: Boolean,
        val useLoanContextForBorrower: Boolean, val allowInAppFeedbackLinks: Boolean,
        val displayNewNotificationInAppFeedbackLinks: Boolean, val borrowerDashboardV2Enabled: Boolean,
        val borrowerMultipleDocUploadEnabled: Boolean, val borrowerDocumentPortalEnabled: Boolean,
        val notificationControlEnabled: Boolean
    ) {
        /** The fields under their schema (snake_case) names, as SettingsRepository reads them. */
        val web_calcs_19_9_0_enabled get() = webCalcs1990Enabled
        val bx_refresh__home_and_profile_enabled get() = bxRefreshHomeAndProfileEnabled
        val multi_loan_apps_enabled get() = multiLoanAppsEnabled
        val allow_sending_prequal_and_preapp_through_ralmetia get() = allowSendingPrequalAndPreappThroughPlatform
        val log_analytics_to_segment get() = logAnalyticsToSegment
        val show_snui_contact_page_mobile get() = showSnuiContactPageMobile
        val unified_share_flow_enabled get() = unifiedShareFlowEnabled
        val view_dynamic_letters_from_mobile_loan get() = viewDynamicLettersFromMobileLoan
        val edit_loan_related_contacts_on_mobile get() = editLoanRelatedContactsOnMobile
        val allow_in_app_feedback_links get() = allowInAppFeedbackLinks
        val display_new_notification_in_app_feedback_links get() = displayNewNotificationInAppFeedbackLinks
        val use_loan_context_for_borrower get() = useLoanContextForBorrower
        val borrower_dashboard_v2_enabled get() = borrowerDashboardV2Enabled
        val borrower_multiple_doc_upload_enabled get() = borrowerMultipleDocUploadEnabled
        val notification_control_enabled get() = notificationControlEnabled
        val borrower_document_portal_enabled get() = borrowerDocumentPortalEnabled
        /**
         * Index i of FIELDS pairs with the i-th constructor value; for example, index 10 is
         * use_loan_context_for_borrower and carries useLoanContextForBorrower. The snake_case
         * getters above follow a different order, which does not matter here because only
         * constructor properties are written.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return e4.a.a.h.v.n { writer ->
                writer.f(FeatureSetting.getFields().get(0), typename)
                // Every flag goes through e, while __typename above goes through f, the same split
                // as a versus i in FIELDS.
                writer.e(FeatureSetting.getFields().get(1), webCalcs1990Enabled)
                writer.e(FeatureSetting.getFields().get(2), bxRefreshHomeAndProfileEnabled)
                writer.e(FeatureSetting.getFields().get(3), multiLoanAppsEnabled)
                writer.e(FeatureSetting.getFields().get(4), allowSendingPrequalAndPreappThroughPlatform)
                writer.e(FeatureSetting.getFields().get(5), logAnalyticsToSegment)
                writer.e(FeatureSetting.getFields().get(6), showSnuiContactPageMobile)
                writer.e(FeatureSetting.getFields().get(7), unifiedShareFlowEnabled)
                writer.e(FeatureSetting.getFields().get(8), viewDynamicLettersFromMobileLoan)
                writer.e(FeatureSetting.getFields().get(9), editLoanRelatedContactsOnMobile)
                writer.e(FeatureSetting.getFields().get(10), useLoanContextForBorrower)
                writer.e(FeatureSetting.getFields().get(11), allowInAppFeedbackLinks)
                writer.e(FeatureSetting.getFields().get(12), displayNewNotificationInAppFeedbackLinks)
                writer.e(FeatureSetting.getFields().get(13), borrowerDashboardV2Enabled)
                writer.e(FeatureSetting.getFields().get(14), borrowerMultipleDocUploadEnabled)
                writer.e(FeatureSetting.getFields().get(15), borrowerDocumentPortalEnabled)
                writer.e(FeatureSetting.getFields().get(16), notificationControlEnabled)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            // Labels the output Feature_setting and lists each flag under a snake_case name; an
            // instance with every flag false prints sixteen "=false" entries after __typename.
            return "Feature_setting(__typename=$typename, web_calcs_19_9_0_enabled=$webCalcs1990Enabled" +
                ", bx_refresh__home_and_profile_enabled=$bxRefreshHomeAndProfileEnabled" +
                ", multi_loan_apps_enabled=$multiLoanAppsEnabled" +
                ", allow_sending_prequal_and_preapp_through_acmeplatform=$allowSendingPrequalAndPreappThroughPlatform" +
                ", log_analytics_to_segment=$logAnalyticsToSegment" +
                ", show_snui_contact_page_mobile=$showSnuiContactPageMobile" +
                ", unified_share_flow_enabled=$unifiedShareFlowEnabled" +
                ", view_dynamic_letters_from_mobile_loan=$viewDynamicLettersFromMobileLoan" +
                ", edit_loan_related_contacts_on_mobile=$editLoanRelatedContactsOnMobile" +
                ", use_loan_context_for_borrower=$useLoanContextForBorrower" +
                ", allow_in_app_feedback_links=$allowInAppFeedbackLinks" +
                ", display_new_notification_in_app_feedback_links=$displayNewNotificationInAppFeedbackLinks" +
                ", borrower_dashboard_v2_enabled=$borrowerDashboardV2Enabled" +
                ", borrower_multiple_doc_upload_enabled=$borrowerMultipleDocUploadEnabled" +
                ", borrower_document_portal_enabled=$borrowerDocumentPortalEnabled" +
                ", notification_control_enabled=$notificationControlEnabled)"
        }

        companion object {
            /**
             * Seventeen descriptors: index 0 for __typename and 1 to 16 for the flags. Both string
             * arguments of each call repeat the same schema name, matching the selection in
             * QUERY_DOCUMENT, which uses no aliases.
             */
            private val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.a("web_calcs_19_9_0_enabled", "web_calcs_19_9_0_enabled", null, false, null),
                r.a("bx_refresh__home_and_profile_enabled", "bx_refresh__home_and_profile_enabled", null, false, null),
                r.a("multi_loan_apps_enabled", "multi_loan_apps_enabled", null, false, null),
                r.a(
                    "allow_sending_prequal_and_preapp_through_ralmetia",
                    "allow_sending_prequal_and_preapp_through_ralmetia", null, false, null
                ),
                r.a("log_analytics_to_segment", "log_analytics_to_segment", null, false, null),
                r.a("show_snui_contact_page_mobile", "show_snui_contact_page_mobile", null, false, null),
                r.a("unified_share_flow_enabled", "unified_share_flow_enabled", null, false, null),
                r.a(
                    "view_dynamic_letters_from_mobile_loan",
                    "view_dynamic_letters_from_mobile_loan", null, false, null
                ),
                r.a("edit_loan_related_contacts_on_mobile", "edit_loan_related_contacts_on_mobile", null, false, null),
                r.a("use_loan_context_for_borrower", "use_loan_context_for_borrower", null, false, null),
                r.a("allow_in_app_feedback_links", "allow_in_app_feedback_links", null, false, null),
                r.a(
                    "display_new_notification_in_app_feedback_links",
                    "display_new_notification_in_app_feedback_links", null, false, null
                ),
                r.a("borrower_dashboard_v2_enabled", "borrower_dashboard_v2_enabled", null, false, null),
                r.a(
                    "borrower_multiple_doc_upload_enabled",
                    "borrower_multiple_doc_upload_enabled", null, false, null
                ),
                r.a("borrower_document_portal_enabled", "borrower_document_portal_enabled", null, false, null),
                r.a("notification_control_enabled", "notification_control_enabled", null, false, null)
            )

            fun getFields(): Array<r> {
                return FIELDS
            }

            /**
             * Reads positions 0 to 16 and passes them positionally, so reading order decides which
             * flag lands in which property; position 4, for example, becomes
             * allowSendingPrequalAndPreappThroughPlatform. Because sixteen of the values share the
             * Boolean type, a swapped index still compiles and silently swaps flags. A null at any
             * position throws through !!.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): FeatureSetting {
                return FeatureSetting(
                    reader.j(FeatureSetting.getFields().get(0))!!, reader.h(FeatureSetting.getFields().get(1))!!,
                    reader.h(FeatureSetting.getFields().get(2))!!, reader.h(FeatureSetting.getFields().get(3))!!,
                    reader.h(FeatureSetting.getFields().get(4))!!, reader.h(FeatureSetting.getFields().get(5))!!,
                    reader.h(FeatureSetting.getFields().get(6))!!, reader.h(FeatureSetting.getFields().get(7))!!,
                    reader.h(FeatureSetting.getFields().get(8))!!, reader.h(FeatureSetting.getFields().get(9))!!,
                    reader.h(FeatureSetting.getFields().get(10))!!, reader.h(FeatureSetting.getFields().get(11))!!,
                    reader.h(FeatureSetting.getFields().get(12))!!, reader.h(FeatureSetting.getFields().get(13))!!,
                    reader.h(FeatureSetting.getFields().get(14))!!, reader.h(FeatureSetting.getFields().get(15))!!,
                    reader.h(FeatureSetting.getFields().get(16))!!
                )
            }
        }
    }

    /**
     * __typename plus two flags. FIELDS order, constructor order, and the invoke and marshaller
     * indices all line up as in the other groups.
     */
    data class ObSetting(
        val typename: String, val rateLockingEnabled: Boolean, val pushUpdatesToLosEnabled: Boolean
    ) {
        /** The fields under their schema (snake_case) names, as SettingsRepository reads them. */
        val rate_locking_enabled get() = rateLockingEnabled
        val push_updates_to_los_enabled get() = pushUpdatesToLosEnabled
        /**
         * Writes slots 0 to 2 in FIELDS order; these indices must follow any reordering of FIELDS.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return e4.a.a.h.v.n { writer ->
                writer.f(ObSetting.getFields().get(0), typename)
                writer.e(ObSetting.getFields().get(1), rateLockingEnabled)
                writer.e(ObSetting.getFields().get(2), pushUpdatesToLosEnabled)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            // Example: ObSetting("T", true, false) prints Ob_setting(__typename=T,
            // rate_locking_enabled=true, push_updates_to_los_enabled=false).
            return "Ob_setting(__typename=$typename, rate_locking_enabled=$rateLockingEnabled" +
                ", push_updates_to_los_enabled=$pushUpdatesToLosEnabled)"
        }

        companion object {
            /**
             * Three descriptors matching the ob_setting selection in QUERY_DOCUMENT in both names
             * and order.
             */
            private val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.a("rate_locking_enabled", "rate_locking_enabled", null, false, null),
                r.a("push_updates_to_los_enabled", "push_updates_to_los_enabled", null, false, null)
            )

            fun getFields(): Array<r> {
                return FIELDS
            }

            /**
             * A missing __typename or flag throws through !!, failing the whole parse started by
             * Data.invoke rather than falling back to a default.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): ObSetting {
                return ObSetting(
                    reader.j(ObSetting.getFields().get(0))!!, reader.h(ObSetting.getFields().get(1))!!,
                    reader.h(ObSetting.getFields().get(2))!!
                )
            }
        }
    }

    /**
     * Same three-slot layout as ObSetting: __typename at index 0 and Boolean flags at 1 and 2,
     * matching aus_setting in QUERY_DOCUMENT.
     */
    data class AusSetting(
        val typename: String, val duEnabled: Boolean, val viewDuFindingsEnabled: Boolean
    ) {
        /** The fields under their schema (snake_case) names, as SettingsRepository reads them. */
        val du_enabled get() = duEnabled
        val view_du_findings_enabled get() = viewDuFindingsEnabled
        /**
         * Writes the three slots in FIELDS order; the two flags share a type, so a swapped index
         * compiles and swaps their output.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return e4.a.a.h.v.n { writer ->
                writer.f(AusSetting.getFields().get(0), typename)
                writer.e(AusSetting.getFields().get(1), duEnabled)
                writer.e(AusSetting.getFields().get(2), viewDuFindingsEnabled)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            // Example: AusSetting("T", false, true) prints Aus_setting(__typename=T,
            // du_enabled=false, view_du_findings_enabled=true).
            return "Aus_setting(__typename=$typename, du_enabled=$duEnabled" +
                ", view_du_findings_enabled=$viewDuFindingsEnabled)"
        }

        companion object {
            private val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.a("du_enabled", "du_enabled", null, false, null),
                r.a("view_du_findings_enabled", "view_du_findings_enabled", null, false, null)
            )

            fun getFields(): Array<r> {
                return FIELDS
            }

            /**
             * Index 1 feeds duEnabled and index 2 feeds viewDuFindingsEnabled. Both are Boolean,
             * so swapping them here would compile and silently exchange the flags.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): AusSetting {
                return AusSetting(
                    reader.j(AusSetting.getFields().get(0))!!, reader.h(AusSetting.getFields().get(1))!!,
                    reader.h(AusSetting.getFields().get(2))!!
                )
            }
        }
    }

    /**
     * Unlike the other groups, one value here is not a Boolean: hermesSelectedCrmPartner is a
     * CreditVendor. It is converted from a raw string when read and back to a raw string when
     * written.
     */
    data class HermesSetting(
        val typename: String, val hermesEnabled: Boolean, val hermesSelectedCrmPartner: CreditVendor
    ) {
        /** The fields under their schema (snake_case) names, as SettingsRepository reads them. */
        val hermes_enabled get() = hermesEnabled
        val hermes_selected_crm_partner get() = hermesSelectedCrmPartner
        fun marshaller(): e4.a.a.h.v.n {
            return e4.a.a.h.v.n { writer ->
                writer.f(HermesSetting.getFields().get(0), typename)
                writer.e(HermesSetting.getFields().get(1), hermesEnabled)
                // Sends the partner as its rawValue, using the same writer call as the __typename
                // String, so the written form is the raw string rather than the CreditVendor
                // object.
                writer.f(HermesSetting.getFields().get(2), hermesSelectedCrmPartner.rawValue)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            // The partner is printed by interpolating the CreditVendor value itself, not its
            // rawValue.
            return "Hermes_setting(__typename=$typename, hermes_enabled=$hermesEnabled" +
                ", hermes_selected_crm_partner=$hermesSelectedCrmPartner)"
        }

        companion object {
            /**
             * The partner descriptor uses d, the only d in this file, where the flags use a; on
             * both the read and the write side it is handled as a string.
             */
            private val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.a("hermes_enabled", "hermes_enabled", null, false, null),
                r.d("hermes_selected_crm_partner", "hermes_selected_crm_partner", null, false, null)
            )

            fun getFields(): Array<r> {
                return FIELDS
            }

            /**
             * Reads index 2 as a string, forces it non-null with !!, then maps it through
             * CreditVendor.fromRawValue; a null throws before any conversion is tried.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): HermesSetting {
                return HermesSetting(
                    reader.j(HermesSetting.getFields().get(0))!!, reader.h(HermesSetting.getFields().get(1))!!,
                    CreditVendor.fromRawValue(reader.j(HermesSetting.getFields().get(2))!!)
                )
            }
        }
    }

    /**
     * __typename plus three Boolean flags, four slots in all, matching voa_setting in
     * QUERY_DOCUMENT.
     */
    data class VoaSetting(
        val typename: String, val refineRefreshedReportsEnabled: Boolean, val voieEnabled: Boolean,
        val refreshEnabled: Boolean
    ) {
        /** The fields under their schema (snake_case) names, as SettingsRepository reads them. */
        val refine_refreshed_reports_enabled get() = refineRefreshedReportsEnabled
        val voie_enabled get() = voieEnabled
        val refresh_enabled get() = refreshEnabled
        /**
         * Writes slots 0 to 3. The three flags share a type, so an index mix-up here compiles and
         * swaps values on output.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return e4.a.a.h.v.n { writer ->
                writer.f(VoaSetting.getFields().get(0), typename)
                writer.e(VoaSetting.getFields().get(1), refineRefreshedReportsEnabled)
                writer.e(VoaSetting.getFields().get(2), voieEnabled)
                writer.e(VoaSetting.getFields().get(3), refreshEnabled)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            // Example: VoaSetting("T", true, false, true) prints Voa_setting(__typename=T,
            // refine_refreshed_reports_enabled=true, voie_enabled=false, refresh_enabled=true).
            return "Voa_setting(__typename=$typename, refine_refreshed_reports_enabled=$refineRefreshedReportsEnabled" +
                ", voie_enabled=$voieEnabled, refresh_enabled=$refreshEnabled)"
        }

        companion object {
            /**
             * Four descriptors whose order must stay equal to the constructor order, since invoke
             * and marshaller address them only by index.
             */
            private val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.a("refine_refreshed_reports_enabled", "refine_refreshed_reports_enabled", null, false, null),
                r.a("voie_enabled", "voie_enabled", null, false, null),
                r.a("refresh_enabled", "refresh_enabled", null, false, null)
            )

            fun getFields(): Array<r> {
                return FIELDS
            }

            /**
             * Slots 1, 2 and 3 go to refineRefreshedReportsEnabled, voieEnabled and refreshEnabled
             * in that order; a null in any slot throws through !!.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): VoaSetting {
                return VoaSetting(
                    reader.j(VoaSetting.getFields().get(0))!!, reader.h(VoaSetting.getFields().get(1))!!,
                    reader.h(VoaSetting.getFields().get(2))!!, reader.h(VoaSetting.getFields().get(3))!!
                )
            }
        }
    }

    /**
     * The smallest group: __typename plus one flag, for two FIELDS slots.
     */
    data class ChatSetting(
        val typename: String, val allowSendingAttachments: Boolean
    ) {
        /** The fields under their schema (snake_case) names, as SettingsRepository reads them. */
        val allow_sending_attachments get() = allowSendingAttachments
        /**
         * Writes slot 0 then slot 1; with only two slots, an index above 1 would throw
         * ArrayIndexOutOfBoundsException from get.
         */
        fun marshaller(): e4.a.a.h.v.n {
            return e4.a.a.h.v.n { writer ->
                writer.f(ChatSetting.getFields().get(0), typename)
                writer.e(ChatSetting.getFields().get(1), allowSendingAttachments)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            // Example: ChatSetting("T", true) prints Chat_setting(__typename=T,
            // allow_sending_attachments=true).
            return "Chat_setting(__typename=$typename, allow_sending_attachments=$allowSendingAttachments)"
        }

        companion object {
            /**
             * Two descriptors mirroring the chat_setting selection in QUERY_DOCUMENT.
             */
            private val FIELDS: Array<r> = arrayOf(
                r.i("__typename", "__typename", null, false, null),
                r.a("allow_sending_attachments", "allow_sending_attachments", null, false, null)
            )

            fun getFields(): Array<r> {
                return FIELDS
            }

            /**
             * Builds the group from two positional reads; a null at either one throws through !!,
             * as in the other nested groups.
             */
            operator fun invoke(reader: e4.a.a.h.v.o): ChatSetting {
                return ChatSetting(
                    reader.j(ChatSetting.getFields().get(0))!!,
                    reader.h(ChatSetting.getFields().get(1))!!
                )
            }
        }
    }
}
