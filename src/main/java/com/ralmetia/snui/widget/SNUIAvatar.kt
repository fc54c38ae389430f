/*
 * Shows a person's picture clipped to a circle, their rendered initials, or a tinted icon. The
 * public setImage… methods call loadImage, which throws for a blank url with no file or for the
 * silhouette url; each caller catches that and renders initials instead. Picasso sets the loaded
 * bitmap as this view's drawable, and onDraw passes whatever drawable is set through cropToCircle
 * on every draw. A fixed Size gives the diameter, text and icon sizes, and onAttachedToWindow
 * applies the diameter to the layout params; AVATAR_NIL makes sizing follow the view's own width
 * and height.
 */
package com.ralmetia.snui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnNextLayout

import com.ralmetia.res.ColorRes
import com.ralmetia.res.DrawableRes
import com.ralmetia.res.StyleableRes
import com.ralmetia.snui.util.InitialsAvatarRenderer
import com.ralmetia.ui.util.DimensionUtils
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.io.File

import kotlin.math.min

/**
 * Circular avatar that loads its image with Picasso.
 *
 * When an image url or file cannot be loaded, the avatar falls back to rendered initials.
 */
class SNUIAvatar : AppCompatImageView {
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
    if (attrs != null) {
      val attributes = context.theme.obtainStyledAttributes(
        attrs, StyleableRes.SNUIAvatar, 0, 0
      )
      // When the attribute is absent the default is size.id, which here is AVATAR_NIL's id 0,
      // because property initializers run before this constructor body.
      val sz = attributes.getInteger(
        StyleableRes.SNUIAvatar_size, size.id
      )
      attributes.recycle()
      // fromId throws IllegalArgumentException for an id not in Size, so an unknown XML value
      // makes inflation fail.
      size = Size.fromId(sz)
    }
  }

  companion object {
    /**
     * diameter and iconSize are passed to DimensionUtils.dpToPx and textSize to
     * DimensionUtils.toPx; id is the value the size XML attribute holds.
     */
    enum class Size(val id: Int, val diameter: Float, val textSize: Float, val iconSize: Float) {
      AVATAR_XXS(1, 28F, 12F, 20F),
      AVATAR_XS(2, 40F, 15F, 28F),
      AVATAR_S(3, 60F, 20F, 42F),
      AVATAR_M(4, 80F, 34F, 56F),
      AVATAR_L(5, 100F, 48F, 70F),
      AVATAR_XL(6, 150F, 60F, 106F),
      AVATAR_XXL(7, 200F, 80F, 140F),
      /**
       * With AVATAR_NIL, renderInitials and setIconState size from width and height, and
       * onAttachedToWindow leaves the layout params alone.
       */
      AVATAR_NIL(0, 0F, 0F, 0F);

      companion object {
        fun fromId(value: Int): Size = values().find { it.id == value } ?: throw IllegalArgumentException()
      }
    }

    /** The sizes under the name the chat avatar bindings use. */
    object Size2 {
      val AVATAR_XXS = Size.AVATAR_XXS
      val AVATAR_XS = Size.AVATAR_XS
    }
  }

  /**
   * Set by setAvatarButton and never cleared; while true, cropToCircle draws the border drawable
   * over the clipped image.
   */
  private var avatarButton = false

  /**
   * Rasterizes the vector at its intrinsic size so onDraw can treat every drawable as a bitmap.
   */
  private fun vectorToBitmap(vectorDrawable: VectorDrawable): Bitmap {
    val b = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val c = Canvas(b)
    vectorDrawable.setBounds(0, 0, c.width, c.height)
    vectorDrawable.draw(c)
    return b
  }

  /**
   * Scales so the shorter side equals diameter, then keeps only pixels inside the circle. Example:
   * a 200x300 bitmap with diameter 100 gives scale 2 and a 100x150 bitmap drawn at the origin, so
   * its lower 50 rows fall outside the square and are dropped.
   */
  private fun cropToCircle(bitmapIn: Bitmap, diameter: Int): Bitmap {
    var bitmap = bitmapIn
    val sourceWidth = bitmap.width
    val sourceHeight = bitmap.height

    // Scale so that the shorter side matches the diameter
    if(sourceWidth != diameter || sourceHeight != diameter) {
      val scale = min(sourceWidth, sourceHeight).toFloat() / diameter
      val newWidth = (sourceWidth / scale).toInt()
      val newHeight = (sourceHeight / scale).toInt()
      bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
    }

    val targetBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(targetBitmap)
    val paint = Paint()
    paint.isAntiAlias = true
    paint.isFilterBitmap = true
    paint.isDither = true
    // Clears the target to transparent so everything outside the circle stays transparent.
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = Color.parseColor("#FFFFFF")
    val center = diameter / 2f
    canvas.drawCircle(center, center, center, paint)

    // SRC_IN keeps the bitmap only where the white circle was already drawn, which gives the round
    // clip; the circle must be drawn first.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, 0f, 0f, paint)

    // The border is drawn after the clip so it is not masked by it.
    if(avatarButton) {
      resources.getDrawable(DrawableRes.collabphotoborder, null).also {
        it.setBounds(0, 0, diameter, diameter)
        it.draw(canvas)
      }
    }
    return targetBitmap
  }

  /**
   * Setting size only requests a layout; the layout params are sized from it in
   * onAttachedToWindow.
   */
  var size = Size.AVATAR_NIL
    set(value) {
      field = value
      requestLayout()
    }

  var bgColor: Int = ColorRes.primary
    set(value) {
      field = value
      requestLayout()
    }

  var textColor: Int = ColorRes.avatar_text
    set(value) {
      field = value
      requestLayout()
    }

  private val renderer = InitialsAvatarRenderer(context)

  /**
   * Reused by setIconState, which points it at a new bitmap on each call.
   */
  private val canvas = Canvas()

  /**
   * A url containing this path counts as having no picture, so loadImage throws and the caller
   * falls back to initials.
   */
  private fun isSilhouetteUrl(url: String): Boolean {
    return if(url.isNotEmpty()) {
      url.contains("images/profile_sihlouette.png")
    } else {
      false
    }
  }

  /**
   * A blank url with a file loads the file while skipping Picasso's memory cache for both reads
   * and writes, so the file is decoded again each time. RGB_565 has no alpha; onDraw copies the
   * bitmap to ARGB_8888 before clipping.
   */
  private fun loadImage(imgUrl: String, file: File?) {
    if(imgUrl.isBlank()) {
      if(file == null) {
        throw Exception("Invalid image")
      } else {
        Picasso
          .with(context.applicationContext)
          .load(file)
          .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
          .config(Bitmap.Config.RGB_565)
          .into(this)
      }
    } else {
      if(isSilhouetteUrl(imgUrl)) {
        throw Exception("Invalid image URL")
      }
      Picasso
        .with(context.applicationContext)
        .load(imgUrl)
        .config(Bitmap.Config.RGB_565)
        .into(this)
    }
  }

  private fun renderInitials(firstName: String, middleName: String, lastName: String) {
    // Cancelling any pending Picasso load stops it from replacing the initials when it finishes.
    Picasso.with(context.applicationContext).cancelRequest(this)
    val avatarDrawable =
      if(size != Size.AVATAR_NIL) {
        BitmapDrawable(
          resources, renderer.render(
            firstName,
            middleName,
            lastName,
            DimensionUtils.dpToPx(size.diameter, resources),
            DimensionUtils.dpToPx(size.diameter, resources),
            DimensionUtils.toPx(size.textSize, resources),
            bgColor,
            textColor
          )
        )
      } else {
        // The initials fill the square of the view's shorter side, with text one third of the
        // width; e.g. a 90x120 view gives a 90 square and text size 30.
        val minDim = min(width, height)
        BitmapDrawable(
          resources,
          renderer.render(firstName, middleName, lastName, minDim, minDim, width * 1/3f, bgColor, textColor)
        )
      }
    setImageDrawable(avatarDrawable)
  }

  fun setInitials(first: String, middle: String, last: String) =
    renderInitials(first, middle, last)

  /**
   * Forces a square of the diameter in px, creating plain ViewGroup.LayoutParams when none are
   * attached yet.
   */
  private fun updateLayoutSize() {
    val size = DimensionUtils.dpToPx(size.diameter, resources)
    val layoutParams = if (layoutParams != null) layoutParams else ViewGroup.LayoutParams(size, size)
    layoutParams.width = size
    layoutParams.height = size
    setLayoutParams(layoutParams)
  }

  /**
   * A null file, or any Throwable thrown by loadImage, shows the initials of the (first, last)
   * pair instead.
   */
  fun setImageFileOrDefaultNames(file: File?, defaultNames: Pair<String, String>) {
    if(file != null) {
      try {
        loadImage("", file)
      } catch (t: Throwable) {
        setInitialsState(defaultNames)
      }
    } else {
      setInitialsState(defaultNames)
    }
  }

  /**
   * A blank or silhouette url makes loadImage throw, so the three given names are rendered
   * instead.
   */
  fun setImageUrlOrInitials(imgUrl: String, defaultFirst: String, defaultMiddle: String, defaultLast: String) {
    try {
      loadImage(imgUrl, null)
    } catch(t: Throwable) {
      setInitials(defaultFirst, defaultMiddle, defaultLast)
    }
  }

  fun setImageUrlOrDefaultNames(imgUrl: String, defaultNames: Pair<String, String>) {
    try {
      loadImage(imgUrl, null)
    } catch (t: Throwable) {
      setInitialsState(defaultNames)
    }
  }

  /** As above, for a contact whose image or names may be missing (taken as empty). */
  @JvmName("setImageUrlOrDefaultNamesOrEmpty")
  fun setImageUrlOrDefaultNames(url: String?, names: Pair<String?, String?>) =
    setImageUrlOrDefaultNames(url.orEmpty(), names.first.orEmpty() to names.second.orEmpty())

  // Setter forms of the colours above, as some screens call them.
  @JvmName("setBgColorRes")
  fun setBgColor(color: Int) {
    // JvmName is needed here and on setTextColor because the bgColor and textColor property
    // setters already take these JVM names.
    bgColor = color
  }

  @JvmName("setTextColorRes")
  fun setTextColor(color: Int) {
    textColor = color
  }

  /** The image at [url], or the initials of [names] when it cannot be loaded. */
  fun setAvatar(url: String?, names: Pair<String?, String?>) = setImageUrlOrDefaultNames(url, names)

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    // Only fixed sizes set layout params; AVATAR_NIL leaves sizing to the parent layout.
    if(size != Size.AVATAR_NIL) {
      updateLayoutSize()
    }
  }

  /**
   * super is not called, so the drawable is shown only as its circular crop; with no drawable
   * nothing is drawn, and any non-vector drawable is cast to BitmapDrawable.
   */
  override fun onDraw(canvas: Canvas) {
    val d = drawable ?: return

    if(width > 0 && height > 0) {
      // The crop works on a mutable ARGB_8888 copy, leaving the drawable's own bitmap unchanged.
      val bitmap = if(d is VectorDrawable) {
        vectorToBitmap(d)
      } else {
        (d as BitmapDrawable).bitmap
      }.copy(Bitmap.Config.ARGB_8888, true)

      val diameter = min(width, height)
      if(diameter <= 0) return
      val output = cropToCircle(bitmap, diameter)

      // Drawn from the top-left corner, so in a non-square view the circle sits in the top or left
      // square.
      canvas.drawBitmap(output, 0f, 0f, null)
    }
  }

  fun setAvatarButton(callback: OnClickListener?) {
    // The flag is read by cropToCircle on the next draw, adding the border.
    avatarButton = true
    setOnClickListener(callback)
    requestLayout()
  }

  override fun setElevation(elevation: Float) {
    // A positive elevation also sets a circle background, whose shape the shadow outline follows;
    // the value goes through DimensionUtils.toPx, so callers pass it unconverted.
    if(elevation > 0f) {
      background = resources.getDrawable(DrawableRes.circle, null)
    }
    super.setElevation(DimensionUtils.toPx(elevation, resources))
  }

  fun setIconState(iconRes: Int) {
    // Before its first layout the view has no size to draw the icon at, so it is drawn then.
    if(width == 0 || height == 0) {
      doOnNextLayout { setIconState(iconRes) }
      return
    }
    // Icon side is the size's iconSize in px, or four fifths of the width; e.g. width 100 gives 80
    // and padding 10, used on both axes.
    val size = if(size != Size.AVATAR_NIL) {
      DimensionUtils.dpToPx(size.iconSize, resources)
    } else {
      width * 4/5
    }
    val padding = (width - size) / 2
    // mutate keeps the white tint from changing other users of the same drawable resource.
    val icon = resources.getDrawable(iconRes, null).mutate()
    icon.setTint(Color.WHITE)
    icon.setBounds(padding, padding, padding + size, padding + size)
    // Uses the current width and height, which the check above waits for; a zero size makes
    // createBitmap throw.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    canvas.setBitmap(bitmap)
    // The square is filled with the primary colour first, and the icon is drawn over it.
    canvas.drawColor(ResourcesCompat.getColor(resources, ColorRes.primary, null))
    icon.draw(canvas)
    setImageDrawable(BitmapDrawable(resources, bitmap))
  }


  /**
   * Throws for a blank or silhouette url and has no initials fallback, so callers must catch.
   */
  @Throws(Exception::class)
  fun setImageState(imgUrl: String) {
    loadImage(imgUrl, null)
  }

  fun setInitialsState(names: Pair<String, String>) {
    // The middle name is always empty on this path.
    renderInitials(names.first, "", names.second)
  }
}
