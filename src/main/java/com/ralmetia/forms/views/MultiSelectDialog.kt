/*
 * Shows a list of string choices with checkboxes, lets the user tick any subset and hands the
 * ticked values to a callback when OK is pressed. newInstance packs a field definition's choices,
 * current selection, title, min/max counts and per-row indentation into the fragment arguments,
 * and onCreateDialog reads them back and builds a MultiChoiceAdapter over the list. The adapter
 * owns the selected set, updates it as checkboxes change and reports the new count to its
 * selection listener. The dialog uses that listener to re-run getValidationMessage and enable or
 * disable OK. If no callback is set when OK is pressed, the dialog closes and the selection is
 * dropped.
 */
package com.ralmetia.forms.views

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralmetia.loans.client.AppResources.R.id as ViewIds
import com.ralmetia.customform.CustomFormFieldDef
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.DimensionUtils

class MultiSelectDialog : DialogFragment() {
    /**
     * Is not stored in the arguments bundle, so it lives only on this instance and must be
     * assigned by the caller after construction.
     */
    var callback: Function1<Array<String>, Unit>? = null

    /**
     * The JVM name is changed because the property's generated setter has the same name and the
     * same erased Function1 parameter, which would otherwise clash.
     */
    @JvmName("setCallbackFunction")
    fun setCallback(callback: (Array<String>) -> Unit) {
        this.callback = callback
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var arguments: Bundle? = getArguments();
        val choices: Array<String> = 
            arguments?.getStringArray("CHOICES") ?: arrayOf<String>();
        val preSelected: Array<String> = 
            arguments?.getStringArray("SELECTED") ?: arrayOf<String>();
        val title: String = 
            arguments?.getString("TITLE") ?: "";
        // Bundle.getInt yields 0 for a missing key, and the elvis covers only a null bundle; 0
        // means no limit in getValidationMessage.
        val maxChoices: Int = 
            arguments?.getInt("MAX") ?: 0;
        val minChoices: Int = 
            arguments?.getInt("MIN") ?: 0;
        val indentationsArray: IntArray? = 
            arguments?.getIntArray("INDENTATIONS")
        // The list may be shorter than choices; getView treats rows with no entry as unindented.
        val indentations: List<Int> = 
            if (indentationsArray != null) indentationsArray.toList() else kotlin.collections.emptyList();
        var layoutInflater: LayoutInflater = LayoutInflater.from(requireContext());
        val adapter: MultiChoiceAdapter = 
            MultiChoiceAdapter(requireContext(), choices, preSelected, indentations, minChoices, maxChoices);
        var view: LinearLayout = 
            (layoutInflater.inflate(R.layout.multi_select_dialog, null) as LinearLayout);
        ((view.findViewById<View>(ViewIds.choicesList) as ListView)).setAdapter(adapter);
        val actionBtn: Button = 
            (view.findViewById<Button>(R.id.okBtn));
        actionBtn.setOnClickListener(View.OnClickListener { v ->
            this@MultiSelectDialog.onOkClicked(view, v);
        });
        (view.findViewById<Button>(ViewIds.cancelBtn)).setOnClickListener(View.OnClickListener { v ->
            this@MultiSelectDialog.onCancelClicked(v);
        });
        // Validates the initial selection so that OK starts disabled when the preselected values
        // already break a limit, e.g. MIN 2 with only one preselected value.
        val validationMessage: String? = 
            adapter.getValidationMessage();
        if (validationMessage!=null && validationMessage.length>0)
        {
            (view.findViewById<TextView>(ViewIds.messageText)).setText(validationMessage);
            actionBtn.setEnabled(false);
        }
        else
        {
            actionBtn.setEnabled(true);
            (view.findViewById<TextView>(ViewIds.messageText)).setText("");
        };
        // The listener is installed only when a limit exists; with both at 0 or below,
        // getValidationMessage always returns null, so OK stays enabled.
        if ((maxChoices>0) || (minChoices>0))
        {
            // Re-validate whenever the number of checked choices changes
            adapter.setSelectionListener({ selectCount: Int ->
                val validationMessage: String? = 
                    adapter.getValidationMessage();
                if (validationMessage!=null && validationMessage.length>0)
                {
                    (view.findViewById<TextView>(ViewIds.messageText)).setText(validationMessage);
                    actionBtn.setEnabled(false);
                }
                else
                {
                    actionBtn.setEnabled(true);
                    (view.findViewById<TextView>(ViewIds.messageText)).setText("");
                };
            })
        };
        // The OK and Cancel buttons come from the inflated layout, not from the builder, so
        // nothing closes the dialog automatically and each handler calls dismiss itself.
        val dialog: Dialog = 
            AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(title)
                .create();
        (dialog.getWindow())?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog
    }

    private fun onOkClicked(view: LinearLayout, v: View): Unit {
        if (callback!=null)
            // Reads the adapter back from the ListView and copies its set, so the array follows
            // HashSet iteration order, not the order of choices.
            callback?.invoke(((view.findViewById<ListView>(ViewIds.choicesList)).getAdapter() as MultiChoiceAdapter).selected.toTypedArray());
        dismiss()
    }

    private fun onCancelClicked(v: View): Unit {
        dismiss()
    }

    companion object {
        fun newInstance(fieldDef: CustomFormFieldDef, selected: Array<String>): MultiSelectDialog {
            var dialog: MultiSelectDialog = MultiSelectDialog();
            var bundle: Bundle = Bundle();
            bundle.putStringArray("CHOICES", fieldDef.getChoicesArray());
            bundle.putStringArray("SELECTED", selected);
            bundle.putString("TITLE", fieldDef.title);
            bundle.putInt("MAX", fieldDef.maxChoices);
            bundle.putInt("MIN", fieldDef.minChoices);
            bundle.putIntArray("INDENTATIONS", fieldDef.indentations.toIntArray());
            dialog.setArguments(bundle);
            return dialog
        }
    }

    /**
     * Backs the ListView with one row per choice, tracks checked choices by their text and
     * notifies the dialog whenever that set changes.
     */
    inner class MultiChoiceAdapter(
        private val context: Context, 
        private val choices: Array<String>, 
        sel: Array<String>, 
        private val indentations: List<Int>, 
        private val minCount: Int, 
        private val maxCount: Int
    ) : BaseAdapter() {
        private val inflater: LayoutInflater = 
            LayoutInflater.from(context);
        /**
         * Keyed by choice text, so duplicate choice strings share one checked state; preselected
         * values that match no choice stay in the set and are counted and returned.
         */
        public final val selected: MutableSet<String> = 
            java.util.HashSet<String>(choices.size);
        private var selectionListener: Function1<Int, Unit>? = null;
        init {
            selected.addAll(sel.asIterable());
        }

        public override fun getCount(): Int {
            return choices.size
        }

        public override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        public override fun getItem(position: Int): Any? {
            return choices[position]
        }

        public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses a recycled row when one is passed in, so every property set below must be
            // reset for each position.
            var view: View = if (convertView!=null) convertView else inflater.inflate(R.layout.multi_select_line, parent, false);
            val choice: String = 
                choices[position];
            val indentation: ViewGroup.LayoutParams = 
                view.findViewById<View>(ViewIds.indentation).getLayoutParams();
            // For example, level 2 passes 40.0f to DimensionUtils.toPixels, which scales it by the
            // given resources.
            if (position<indentations.size && indentations[position]>0)
            {
                // 20 units of indentation per level
                indentation.width = 
                    DimensionUtils.toPixels((indentations[position] * 20.0f), this@MultiSelectDialog.getResources());
            }
            else
            {
                // The width must be reset explicitly because a recycled row may still carry the
                // indentation of the row it last showed.
                indentation.width = 0;
            };
            // The checkbox listener is detached before setChecked so that restoring a recycled
            // row's state does not fire onCheckedChanged for the previous row's choice and corrupt
            // the selected set.
            view.findViewById<View>(ViewIds.indentation).setLayoutParams(indentation);
            (view.findViewById<TextView>(ViewIds.choiceText)).setText(choice);
            (view.findViewById<CheckBox>(ViewIds.checkBox)).setOnCheckedChangeListener(null);
            (view.findViewById<CheckBox>(ViewIds.checkBox)).setChecked(selected.contains(choice));
            (view.findViewById<CheckBox>(ViewIds.checkBox)).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                this@MultiChoiceAdapter.onCheckedChanged(choice, buttonView, isChecked);
            });
            (view.findViewById<TextView>(ViewIds.choiceText)).setOnClickListener(View.OnClickListener { v ->
                this@MultiChoiceAdapter.onRowToggled(view, v);
            });
            return view
        }

        private fun selectedCount(): Int {
            return selected.size
        }

        /**
         * Both bounds are inclusive and the minimum is checked first: with min 1 and max 3, counts
         * 1 to 3 return null, 0 returns choose_at_least and 4 returns choose_up_to.
         */
        public final fun getValidationMessage(): String? {
            if (this.minCount<=0 && this.maxCount<=0)
            {
                return null
            };
            if (this.minCount>0)
            {
                if (this.selectedCount()<this.minCount)
                {
                    return this.context.getString(R.string.choose_at_least, this.minCount)
                }
            };
            if (this.maxCount>0)
            {
                if (this.selectedCount()>this.maxCount)
                {
                    return this.context.getString(R.string.choose_up_to, this.maxCount)
                }
            };
            return null
        }

        fun setSelectionListener(selectionListener: Function1<Int, Unit>): Unit {
            this.selectionListener = selectionListener;
        }

        /**
         * Set semantics make a repeated add or remove harmless, so the count passed on stays equal
         * to the number of distinct checked values.
         */
        private fun onCheckedChanged(choice: String, buttonView: CompoundButton, isChecked: Boolean): Unit {
            if (isChecked)
            {
                selected.add(choice)
            }
            else
            {
                selected.remove(choice)
            };
            if (selectionListener!=null)
            {
                // A failing listener must not break the checkbox handling
                try
                {
                    // Passes the full set size, which includes any preselected values that are not
                    // among the choices.
                    selectionListener?.invoke(selected.size)
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            };
        }

        /**
         * Toggling the checkbox fires its checked listener, so tapping the text goes through the
         * same onCheckedChanged path as tapping the box.
         */
        private fun onRowToggled(view: View, v: View): Unit {
            view.findViewById<CheckBox>(ViewIds.checkBox).toggle()
        }
    }
}
