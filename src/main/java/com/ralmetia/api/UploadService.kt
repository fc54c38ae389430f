/*
 * Declares HTTP upload calls for Retrofit, each method mapping to one server endpoint and
 * returning an RxJava type or, for chat, a suspend result. Loan documents use one path for every
 * method, where POST creates and PUT replaces. Multi-image variants send a list of parts plus
 * query flags whose defaults are computed from the list at call time. Contact image calls return
 * the updated contact, typed by the kind of contact in the path.
 */
package com.ralmetia.api

import com.ralmetia.chat.models.AttachmentRequest
import com.ralmetia.chat.models.AttachmentResponse
import com.ralmetia.contacts.Contact
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * REST API service that defines the api calls which upload files and images
 */
interface UploadService {
    /**
     * Sends one file part and one metadata part, with requestID in the sn-progress-identifier
     * header; the Completable reports only success or failure.
     */
    @Multipart
    @POST("/api/v1/loan_docs.json")
    fun uploadLoanDoc(@Header("sn-progress-identifier") requestID: String,
                      @Part file: MultipartBody.Part,
                      @Part body: MultipartBody.Part
                     ): Completable

    /**
     * Each element of images becomes its own part. If numberOfImages is omitted it equals
     * images.size, so passing three parts sends number_of_images=3; convert_to_pdf is true unless
     * the caller overrides it.
     */
    @Multipart
    @POST("/api/v1/loan_docs.json")
    fun uploadImages(@Header("sn-progress-identifier") requestID: String = "",
                         @Part images: List<MultipartBody.Part>,
                         @Part body: MultipartBody.Part,
                         @Query("number_of_images") numberOfImages: Int = images.size,
                         @Query("convert_to_pdf") convertToPdf:Boolean = true): Completable

    /**
     * Same parts and header as uploadLoanDoc, but sent as PUT to the same path to replace an
     * existing document.
     */
    @Multipart
    @PUT("/api/v1/loan_docs.json")
    fun replaceLoanDoc(@Header("sn-progress-identifier") requestID: String,
                         @Part file: MultipartBody.Part,
                         @Part body: MultipartBody.Part): Completable

    /**
     * PUT counterpart of uploadImages, with the same defaults for the image count and PDF
     * conversion.
     */
    @Multipart
    @PUT("/api/v1/loan_docs.json")
    fun replaceImages(@Header("sn-progress-identifier") requestID: String = "",
                         @Part images: List<MultipartBody.Part>,
                         @Part body: MultipartBody.Part,
                         @Query("number_of_images") numberOfImages: Int = images.size,
                         @Query("convert_to_pdf") convertToPdf:Boolean = true): Completable

    /**
     * assignmentGuid is inserted into the URL path, and the single document part is the whole
     * multipart body.
     */
    @Multipart
    @POST("/api/v1/assignments/{assignment_guid}")
    fun uploadAssignmentDoc(@Header("sn-progress-identifier") requestID: String,
                            @Path("assignment_guid") assignmentGuid: String,
                            @Part doc: MultipartBody.Part): Completable

    /**
     * The body carries only image parts, with no separate metadata part. The multipart query flag
     * defaults to true alongside the count and PDF defaults.
     */
    @Multipart
    @POST("/api/v1/assignments/{assignment_guid}")
    fun uploadDisclosureImages(@Header("sn-progress-identifier") requestID: String = "",
                               @Path("assignment_guid") assignmentGuid: String,
                               @Part images: List<MultipartBody.Part>,
                               @Query("number_of_images") numberOfImages: Int = images.size,
                               @Query("convert_to_pdf") convertToPdf:Boolean = true,
                               @Query("multipart") multipart:Boolean = true): Completable

    /**
     * contactGuid and imageType both fill path segments, and the response is parsed as a partner
     * contact.
     */
    @Multipart
    @POST("/app_api/v1/contact/partner/{contact_guid}/update_image/{image_type}")
    fun uploadPartnerImage(@Path("contact_guid") contactGuid: String,
                           @Path("image_type") imageType: String,
                           @Part image: MultipartBody.Part): Observable<Contact.PartnerContact>

    /**
     * Same as uploadPartnerImage but on the app_user path, emitting an app-user contact.
     */
    @Multipart
    @POST("/app_api/v1/contact/app_user/{contact_guid}/update_image/{image_type}")
    fun uploadAppUserImage(@Path("contact_guid") contactGuid: String,
                           @Path("image_type") imageType: String,
                           @Part image: MultipartBody.Part): Observable<Contact.AppUserContact>

    /**
     * The servicer path yields a LoContact response.
     */
    @Multipart
    @POST("/app_api/v1/contact/servicer/{contact_guid}/update_image/{image_type}")
    fun uploadServicerImage(@Path("contact_guid") contactGuid: String,
                            @Path("image_type") imageType: String,
                            @Part image: MultipartBody.Part): Observable<Contact.LoContact>

    /**
     * Unlike the other calls, this one is not multipart. The request object is the whole body, and
     * the coroutine returns the parsed response or throws on failure.
     */
    @POST("/chat/upload_file")
    suspend fun uploadChatFile(@Body request: AttachmentRequest): AttachmentResponse
}
