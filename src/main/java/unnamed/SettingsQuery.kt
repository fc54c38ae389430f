package unnamed

import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import okio.ByteString
import app.filter.CreditVendor

/**
 * Data is used both as the raw response type and as the wrapped result, which is why e returns its
 * argument unchanged.
 */
class SettingsQuery : ApolloQuery<SettingsQuery.Data, SettingsQuery.Data, Operation.Variables> {
    companion object {
        /**
         * This text must stay in step with the FIELDS arrays below: every selected field needs a
         * matching entry at the index the readers use, and a field read but not selected here will
         * be absent from the response.
         */
        private val QUERY_DOCUMENT: kotlin.String =
            QueryDocumentMinifier.minify("query settings {\n  effective_servicer_profile_settings {\n    __typename\n    feature_setting {\n      __typename\n      web_calcs_19_9_0_enabled\n      bx_refresh__home_and_profile_enabled\n      multi_loan_apps_enabled\n      allow_sending_prequal_and_preapp_through_ralmetia\n      log_analytics_to_segment\n      show_snui_contact_page_mobile\n      unified_share_flow_enabled\n      view_dynamic_letters_from_mobile_loan\n      edit_loan_related_contacts_on_mobile\n      use_loan_context_for_borrower\n      allow_in_app_feedback_links\n      display_new_notification_in_app_feedback_links\n      borrower_dashboard_v2_enabled\n      borrower_multiple_doc_upload_enabled\n      borrower_document_portal_enabled\n      notification_control_enabled\n    }\n    ob_setting {\n      __typename\n      rate_locking_enabled\n      push_updates_to_los_enabled\n    }\n    aus_setting {\n      __typename\n      du_enabled\n      view_du_findings_enabled\n    }\n    hermes_setting {\n      __typename\n      hermes_enabled\n      hermes_selected_crm_partner\n    }\n    voa_setting {\n      __typename\n      refine_refreshed_reports_enabled\n      voie_enabled\n      refresh_enabled\n    }\n    chat_setting {\n      __typename\n      allow_sending_attachments\n    }\n  }\n}")

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "settings"
            }
        }
    }

    class ResponseMapper : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data {
            return Data(responseReader)
        }
    }

    /**
     * Body composition is delegated to the shared helper; the two flags decide whether the query
     * is sent as a persisted hash, as full text, or both.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseMapper()
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * The query takes no arguments, so it always reports the shared empty variables object.
     */
    override fun variables(): Operation.Variables {
        return Operation.EMPTY_VARIABLES
    }

    override fun name(): OperationName { return OPERATION_NAME }

    override fun operationId(): String {
        // This fixed hash identifies the query document for persisted-query lookups, so it has to
        // be recomputed whenever QUERY_DOCUMENT changes or the server may match the wrong query.
        return "438ab0f73c9898d02037137948d1c68b2686a37db4d6c7b96ba26aae11fac0f5"
    }

    /**
     * No transformation is needed because the response data and the exposed result are the same
     * type.
     */
    override fun wrapData(data: Data): Data {
        return data
    }

    /**
     * Top-level result; effectiveServicerProfileSettings is null when the server returns no
     * profile settings.
     */
    data class Data(
        val effectiveServicerProfileSettings: EffectiveServicerProfileSettings?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            // Writes the nested object only through its own marshaller, passing null when the
            // settings are absent.
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(Data.getFields().get(0), effectiveServicerProfileSettings?.marshaller())
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            return "Data(effective_servicer_profile_settings=$effectiveServicerProfileSettings)"
        }

        companion object {
            /**
             * The true flag marks this field as optional, matching the nullable property and the
             * null-tolerant read in invoke.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("effective_servicer_profile_settings", "effective_servicer_profile_settings", null, true, null)
            )

            fun getFields(): Array<ResponseField> {
                return FIELDS
            }

            operator fun invoke(reader: ResponseReader): Data {
                // The field is declared optional, so a null or absent
                // effective_servicer_profile_settings yields Data with a null member instead of
                // failing; the nested reader runs only when a value is present.
                return Data(reader.readObject(Data.getFields().get(0)) { reader -> EffectiveServicerProfileSettings(reader) })
            }
        }
    }

    /**
     * Every property is non-null; invoke enforces this with !! on each read, so construction from
     * a response either yields a complete object or throws.
     */
    data class EffectiveServicerProfileSettings(
        val typename: String, val featureSetting: FeatureSetting, val obSetting: ObSetting, val ausSetting: AusSetting,
        val hermesSetting: HermesSetting, val voaSetting: VoaSetting, val chatSetting: ChatSetting
    ) {
        /**
         * Writes fields in the same index order as FIELDS, __typename first, followed by each
         * nested block through its own marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(EffectiveServicerProfileSettings.getFields().get(0), typename)
                writer.writeObject(EffectiveServicerProfileSettings.getFields().get(1), featureSetting.marshaller())
                writer.writeObject(EffectiveServicerProfileSettings.getFields().get(2), obSetting.marshaller())
                writer.writeObject(EffectiveServicerProfileSettings.getFields().get(3), ausSetting.marshaller())
                writer.writeObject(EffectiveServicerProfileSettings.getFields().get(4), hermesSetting.marshaller())
                writer.writeObject(EffectiveServicerProfileSettings.getFields().get(5), voaSetting.marshaller())
                writer.writeObject(EffectiveServicerProfileSettings.getFields().get(6), chatSetting.marshaller())
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            return "Effective_servicer_profile_settings(__typename=$typename, feature_setting=$featureSetting" +
                ", ob_setting=$obSetting, aus_setting=$ausSetting, hermes_setting=$hermesSetting" +
                ", voa_setting=$voaSetting, chat_setting=$chatSetting)"
        }

        companion object {
            /**
             * Field order is a contract: marshaller and invoke both address entries by index 0
             * through 6, so inserting or reordering an entry here shifts every read and write to
             * the wrong field.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("feature_setting", "feature_setting", null, false, null),
                ResponseField.forObject("ob_setting", "ob_setting", null, false, null),
                ResponseField.forObject("aus_setting", "aus_setting", null, false, null),
                ResponseField.forObject("hermes_setting", "hermes_setting", null, false, null),
                ResponseField.forObject("voa_setting", "voa_setting", null, false, null),
                ResponseField.forObject("chat_setting", "chat_setting", null, false, null)
            )

            fun getFields(): Array<ResponseField> {
                return FIELDS
            }

            operator fun invoke(reader: ResponseReader): EffectiveServicerProfileSettings {
                // Every nested field here is declared non-optional, and each read is forced with
                // !!, so one missing or null setting block makes the whole response fail to parse
                // rather than produce partial settings.
                return EffectiveServicerProfileSettings(
                    reader.readString(EffectiveServicerProfileSettings.getFields().get(0))!!,
                    reader.readObject(EffectiveServicerProfileSettings.getFields().get(1)) { reader -> FeatureSetting(reader) }!!,
                    reader.readObject(EffectiveServicerProfileSettings.getFields().get(2)) { reader -> ObSetting(reader) }!!,
                    reader.readObject(EffectiveServicerProfileSettings.getFields().get(3)) { reader -> AusSetting(reader) }!!,
                    reader.readObject(EffectiveServicerProfileSettings.getFields().get(4)) { reader -> HermesSetting(reader) }!!,
                    reader.readObject(EffectiveServicerProfileSettings.getFields().get(5)) { reader -> VoaSetting(reader) }!!,
                    reader.readObject(EffectiveServicerProfileSettings.getFields().get(6)) { reader -> ChatSetting(reader) }!!
                )
            }
        }
    }

    /**
     * Holds the seventeen entries of feature_setting: __typename followed by sixteen required
     * booleans, each read with !!.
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
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FeatureSetting.getFields().get(0), typename)
                writer.writeBoolean(FeatureSetting.getFields().get(1), webCalcs1990Enabled)
                writer.writeBoolean(FeatureSetting.getFields().get(2), bxRefreshHomeAndProfileEnabled)
                writer.writeBoolean(FeatureSetting.getFields().get(3), multiLoanAppsEnabled)
                writer.writeBoolean(FeatureSetting.getFields().get(4), allowSendingPrequalAndPreappThroughPlatform)
                writer.writeBoolean(FeatureSetting.getFields().get(5), logAnalyticsToSegment)
                writer.writeBoolean(FeatureSetting.getFields().get(6), showSnuiContactPageMobile)
                writer.writeBoolean(FeatureSetting.getFields().get(7), unifiedShareFlowEnabled)
                writer.writeBoolean(FeatureSetting.getFields().get(8), viewDynamicLettersFromMobileLoan)
                writer.writeBoolean(FeatureSetting.getFields().get(9), editLoanRelatedContactsOnMobile)
                writer.writeBoolean(FeatureSetting.getFields().get(10), useLoanContextForBorrower)
                writer.writeBoolean(FeatureSetting.getFields().get(11), allowInAppFeedbackLinks)
                writer.writeBoolean(FeatureSetting.getFields().get(12), displayNewNotificationInAppFeedbackLinks)
                writer.writeBoolean(FeatureSetting.getFields().get(13), borrowerDashboardV2Enabled)
                writer.writeBoolean(FeatureSetting.getFields().get(14), borrowerMultipleDocUploadEnabled)
                writer.writeBoolean(FeatureSetting.getFields().get(15), borrowerDocumentPortalEnabled)
                writer.writeBoolean(FeatureSetting.getFields().get(16), notificationControlEnabled)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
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
             * The marshaller and invoke address these seventeen entries by index, 0 for __typename
             * through 16 for notification_control_enabled; adding a flag means appending here and
             * at the same index in both places, and in the query document.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("web_calcs_19_9_0_enabled", "web_calcs_19_9_0_enabled", null, false, null),
                ResponseField.forBoolean("bx_refresh__home_and_profile_enabled", "bx_refresh__home_and_profile_enabled", null, false, null),
                ResponseField.forBoolean("multi_loan_apps_enabled", "multi_loan_apps_enabled", null, false, null),
                ResponseField.forBoolean(
                    "allow_sending_prequal_and_preapp_through_ralmetia",
                    "allow_sending_prequal_and_preapp_through_ralmetia", null, false, null
                ),
                ResponseField.forBoolean("log_analytics_to_segment", "log_analytics_to_segment", null, false, null),
                ResponseField.forBoolean("show_snui_contact_page_mobile", "show_snui_contact_page_mobile", null, false, null),
                ResponseField.forBoolean("unified_share_flow_enabled", "unified_share_flow_enabled", null, false, null),
                ResponseField.forBoolean(
                    "view_dynamic_letters_from_mobile_loan",
                    "view_dynamic_letters_from_mobile_loan", null, false, null
                ),
                ResponseField.forBoolean("edit_loan_related_contacts_on_mobile", "edit_loan_related_contacts_on_mobile", null, false, null),
                ResponseField.forBoolean("use_loan_context_for_borrower", "use_loan_context_for_borrower", null, false, null),
                ResponseField.forBoolean("allow_in_app_feedback_links", "allow_in_app_feedback_links", null, false, null),
                ResponseField.forBoolean(
                    "display_new_notification_in_app_feedback_links",
                    "display_new_notification_in_app_feedback_links", null, false, null
                ),
                ResponseField.forBoolean("borrower_dashboard_v2_enabled", "borrower_dashboard_v2_enabled", null, false, null),
                ResponseField.forBoolean(
                    "borrower_multiple_doc_upload_enabled",
                    "borrower_multiple_doc_upload_enabled", null, false, null
                ),
                ResponseField.forBoolean("borrower_document_portal_enabled", "borrower_document_portal_enabled", null, false, null),
                ResponseField.forBoolean("notification_control_enabled", "notification_control_enabled", null, false, null)
            )

            fun getFields(): Array<ResponseField> {
                return FIELDS
            }

            /**
             * Constructor argument order must match both the property order and the FIELDS index
             * order, because arguments are positional.
             */
            operator fun invoke(reader: ResponseReader): FeatureSetting {
                return FeatureSetting(
                    reader.readString(FeatureSetting.getFields().get(0))!!, reader.readBoolean(FeatureSetting.getFields().get(1))!!,
                    reader.readBoolean(FeatureSetting.getFields().get(2))!!, reader.readBoolean(FeatureSetting.getFields().get(3))!!,
                    reader.readBoolean(FeatureSetting.getFields().get(4))!!, reader.readBoolean(FeatureSetting.getFields().get(5))!!,
                    reader.readBoolean(FeatureSetting.getFields().get(6))!!, reader.readBoolean(FeatureSetting.getFields().get(7))!!,
                    reader.readBoolean(FeatureSetting.getFields().get(8))!!, reader.readBoolean(FeatureSetting.getFields().get(9))!!,
                    reader.readBoolean(FeatureSetting.getFields().get(10))!!, reader.readBoolean(FeatureSetting.getFields().get(11))!!,
                    reader.readBoolean(FeatureSetting.getFields().get(12))!!, reader.readBoolean(FeatureSetting.getFields().get(13))!!,
                    reader.readBoolean(FeatureSetting.getFields().get(14))!!, reader.readBoolean(FeatureSetting.getFields().get(15))!!,
                    reader.readBoolean(FeatureSetting.getFields().get(16))!!
                )
            }
        }
    }

    /**
     * Each settings class below follows the same pattern: __typename at index 0, then its booleans
     * or scalar at fixed indexes shared by FIELDS, marshaller and invoke.
     */
    data class ObSetting(
        val typename: String, val rateLockingEnabled: Boolean, val pushUpdatesToLosEnabled: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(ObSetting.getFields().get(0), typename)
                writer.writeBoolean(ObSetting.getFields().get(1), rateLockingEnabled)
                writer.writeBoolean(ObSetting.getFields().get(2), pushUpdatesToLosEnabled)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            return "Ob_setting(__typename=$typename, rate_locking_enabled=$rateLockingEnabled" +
                ", push_updates_to_los_enabled=$pushUpdatesToLosEnabled)"
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("rate_locking_enabled", "rate_locking_enabled", null, false, null),
                ResponseField.forBoolean("push_updates_to_los_enabled", "push_updates_to_los_enabled", null, false, null)
            )

            fun getFields(): Array<ResponseField> {
                return FIELDS
            }

            /**
             * Any null in __typename or either flag throws during parsing rather than defaulting
             * to false.
             */
            operator fun invoke(reader: ResponseReader): ObSetting {
                return ObSetting(
                    reader.readString(ObSetting.getFields().get(0))!!, reader.readBoolean(ObSetting.getFields().get(1))!!,
                    reader.readBoolean(ObSetting.getFields().get(2))!!
                )
            }
        }
    }

    data class AusSetting(
        val typename: String, val duEnabled: Boolean, val viewDuFindingsEnabled: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(AusSetting.getFields().get(0), typename)
                writer.writeBoolean(AusSetting.getFields().get(1), duEnabled)
                writer.writeBoolean(AusSetting.getFields().get(2), viewDuFindingsEnabled)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            return "Aus_setting(__typename=$typename, du_enabled=$duEnabled" +
                ", view_du_findings_enabled=$viewDuFindingsEnabled)"
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("du_enabled", "du_enabled", null, false, null),
                ResponseField.forBoolean("view_du_findings_enabled", "view_du_findings_enabled", null, false, null)
            )

            fun getFields(): Array<ResponseField> {
                return FIELDS
            }

            operator fun invoke(reader: ResponseReader): AusSetting {
                return AusSetting(
                    reader.readString(AusSetting.getFields().get(0))!!, reader.readBoolean(AusSetting.getFields().get(1))!!,
                    reader.readBoolean(AusSetting.getFields().get(2))!!
                )
            }
        }
    }

    /**
     * The partner is held as a CreditVendor, not a raw string, so callers compare against enum
     * values.
     */
    data class HermesSetting(
        val typename: String, val hermesEnabled: Boolean, val hermesSelectedCrmPartner: CreditVendor
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(HermesSetting.getFields().get(0), typename)
                writer.writeBoolean(HermesSetting.getFields().get(1), hermesEnabled)
                // The partner is written back as its raw string, the same form invoke reads it
                // from, so a parsed value and its marshalled form round-trip through rawValue.
                writer.writeString(HermesSetting.getFields().get(2), hermesSelectedCrmPartner.rawValue)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            return "Hermes_setting(__typename=$typename, hermes_enabled=$hermesEnabled" +
                ", hermes_selected_crm_partner=$hermesSelectedCrmPartner)"
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("hermes_enabled", "hermes_enabled", null, false, null),
                ResponseField.forEnum("hermes_selected_crm_partner", "hermes_selected_crm_partner", null, false, null)
            )

            fun getFields(): Array<ResponseField> {
                return FIELDS
            }

            operator fun invoke(reader: ResponseReader): HermesSetting {
                return HermesSetting(
                    reader.readString(HermesSetting.getFields().get(0))!!, reader.readBoolean(HermesSetting.getFields().get(1))!!,
                    CreditVendor.fromRawValue(reader.readString(HermesSetting.getFields().get(2))!!)
                )
            }
        }
    }

    /**
     * Three required flags follow __typename; all must be present in the response.
     */
    data class VoaSetting(
        val typename: String, val refineRefreshedReportsEnabled: Boolean, val voieEnabled: Boolean,
        val refreshEnabled: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(VoaSetting.getFields().get(0), typename)
                writer.writeBoolean(VoaSetting.getFields().get(1), refineRefreshedReportsEnabled)
                writer.writeBoolean(VoaSetting.getFields().get(2), voieEnabled)
                writer.writeBoolean(VoaSetting.getFields().get(3), refreshEnabled)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            return "Voa_setting(__typename=$typename, refine_refreshed_reports_enabled=$refineRefreshedReportsEnabled" +
                ", voie_enabled=$voieEnabled, refresh_enabled=$refreshEnabled)"
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("refine_refreshed_reports_enabled", "refine_refreshed_reports_enabled", null, false, null),
                ResponseField.forBoolean("voie_enabled", "voie_enabled", null, false, null),
                ResponseField.forBoolean("refresh_enabled", "refresh_enabled", null, false, null)
            )

            fun getFields(): Array<ResponseField> {
                return FIELDS
            }

            operator fun invoke(reader: ResponseReader): VoaSetting {
                return VoaSetting(
                    reader.readString(VoaSetting.getFields().get(0))!!, reader.readBoolean(VoaSetting.getFields().get(1))!!,
                    reader.readBoolean(VoaSetting.getFields().get(2))!!, reader.readBoolean(VoaSetting.getFields().get(3))!!
                )
            }
        }
    }

    /**
     * Only one flag is selected for chat, so this block has just two entries.
     */
    data class ChatSetting(
        val typename: String, val allowSendingAttachments: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(ChatSetting.getFields().get(0), typename)
                writer.writeBoolean(ChatSetting.getFields().get(1), allowSendingAttachments)
            }
        }

        // Reports the GraphQL field names
        override fun toString(): String {
            return "Chat_setting(__typename=$typename, allow_sending_attachments=$allowSendingAttachments)"
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("allow_sending_attachments", "allow_sending_attachments", null, false, null)
            )

            fun getFields(): Array<ResponseField> {
                return FIELDS
            }

            operator fun invoke(reader: ResponseReader): ChatSetting {
                return ChatSetting(
                    reader.readString(ChatSetting.getFields().get(0))!!,
                    reader.readBoolean(ChatSetting.getFields().get(1))!!
                )
            }
        }
    }
}
