/*
 * Shows the state of a CRM contact sync and lets the user start one, then polls the view model
 * until the sync settles. A click swaps the sync icon for a progress view, sets a deadline and
 * sends a sync request on an IO thread. Success triggers a status poll; failure restores the
 * button and shows an error. Each status from the observed LiveData is bound to the status text,
 * last-sync date and logo, and while it reads SYNCING a runnable re-polls on the main handler.
 * When polling ends, the button is restored and the host activity is asked to refresh contacts.
 */
package com.ralmetia.contacts.views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.contacts.SyncState
import com.ralmetia.contacts.SyncStatus
import com.ralmetia.contacts.ResourceTheme
import com.ralmetia.contacts.controllers.CrmViewModel
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.core.controllers.BaseFragment
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.orElseIfEmpty
import com.ralmetia.ui.util.resolveString
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CrmSyncFragment : BaseFragment() {

    private val viewModel: CrmViewModel by viewModels()
    /**
     * Created on first use and bound to the main looper, so refreshRunnable runs on the UI thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val refreshRunnable = Runnable { refreshContacts() }
    /**
     * Assigned directly by newInstance rather than passed through the arguments Bundle.
     */
    var syncStatusListener: ((SyncStatus) -> Unit)? = null
    private var listenerNotified = false
    /**
     * True from a click until finishSyncUi or a failed request. It blocks repeat clicks, and
     * onStart and onStop check it before resuming or cancelling polling.
     */
    private var syncing = false
    /**
     * Epoch milliseconds. It stays 0 until the first click, so a SYNCING status seen before any
     * click does not start polling.
     */
    private var syncDeadline = 0L

    @Inject
    lateinit var repository: AppPreferences

    override fun inject(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.crm_sync, container, false)
    }

    override fun onStart() {
        super.onStart()
        // onStop removed any pending refresh, so a sync still in progress needs a fresh poll to
        // restart the loop.
        if (syncing) viewModel.pollCrmSyncStatus()
    }

    override fun onStop() {
        super.onStop()
        if (syncing) mainHandler.removeCallbacks(refreshRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before the first poll, so that poll's result reaches
        // onSyncStatusChanged.
        viewModel.getCrmSyncStatus().observe(viewLifecycleOwner, ::onSyncStatusChanged)
        viewModel.pollCrmSyncStatus()
        requireView().findViewById<FrameLayout>(ViewIds.crmSyncButton).setOnClickListener(::onSyncClicked)
    }

    private fun onSyncStatusChanged(status: SyncStatus) {
        // Only the first status is handed to the listener
        if (!listenerNotified) {
            syncStatusListener?.invoke(status)
            listenerNotified = true
        }
        bindSyncStatus(status)
    }

    private fun onSyncClicked(view: View) {
        if (syncing) return
        showSyncingState()
        viewModel.requestCrmSync()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onSyncRequestSucceeded, ::onSyncRequestFailed)
    }

    private fun onSyncRequestSucceeded(response: Any) {
        viewModel.pollCrmSyncStatus()
    }

    private fun onSyncRequestFailed(it: Throwable) {
        setVisible(view?.findViewById(ViewIds.crmSyncIcon))
        setGone(view?.findViewById(ViewIds.crmSyncProgress))
        syncing = false
        showError()
    }

    private fun showSyncingState() {
        setGone(view?.findViewById(ViewIds.crmSyncIcon))
        setVisible(view?.findViewById(ViewIds.crmSyncProgress))
        val crmTypeText = requireView().findViewById<TextView>(ViewIds.crmStatusText)
        // Takes the CRM name from the last observed status and falls back to the default label if
        // no status has arrived yet.
        val type = viewModel.getCrmSyncStatus().value?.crmType?.label?.resolveString(requireContext())
            ?: getString(R.string.crm_default)
        crmTypeText.text = getString(R.string.crm_syncing, type)
        // Polling stops once this deadline (five minutes from now) has passed
        syncDeadline = System.currentTimeMillis() + 300000L
        syncing = true
    }

    private fun bindSyncStatus(crmSyncStatus: SyncStatus) {
        // Returns when the fragment is not at least STARTED, which also skips scheduling the next
        // poll.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        val crmTypeText = requireView().findViewById<TextView>(ViewIds.crmStatusText)
        val syncStatusStringId = when (crmSyncStatus.syncState) {
            SyncState.ERROR -> R.string.crm_error
            SyncState.SYNCING -> R.string.crm_syncing
            else -> R.string.crm_synced
        }
        // A missing label leaves an empty name in the formatted string.
        val type = crmSyncStatus.crmType.label?.resolveString(requireContext()) ?: ""
        val s = getString(syncStatusStringId, type)
        crmTypeText.text = s

        val syncedDateText = requireView().findViewById<TextView>(ViewIds.crmLastSyncText)
        // ERROR replaces the date with a could-not-sync message. Other states show the formatted
        // last sync date, falling back to the never string through orElseIfEmpty.
        val dateStr = when (crmSyncStatus.syncState) {
            SyncState.ERROR -> getString(R.string.crm_could_not_sync)
            else -> crmSyncStatus.lastSyncDate
                ?.let(DateFormats::format)
                .orElseIfEmpty {
                    getString(R.string.never)
                }
        }
        syncedDateText.text = dateStr

        val imageView = requireView().findViewById<ImageView>(ViewIds.crmLogo)
        val iconId = when (crmSyncStatus.crmType) {
            ResourceTheme.SUREFIRE, ResourceTheme.SUREFIRE_REST -> R.drawable.surefire_icon
            ResourceTheme.TOTAL_EXPERT -> R.drawable.total_expert_logo
            else -> R.drawable.sn_icon_person
        }
        imageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), iconId))
        // Keep polling every five seconds while the sync is still running
        if (crmSyncStatus.syncState == SyncState.SYNCING && syncDeadline > System.currentTimeMillis() - 5000L)
            mainHandler.postDelayed(refreshRunnable, 5000L)
        else
            finishSyncUi()
    }

    private fun refreshContacts() {
        viewModel.pollCrmSyncStatus()
    }

    /**
     * Runs for every bound status that does not schedule a poll, including the first bind, so the
     * refresh broadcast goes out on each such status, not only after a click.
     */
    private fun finishSyncUi() {
        setVisible(view?.findViewById(ViewIds.crmSyncIcon))
        setGone(view?.findViewById(ViewIds.crmSyncProgress))
        (requireActivity() as? BaseActivity)?.sendBroadcast("REFRESH_CONTACTS_FRAGMENT")
        syncing = false
    }

    companion object {
        /**
         * The arguments Bundle is left empty, and the callback lives only on this instance.
         */
        fun newInstance(syncStatus: (SyncStatus) -> Unit): CrmSyncFragment {
            val fragment = CrmSyncFragment()
            val args = Bundle()
            fragment.syncStatusListener = syncStatus
            fragment.arguments = args
            return fragment
        }
    }

}
