/*
 * Shows a profile's web links and social links, reading from the ContactProfileViewModel that
 * belongs to the hosting activity. After the view exists, it observes profile to put the first
 * name into both section titles. It also observes links to fill the two ListCard lists, or to hide
 * a section when its list is empty. A click on either kind of link hands the Link to the host
 * activity, which is cast to ProfileActivity.
 */
package com.ralmetia.contacts.controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.ContactActionItem
import com.ralmetia.contacts.ContactDetails
import com.ralmetia.contacts.Link
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.contacts.SocialLinkItem
import com.ralmetia.contacts.views.ListCard
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.injection.UiInjector
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import javax.inject.Inject

class ProfileActionsFragment : BaseFragment() {
    companion object Factory {
        fun newInstance(): ProfileActionsFragment {
            return ProfileActionsFragment()
        }
    }

    @Inject
    lateinit var viewModelFactory: ImageLoader

    /**
     * Because it is scoped to the activity, this model is the same instance that other fragments
     * of that activity use.
     */
    val viewModel by activityViewModels<ContactProfileViewModel>()

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.profile_actions_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to viewLifecycleOwner, so binding only runs while the view
        // exists; the !! lookups below depend on that.
        viewModel.profile.observe(viewLifecycleOwner, Observer { bindTitles(it) })
        viewModel.links.observe(viewLifecycleOwner, Observer { bindProfileLinks(it) })
    }

    private fun bindTitles(details: ContactDetails) {
        // Both title strings take the first name as their format argument.
        view?.findViewById<TextView>(ViewIds.webLinksTitle)!!.text = getString(
                R.string.web_links,
                details.firstName)
        view?.findViewById<TextView>(ViewIds.socialLinksTitle)!!.text = getString(
                R.string.social_links_title,
                details.firstName)
    }

    private fun bindProfileLinks(links: LinksResponse) {
        showWebLinks(links.links)
        showSocialLinks(links.socialLinks)
    }

    /**
     * An empty list hides both the social title and list; otherwise both are shown and the
     * list is filled.
     */
    private fun showSocialLinks(links: List<Link>) {
        if (links.isEmpty()) {
            view?.findViewById<View>(ViewIds.socialLinksList).setGone()
            view?.findViewById<View>(ViewIds.socialLinksTitle).setGone()
        } else {
            // A blank label falls back to the website string. The icon comes from linkTypeId; for
            // example, type 3 maps to sn_icon_linkedin.
            val itemList = links.map { link ->
                SocialLinkItem(
                        click = View.OnClickListener {
                            onSocialLinkClicked(link, it)
                        },
                        text = if (link.label.isNotBlank()) link.label else getString(R.string.website),
                        icon = iconForLinkId(link.linkTypeId.toInt()),
                        link = link.linkUrl
                )
            }
            // The list is filled before it and its title are made visible.
            view?.findViewById<ListCard>(ViewIds.socialLinksList)!!.setList(itemList)
            view?.findViewById<View>(ViewIds.socialLinksList).setVisible()
            view?.findViewById<View>(ViewIds.socialLinksTitle).setVisible()
        }
    }

    private fun onSocialLinkClicked(link: Link, view: View) {
        (activity as ProfileActivity).openLink(link)
    }

    private fun showWebLinks(links: List<Link>) {
        if (links.isEmpty()) {
            // linksSection is made visible in both branches, and only the web title and list are
            // hidden when there are no web links.
            view?.findViewById<View>(ViewIds.linksSection).setVisible()
            view?.findViewById<View>(ViewIds.webLinksTitle).setGone()
            view?.findViewById<View>(ViewIds.webLinksList).setGone()
        } else {
            view?.findViewById<View>(ViewIds.linksSection).setVisible()
            view?.findViewById<View>(ViewIds.webLinksTitle).setVisible()
            view?.findViewById<View>(ViewIds.webLinksList).setVisible()

            // Unlike social links, a web link uses its label as-is, with no fallback and no icon.
            val itemList = links.map { link ->
                ContactActionItem(
                        click = View.OnClickListener {
                            onWebLinkClicked(link, it)
                        },
                        text = link.label,
                        type = ContactActionItem.ActionType.LINK
                )
            }
            view?.findViewById<ListCard>(ViewIds.webLinksList)!!.setList(itemList)
        }
    }

    private fun onWebLinkClicked(link: Link, view: View) {
        (activity as ProfileActivity).openLink(link)
    }

    private fun iconForLinkId(linkId: Int): String {
        // Any ID not listed here, including 7 to 10, gets the generic sn_icon_link name.
        return when (linkId) {
            1 -> "sn_icon_facebook"
            5 -> "sn_icon_yelp"
            3 -> "sn_icon_linkedin"
            4 -> "sn_icon_twitter"
            2 -> "sn_icon_google_plus"
            6 -> "sn_icon_youtube"
            11 -> "sn_icon_trulia"
            12 -> "sn_icon_zillow"
            13 -> "sn_icon_pinterest"
            14 -> "sn_icon_instagram"
            else -> "sn_icon_link"
        }
    }
}
