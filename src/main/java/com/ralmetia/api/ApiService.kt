/*
 * Declares the client's HTTP endpoints as a Retrofit interface. Retrofit builds the implementation
 * at runtime, and each method becomes one request: the verb and path come from its annotation, and
 * its parameters supply query, path, header and body values. The return type chooses how the
 * response arrives through RxJava 2: Completable when the body is ignored, Single or Maybe for one
 * decoded body, Observable or Flowable as a one-response stream, and Call for raw bodies that the
 * caller runs itself. The Retrofit instance that creates the implementation supplies the base URL
 * and converters, so paths beginning with a slash replace the base URL's path while the others
 * resolve relative to it. Kotlin default arguments fill fixed values such as the device type, so
 * callers usually pass only the parts that vary.
 */
package com.ralmetia.api

import android.os.Build

import com.ralmetia.apiconfig.ApiBaseUrlList
import com.ralmetia.stats.StatsPayload
import com.ralmetia.auth.models.ActivationLookup
import com.ralmetia.auth.models.AuthPingResponse
import com.ralmetia.auth.models.AuthenticationAttempt
import com.ralmetia.auth.models.ExpertList
import com.ralmetia.auth.models.ExpertRequest
import com.ralmetia.auth.models.Session
import com.ralmetia.contacts.ContactMessage
import com.ralmetia.contacts.SyncStatus
import com.ralmetia.contacts.UpdateLinksRequest
import com.ralmetia.contacts.DeleteLinksRequest
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.ShareByEmailRequest
import com.ralmetia.contacts.LoContact
import com.ralmetia.contacts.PartnerContact
import com.ralmetia.credit.model.CreditReport
import com.ralmetia.credit.model.CreditReportStatus
import com.ralmetia.credit.model.CreditReportsResponse
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.LoanListUpdate
import com.ralmetia.loans.client.model.TitleFragment
import com.ralmetia.loans.client.model.LoanAppResponse
import com.ralmetia.loans.client.model.LoanAppReturnRequest
import com.ralmetia.loans.client.model.Assignment
import com.ralmetia.loans.client.model.AssignmentRedirectResponse
import com.ralmetia.loans.client.model.AssignmentsResponse
import com.ralmetia.loans.client.model.LoanAppStatus
import com.ralmetia.loans.client.model.VoaUrl
import com.ralmetia.loans.client.model.DeviceTokenRequest
import com.ralmetia.loans.client.model.LoanAppsResponse
import com.ralmetia.loans.client.model.CountiesResponse
import com.ralmetia.loans.client.model.CustomLoanFiltersResponse
import com.ralmetia.loans.client.model.DisclosuresResponse
import com.ralmetia.loans.client.model.LoanRequirementRequest
import com.ralmetia.loans.client.model.LetterParameters
import com.ralmetia.loans.client.model.Loan
import com.ralmetia.loans.client.loan.prospect.ProspectResponse
import com.ralmetia.customform.CustomFormRequest
import com.ralmetia.customform.CustomFormRequestsResponse
import com.ralmetia.customform.Form
import com.ralmetia.message.DeviceSnapshot
import com.ralmetia.message.MessageRequest
import com.ralmetia.message.PushToken
import com.ralmetia.docs.RecommendationList
import com.ralmetia.glossary.model.GlossaryList
import com.ralmetia.feed.model.ArticlesFeed
import com.ralmetia.feed.model.NewsFeed
import com.ralmetia.pdf.PdfMetaData
import com.ralmetia.quote.FeeList
import com.ralmetia.quote.IneligibleSearch
import com.ralmetia.quote.Quote
import com.ralmetia.contact.model.ProspectPost
import com.ralmetia.contact.model.SharingContent
import com.ralmetia.auth.model.AuthApiResult
import com.ralmetia.auth.model.SessionApiResult

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Flowable
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import io.reactivex.Maybe
import io.reactivex.Observable

interface ApiService {
    /**
     * The registered converter serializes the map into the request body, so its keys become the
     * body's field names; an empty map still produces a POST with a body.
     */
    @POST("/auth/v1/sync")
    fun syncAuthAttempt(@Body authData: Map<String, String>): Observable<AuthenticationAttempt>

    /**
     * Retrofit URL-encodes the guid into a single path segment, so a value containing a slash is
     * escaped rather than adding a path level.
     */
    @GET("/auth/v1/ping/{guid}")
    fun pingAuthAttempt(@Path("guid") guid: String): Observable<AuthPingResponse>

    /**
     * Every query value is non-null, so all seven are always sent; os defaults to "Android", and
     * sharing_content defaults to false, which Retrofit writes as the text "false".
     * getUnAuthenticatedProfile sends the same query set.
     */
    @GET("/app_api/v1/profile.json")
    fun getAuthenticatedProfile(
        @Query("os") os: String = "Android",
        @Query("app_version") appVersion: String,
        @Query("custom_app_id") customAppId: String,
        @Query("group_id") groupId: String,
        @Query("app_id") appId: String,
        @Query("code") activationCode: String,
        @Query("sharing_content") sharingContent: Boolean = false
    ): Maybe<LoProfile>

    @GET("/app_api/v1/sharing_content/{contact_type}/{contact_guid}")
    fun getSharingContent(
        @Path("contact_type") contactType: String,
        @Path("contact_guid") contactGuid: String
    ): Maybe<SharingContent>

    /**
     * This sends the same query set as getAuthenticatedProfile with the profile code added as a
     * path segment; a code of ab12 gives the path /profiles/json/ab12/profile.json.
     */
    @GET("/profiles/json/{profile_code}/profile.json")
    fun getUnAuthenticatedProfile(
        @Path("profile_code") profileCode: String,
        @Query("os") os: String = "Android",
        @Query("app_version") appVersion: String,
        @Query("custom_app_id") customAppId: String,
        @Query("group_id") groupId: String,
        @Query("app_id") appId: String,
        @Query("code") activationCode: String,
        @Query("sharing_content") sharingContent: Boolean = false
    ): Maybe<LoProfile>

    @GET("/app_api/v1/loans")
    fun requestAllLoans(): Maybe<LoanListUpdate>

    /**
     * This call and requestRemoteLoan take the same kind of guid but decode into different Loan
     * subtypes, LocalLoan and RemoteLoan, so the endpoint chosen decides which subtype the caller
     * gets back.
     */
    @GET("/app_api/v1/loan/{guid}")
    fun requestLoan(@Path("guid") guid: String): Maybe<Loan.LocalLoan>

    @GET("/app_api/v1/remote_loan/{guid}")
    fun requestRemoteLoan(@Path("guid") guid: String): Maybe<Loan.RemoteLoan>

    /**
     * The body decodes into an untyped map, so callers must cast each value themselves, and the
     * set of keys depends entirely on the response.
     */
    @GET("/api/v1/custom_settings")
    fun getCustomSettings(@Query("group_key") groupKey: String): Maybe<Map<String, Any>>

    @GET("/api/v1/news_feed/rss.xml")
    fun getNews(): Maybe<NewsFeed>

    @GET("/blog/rss/{device_id}.xml")
    fun getArticles(
        @Path("device_id") deviceId: String,
        @Query("code") activationCode: String,
        @Query("servicer_guid") servicerGuid: String
    ): Maybe<ArticlesFeed>

    /**
     * Logout is a GET that carries the push token under the endpoint_arn query name. Because it
     * returns a Completable, only success or failure reaches the caller.
     */
    @GET("/app_api/v1/logout")
    fun logout(
        @Query("endpoint_arn") pushToken: String,
        @Query("device_id") deviceId: String,
        @Query("device_type") deviceType: String = "android"
    ): Completable

    @GET("/app_api/v1/user")
    fun refreshSession(): Maybe<Session>

    /**
     * The sharing_content=false query is written into the path string, so it appears in the URL on
     * every call whatever the argument.
     */
    @GET("/app_api/v1/contact/servicer/{id}?sharing_content=false")
    fun getPartnerContact(@Path("id") id: String): Maybe<LoContact>

    @GET("/app_api/v1/custom_loan_filters.json")
    fun getCustomLoanFilters(): Maybe<CustomLoanFiltersResponse>

    @POST("/profiles_api/v1/lo_lookup.json")
    fun lookupLoanOfficer(@Body expertRequest: ExpertRequest): Maybe<ExpertList>

    @GET("/api/v1/disclosures")
    fun getDisclosures(@Query("loan_guid") loanGuid: String): Maybe<DisclosuresResponse>

    @GET("/api/v1/incomplete_assignments")
    fun requestIncompleteAssignments(): Maybe<AssignmentsResponse>

    @GET("/api/v1/assignments/{assignment_guid}")
    fun getAssignment(@Path("assignment_guid") assignmentGuid: String): Maybe<Assignment>

    /**
     * The Accept header defaults to application/json, so the server is asked for JSON that the
     * converter can decode into AssignmentRedirectResponse. A caller may pass another media type,
     * but decoding then depends on what comes back.
     */
    @GET("/api/v1/assignments/{assignment_guid}/entity")
    fun getAssignmentRedirect(
        @Path("assignment_guid") assignmentGuid: String,
        @Header("Accept") responseType: String = "application/json"
    ): Maybe<AssignmentRedirectResponse>

    @GET
    @Streaming
    fun downloadFile(@Url url: String, @Header("sn-progress-identifier") progressTag: String): Call<ResponseBody>

    /**
     * This requests an arbitrary URL and hands back the raw body. Because it returns a Call,
     * nothing is sent until the caller executes or enqueues it.
     */
    @GET
    fun notifyCallback(@Url url: String): Call<ResponseBody>

    /**
     * The URL is supplied per call, as with downloadFile, but the body is decoded into PdfMetaData
     * instead of being returned raw.
     */
    @GET
    fun getDocMetaData(@Url url: String): Maybe<PdfMetaData>

    /**
     * doc_id is nullable; when it is null, Retrofit leaves that query parameter out, so only
     * push_msg is sent.
     */
    @POST("/api/v1/loan_docs/reject_doc")
    fun rejectCP(
        @Query("doc_id") doc_id: String?,
        @Query("push_msg") push_msg: String
    ): Completable

    @POST("/api/v1/loans/request_document/{loan_guid}")
    fun postRequiredLoanDoc(
        @Path("loan_guid") loanGuid: String,
        @Body request: LoanRequirementRequest
    ): Completable

    /**
     * The payload is a plain String, so the converter registered for String bodies decides how it
     * is encoded on the wire. A null loan_app_id is left out of the query. The Observable emits
     * the decoded response once and completes, or it emits an error.
     */
    @POST("/app_api/v1/save_loan_app")
    fun saveLoanApp(
        @Query("loan_app_id") loanAppId: String?,
        @Body payload: String,
        @Query("multi_phase_supported") multiPhase: Boolean = true
    ): Observable<LoanAppResponse>

    /**
     * phase is a non-null Int and is always sent, so phase 2 gives phase=2. multi_phase_supported
     * defaults to true here, as on every call in this interface that carries it.
     */
    @POST("/app_api/v1/submit_loan_app")
    fun submitLoanApp(
        @Body form: Form,
        @Query("loan_app_id") loanAppId: String?,
        @Query("phase") phase: Int,
        @Query("multi_phase_supported") multiPhase: Boolean = true
    ): Maybe<LoanAppResponse>

    @GET("/app_api/v1/share_app_template")
    fun getShareAppTemplate(
        @Query("servicer_guid") servicerGuid: String,
        @Query("partner_guid") partnerGuid: String,
        @Query("share_type") shareType: String
    ): Maybe<ResponseBody>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root. Each subscription to the Observable sends a new request, so subscribing
     * again checks the status again.
     */
    @GET("app_api/v1/credit_report_status")
    fun pingReportStatus(
        @Query("guid") creditReportGuid: String
    ): Observable<CreditReportStatus>

    @POST("/app_api/v1/return_loan_app")
    fun returnLoanApp(
        @Body request: LoanAppReturnRequest,
        @Query("multi_phase_supported") multiPhase: Boolean = true
    ): Maybe<LoanApp>

    /**
     * multi_phase_supported is declared first here, so a caller that passes only the guid must
     * name the argument.
     */
    @GET("/app_api/v1/loan_app_status")
    fun getLoanAppStatus(
        @Query("multi_phase_supported") multiPhase: Boolean = true,
        @Query("loan_app_id") guid: String?
    ): Maybe<LoanAppStatus>

    /**
     * Flowable lets a consumer apply backpressure, but Retrofit still emits a single response per
     * subscription.
     */
    @GET("/app_api/v1/loan_apps")
    fun requestLoanApps(
        @Query("multi_phase_supported") multiPhase: Boolean = true
    ): Flowable<LoanAppsResponse>

    @GET("/app_api/v1/loan_app_info")
    fun requestLoanApp(
        @Query("loan_app_id") guid: String?,
        @Query("multi_phase_supported") multiPhase: Boolean = true
    ): Maybe<LoanAppResponse>

    /**
     * This is a POST with no body, only query values; a null name is left out of the query.
     */
    @POST("/app_api/v1/new_loan_app")
    fun newLoanApp(
        @Query("loan_app_name") name: String?,
        @Query("multi_phase_supported") multiPhase: Boolean = true
    ): Single<LoanAppResponse>

    @POST("/api/v1/links")
    fun updateLinks(@Body linksRequest: UpdateLinksRequest): Maybe<LinksResponse>

    @HTTP(method = "DELETE", path = "/api/v1/links", hasBody = true)
    fun deleteLinks(@Body linksRequest: DeleteLinksRequest): Maybe<LinksResponse>

    /**
     * All four query values are non-null and always sent; contact_only is written as "true" or
     * "false".
     */
    @GET("/api/v1/links")
    fun getLinks(
        @Query("contact_type") contactType: String,
        @Query("contact_guid") contactGuid: String,
        @Query("contact_only") contactOnly: Boolean,
        @Query("activation_code") activationCode: String
    ): Maybe<LinksResponse>

    /**
     * This POST and getCrmSyncStatus share one path. The POST returns the raw body inside a Maybe,
     * while the GET below decodes a SyncStatus.
     */
    @POST("/api/v1/contacts/sync")
    fun crmSyncStatusMaybe(): Maybe<ResponseBody>

    @GET("/api/v1/contacts/sync")
    fun getCrmSyncStatus(): Single<SyncStatus>

    /**
     * This path is relative, like pingReportStatus. The credit authorization form is sent as a
     * String body, and the loan guid goes in the query.
     */
    @POST("app_api/v1/order_credit_from_form")
    fun orderCreditFromForm(
        @Query("guid") loanGuid: String,
        @Body creditAuthForm: String
    ): Single<CreditReport>

    @GET("/app_api/v1/credit_reports")
    fun requestCreditReports(
        @Query("guid") loanGuid: String
    ): Single<CreditReportsResponse>

    /**
     * This is a DELETE with no body. Its path and the rename path below are both relative, so both
     * resolve under the base URL's path.
     */
    @DELETE("api/v1/loans/delete_document/{document_guid}")
    fun deleteLoanDocument(@Path("document_guid") docGuid: String): Completable

    /**
     * The new name goes in the query and Retrofit URL-encodes it, so spaces and symbols are
     * percent-encoded instead of breaking the query string.
     */
    @PUT("api/v1/loans/rename_document/{document_guid}")
    fun renameLoanDocument(
        @Path("document_guid") docGuid: String,
        @Query("document_name") docName: String
    ): Completable

    /**
     * Either filter may be null, and a null filter is left out, so passing two nulls requests the
     * list with no filter parameters at all.
     */
    @GET("/api/v1/form_requests")
    fun getFormRequests(
        @Query("app_user_guid") appUserGuid: String?,
        @Query("loan_guid") loanGuid: String?
    ): Maybe<CustomFormRequestsResponse>

    @GET("/api/v1/form_requests/{request_guid}")
    fun getFormRequest(@Path("request_guid") requestGuid: String): Maybe<CustomFormRequest>

    /**
     * Retrofit repeats an array query once per element, so two borrower guids produce two
     * borrower_guids[] entries; an empty array adds no borrower parameter.
     */
    @POST("/api/v1/form_requests")
    fun issueFormRequest(
        @Query("form_type") formType: String,
        @Query("loan_guid") loanGuid: String,
        @Query("borrower_guids[]") borrowerGuids: Array<String>
    ): Completable

    /**
     * The save call and completeFormRequest send the same Form body and decode the same
     * CustomFormRequest; they differ only in the final path segment.
     */
    @POST("/api/v1/form_requests/{request_guid}/save")
    fun saveFormRequest(
        @Path("request_guid") requestGuid: String,
        @Body form: Form
    ): Single<CustomFormRequest>

    @POST("/api/v1/form_requests/{request_guid}/complete")
    fun completeFormRequest(
        @Path("request_guid") requestGuid: String,
        @Body form: Form
    ): Single<CustomFormRequest>

    /**
     * The result is an untyped map. is_granting_access is always sent, while a null loan_guid is
     * left out.
     */
    @GET("/app_api/v1/new_loan_access_request")
    fun newLoanAccessRequest(
        @Query("loan_guid") loanGuid: String?,
        @Query("is_granting_access") isGrantingAccess: Boolean
    ): Maybe<Map<String, Any>>

    @POST("/app_api/v1/loan/{id}/request_loan_access")
    fun requestLoanAccess(@Path("id") loanId: String): Completable

    @POST("/app_api/v1/mark_appraisal_history_item_read")
    fun deleteDocument(
        @Query("appraisal_history_guid") id: String
    ): Completable

    /**
     * The one-time code goes in the query of a POST that has no body, and the result decodes into
     * AuthApiResult.
     */
    @POST("/api/v1/two_factor_auth/authenticate")
    fun verifyCode(@Query("code") code: String): Maybe<AuthApiResult>

    /**
     * The phone number travels in the query, and the response comes back as an untyped map that
     * callers must cast.
     */
    @POST("/api/v1/two_factor_auth/verify_phone")
    fun lookupAccount(@Query("phone") phone: String): Maybe<Map<String, Any>>

    @POST("api/v1/two_factor_auth/send_verification_code")
    fun sendAuthMethod(@Query("auth_method") authMethod: String): Completable

    @GET("/api/v1/two_factor_auth/request_authentication")
    fun fetchSession(): Maybe<SessionApiResult>

    /**
     * Same endpoint as refreshSession. Here the Authorization header is passed explicitly, so this call
     * carries the SSO token rather than whatever header the client would otherwise attach.
     */
    @GET("/app_api/v1/user")
    fun loginSSO(
        @Header("Authorization") authToken: String,
        @Query("device_id") deviceId: String,
        @Query("device_type") deviceType: String = "android"
    ): Maybe<Session>

    /**
     * Kotlin evaluates the device defaults from android.os.Build at each call. For a device with
     * manufacturer M and model X1 on release 14, device_model is "M X1" and device_os is "Android
     * 14"; device_type is the build's product name.
     */
    @GET("/group_profiles/json/{group}/loanofficers.json?")
    fun getGroupExpertList(
        @Path("group") group: String,
        @Query("group_id") groupId: String,
        @Query("app_version") appVersion: String,
        @Query("app_id") appId: String,
        @Query("device_model") deviceModel: String = Build.MANUFACTURER + " " + Build.MODEL,
        @Query("device_os") deviceOs: String = "Android ${Build.VERSION.RELEASE}",
        @Query("device_type") deviceType: String = Build.PRODUCT
    ): Maybe<ExpertList>

    /**
     * The device defaults match getGroupExpertList, except that device_type falls back to an empty
     * string when Build.PRODUCT is null.
     */
    @GET("/install/activation_lookup.json?")
    fun lookupActivation(
        @Query("app_version") appVersion: String,
        @Query("group_id") groupId: String,
        @Query("app_id") appId: String,
        @Query("device_model") deviceModel: String = Build.MANUFACTURER + " " + Build.MODEL,
        @Query("device_os") deviceOs: String = "Android ${Build.VERSION.RELEASE}",
        @Query("device_type") deviceType: String = Build.PRODUCT ?: ""
    ): Maybe<ActivationLookup>

    /**
     * The annotation holds an absolute URL, so Retrofit sends this request to that host whatever
     * base URL the instance was built with.
     */
    @GET("https://api.lender-portal.example/app_api/v1/api_base_urls.json")
    fun getApiBaseUrls(): Observable<ApiBaseUrlList>

    /**
     * page defaults to 1, so a caller that passes only the guid and type gets the first page;
     * later pages need an explicit page number.
     */
    @GET("/app_api/v1/remote_loan_milestone_events/{loan_guid}")
    fun getLoanMilestoneEvents(
        @Path("loan_guid") loanGuid: String,
        @Query("type") type: String,
        @Query("page") page: Int = 1
    ): Maybe<TitleFragment>

    @GET("/app_api/v1/retrieve_glossary_terms.json")
    fun getGlossaryTerms(): Maybe<GlossaryList>

    /**
     * County limits are fetched with a POST that carries a DeviceTokenRequest body, not with a
     * GET.
     */
    @POST("/app_api/v1/retrieve_county_limits.json")
    fun getCountyLimits(@Body request: DeviceTokenRequest): Maybe<CountiesResponse>

    @POST("/app_api/v1/make_servicer_default/{guid}")
    fun postMakeServicerDefault(@Path("guid") guid: String): Completable

    /**
     * The app to delete is identified only by the map's entries in the body; the query adds just
     * the multi-phase flag.
     */
    @POST("/app_api/v1/delete_loan_app")
    fun deleteLoanApp(
        @Body request: Map<String, String>,
        @Query("multi_phase_supported") multiPhase: Boolean = true
    ): Completable

    /**
     * postContactMessage and sendMessage post to the same endpoint with different body types. The
     * server must accept both shapes.
     */
    @POST("/app_api/v1/send_message")
    fun postContactMessage(@Body message: ContactMessage): Completable

    @POST("/app_api/v1/send_message")
    fun sendMessage(@Body messageRequest: MessageRequest): Completable

    /**
     * Both guids are nullable, and each is left out when null, so the server sees only the
     * identifiers the caller passes. sendLetterEmail below sends the same path and query values
     * along with the filled Form.
     */
    @GET("/app_api/v1/letter_inputs/{letter_type}")
    fun getLetterForm(
        @Path("letter_type") letterType: String,
        @Query("loan_guid") loanGuid: String?,
        @Query("loan_app_guid") loanAppGuid: String?
    ): Single<Form>

    @POST("/app_api/v1/letter_email_parameters/{letter_type}")
    @Streaming
    fun sendLetterEmail(
        @Path("letter_type") letterType: String,
        @Query("loan_guid") loanGuid: String?,
        @Query("loan_app_guid") loanAppGuid: String?,
        @Body form: Form
    ): Maybe<LetterParameters>

    @POST("/app_api/v1/contact/partner")
    fun savePartner(@Body partner: PartnerContact): Maybe<PartnerContact>

    @POST("/app_api/v1/contact/delete_partner/{guid}")
    fun deletePartner(@Path("guid") guid: String): Completable

    /**
     * This call returns a Form, the same type that getPricingQuote takes as its body. The fee and
     * ineligible lookups below address results by search id and product id in their paths.
     */
    @GET("/integrations/v2/ob/new_pricing_form")
    fun newPricingForm(@Query("loan_guid") loanGuid: String): Single<Form>

    @POST("/integrations/v2/ob/search.json")
    fun getPricingQuote(@Body form: Form): Single<Quote>

    @GET("/integrations/v2/ob/search/{search_id}/products/{product_id}/fees")
    fun getFeeDetails(
        @Path("search_id") searchId: String,
        @Path("product_id") productId: String
    ): Single<FeeList>

    @GET("/integrations/v2/ob/search/{search_id}/ineligible")
    fun getIneligibleProducts(@Path("search_id") searchId: String): Single<IneligibleSearch>

    /**
     * The token goes in the query of a POST with no body, and device_type defaults to "android",
     * as in logout and loginSSO.
     */
    @POST("/app_api/v1/register_push_token")
    fun registerToken(
        @Query("device_token") token: String,
        @Query("device_type") deviceType: String = "android"
    ): Single<PushToken>

    @POST("/stats/collect")
    fun logStats(@Body request: StatsPayload): Completable

    /**
     * Even though this is a GET, every argument goes in the query and all are always sent; page 3
     * and phase 1 give page_number=3&phase_number=1.
     */
    @GET("/api/v1/verification_of_assets/get_android_app_user_sso_url")
    fun fetchPage(
        @Query("page_number") pageNumber: Int,
        @Query("phase_number") phaseNumber: Int,
        @Query("set_value") value: String,
        @Query("set_key") key: String,
        @Query("package_name") packageName: String
    ): Maybe<VoaUrl>

    /**
     * This is the only app_api path in the interface under v2; the snapshot is sent as the body
     * and no response body is read.
     */
    @POST("/app_api/v2/device_snapshot")
    fun sendDeviceSnapshot(@Body snapshot: DeviceSnapshot): Completable

    @GET("/app_api/v1/doc_recommendations")
    fun getDocRecs(): Maybe<RecommendationList>

    @POST("/app_api/v1/send_share_app_email")
    fun sendShareAppEmail(@Body request: ShareByEmailRequest): Completable

    @GET("app_api/v1/credit_auth_form")
    fun getCreditAuthForm(
        @Query("guid") loanGuid: String
    ): Maybe<Form>

    /** The credit authorization form (getCreditAuthForm), as the credit order flow asks for it. */
    @GET("app_api/v1/credit_auth_form")
    fun requestMissingCreditReportRequestFields(
        @Query("guid") loanGuid: String
    ): Maybe<Form>

    @POST("/api/v1/prospects")
    fun createProspect(@Body prospects: ProspectPost): Maybe<ProspectResponse>

    /**
     * The companion is an ordinary object on the interface, so its helper is called as
     * ApiService.createFormRequest with any implementation passed in. It fills only the guid and
     * type, leaving page at its default of 1.
     */
    companion object {
        /** The loan's milestone associates (remote_loan_milestone_events), for the contact sheet. */
        fun createFormRequest(service: ApiService, loanGuid: String, type: String): Maybe<TitleFragment> =
            service.getLoanMilestoneEvents(loanGuid, type)
    }
}
