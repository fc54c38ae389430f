/*
 * Builds an offscreen phone-frame view that shows the current profile and a partner side by side,
 * so it can be captured and shared. createMockupViews loads the current profile asynchronously and
 * passes it to generateMockupViews. That method scales four frame images by one factor taken from
 * the screen width and stacks them around an inflated share_mockup layout. It then fills the
 * layout from the activity-scoped PartnerViewModel: the partner, the photo and logo files, and the
 * links. The shared scale field must be set before scaledWidth and scaledHeight are used. The
 * result is a Mockup holding the root layout plus the partner's image, the logo and the partner's
 * first title line.
 */
package com.ralmetia.contacts.controllers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.Mockup
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.contacts.views.ProfileViewMockup
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.loans.client.store.ScreenshotCache
import com.ralmetia.ui.util.lazyColor
import com.ralmetia.ui.util.lazyFragmentDrawable
import com.ralmetia.ui.util.setTint
import androidx.core.graphics.BlendModeCompat
import javax.inject.Inject
import io.reactivex.Maybe

/** Saves the mockup as the contact's share screenshot. */
fun ScreenshotCache.saveMockup(contactId: com.ralmetia.contacts.ContactId, mockup: Mockup?) =
    captureContactProfile(contactId, mockup)

/**
 * A helper fragment for creating nicely formatted mockups for sharing.
 */
abstract class ShareMockupFragment : BaseFragment() {

    // Filled in by dependency injection; reading any of these lateinit fields before injection
    // throws UninitializedPropertyAccessException.
    @Inject
    lateinit var picassoUtils: ImageLoader
    @Inject
    lateinit var screenshotUtils: ScreenshotCache
    @Inject
    lateinit var profileProvider: ProfileRepository


    // Abstract hook that each concrete subclass implements; nothing in this class calls it.
    abstract fun initViews()

    /** Where the partner pages keep the finished mockup (as a screenshot of the contact). */
    protected val partnerRepository: ScreenshotCache get() = screenshotUtils

    /** The mockup for the current partner; the name the share page uses for createMockupViews. */
    fun fetchPartner(): Maybe<Mockup> = createMockupViews()

    // Scoped to the hosting activity, so every fragment in that activity sees the same partner,
    // files and links.
    protected val viewModel by activityViewModels<PartnerViewModel>()

    // Each frame piece is later cast to BitmapDrawable, so these resources must load as bitmap
    // drawables or the cast throws ClassCastException.
    private val frameTopDrawable by lazyFragmentDrawable(R.drawable.android_frame_top)
    private val frameBottomDrawable by lazyFragmentDrawable(R.drawable.android_frame_bottom)
    private val frameLeftDrawable by lazyFragmentDrawable(R.drawable.android_frame_left)
    private val frameRightDrawable by lazyFragmentDrawable(R.drawable.android_frame_right)

    private val lighterGrayColor by lazyColor(R.color.lightergray)
    private val mainFgColor by lazyColor(R.color.main_fg)
    private val themeColor by lazyColor(R.color.theme_color)

    // The default argument reads the view model flag at call time. If the profile Maybe completes
    // empty, map never runs and no mockup is built.
    fun createMockupViews(showPartnerFirst: Boolean = viewModel.isPartnerFlagSet): Maybe<Mockup> {
        // The mockup is a linearlayout with a top image, a middle row (left border, content,
        // right border) and a bottom image (so each piece can have full transparency)
        return profileProvider.loadCurrentProfile(false)
            .map { generateMockupViews(showPartnerFirst, it )}
    }


    private fun generateMockupViews(showPartnerFirst: Boolean, loProfile: LoProfile): Mockup {

        val divider = frameTopDrawable

        val metrics = DisplayMetrics()

        // From API 30 onward the display comes from the activity; older versions go through the
        // window manager. If the fragment has no activity, both calls are skipped and metrics
        // keeps its defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.display?.getRealMetrics(metrics)
        } else activity?.windowManager?.defaultDisplay
            ?.getRealMetrics(metrics)

        val screenWidth = metrics.widthPixels

        val margin = resources.getDimension(R.dimen.element_spacing_large)
        // One factor scales every frame piece so the top image spans the screen minus a margin on
        // each side. For example, a 1080 px screen, 32 px margins and a 508 px-wide top image give
        // (1080 − 64) / 508 = 2.0. This must run before any scaledWidth or scaledHeight call.
        scale = (screenWidth - margin * 2) / frameTopDrawable!!.intrinsicWidth
        val topImageWidth = scaledWidth(frameTopDrawable)
        val sideWidth = scaledWidth(frameLeftDrawable)

        val topImageHeight = scaledHeight(divider)

        // Main container layout to hold the top image, the middle row and the bottom image
        val llLayout = LinearLayout(context)
        llLayout.orientation = LinearLayout.VERTICAL
        llLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val bitmap = (divider as BitmapDrawable).bitmap
        val scaledImage = Bitmap.createScaledBitmap(bitmap, topImageWidth, topImageHeight, true)
        val ivTopLayout = BitmapDrawable(resources, scaledImage)

        // Create the top border
        val topView = ImageView(context)
        topView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        topView.setImageDrawable(ivTopLayout)
        topView.id = View.generateViewId()
        llLayout.addView(topView)

        // Create the middle horizontal linear layout to hold stuff
        val horLayout = LinearLayout(context)
        horLayout.orientation = LinearLayout.HORIZONTAL
        horLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )



        llLayout.addView(horLayout)


        val leftBitmap = (frameLeftDrawable as BitmapDrawable).bitmap
        val leftScaledImage = Bitmap.createScaledBitmap(leftBitmap, scaledWidth(frameLeftDrawable), scaledHeight(frameLeftDrawable), true)
        val ivLeftLayout = BitmapDrawable(resources, leftScaledImage)

        // Create the left border
        val leftView = ImageView(context)
        val leftLp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        leftLp.addRule(RelativeLayout.BELOW, topView.id)
        leftView.setImageDrawable(ivLeftLayout)
        leftView.layoutParams = leftLp
        leftView.id = View.generateViewId()
        horLayout.addView(leftView)



        // The content slot is as wide as the top image minus both side borders; for example, 1016
        // − 40 − 40 = 936 px. Its height matches the left border, so the content sits exactly
        // between the frame pieces.
        val mockupPlaceholderView = FrameLayout(requireContext())
        // Allow the actual share mockup to have room for the right border
        mockupPlaceholderView.layoutParams = ViewGroup.LayoutParams(
            topImageWidth - sideWidth - scaledWidth(frameRightDrawable),
            scaledHeight(frameLeftDrawable)
        )


        horLayout.addView(mockupPlaceholderView)

        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so the layout root gets its size from the FrameLayout's
        // default parameters, which fill the slot.
        val mockupView = inflater.inflate(R.layout.share_mockup, null)
        mockupPlaceholderView.addView(mockupView)

        var photo: Bitmap? = null
        val logoImageView = mockupView.findViewById<ImageView>(ViewIds.logo_image)

        val pfpForShare:ImageView
        val mockupPartnerPhone: TextView
        // When the partner goes first, the partner fills the primary view and the current profile
        // the secondary one. The logo comes from the cached file if there is one, otherwise from
        // loProfile.middleName with a placeholder. The partner photo stays null unless photoFile
        // is set.
        if (showPartnerFirst) {
            val cacheFile = viewModel.cacheFile
            if (cacheFile != null) {
                logoImageView.setImageBitmap(BitmapFactory.decodeFile(cacheFile.absolutePath))
            } else {
                picassoUtils.loadUrl(loProfile.middleName)
                    .placeholder(R.drawable.top_img)
                    .into(logoImageView)
            }
            val photoFile = viewModel.photoFile
            if (photoFile != null) {
                photo = BitmapFactory.decodeFile(photoFile.absolutePath)
            }

            mockupView.findViewById<ProfileViewMockup>(ViewIds.primary_profile_view).bindToProfile(viewModel.partner, photo)
            mockupView.findViewById<ProfileViewMockup>(ViewIds.secondary_profile_view).displayProfile(loProfile)

            // In both branches the phone line and image are taken from whichever view shows the
            // partner, so the returned Mockup always points at the partner's views whatever the
            // order.
            mockupPartnerPhone = mockupView.findViewById<ProfileViewMockup>(ViewIds.primary_profile_view).findViewById<TextView>(
                ViewIds.profile_title_line_1
            )

            pfpForShare = mockupView.findViewById<ProfileViewMockup>(ViewIds.primary_profile_view).findViewById<ImageView>(
                ViewIds.profile_image
            )
        } else {
            // Here the current profile is primary; the logo is loaded from loProfile.middleName
            // directly, without checking the cached file and without a placeholder.
            picassoUtils.loadUrl(loProfile.middleName)
                .into(mockupView.findViewById<ImageView>(ViewIds.logo_image))
            mockupView.findViewById<ProfileViewMockup>(ViewIds.primary_profile_view).displayProfile(loProfile)
            mockupView.findViewById<ProfileViewMockup>(ViewIds.secondary_profile_view).displayProfile(viewModel.partner)
            mockupPartnerPhone = mockupView.findViewById<ProfileViewMockup>(ViewIds.secondary_profile_view).findViewById<TextView>(
                ViewIds.profile_title_line_1
            )
            pfpForShare = mockupView.findViewById<ProfileViewMockup>(ViewIds.secondary_profile_view).findViewById<ImageView>(
                ViewIds.profile_image
            )

        }


        // Add right and bottom borders next

        val rightBitmap = (frameRightDrawable as BitmapDrawable).bitmap
        val rightScaledImage = Bitmap.createScaledBitmap(rightBitmap, scaledWidth(frameRightDrawable), scaledHeight(frameRightDrawable), true)
        val ivRightLayout = BitmapDrawable(resources, rightScaledImage)

        // Create the right border
        val rightView = ImageView(context)
        val rightLp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        rightLp.addRule(RelativeLayout.BELOW, topView.id)
        rightLp.addRule(RelativeLayout.ALIGN_RIGHT, topView.id)
        rightView.setImageDrawable(ivRightLayout)
        rightView.layoutParams = rightLp
        rightView.id = View.generateViewId()
        // Added after the content slot, so the middle row runs left border, content, right border.
        horLayout.addView(rightView)


        val bottomBitmap = (frameBottomDrawable as BitmapDrawable).bitmap
        val bottomScaledImage = Bitmap.createScaledBitmap(bottomBitmap, scaledWidth(frameBottomDrawable), scaledHeight(frameBottomDrawable), true)
        val ivBottomLayout = BitmapDrawable(resources, bottomScaledImage)

        // Create the bottom border

        val bottomView = ImageView(context)
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        lp.addRule(RelativeLayout.BELOW, leftView.id)
        bottomView.setImageDrawable(ivBottomLayout)
        bottomView.layoutParams = lp
        bottomView.id = View.generateViewId()
        // Added to the outer vertical layout after the middle row, giving the stack top, middle,
        // bottom.
        llLayout.addView(bottomView)

        // Inflate a line for each link
        for (ll in viewModel.links) {
            // links_container is passed only to produce LinearLayout layout params; attachToRoot
            // is false, so the row is added by hand further down.
            val lineView = inflater.inflate(
                R.layout.home_screen_line_mockup,
                mockupView.findViewById<LinearLayout>(ViewIds.links_container),
                false
            )

            val arrow = lineView.findViewById<ImageView>(R.id.rightarrow).drawable
            arrow.setTint(themeColor, BlendModeCompat.SRC_ATOP)

            lineView.findViewById<TextView>(R.id.linkNameLine).text = ll.label

            // This cast holds because the params were made for the LinearLayout links_container.
            // The small spacing is cut to an int and set as a top margin only, so there is a gap
            // above each link row.
            val lp = lineView.layoutParams as LinearLayout.LayoutParams
            lp.setMargins(
                0,
                resources.getDimension(R.dimen.element_spacing_small)
                    .toInt(), 0, 0
            )
            lineView.layoutParams = lp
            mockupView.findViewById<LinearLayout>(ViewIds.links_container).addView(lineView)
        }

        // Returns the root layout along with the views that point at the partner's details and the
        // logo.
        return Mockup(llLayout, pfpForShare, logoImageView, mockupPartnerPhone)

    }

    private var scale: Float = 0F


    // Returns -1 for a null drawable; otherwise the intrinsic width times scale, cut toward zero.
    // For example, 41 px at scale 1.5 gives 61.
    private fun scaledWidth(divider: Drawable?): Int {
        return if (divider == null) {
            -1
        } else {
            val width = divider.intrinsicWidth
            (scale * width).toInt()
        }
    }

    // Same rule as scaledWidth, applied to the intrinsic height.
    private fun scaledHeight(divider: Drawable?): Int {
        return if (divider == null) {
            -1
        } else {
            val height = divider.intrinsicHeight
            (scale * height).toInt()
        }
    }

}
