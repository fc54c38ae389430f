/*
 * Shows a titled dialog listing labelled values and hands the picked value to a callback. show()
 * creates the instance and sets the callback, the title and either a ready list or a Maybe that
 * will supply one, then the FragmentManager shows it. onCreateDialog inflates the layout and uses
 * the ready list if there is one; otherwise it subscribes to the source and keeps the Disposable
 * until onDestroy, and with neither it dismisses at once. showItems hides the progress bar,
 * reveals the RecyclerView and attaches an adapter whose tap closes the dialog and reports the
 * value.
 */
package com.ralmetia.scanner.controllers

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.core.views.SNProgressBar
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.TextOptionAdapter
import com.ralmetia.ui.util.setGone
import com.ralmetia.ui.util.setVisible
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable

internal class ChooserDialog<T> : DialogFragment() {
    companion object {
        fun <T> show(
            manager: FragmentManager, @StringRes titleRes: Int,
            items: List<Pair<String, T>>?, itemsSource: Maybe<List<Pair<String, T>>>?,
            onComplete: (T?) -> Unit
        ) {
            // The fields are set on the new instance before show, because onCreateDialog reads
            // them when the framework builds the dialog.
            val chooser = ChooserDialog<T>().also {
                it.onComplete = onComplete
                it.titleRes = titleRes
                it.items = items
                it.itemsSource = itemsSource
            }
            chooser.show(manager, "ListChooser")
        }
    }

    /**
     * Receives the chosen value, or null when the list is empty; Cancel and a load error close the
     * dialog without calling it.
     */
    private lateinit var onComplete: (T?) -> Unit
    @StringRes
    private var titleRes = R.string.select_a_folder
    private var items: List<Pair<String, T>>? = null
    private var itemsSource: Maybe<List<Pair<String, T>>>? = null
    private lateinit var layout: View
    /**
     * Stays null when a ready list is given, so onDestroy only disposes a real subscription.
     */
    private var itemsSubscription: Disposable? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        layout = View.inflate(requireContext(), R.layout.chooser, null).apply {
            findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                layoutManager = LinearLayoutManager(requireContext())
            }
        }
        // A ready list takes priority over the source; if both are null the dialog dismisses
        // itself.
        this.items?.let {
            showItems(it)
        } ?: this.itemsSource?.subscribe({
            showItems(it)
        }, {
            // A load error only closes the dialog, so the caller gets no callback.
            close()
        })?.also { itemsSubscription = it } ?: dismiss()
        return AlertDialog.Builder(requireContext())
            .setTitle(titleRes)
            .setView(layout)
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                dismiss()
            }.create()
    }

    override fun onDestroy() {
        // Disposing here stops a result that arrives after destruction from reaching showItems.
        itemsSubscription?.dispose()
        super.onDestroy()
    }

    private fun showItems(newItems: List<Pair<String, T>>) {
        if (newItems.isEmpty()) {
            onComplete(null)
            dismiss()
        }
        layout.findViewById<SNProgressBar>(ViewIds.progressBar).setGone()
        layout.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            setVisible()
            adapter = TextOptionAdapter<T>(requireContext(),
                newItems) {
                // Dismisses first, so the dialog is already closing when the caller acts on the
                // value.
                dismiss()
                onComplete(it)
            }
        }
    }

    private fun close() {
        dismiss()
    }
}

/** The list chooser, as the folder chooser names it. */
internal typealias SelectorDialog<T> = ChooserDialog<T>
