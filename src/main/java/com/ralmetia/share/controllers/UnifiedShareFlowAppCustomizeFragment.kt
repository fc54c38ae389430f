/*
 * Lets the user personalize a shared-app preview for a partner: it fills two mock contact cards
 * and a logo from the activity-scoped view model, and lets the user photograph or pick a profile
 * picture or logo. The edit buttons set forProfile and open a bottom sheet. When the view model's
 * partnerLoading or prospectLoading emits true, the fragment starts a camera capture or a gallery
 * pick and stores the target in currentRequest. onActivityResult hands the returned image to UCrop
 * with the stored options, then saves the crop result into the view model and the preview. Because
 * forProfile and currentRequest carry state between these steps, a crop result only makes sense
 * after the capture or pick that set currentRequest.
 */
package com.ralmetia.share.controllers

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
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.service.MessageDisplayer
import com.ralmetia.ui.util.getAppVersion
import com.ralmetia.ui.util.isTestMode
import com.ralmetia.ui.util.resolveString
import com.ralmetia.ui.util.showLongToast
import com.ralmetia.ui.util.showShortToast as toastShort
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.share.dialog.UnifiedShareFlowBottomSheet
import com.ralmetia.share.dialog.UnifiedShareFlowPicBottomSheet
import com.ralmetia.contact.model.UnifiedShareFlowViewModel
import com.ralmetia.snui.widget.SNUIAvatar
import com.ralmetia.snui.widget.SNUICircularButton
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import java.io.File
import javax.inject.Inject
import com.ralmetia.contacts.controllers.logException
import com.ralmetia.contacts.controllers.start

/**
 * Screen in the share flow where the partner's photo, logo and card order are chosen before
 * continuing.
 */
class UnifiedShareFlowAppCustomizeFragment : BaseFragment() {

    /**
     * Loads the logo into mock_logo, from a local file or from a URL depending on addRef.
     */
    @Inject
    lateinit var picassoUtils: ImageLoader

    @Inject
    lateinit var toaster: MessageDisplayer

    /**
     * Read once, in onViewCreated, for the allowCreatePartnerLinks flag that decides what the
     * continue button does.
     */
    @Inject
    lateinit var sessionStorage: SessionStorage

    /**
     * Scoped to the activity, so sharePartner, the photo files and the loading flags are shared
     * with other fragments of the same activity that use activityViewModels.
     */
    private val viewModel: UnifiedShareFlowViewModel by activityViewModels()

    /** Where upload and camera errors are recorded. */
    private val errorLogger get() = logUtils

    /**
     * Folder under the app's internal files directory that holds the camera and crop files; it is
     * created on first use, and mkdir only has to make this one level.
     */
    private val imagesDir by lazy {
        File(activity?.filesDir, "PartnerFlowImages").apply {
            if (!exists()) {
                mkdir()
            }
        }
    }

    /**
     * Content URI for a single reused file, so the camera app can write into private storage and
     * each capture overwrites the last one. FileProvider requires this authority to match a
     * provider declared in the manifest.
     */
    private val cameraImage by lazy {
        FileProvider.getUriForFile(
            requireContext(),
            "com.ralmetia.loans.client.sn_file_provider.s__7470",
            File(imagesDir, "camera_image.jpg")
        )
    }

    /**
     * Fixed names mean each new crop replaces the previous crop of the same type, while profile
     * and logo crops never overwrite each other.
     */
    private val croppedProfileFile by lazy {
        File(imagesDir, "cropped_profile_image.jpg")
    }

    private val croppedLogoFile by lazy {
        File(imagesDir, "cropped_logo_image.jpg")
    }

    /**
     * Set by the edit buttons before the bottom sheet opens; the loading observers read it to
     * choose the target view, the crop shape and the ImageType.
     */
    var forProfile: Boolean = false
    /**
     * Null until the first capture or pick; while it is null, onActivityResult ignores every
     * RESULT_OK result.
     */
    private var currentRequest: ImageRequestData? = null

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.unified_share_flow_app_customize_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both labels insert the partner's first name into format strings.
        requireView().findViewById<TextView>(ViewIds.personalize_title).text = getString(R.string.personalize_app_for, viewModel.sharePartner.firstName)
        requireView().findViewById<TextView>(ViewIds.show_partner_first_label).text = getString(R.string.show_partner_first, viewModel.sharePartner.firstName)

        // addRef decides which card shows the partner. This listener also fires when the crop
        // handler sets isChecked to true, but only if the toggle was off.
        requireView().findViewById<ToggleButton>(ViewIds.show_partner_first_toggle).setOnCheckedChangeListener { compoundButton, boolean ->
            viewModel.sharePartner.addRef = boolean
            refreshPreview()
        }

        requireView().findViewById<SNUICircularButton>(ViewIds.edit_photo_button).apply {
            label = context.getString(R.string.edit_photo)
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sn_icon_camera))
            setOnClickListener {
                // Set before the sheet opens, so the observers triggered afterwards know that the
                // profile photo is being edited.
                forProfile = true
                UnifiedShareFlowPicBottomSheet.show(activity?.supportFragmentManager)
            }
        }

        requireView().findViewById<SNUICircularButton>(ViewIds.edit_logo_button).apply {
            label = context.getString(R.string.edit_logo)
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sn_icon_star))
            setOnClickListener {
                forProfile = false
                UnifiedShareFlowPicBottomSheet.show(activity?.supportFragmentManager)
            }
        }

        // With the flag set, the button moves on to the custom-links screen. Otherwise it is
        // relabeled; in test mode it opens the share sheet, and outside test mode it only shows
        // the app version string.
        if (sessionStorage.getBoolean("allowCreatePartnerLinks")) {
            requireView().findViewById<Button>(ViewIds.continue_button).setOnClickListener {
                Navigation.findNavController(requireView().findViewById<Button>(ViewIds.continue_button)).navigate(R.id.action_unifiedShareFlowAppCustomizeFragment_to_unifiedShareFlowCustomLinksFragment)
            }
        } else {
            requireView().findViewById<Button>(ViewIds.continue_button).setText(R.string.share_app_button)
            requireView().findViewById<Button>(ViewIds.continue_button).setOnClickListener {
                if (activity?.isTestMode() == true) {
                    UnifiedShareFlowBottomSheet.show(activity?.supportFragmentManager)
                } else {
                    toaster.showMessage(activity?.getAppVersion().orEmpty())
                }
            }
        }

        // partnerLoading turning true starts a camera capture for whichever image forProfile
        // selects.
        viewModel.partnerLoading.observe(viewLifecycleOwner) { hasLogo ->
            if (hasLogo) {
                // Resets the flag so that LiveData does not deliver true again when the view is
                // recreated and the camera is not relaunched. postValue applies the reset later,
                // on the main thread.
                viewModel.partnerLoading.postValue(false)
                // Built from forProfile, so the crop step uses a square for a profile and a 16:5
                // free-style frame for a logo.
                val options = createCropOptions(forProfile)
                // The profile target is a hidden ImageView; the visible avatar is updated
                // separately in onActivityResult.
                if (forProfile) {
                    requestCameraCapture(
                        requireView().findViewById<ImageView>(ViewIds.mock_profile_image_hidden),
                        options,
                        ImageType.PROFILE
                    )
                } else {
                    requestCameraCapture(
                        requireView().findViewById<ImageView>(ViewIds.mock_logo),
                        options,
                        ImageType.LOGO
                    )
                }
            }
        }

        // prospectLoading turning true starts a gallery pick, with the same reset and the same
        // choice of target as the camera observer.
        viewModel.prospectLoading.observe(viewLifecycleOwner) { hasLogo ->
            if (hasLogo) {
                viewModel.prospectLoading.postValue(false)
                val options = createCropOptions(forProfile)
                if (forProfile) {
                    launchGalleryPicker(
                        requireView().findViewById<ImageView>(ViewIds.mock_profile_image_hidden),
                        options,
                        ImageType.PROFILE
                    )
                } else {
                    if (viewModel.sharePartner.addRef) {
                        launchGalleryPicker(
                            requireView().findViewById<ImageView>(ViewIds.mock_logo),
                            options,
                            ImageType.LOGO
                        )
                    } else {
                        launchGalleryPicker(
                            requireView().findViewById<ImageView>(ViewIds.mock_logo),
                            options,
                            ImageType.LOGO
                        )
                    }
                }
            }
        }

        // First render, using whatever the view model already holds.
        refreshPreview()
    }

    /**
     * Redraws the logo and both cards from the view model. When addRef is true, the partner is on
     * the top card and the logo comes from prospectPhotoFile. When it is false, the loProfile user
     * is on top and the logo is loaded from loProfile.
     */
    private fun refreshPreview() {
        if (viewModel.sharePartner.addRef) {
            val requestCreator = picassoUtils.loadFile(viewModel.prospectPhotoFile)
            requestCreator.into(requireView().findViewById<ImageView>(ViewIds.mock_logo))
            // The partner avatar uses partnerPhotoFile and passes the first and last names as the
            // default.
            requireView().findViewById<View>(ViewIds.mock_top_contact).findViewById<TextView>(ViewIds.contact_name).text = viewModel.sharePartner.name
            requireView().findViewById<View>(ViewIds.mock_top_contact).findViewById<TextView>(ViewIds.contact_title).text = viewModel.sharePartner.title.resolveString(requireContext())
            requireView().findViewById<View>(ViewIds.mock_top_contact).findViewById<SNUIAvatar>(ViewIds.contact_avatar)
                .setImageFileOrDefaultNames(viewModel.partnerPhotoFile, viewModel.sharePartner.firstName to viewModel.sharePartner.lastName)

            // loProfile is nullable, so its name can be null and its image URL and names fall back
            // to empty strings.
            requireView().findViewById<View>(ViewIds.mock_bottom_contact).findViewById<TextView>(ViewIds.contact_name).text = viewModel.loProfile?.fullName
            requireView().findViewById<View>(ViewIds.mock_bottom_contact).findViewById<TextView>(ViewIds.contact_title).text = viewModel.loProfile?.title.resolveString(requireContext())
            requireView().findViewById<View>(ViewIds.mock_bottom_contact).findViewById<SNUIAvatar>(ViewIds.contact_avatar)
                .setImageUrlOrDefaultNames(viewModel.loProfile?.profileImgUrl.orEmpty(), viewModel.loProfile?.firstName.orEmpty() to viewModel.loProfile?.lastName.orEmpty())
        } else {
            val requestCreator = picassoUtils.loadUrl(viewModel.loProfile?.middleName)
            requestCreator.into(requireView().findViewById<ImageView>(ViewIds.mock_logo))
            requireView().findViewById<View>(ViewIds.mock_top_contact).findViewById<TextView>(ViewIds.contact_name).text = viewModel.loProfile?.fullName
            requireView().findViewById<View>(ViewIds.mock_top_contact).findViewById<TextView>(ViewIds.contact_title).text = viewModel.loProfile?.title.resolveString(requireContext())
            requireView().findViewById<View>(ViewIds.mock_top_contact).findViewById<SNUIAvatar>(ViewIds.contact_avatar)
                .setImageUrlOrDefaultNames(viewModel.loProfile?.profileImgUrl.orEmpty(), viewModel.loProfile?.firstName.orEmpty() to viewModel.loProfile?.lastName.orEmpty())

            requireView().findViewById<View>(ViewIds.mock_bottom_contact).findViewById<TextView>(ViewIds.contact_name).text = viewModel.sharePartner.name
            requireView().findViewById<View>(ViewIds.mock_bottom_contact).findViewById<TextView>(ViewIds.contact_title).text = viewModel.sharePartner.title.resolveString(requireContext())
            requireView().findViewById<View>(ViewIds.mock_bottom_contact).findViewById<SNUIAvatar>(ViewIds.contact_avatar)
                .setImageFileOrDefaultNames(viewModel.partnerPhotoFile, viewModel.sharePartner.firstName to viewModel.sharePartner.lastName)
        }
    }

    /**
     * Asks for the CAMERA permission at runtime through RxPermissions, and hands the subscription
     * to addViewModelDisposable. currentRequest is set only once access is granted, so a denial
     * leaves any earlier request in place and just shows a toast.
     */
    private fun requestCameraCapture(view: ImageView, options: UCrop.Options, imageType: ImageType) {
        addViewModelDisposable(RxPermissions(requireActivity())
            .request(Manifest.permission.CAMERA)
            .subscribe { granted ->
                if (granted) {
                    // proceed with camera operation
                    currentRequest = ImageRequestData(view, options, imageType)
                    // EXTRA_OUTPUT makes the camera write the full image to cameraImage, which is
                    // why the TAKE_PICTURE result reads that URI rather than the returned Intent.
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                        putExtra(MediaStore.EXTRA_OUTPUT, cameraImage)
                        startActivityForResult(this, TAKE_PICTURE)
                    }
                } else {
                    // handle permission denied
                    requireContext().toastShort(R.string.contact_partner_need_camera_permission)
                }
            })
    }

    /**
     * Needs no permission. ACTION_GET_CONTENT with CATEGORY_OPENABLE returns the chosen image's
     * URI in the result Intent's data.
     */
    private fun launchGalleryPicker(view: ImageView, options: UCrop.Options, imageType: ImageType) {
        currentRequest = ImageRequestData(view, options, imageType)
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(this, GALLERY_REQUEST)
        }
    }

    /**
     * If the fragment has no activity, the options keep UCrop's defaults. Output is JPEG at
     * quality 70. A logo frame starts at 16:5, for example 1600×500, and can then be resized
     * freely; a profile frame is fixed at 1:1.
     */
    private fun createCropOptions(forProfile: Boolean) = UCrop.Options().apply {
        activity?.let {
            setToolbarColor(ContextCompat.getColor(it, R.color.theme_color))
            setStatusBarColor(ContextCompat.getColor(it, R.color.theme_color))
            setActiveWidgetColor(ContextCompat.getColor(it, R.color.clickable_blue))
            setToolbarWidgetColor(ContextCompat.getColor(it, R.color.white))
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setCompressionQuality(70)
            if (!forProfile) {
                setFreeStyleCropEnabled(true)
                withAspectRatio(16f, 5f)
            } else {
                withAspectRatio(1f, 1f)
            }
        }
    }

    /**
     * Images pass through two rounds. A TAKE_PICTURE or GALLERY_REQUEST result starts UCrop, and
     * UCrop's own result, handled under request code 69, stores the cropped file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // UCrop reports failures with RESULT_ERROR. An error under code 69 is reported as a
        // picture error whether the image came from the camera or the gallery.
        if (resultCode == UCrop.RESULT_ERROR) {
            data?.let {
                UCrop.getError(it)?.let { throwable ->
                    when (requestCode) {
                        GALLERY_REQUEST -> showUploadError(throwable)
                        TAKE_PICTURE -> showTakePictureError(throwable)
                        69 -> showTakePictureError(throwable)
                    }
                }
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            currentRequest?.run {
                // Chosen by the stored type, so a logo pick, for example, is cropped into
                // cropped_logo_image.jpg.
                val croppedFile = when (type) {
                    ImageType.PROFILE -> croppedProfileFile
                    ImageType.LOGO -> croppedLogoFile
                }

                when (requestCode) {
                    // crop result
                    69 -> {
                        // Stores the profile file and redraws. The avatar is then set directly on
                        // the card that refreshPreview gives the partner: the top card when addRef
                        // is true, the bottom card otherwise.
                        if (type == ImageType.PROFILE) {
                            viewModel.partnerPhotoFile = croppedFile
                            refreshPreview()
                            if (viewModel.sharePartner.addRef) {
                                requireView().findViewById<View>(ViewIds.mock_top_contact).findViewById<SNUIAvatar>(ViewIds.contact_avatar)
                                    .setImageFileOrDefaultNames(croppedFile, viewModel.sharePartner.firstName to viewModel.sharePartner.lastName)
                            } else {
                                requireView().findViewById<View>(ViewIds.mock_bottom_contact).findViewById<SNUIAvatar>(ViewIds.contact_avatar)
                                    .setImageFileOrDefaultNames(croppedFile, viewModel.sharePartner.firstName to viewModel.sharePartner.lastName)
                            }
                        } else {
                            // Storing the logo and checking the toggle makes addRef true through
                            // the listener, so the preview shows the partner first. The decoded
                            // file is then also set directly on the stored view.
                            viewModel.prospectPhotoFile = croppedFile
                            requireView().findViewById<ToggleButton>(ViewIds.show_partner_first_toggle).isChecked = true
                            setImageFromFile(view, croppedFile)
                        }
                    }

                    // CAMERA result
                    TAKE_PICTURE -> {
                        // Inside run, this is the ImageRequestData, so the fragment is named
                        // explicitly; starting UCrop with the fragment sends its result back to
                        // this method.
                        UCrop.of(cameraImage, Uri.fromFile(croppedFile))
                            .withOptions(this.options)
                            .start(requireContext(), this@UnifiedShareFlowAppCustomizeFragment)
                    }

                    // GALLERY result
                    GALLERY_REQUEST -> {
                        // If the picker returns no URI, nothing is cropped and currentRequest
                        // stays as it was.
                        data?.data?.let { selectedImage ->
                            UCrop.of(selectedImage, Uri.fromFile(croppedFile))
                                .withOptions(this.options)
                                .start(requireContext(), this@UnifiedShareFlowAppCustomizeFragment)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Prints and logs the error, then shows a long toast only while the fragment is attached to an
     * activity.
     */
    private fun showUploadError(throwable: Throwable) {
        throwable.printStackTrace()
        errorLogger.logException(throwable)
        activity?.let {
            it.showLongToast(resources.getString(R.string.contact_partner_error_uploading_image))
        }
    }

    /**
     * Same steps as showUploadError, with the message for a failed picture.
     */
    private fun showTakePictureError(throwable: Throwable) {
        throwable.printStackTrace()
        errorLogger.logException(throwable)
        activity?.let {
            it.showLongToast(resources.getString(R.string.contact_partner_error_taking_picture))
        }
    }

    /**
     * Decodes the whole file on the calling thread. If the file cannot be decoded, BitmapFactory
     * returns null and the view is cleared.
     */
    private fun setImageFromFile(imageView: ImageView, imageFile: File) {
        val imageBitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
        imageView.setImageBitmap(imageBitmap)
    }

    /**
     * Holds the target view, crop options and image type between launching an external activity
     * and handling its result.
     */
    private class ImageRequestData(val view: ImageView, val options: UCrop.Options, val type: ImageType)

    private enum class ImageType {
        PROFILE,
        LOGO
    }

    /**
     * Request codes that keep camera and gallery results apart from each other and from the crop
     * result, which arrives under 69.
     */
    companion object {
        private const val TAKE_PICTURE = 123
        private const val GALLERY_REQUEST = 456
    }
}
