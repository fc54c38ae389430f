/*
 * Binds the share-flow settings screen to the activity-scoped view model, which supplies a profile
 * and a contacts-search flag. The profile's department text is shown and, on tap, sent as plain
 * text through the system share chooser. The checkbox reflects the search flag, and tapping it
 * opens this app's system settings page. Each resume asks the hosting activity for the
 * read-contacts permission, so the fragment must be hosted by UnifiedShareFlowActivity or the cast
 * fails.
 */
package com.ralmetia.share.controllers

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contact.model.UnifiedShareFlowViewModel
import com.ralmetia.contacts.LoProfile
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.snui.widget.SNUICheckbox
import com.ralmetia.injection.UiInjector
import com.ralmetia.app.di.service.MessageDisplayer
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class UnifiedShareFlowSettingsFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment of the flow sees the same loaded profile and
     * search state.
     */
    private val viewModel by activityViewModels<UnifiedShareFlowViewModel>()
    private var customTabAvailable = false

    init {
        // Remembers whether the custom tab service could be started.
        lifecycleScope.launchWhenCreated {
            // The flag stays false until the awaited call completes.
            customTabAvailable = startCustomTabService().await()
        }
    }

    override fun inject(appComponent: UiInjector) = appComponent.inject(this)

    @Inject
    lateinit var viewModelFactory: MessageDisplayer

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.unified_share_flow_settings_fragment, container, false)

    override fun onResume() {
        super.onResume()
        // The coroutine is bound to the fragment's lifecycle and is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            (activity as UnifiedShareFlowActivity).requestReadContactsPermission()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading is started before observing; the observer still receives the value whenever the
        // LiveData publishes it.
        viewModel.loadLoProfile()
        // Observers use viewLifecycleOwner so they stop when the view is destroyed and never touch
        // a detached view.
        viewModel.loProfileLive.observe(viewLifecycleOwner) { bindProfileText(it) }
        viewModel.searchEnabled.observe(viewLifecycleOwner) { bindPermissionState(it) }
        requireView().findViewById<SNUICheckbox>(ViewIds.contacts_permission_checkbox)
            .setOnClick { openAppSettings(it) }
        requireView().findViewById<SNUICheckbox>(ViewIds.contacts_permission_checkbox)
            .setLabel(getString(R.string.contacts_permission_label))
        requireView().findViewById<SNUICheckbox>(ViewIds.contacts_permission_checkbox)
            .setDescription(getString(R.string.contacts_permission_description))
    }

    private fun bindProfileText(profile: LoProfile?) {
        // A null profile or a null department both show empty text.
        requireView().findViewById<TextView>(ViewIds.share_text).text =
            profile?.department ?: ""

        // The listener is replaced on every emission so a tap shares the latest profile.
        requireView().findViewById<TextView>(ViewIds.share_text).setOnClickListener {
            shareProfileText(profile, it)
        }
    }

    private fun shareProfileText(profile: LoProfile?, it: View) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, profile?.department)
            type = "text/plain"
        }

        startActivity(Intent.createChooser(intent, null))
    }

    private fun bindPermissionState(enabled: Boolean) {
        requireView().findViewById<SNUICheckbox>(ViewIds.contacts_permission_checkbox)
            .setChecked(enabled)
        requireView().findViewById<View>(ViewIds.permissions_badge)
            .visibility = if (enabled) View.GONE else View.VISIBLE
    }

    private fun openAppSettings(it: View) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A "package" Uri with this app's name opens its own details page in system settings.
        startActivity(intent.setData(Uri.fromParts("package", context?.packageName, null)))
    }
}
