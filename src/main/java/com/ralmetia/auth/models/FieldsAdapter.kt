/*
 * Shows the fields of an attempt's current step in a RecyclerView and picks a holder layout by
 * field type. Each new attempt must go through updateState, which replaces the held attempt. Each
 * holder's change callback writes straight into that attempt's values map, so the attempt passed
 * in is the one that later carries the answers.
 */
package com.ralmetia.auth.models

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ralmetia.auth.models.AuthenticationField.FieldType
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.diff.DataClassDiffCallback

class FieldsAdapter(
    private val context: Context,
    private val onDone: () -> Unit
) : RecyclerView.Adapter<FormFieldHolder>() {

    private val inflater = LayoutInflater.from(context)
    private var attempt: AuthenticationAttempt? = null

    val fields: List<AuthenticationField>?
        get() = attempt?.currentStateDefinition?.fields

    val state: AuthenticationState?
        get() = attempt?.currentStateDefinition

    val values: MutableMap<String, String>?
        get() = attempt?.values

    /**
     * Taken from the step's showKeyboard flag on each update and used only for the row at position
     * 0.
     */
    private var firstFieldHighlighted = false

    fun updateState(attempt: AuthenticationAttempt) {
        val newState = attempt.currentStateDefinition
        firstFieldHighlighted = attempt.currentStateDefinition?.showKeyboard ?: false
        // state still reads the old attempt here, because this.attempt is replaced only
        // afterwards. The first non-null step is announced as an insertion of all its fields;
        // later steps are announced as a DiffUtil diff of the old fields against the new.
        if (state == null && newState != null) {
            notifyItemRangeInserted(0, newState.fields.size)
        } else if (newState != null) {
            state?.let {
                DiffUtil.calculateDiff(DataClassDiffCallback(it.fields, newState.fields))
                    .dispatchUpdatesTo(this)
            }
        }
        this.attempt = attempt
        // Issued after the targeted notifications in every case, so each row is rebound against
        // the new attempt's values, including when the new step is null.
        notifyDataSetChanged()
    }

    override fun getItemCount() = state?.fields?.size ?: 0

    /**
     * Field type ordinals serve as view types; the -1 returned for a missing field maps back to
     * TEXT in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = fields?.get(position)?.type?.ordinal ?: -1

    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (FieldType.fromOrdinal(viewType)) {
            FieldType.RADIO -> {
                val containerView = inflater.inflate(R.layout.themed_radio_group, parent, false)
                FormFieldHolder.RadioFieldHolder(containerView, inflater)
            }
            FieldType.SINGLE_CHOICE -> {
                val containerView = inflater.inflate(R.layout.themed_spinner, parent, false)
                FormFieldHolder.DropdownFieldHolder(containerView)
            }
            FieldType.AGREEMENT -> {
                val containerView = inflater.inflate(R.layout.themed_agreement, parent, false)
                FormFieldHolder.AgreementFieldHolder(containerView)
            }
            else -> {
                val containerView = inflater.inflate(R.layout.themed_edit_text,
                    parent, false) as TextInputLayout
                FormFieldHolder.TextFieldHolder(containerView, onDone)
            }
        }

    override fun onBindViewHolder(holder: FormFieldHolder, position: Int) {
        // Each holder gets the stored answer, whether its row is last and whether to highlight it.
        // A null answer from the holder removes the key, so blank-value validation then treats the
        // field as missing.
        fields?.get(position)?.let { field ->
            holder.bind(field,
                values?.get(field.key),
                position == (fields?.size ?: 1) - 1,
                position == 0 && firstFieldHighlighted) {
                if (it == null) values?.remove(field.key)
                else values?.put(field.key, it)
            }
        }
    }
}
