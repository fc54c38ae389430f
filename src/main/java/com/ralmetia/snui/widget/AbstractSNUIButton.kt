package com.ralmetia.snui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralmetia.snui.util.EnableMode

/**
 * The base class for a very simple, [FrameLayout] Button Widget. There is no inherent behavior.
 * This is just a container that looks and behaves like a Button. You can pass in [LayoutParams]
 * to show it in the layout however you need.
 */
abstract class AbstractSNUIButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
	
	/**
	 * This is the layout resource inflated into this container. It must contain button_text and
	 * button_container.
	 */
	protected abstract val layout: Int
	protected abstract val drawablePadding: Int
	
	/**
	 * Backing value of [snuiButtonStyle].
	 * @see [EnableMode]
	 */
	private var style: EnableMode? = null
	
	/**
	 * The text to be displayed by the button. This can also be set in layout XML using `android:text`
	 */
	var text: CharSequence
		get() = (findViewById<TextView>(com.ralmetia.resources.IdRes.button_text)).text
		set(value) { (findViewById<TextView>(com.ralmetia.resources.IdRes.button_text)).text = value }
	
	/**
	 * The appearance of the button. This can also be set via XML using
	 * `app:snuiButtonStyle` with `app=http://schemas.android.com/apk/res-auto`
	 */
	/** Setter form of [snuiButtonStyle], as some screens call it. */
	@JvmName("setSnuiButtonStyleValue")
	fun setSnuiButtonStyle(mode: EnableMode?) {
		snuiButtonStyle = mode
	}

	var snuiButtonStyle: EnableMode?
		get() = style
		set(value) {
			// The value is stored first, so the getter reflects the new mode even if a later view
			// lookup fails.
			this@AbstractSNUIButton.style = value
			when (value) {
				EnableMode.DISABLED -> {
					(findViewById<FrameLayout>(com.ralmetia.resources.IdRes.button_container)).setBackgroundResource(com.ralmetia.resources.DrawableRes.button_background_disabled)
					(findViewById<TextView>(com.ralmetia.resources.IdRes.button_text)).setTextColor(
						ContextCompat.getColor(
							context,
							com.ralmetia.resources.ColorRes.button_foreground
						)
					)
				}
				EnableMode.ENABLED -> {
					(findViewById<FrameLayout>(com.ralmetia.resources.IdRes.button_container)).setBackgroundResource(com.ralmetia.resources.DrawableRes.button_background_enabled)
					(findViewById<TextView>(com.ralmetia.resources.IdRes.button_text)).setTextColor(
						ContextCompat.getColor(
							context,
							com.ralmetia.resources.ColorRes.button_foreground
						)
					)
				}
				EnableMode.INVERTED -> {
					(findViewById<FrameLayout>(com.ralmetia.resources.IdRes.button_container)).setBackgroundResource(com.ralmetia.resources.DrawableRes.button_background_inverted)
					(findViewById<TextView>(com.ralmetia.resources.IdRes.button_text)).setTextColor(
						ContextCompat.getColor(
							context,
							com.ralmetia.resources.ColorRes.button_foreground_inverted
						)
					)
				}
				else -> {
					(findViewById<FrameLayout>(com.ralmetia.resources.IdRes.button_container)).setBackgroundResource(com.ralmetia.resources.DrawableRes.button_background_default)
					(findViewById<TextView>(com.ralmetia.resources.IdRes.button_text)).setTextColor(
						ContextCompat.getColor(
							context,
							com.ralmetia.resources.ColorRes.button_foreground
						)
					)
				}
			}
		}
	
	private fun loadDrawableAttribute(
		attrs: AttributeSet,
		attr: String
	): Drawable? {
		// Loads a drawable referenced by an android-namespace attribute, tinted and sized for the button.
		val res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", attr, 0)
		// A zero resource ID means the attribute is missing or is not a resource reference, and no
		// drawable is shown.
		if (res == 0) return null
		
		return ContextCompat.getDrawable(context, res)?.mutate()?.let { d ->
			d.setTint(ContextCompat.getColor(context, com.ralmetia.resources.ColorRes.button_foreground))
			
			val size = context.resources.getDimensionPixelSize(com.ralmetia.resources.DimenRes.button_icon_size)
			// Explicit bounds are needed because setCompoundDrawables draws nothing for drawables
			// without bounds. Every icon becomes a square of button_icon_size.
			d.setBounds(0, 0, size, size)
			
			d
		}
	}
	
	/**
	 * Set the values from [attrs] in this View as attributes. You must call this
	 */
	fun applyAttributes(attrs: AttributeSet?) {
		// The layout must be inflated before any findViewById call; every property here looks up
		// its children and will fail if applyAttributes was never called.
		View.inflate(context, layout, this)
		
		// With no attributes, the style setter never runs, so no background is applied until
		// snuiButtonStyle is set.
		if (attrs == null) return
		
		(findViewById<TextView>(com.ralmetia.resources.IdRes.button_text)).text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0).let { if (it != 0) context.getText(it) else attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text") }
		
		val start = loadDrawableAttribute(attrs, "drawableStart")
		val end = loadDrawableAttribute(attrs, "drawableEnd")
		
		// XML enum values arrive as strings. Only "1", "2" and "3" map to a mode, and any other
		// value, or a missing one, gives null, which uses the default background.
		val style = when (attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "snuiButtonStyle")) {
			"1"-> EnableMode.DISABLED
			"2"-> EnableMode.ENABLED
			"3"-> EnableMode.INVERTED
			else -> null
		}
		
		(findViewById<TextView>(com.ralmetia.resources.IdRes.button_text)).setCompoundDrawables(start, null, end, null)
		// The style is applied last so its background and text colour win. Assigning null still
		// takes the else branch and sets the default appearance.
		snuiButtonStyle = style
		
	}
	
	companion object
}
