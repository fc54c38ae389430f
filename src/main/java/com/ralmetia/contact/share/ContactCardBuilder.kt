/*
 * Builds the home screen's profile cards and its list of action cards for a profile. One shared
 * `cards` list holds every action item: buildCards clears it and adds share and pricing items,
 * then renderLinks adds link items and hands the whole list to a ListCard. renderLinks should
 * therefore run after buildCards, or its link items are wiped out. Every click handler reads
 * isLoading at tap time and does nothing while it is true. Share and ordinary link clicks cast the
 * Context to HomeActivity, so those cards must be built with that activity's context.
 */
package com.ralmetia.contact.share

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.app.di.feature.CustomSettingsRepository
import com.ralmetia.ui.util.applyElevation
import com.ralmetia.ui.util.openLink
import com.ralmetia.ui.util.resolveString
import com.ralmetia.ui.util.setBottomMargin
import com.ralmetia.ui.util.setEndPadding
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setStartPadding
import com.ralmetia.ui.util.setTopMargin
import com.ralmetia.ui.util.setVisible
import com.ralmetia.contacts.ContactActionItem
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.LoProfile
import com.ralmetia.contacts.controllers.HomeActivity
import com.ralmetia.contacts.controllers.ProfileActivity
import com.ralmetia.contacts.views.ListCard
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.activities.VOABouncerActivity
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.pricing.controllers.OBActivity
import com.ralmetia.snui.widget.SNUIAvatar
import io.reactivex.Single

class ContactCardBuilder(
    private val picassoUtils: ImageLoader,
    private val userPermissions: PermissionChecker,
    private val customResources: CustomSettingsRepository,
    private val prefs: AppPreferences
) {

	/**
	 * The same list instance is passed to ListCard.setList, and buildCards and renderLinks each
	 * remove and re-add their own kinds of item in it.
	 */
	val cards = mutableListOf<ContactActionItem>()
	/**
	 * It is read when a card is tapped, not when it is built, so setting it later also blocks taps
	 * on cards already on screen.
	 */
	var isLoading = false
	/**
	 * For ordinary link clicks, its emitted value becomes the flag passed to openLink, and an
	 * error passes false; while it is null, those clicks subscribe to nothing and open no link.
	 */
	var pendingCheck: Single<Boolean>? = null

	/** The setters under the names the home screen uses. */
	@JvmName("updatePendingCheck") fun setPendingCheck(check: Single<Boolean>?) { pendingCheck = check }
	@JvmName("updateLoading") fun setLoading(loading: Boolean) { isLoading = loading }

	// isFirst adds the top margin to the first card in the list
	private fun createProfileCard(contact: ContactDetails, isFirst: Boolean, context: Context) =
		View.inflate(context, R.layout.profile_card, null).apply {
			// Only the first card gets a top margin; cards below are spaced by the bottom margin
			// of the card above.
			if (isFirst) setTopMargin(resources.getDimension(R.dimen.element_spacing_small).toInt())
			setBottomMargin(resources.getDimension(R.dimen.element_spacing_small).toInt())
			setStartPadding(resources.getDimension(R.dimen.element_spacing_small).toInt())
			setEndPadding(resources.getDimension(R.dimen.element_spacing_small).toInt())
			applyElevation()

			// Puts the title and company on separate lines only when both exist: "Manager" and
			// "Acme" give "Manager\nAcme"; an empty title gives "Acme"; an empty company gives
			// "Manager"; both empty give "".
			val profileSubtitle = contact.title.resolveString(context).let { title ->
				if (contact.company.isNotEmpty() && title.isNotEmpty()) {
					"$title\n"
				} else {
					title
				}
			}.let {
				if (contact.company.isNotEmpty()) {
					"$it${contact.company}"
				} else {
					it
				}
			}

			findViewById<SNUIAvatar>(ViewIds.avatar_view).setImageUrlOrDefaultNames(contact.profileImgUrl, contact.firstName to contact.lastName)
			findViewById<TextView>(ViewIds.contact_name).text = contact.fullName
			findViewById<TextView>(ViewIds.contact_info).text = profileSubtitle
			setOnClickListener { openProfile(context, contact) }
		}

	private fun openProfile(context: Context, contact: ContactDetails) {
		if (isLoading) return

		val intent = Intent(context, ProfileActivity::class.java).apply {
			putExtra("CONTACT_ID", contact.contactId)
			// This is true only for an LoProfile that has licenses; any other ContactDetails, such
			// as a partner that is not an LoProfile, sends false.
			putExtra("SHOW_LICENSES", contact is LoProfile && contact.hasLicenses())
		}

		context.startActivity(intent)
	}

	private fun openHomeProfile(context: Context, contact: LoProfile) {
		if (isLoading) return
		(context as HomeActivity).shareProfile(contact)
	}

	private fun openPricing(context: Context) {
		if (isLoading) return
		val intent = Intent(context, OBActivity::class.java)
		context.startActivity(intent)
	}

	private fun onLinkClicked(link: Link, context: Context) {
		if (isLoading) return

		// A non-numeric, non-empty linkTypeId makes parseInt throw here. Type 72 goes to
		// VOABouncerActivity with fixed extras; every other link, including one with an empty type
		// id, waits on pendingCheck and is opened through HomeActivity, which keeps the
		// subscription.
		when {
			link.linkTypeId.isNotEmpty() && Integer.parseInt(link.linkTypeId) == 72 -> {
				val intent = Intent(context, VOABouncerActivity::class.java)
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
				intent.putExtra("page_number", 123)
				intent.putExtra("key", "verification_of_assets")
				context.startActivity(intent)

			}
			else -> {
				(context as HomeActivity).addDisposable(pendingCheck?.subscribe({ ok ->
					context.openLink(link, ok)
				}) { error ->
					context.openLink(link, false)
				})
			}
		}
	}

	/**
	 * It matches every item, so removeAll with it empties the list.
	 */
	private object AcceptAllFilter {
		fun accepts(it: ContactActionItem): Boolean {
			return true
		}
	}

	private object ShareCardFilter {
		fun isShareCard(it: ContactActionItem): Boolean {
			return it.type == ContactActionItem.ActionType.SHARE
		}
	}

	private object PricingCardFilter {
		fun isPricingCard(it: ContactActionItem): Boolean {
			return it.type == ContactActionItem.ActionType.PRICING
		}
	}

	private object LinkCardFilter {
		fun isLinkCard(link: ContactActionItem): Boolean {
			return link.type == ContactActionItem.ActionType.LINK
		}
	}

	fun buildCards(profile: LoProfile, context: Context) {

		// This also removes link items that renderLinks added earlier.
		cards.removeAll(AcceptAllFilter::accepts) // Remove all

		if (profile.isStarred) {
			val shareCard = ContactActionItem(
					View.OnClickListener { openHomeProfile(context, profile) },
					customResources.getCustomString("share_this_app_term"),
					ContactActionItem.ActionType.SHARE
			)
			cards.add(shareCard)
		} else {
			cards.removeAll(ShareCardFilter::isShareCard)
		}

		// A null vendor means no pricing card is created.
		val pricingVendor = prefs.getDeviceIdOrDefault(PreferenceKey2.PRICING_VENDOR)
		val pricingCard = pricingVendor?.let {
			ContactActionItem(
					View.OnClickListener { openPricing(context) }, context.getString(R.string.pricing_by, pricingVendor),
					ContactActionItem.ActionType.PRICING
			)
		}
		pricingCard?.let { cards.add(it) }

		if (pricingCard == null) {
			cards.removeAll(PricingCardFilter::isPricingCard)
		}
	}

	/**
	 * Card order depends on usesPartnerProfile: when it is true, the partner comes first and the
	 * profile second; when it is false, the profile comes first and the partner follows. Only the
	 * card added first gets the top margin.
	 */
	fun renderProfile(profile: LoProfile, viewGroup: ViewGroup) {
		viewGroup.removeAllViews()

		var isFirst = true
		if (profile.partner != null && profile.usesPartnerProfile()) {
			viewGroup.addView(createProfileCard(profile.partner!!, true, viewGroup.context))
			isFirst = false
		}

		viewGroup.addView(createProfileCard(profile, isFirst, viewGroup.context))

		if (profile.partner != null && !profile.usesPartnerProfile()) {
			viewGroup.addView(createProfileCard(profile.partner!!, false, viewGroup.context))
		}
	}

	fun renderGetStarted(viewGroup: ViewGroup, context: Context) {
		viewGroup.apply {
			// This makes the group visible before filling in the title and the custom button text.
			setVisible()
			viewGroup.findViewById<TextView>(ViewIds.home_get_started_title).text = context.getString(R.string.home_get_started)
			viewGroup.findViewById<Button>(ViewIds.home_get_started_button).text = customResources.getCustomString("start_loan_app_screen_button")
		}
	}

	/**
	 * It iterates the original links while removing from a copy, so the loop never changes the
	 * list it walks. It drops every link whose lowercased label contains the lowercased text of
	 * R.string.optimal_blue_pricing_alt.
	 */
	fun renderLinks(linkResponse: LinksResponse, viewGroup: ViewGroup, context: Context) {
		// Filter optimal blue
		val filteredLinks = linkResponse.links.toMutableList()
		for (link in linkResponse.links) {
			val currentLabel = link.label.toLowerCase()
			val obType = context.getString(R.string.optimal_blue_pricing_alt).toLowerCase()
			if (currentLabel.contains(obType)) {
				filteredLinks.remove(link)
			}
		}

		// Update card data
		cards.removeAll(LinkCardFilter::isLinkCard)
		// Each click listener captures its own Link and the given context.
		val linkCards = filteredLinks.map { link ->
			ContactActionItem(View.OnClickListener { onLinkClicked(link, context) }, link.label, ContactActionItem.ActionType.LINK)
		}
		cards.addAll(linkCards)

		// Render cards
		if (cards.size > 0) {
			// The check counts share and pricing items too, so the group stays visible even when
			// every link was filtered out.
			viewGroup.setVisible()
			viewGroup.findViewById<ListCard>(ViewIds.home_links_list).setList(cards)
		} else {
			viewGroup.setGone()
		}
	}


}
