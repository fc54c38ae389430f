/*
 * Lets Retrofit turn JSON response bodies into model objects, and model objects into JSON request
 * bodies, by looking up a converter for the exact Java class involved. Two fixed maps, one per
 * direction, are built once per factory in init. Each maps a class to a converter that the model
 * classes expose. When Retrofit asks for a converter, the requested type, or the raw class of a
 * generic type, is looked up in the matching map. A miss returns null, so Retrofit can ask the
 * next converter factory registered with it.
 */
package com.ralmetia.converters

import com.ralmetia.auth.models.ActivationLookup
import com.ralmetia.auth.models.AuthPingResponse
import com.ralmetia.auth.models.AuthenticationAttempt
import com.ralmetia.auth.models.AuthenticationFlag
import com.ralmetia.auth.models.ExpertList
import com.ralmetia.auth.models.ExpertRequest
import com.ralmetia.auth.models.SSOData
import com.ralmetia.auth.models.Session
import com.ralmetia.chat.models.AttachmentRequest
import com.ralmetia.chat.models.AttachmentResponse
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactMessage
import com.ralmetia.contacts.ContactsResponse
import com.ralmetia.contacts.DeleteLinksRequest
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.PagedContactsResponse
import com.ralmetia.contacts.ShareByEmailRequest
import com.ralmetia.contacts.SyncStatus
import com.ralmetia.contacts.UpdateLinksRequest
import com.ralmetia.apiconfig.ApiBaseUrlList
import com.ralmetia.contact.model.ProspectPost
import com.ralmetia.contact.model.SharingContent
import com.ralmetia.credit.model.CreditReport
import com.ralmetia.credit.model.CreditReportStatus
import com.ralmetia.credit.model.CreditReportsResponse
import com.ralmetia.credit.model.OrderCreditReport
import com.ralmetia.customform.CustomFormRequest
import com.ralmetia.customform.CustomFormRequestsResponse
import com.ralmetia.customform.Form
import com.ralmetia.docs.DocUploadRequest
import com.ralmetia.docs.RecommendationList
import com.ralmetia.glossary.model.GlossaryList
import com.ralmetia.loans.client.loan.prospect.ProspectResponse
import com.ralmetia.loans.client.model.AppraisalHistoryEvent
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.AssignmentRedirectResponse
import com.ralmetia.loans.client.model.AssignmentsResponse
import com.ralmetia.loans.client.model.CountiesResponse
import com.ralmetia.loans.client.model.CustomLoanFiltersResponse
import com.ralmetia.loans.client.model.DeviceTokenRequest
import com.ralmetia.loans.client.model.DisclosuresResponse
import com.ralmetia.loans.client.model.LetterEmailResponse
import com.ralmetia.loans.client.model.LetterParameters
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanAppResponse
import com.ralmetia.loans.client.model.LoanAppReturnRequest
import com.ralmetia.loans.client.model.LoanAppSaveResponse
import com.ralmetia.loans.client.model.LoanAppStatus
import com.ralmetia.loans.client.model.LoanAppsResponse
import com.ralmetia.loans.client.model.LoanListUpdate
import com.ralmetia.loans.client.model.LoanMilestones
import com.ralmetia.loans.client.model.LoanRequirementRequest
import com.ralmetia.loans.client.model.LoanTitle
import com.ralmetia.loans.client.model.LoanTrackingRequest
import com.ralmetia.loans.client.model.RemoteLoanInvite
import com.ralmetia.loans.client.model.VOAOrderResponse
import com.ralmetia.loans.client.model.VOAOrderStatus
import com.ralmetia.loans.client.model.VoaResponse
import com.ralmetia.loans.client.model.VoaUrl
import com.ralmetia.message.DeviceSnapshot
import com.ralmetia.message.MessageReadRequest
import com.ralmetia.message.MessageRequest
import com.ralmetia.message.MessagesRequest
import com.ralmetia.message.MessagesResponse
import com.ralmetia.message.PushToken
import com.ralmetia.pdf.PdfMetaData
import com.ralmetia.quote.FeeList
import com.ralmetia.quote.IneligibleSearch
import com.ralmetia.quote.Quote
import com.ralmetia.stats.StatsPayload
import com.ralmetia.events.model.ConsumerEvent
import com.ralmetia.events.model.ConsumerEventList
import com.ralmetia.events.model.ConsumerEventResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A [Converter.Factory] that can be added to a Retrofit object to convert JSON to model objects,
 * looking up the converter registered for each model class.
 */


class ModelConverterFactory : Converter.Factory() {

    /**
     * Response converters keyed by the class a body is to become. A lookup matches only the exact
     * class, so a subclass or interface of a listed type finds nothing here.
     */
    private val responseConverters: Map<Class<*>, Converter<ResponseBody, *>>

    /**
     * Request converters keyed by the class of a body parameter. The map itself doesn't tie a
     * converter's input type to its key, so each entry must pair a class with a converter that
     * accepts instances of that class.
     */
    private val requestConverters: Map<Class<*>, Converter<*, RequestBody>>

    /**
     * Both maps are filled here once, when the factory is created, and are read-only afterwards.
     */
    init {
        // Form, Map, LetterParameters, LetterEmailResponse and Contact.PartnerContact also appear
        // in the request map, so they can be both received and sent. If a class is listed twice,
        // mapOf keeps the later pair, so an entry added lower down replaces an earlier one for
        // that class. Map responses use mapResponseConverter, which copies only top-level keys
        // and, if the body can't be parsed, prints the error and yields null.
        responseConverters = mapOf(
            AuthenticationFlag::class.java to AuthenticationFlag.converter,
            com.ralmetia.auth.model.SessionApiResult::class.java to com.ralmetia.auth.model.SessionApiResult.converter,
            com.ralmetia.auth.model.AuthApiResult::class.java to com.ralmetia.auth.model.AuthApiResult.converter,
            AuthenticationAttempt::class.java to AuthenticationAttempt.converter,
            AuthPingResponse::class.java to AuthPingResponse.converter,
            SSOData::class.java to SSOData.converter,
            Session::class.java to Session.converter,
            PushToken::class.java to PushToken.CONVERTER,
            ActivationLookup::class.java to ActivationLookup.converter,
            LoProfile::class.java to LoProfile.converter,
            ContactsResponse::class.java to ContactsResponse.converter,
            PagedContactsResponse::class.java to PagedContactsResponse.converter,
            Contact.PartnerContact::class.java to Contact.PartnerContact.responseConverter,
            Contact.LoContact::class.java to Contact.LoContact.responseConverter,
            Contact.AppUserContact::class.java to Contact.AppUserContact.responseConverter,
            CreditReport::class.java to CreditReport.converter,
            CreditReportStatus::class.java to CreditReportStatus.CONVERTER,
            CreditReportsResponse::class.java to CreditReportsResponse.CONVERTER,
            SharingContent::class.java to SharingContent.getConverter(),
            Loan.LocalLoan::class.java to Loan.LocalLoan.responseConverter,
            Loan.RemoteLoan::class.java to Loan.RemoteLoan.responseConverter,
            LoanListUpdate::class.java to LoanListUpdate.converter,
            LoanApp::class.java to LoanApp.responseConverter,
            LoanAppsResponse::class.java to LoanAppsResponse.responseConverter,
            LoanAppStatus::class.java to LoanAppStatus.converter,
            LoanMilestones::class.java to LoanMilestones.converter,
            LinksResponse::class.java to LinksResponse.converter,
            ExpertList::class.java to ExpertList.converter,
            PdfMetaData::class.java to PdfMetaData.converter,
            AssignmentRedirectResponse::class.java to AssignmentRedirectResponse.converter,
            MessagesResponse::class.java to MessagesResponse.CONVERTER,
            VOAOrderStatus::class.java to VOAOrderStatus.converter,
            AssignmentsResponse::class.java to AssignmentsResponse.converter,
            Assignment::class.java to Assignment.converter,
            Map::class.java to JsonConverterHolder.mapResponseConverter,
            Form::class.java to Form.formConverter,
            LoanAppResponse::class.java to LoanAppResponse.converter,
            LetterEmailResponse::class.java to LetterEmailResponse.responseConverter,
            LetterParameters::class.java to LetterParameters.responseConverter,
            Quote::class.java to Quote.converter,
            IneligibleSearch::class.java to IneligibleSearch.converter,
            FeeList::class.java to FeeList.CONVERTER,
            GlossaryList::class.java to GlossaryList.converter,
            CountiesResponse::class.java to CountiesResponse.responseConverter,
            RecommendationList::class.java to RecommendationList.CONVERTER,
            LoanAppSaveResponse::class.java to LoanAppSaveResponse.converter,
            LoanTitle::class.java to LoanTitle.converter,
            VoaUrl::class.java to VoaUrl.responseConverter,
            PdfMetaData::class.java to PdfMetaData.converter,
            ProspectResponse::class.java to ProspectResponse.responseConverter,
            DisclosuresResponse::class.java to DisclosuresResponse.CONVERTER,
            CustomFormRequestsResponse::class.java to CustomFormRequestsResponse.converter,
            CustomFormRequest::class.java to CustomFormRequest.converter,
            ApiBaseUrlList::class.java to ApiBaseUrlList.converter,
            ProspectResponse::class.java to ProspectResponse.responseConverter,
            CustomLoanFiltersResponse::class.java to CustomLoanFiltersResponse.converter,
            VoaResponse::class.java to VoaResponse.responseConverter,
            VOAOrderResponse::class.java to VOAOrderResponse.converter,
            ConsumerEvent::class.java to ConsumerEvent.converter,
            ConsumerEventList::class.java to ConsumerEventList.converter,
            ConsumerEventResponse::class.java to ConsumerEventResponse.converter,
            SyncStatus::class.java to SyncStatus.responseConverter,
            AttachmentResponse::class.java to AttachmentResponse.converter
            )
        // String bodies go through stringBodyConverter, which sends the string's text unchanged
        // and labels it as JSON with the UTF-8 charset, so the caller must already have built the
        // JSON text.
        requestConverters = mapOf(
            ContactMessage::class.java to ContactMessage.requestConverter,
            LoanAppReturnRequest::class.java to LoanAppReturnRequest.requestConverter,
            OrderCreditReport::class.java to OrderCreditReport.CONVERTER,
            RemoteLoanInvite::class.java to RemoteLoanInvite.bodyMapper,
            AppraisalHistoryEvent::class.java to AppraisalHistoryEvent.requestConverter,
            LoanRequirementRequest::class.java to LoanRequirementRequest.serializer,
            ExpertRequest::class.java to ExpertRequest.converter,
            DeleteLinksRequest::class.java to DeleteLinksRequest.converter,
            UpdateLinksRequest::class.java to UpdateLinksRequest.converter,
            Contact.PartnerContact::class.java to Contact.PartnerContact.requestConverter,
            MessagesRequest::class.java to MessagesRequest.CONVERTER,
            MessageReadRequest::class.java to MessageReadRequest.requestConverter,
            MessageRequest::class.java to MessageRequest.CONVERTER,
            ShareByEmailRequest::class.java to ShareByEmailRequest.requestConverter,
            StatsPayload::class.java to StatsPayload.converter,
            Map::class.java to JsonConverterHolder.mapBodyConverter,
            Form::class.java to Form.requestBodyConverter,
            LetterEmailResponse::class.java to LetterEmailResponse.requestConverter,
            LetterParameters::class.java to LetterParameters.requestConverter,
            DeviceTokenRequest::class.java to DeviceTokenRequest.requestConverter,
            String::class.java to JsonConverterHolder.stringBodyConverter,
            DeviceSnapshot::class.java to DeviceSnapshot.requestConverter,
            DocUploadRequest::class.java to DocUploadRequest.mapConverter,
            ProspectPost::class.java to ProspectPost.CONVERTER,
            LoanTrackingRequest::class.java to LoanTrackingRequest.converter,
            AttachmentRequest::class.java to AttachmentRequest.converter
            )
    }
    /**
     * Retrofit calls this for each body parameter while it builds a service method, passing the
     * parameter's declared type. The annotations and the Retrofit instance are not consulted, so
     * the choice depends on the type alone.
     */
    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<out Annotation>?,
        methodAnnotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, RequestBody>? {


        // A generic type such as Map<String, Any> is a ParameterizedType whose raw type is the Map
        // class, so it is looked up by that class. Its type arguments are ignored, so every Map
        // parameter gets the same converter.
        if (type is ParameterizedType) {
            return requestConverters[type.rawType]
        } else if (type != null) {
            // A non-generic parameter's Type is its Class object, which equals the key registered
            // for that class, so the lookup is direct, and a class with no entry yields null from
            // the map.
            return requestConverters[type]
        }
        // Null means this factory can't convert the type. Retrofit then asks its next converter
        // factory, and fails the method if none can.
        return null
    }

    /**
     * Retrofit calls this with the service method's declared body type to pick how a response is
     * parsed. As with requests, only the type is consulted.
     */
    override fun responseBodyConverter(
        type: Type?,
        annotations: Array<out Annotation>?,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *>? {
        // For a generic return type only the raw class counts. List<Loan> has raw type List, which
        // has no entry, so this returns null and another factory must handle it, while Map<String,
        // Any> finds mapResponseConverter.
        if (type is ParameterizedType) {
            return responseConverters[type.rawType]
        } else if (type != null) {
            // A non-generic type matches only its exact class key. A Loan.LocalLoan return type
            // uses Loan.LocalLoan.responseConverter, but Loan itself is not a key.
            return responseConverters[type]
        }
        // A null type, which the nullable signature allows, falls through to null, so Retrofit
        // tries its other factories.
        return null
    }
}
