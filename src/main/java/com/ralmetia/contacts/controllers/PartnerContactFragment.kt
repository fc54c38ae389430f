/*
 * Lets the user give a partner contact a profile photo and a logo, shows them on a mockup preview,
 * uploads them and saves the partner. A popup menu starts either a camera capture, once the camera
 * permission is granted, or a gallery pick. Each result goes through UCrop, and the cropped PNG is
 * shown, stored in the view model and uploaded. One PendingImageRequest carries the target view,
 * crop options and image type through both activity results, and its type is written to the saved
 * state so a recreated fragment can rebuild it. The logo switch sets the partner flag and reloads
 * the mockup, and the save button sends the partner through the repository.
 */
package com.ralmetia.contacts.controllers

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.Mockup
import com.ralmetia.cache.dao.ContactRepository
import com.ralmetia.contact.share.ProfileImageUploader
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.readString
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.showShortToast
import com.yalantis.ucrop.UCrop
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject
import retrofit2.HttpException
import java.io.File
import javax.inject.Inject
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.schedulers.Schedulers
import com.github.zawadz88.materialpopupmenu.popupMenu

class PartnerContactFragment : ShareMockupFragment() {

    companion object {}

    /**
     * The kind of image being set. When the crop finishes, it picks the output file and the
     * view-model setter, and its name is the value stored under pending_image_type in the saved
     * state.
     */
    private enum class ImageType {
        PROFILE, LOGO
    }

    @Inject
    lateinit var contactsRepository: ContactRepository

    @Inject
    lateinit var imageUploadUtils: ProfileImageUploader


    /**
     * Set just before the camera or gallery activity starts and never cleared, so the same request
     * also serves the crop result (69) that follows a camera (123) or gallery (456) result. It is
     * null after a recreation, which is why savedImageType exists.
     */
    private var pendingRequest: PendingImageRequest? = null
    // The pending request's image type, as saved before the activity was recreated.
    private var savedImageType: ImageType? = null
    /**
     * Null until the first mockup loads. While it is null, the menu items start nothing, because
     * they reach the image views through it.
     */
    var mockup: Mockup? = null

    /**
     * Fixed output path for cropped profile images, overwritten by each crop. Reading it forces
     * imagesDir, which creates the folder.
     */
    private val croppedProfileFile: File by lazy {
        val path = File(imagesDir, "cropped_profile_image.png")
        path
    }
    /**
     * Fixed output path for cropped logos, overwritten by each logo crop in the same way.
     */
    private val croppedLogoFile: File by lazy {
        File(imagesDir, "cropped_logo_image.png")
    }

    /**
     * Folder under the app's private files directory, created on first use. mkdir creates only the
     * last level.
     */
    private val imagesDir: File by lazy {
        val dir = File(activity?.filesDir, "PartnerFlowImages")
        if (!dir.exists()) {
            dir.mkdir()
        }
        dir
    }

    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT, so the photo is written to
     * camera_image.jpg in imagesDir. The 123 result then crops from this same URI rather than from
     * the returned intent.
     */
    private val cameraImage: Uri by lazy {
        val cameraImage = File(imagesDir, "camera_image.jpg")
        FileProvider.getUriForFile(requireContext(), "com.ralmetia.loans.client.sn_file_provider.s__7470", cameraImage)
    }


    /**
     * Decodes the whole file at full size on the calling thread.
     */
    private fun showImage(imageView: ImageView, file: File) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.absolutePath))
    }

    /**
     * Records the request, then opens any openable image content. The picked URI comes back as
     * data.data with request code 456.
     */
    private fun startGalleryPick(view: ImageView, options: UCrop.Options, imageType: ImageType) {
        pendingRequest = PendingImageRequest(view, options, imageType)
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, 456)
    }

    /**
     * A locally cropped file takes precedence over the remote URL, so a new image shows before its
     * upload finishes. The logo is bound only when the partner flag is set.
     */
    private fun bindMockup(mockup: Mockup) {
        mockup.partnerNameView.apply {
            text = viewModel.partner.fullName
        }
        val photoFile = viewModel.photoFile
        if (photoFile != null) {
            showImage(mockup.profileImageView, photoFile)
        } else if (viewModel.partner.profileImgUrl.isNotBlank()) {
            picassoUtils.load(viewModel.partner.profileImgUrl).into(mockup.profileImageView)
        }

        if (viewModel.isPartnerFlagSet) {
            val cacheFile = viewModel.cacheFile
            if (cacheFile != null) {
                showImage(mockup.logoImageView, cacheFile)
            } else if (viewModel.partner.middleName.isNotBlank()) {
                picassoUtils.load(viewModel.partner.middleName).into(mockup.logoImageView)
            }
        }
    }

    /**
     * Uploads on the io scheduler and handles the outcome on the main thread, with the disposable
     * registered through addDisposable. Completion is routed to onProfileUploadEmpty, which
     * reports it as an upload error.
     */
    private fun uploadProfileImage(file: File) {
        addDisposable(imageUploadUtils.uploadHeaderImage(viewModel.partner, file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(::onProfileUploaded, ::onProfileUploadError, ::onProfileUploadEmpty))
    }

    /**
     * Stores the contact the server returned. The cast throws ClassCastException if it is any
     * other Contact subtype.
     */
    private fun onProfileUploaded(contact: Contact) {
        viewModel.setPartner(contact as Contact.PartnerContact)
    }

    private fun onProfileUploadError(error: Throwable) {
        showUploadError(error)
    }

    private fun onProfileUploadEmpty() {
        showUploadError(Exception("Error uploading image"))
    }

    private fun uploadLogoImage(file: File) {
        addDisposable(imageUploadUtils.uploadProfileImage(viewModel.partner, file).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(::onLogoUploaded, ::onLogoUploadError, ::onLogoUploadEmpty))
    }

    /**
     * Same handling as onProfileUploaded, including the PartnerContact cast.
     */
    private fun onLogoUploaded(contact: Contact) {
        viewModel.setPartner(contact as Contact.PartnerContact)
    }

    private fun onLogoUploadError(error: Throwable) {
        showUploadError(error)
    }

    private fun onLogoUploadEmpty() {
        showUploadError(Exception("Error uploading image"))
    }


    /**
     * Crop options are built first, so the camera and gallery items share the shape chosen by
     * forProfile. The popup is anchored to the button matching forProfile, and nothing is shown
     * without an attached activity.
     */
    private fun showAddPhotoMenu(forProfile: Boolean) {
        val options = buildCropOptions(forProfile)

        val menu = popupMenu {
            section {
                title = getString(R.string.contact_partner_add_photo_menu_title)

                item {
                    label = getString(R.string.contact_partner_add_photo_menu_take_picture)
                    icon = R.drawable.ic_photo_camera_white_24dp
                    callback = {
                        if (forProfile) {
                            mockup?.profileImageView?.let { requestCameraPermission(it, options, com.ralmetia.contacts.controllers.PartnerContactFragment.ImageType.PROFILE) }
                        } else {
                            mockup?.logoImageView?.let { requestCameraPermission(it, options, com.ralmetia.contacts.controllers.PartnerContactFragment.ImageType.LOGO) }
                        }
                    }
                }
                item {
                    label = getString(R.string.contact_partner_add_photo_menu_use_saved_picture)
                    icon = R.drawable.ic_folder_white_24dp
                    callback = {
                        if (forProfile) {
                            mockup?.profileImageView?.let { startGalleryPick(it, options, com.ralmetia.contacts.controllers.PartnerContactFragment.ImageType.PROFILE) }
                        } else {
                            mockup?.logoImageView?.let { startGalleryPick(it, options, com.ralmetia.contacts.controllers.PartnerContactFragment.ImageType.LOGO) }
                        }
                    }
                }
            }
        }
        activity?.let { activity ->
            val button = if (forProfile) view?.findViewById<Button>(ViewIds.add_photo_button) else view?.findViewById<Button>(ViewIds.add_logo_button)
            menu.show(activity, button!!)
        }
    }


    /**
     * The camera is launched only from the permission result, which RxPermissions delivers as a
     * granted flag. The subscription is kept with the view-model disposables.
     */
    private fun requestCameraPermission(view: ImageView, options: UCrop.Options, imageType: ImageType) {
        val d = RxPermissions(requireActivity())
            .request(Manifest.permission.CAMERA)
            .subscribe({ onCameraPermissionResult(view, options, imageType, it) })
        addViewModelDisposable(d)
    }

    private fun onCameraPermissionResult(view: ImageView, options: UCrop.Options, imageType: ImageType, granted: Boolean) {
        // On refusal no request is stored, so any earlier pendingRequest stays in effect.
        if (!granted) {
            requireContext().showShortToast(R.string.contact_partner_need_camera_permission)
            return
        }
        pendingRequest = PendingImageRequest(view, options, imageType)
        // The captured image is not read from the result intent, because the camera writes it to
        // cameraImage.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImage)
        startActivityForResult(intent, 123)
    }

    /**
     * Returns default options, with no colours or aspect ratio, when the fragment has no activity.
     */
    private fun buildCropOptions(forProfile: Boolean): UCrop.Options {
        val options = UCrop.Options()
        activity?.let {
            options.setToolbarColor(ContextCompat.getColor(it, R.color.theme_color))
            options.setStatusBarColor(ContextCompat.getColor(it, R.color.theme_color))
            options.setActiveWidgetColor(ContextCompat.getColor(it, R.color.clickable_blue))
            options.setToolbarWidgetColor(ContextCompat.getColor(it, R.color.white))
            // PNG at quality 100 matches the .png names of the cropped output files.
            options.setCompressionFormat(Bitmap.CompressFormat.PNG)
            options.setCompressionQuality(100)
            // A logo gets free-style cropping that starts from a 16:5 frame. A profile image gets
            // a fixed square.
            if (!forProfile) {
                options.setFreeStyleCropEnabled(true)
                options.withAspectRatio(16.0f, 5.0f)
            } else {
                options.withAspectRatio(1f, 1f)
            }
        }
        return options
    }

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun initViews() {
        loadMockup()
    }

    /**
     * Builds the mockup for the current partner flag. It runs from initViews and onViewCreated,
     * and again whenever the logo switch changes.
     */
    private fun loadMockup() {
        createMockupViews(viewModel.isPartnerFlagSet).subscribe(::onMockupLoaded)
    }

    private fun onMockupLoaded(mockup: Mockup) {
        this.mockup = mockup

        // Clearing the container first keeps repeated loads from stacking mockups.
        view?.findViewById<FrameLayout>(ViewIds.mockup_container)?.removeAllViews()
        view?.findViewById<FrameLayout>(ViewIds.mockup_container)?.addView(mockup.mockupView)
        bindMockup(mockup)
    }

    /**
     * A 400 response whose JSON body has a non-blank error field shows that text and stops there.
     * Every other case falls through to logging and the generic save-error toast: a null ex, an
     * unreadable body or a blank field. For example, {"error":""} gives the generic message.
     */
    private fun handleSaveError(ex: Throwable?) {
        if (ex is HttpException && ex.code() == 400) {
            try {
                val errorBody = ex.response()?.errorBody()?.string()
                if (errorBody != null) {
                    val error = JSONObject(errorBody).readString("error")
                    if (error.isNotBlank()) {
                        activity?.let { it.showLongToast(error) }
                        return
                    }
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
        ex?.printStackTrace()
        logUtils.logException(ex)
        activity?.let { it.showLongToast(R.string.contact_partner_error_saving_partner) }
    }

    private fun onSaveError(error: Throwable) {
        handleSaveError(error)
    }

    private fun onSaveRetry() {
        handleSaveError(null)
    }

    /**
     * Keeps the partner returned by the repository before moving to the next page.
     */
    private fun onContactSaved(partner: Contact.PartnerContact) {
        viewModel.setPartner(partner)
        viewModel.nextPage()
    }

    /**
     * Logs the failure and shows the picture error toast when an activity is attached.
     */
    private fun showCameraError(error: Throwable) {
        error.printStackTrace()
        logUtils.logException(error)
        activity?.let { it.showLongToast(resources.getString(R.string.contact_partner_error_taking_picture)) }
    }

    /**
     * Logs the failure and shows the upload error toast when an activity is attached.
     */
    private fun showUploadError(error: Throwable) {
        error.printStackTrace()
        logUtils.logException(error)
        activity?.let { it.showLongToast(resources.getString(R.string.contact_partner_error_uploading_image)) }
    }

    // Request codes: 123 camera capture, 456 gallery pick, 69 crop result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The UCrop error is matched to the camera, gallery or crop request code. Any other code
        // is ignored, but the method still returns early.
        if (resultCode == UCrop.RESULT_ERROR && data != null) {
            UCrop.getError(data)?.let {
                when (requestCode) {
                    123 -> showCameraError(it)
                    456 -> showUploadError(it)
                    69 -> showCameraError(it)
                }
            }
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            // Only one image request is tracked at a time. A new camera or gallery request
            // replaces the earlier one, and the result is routed by the stored imageType, not by
            // the request code. After a recreation the request is rebuilt from the saved image
            // type, on the mockup's image view once it has loaded.
            (pendingRequest ?: savedImageType?.let { type ->
                val view = if (type == ImageType.PROFILE) mockup?.profileImageView else mockup?.logoImageView
                // If the mockup has not loaded yet, a new ImageView that is not in the layout is
                // used, so the preview draw goes nowhere. The view-model file is still set, and
                // bindMockup shows it when the mockup loads.
                PendingImageRequest(view ?: ImageView(requireContext()), buildCropOptions(type == ImageType.PROFILE), type)
            })?.let { request ->
                val outputFile = when (request.imageType) {
                    com.ralmetia.contacts.controllers.PartnerContactFragment.ImageType.PROFILE -> croppedProfileFile
                    com.ralmetia.contacts.controllers.PartnerContactFragment.ImageType.LOGO -> croppedLogoFile
                }
                when (requestCode) {
                    123 -> {
                        // Crops the photo the camera wrote to cameraImage into the type's output
                        // file. UCrop's result returns here with code 69.
                        UCrop.of(cameraImage, Uri.fromFile(outputFile))
                            .withOptions(request.options)
                            .start(requireContext(), this)
                    }
                    // Without an intent or a data URI, nothing happens for this result.
                    456 -> {
                        data?.let { data ->
                            data?.data?.let { selectedImage ->
                                UCrop.of(selectedImage, Uri.fromFile(outputFile))
                                    .withOptions(request.options)
                                    .start(requireContext(), this)
                            }
                        }
                    }
                    // Example: a gallery logo pick runs 456, then UCrop, then 69 with type LOGO.
                    // The cropped file becomes the cache file and the switch is turned on. If the
                    // switch was off, its listener sets the partner flag and reloads the mockup.
                    69 -> {
                        when (request.imageType) {
                            com.ralmetia.contacts.controllers.PartnerContactFragment.ImageType.PROFILE -> {
                                viewModel.setPhotoFile(outputFile)
                                uploadLogoImage(outputFile)
                            }
                            com.ralmetia.contacts.controllers.PartnerContactFragment.ImageType.LOGO -> {
                                viewModel.setCacheFile(outputFile)
                                uploadProfileImage(outputFile)
                                view?.findViewById<Switch>(ViewIds.logo_switch)!!.isChecked = true
                            }
                        }
                        // Draws the crop into the view captured when the request started.
                        showImage(request.view, outputFile)
                    }
                    else -> {}
                }
            }
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_partner_flow2, container, false)
    }

    /**
     * Restores the type of a request that was in flight when the fragment was recreated, before
     * the mockup loads again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedImageType = savedInstanceState?.getString("pending_image_type")?.let { ImageType.valueOf(it) }
        bindViews()
        loadMockup()
    }

    /**
     * Falls back to savedImageType, so the type survives a second recreation made before any new
     * request.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (pendingRequest?.imageType ?: savedImageType)?.let { outState.putString("pending_image_type", it.name) }
    }

    /**
     * Needs the inflated layout: the photo button, switch and save button are dereferenced with
     * !!, while the logo button is optional.
     */
    private fun bindViews() {
        view?.findViewById<Button>(ViewIds.add_photo_button)!!.setOnClickListener {
            showAddPhotoMenu(true)
        }
        view?.findViewById<Button>(ViewIds.add_logo_button)?.setOnClickListener {
            showAddPhotoMenu(false)
        }
        // Set before the listener is attached, so the initial value does not trigger a reload.
        view?.findViewById<Switch>(ViewIds.logo_switch)!!.isChecked = viewModel.isPartnerFlagSet
        view?.findViewById<Switch>(ViewIds.logo_switch)!!.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setPartnerFlag(isChecked)
            initViews()
        }
        view?.findViewById<Button>(ViewIds.save_button)!!.setOnClickListener {
            // Saves on the io scheduler and handles the result on the main thread. Success stores
            // the partner and advances, and errors go to onSaveError.
            addDisposable(contactsRepository.savePartner(viewModel.partner).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(::onContactSaved, ::onSaveError, ::onSaveRetry))
        }
    }

    /**
     * Carries the target view, crop options and type from launching an activity to handling its
     * results, and keeps a reference to that view.
     */
    private class PendingImageRequest(val view: ImageView, val options: UCrop.Options, val imageType: com.ralmetia.contacts.controllers.PartnerContactFragment.ImageType)

}
