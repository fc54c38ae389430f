package com.ralmetia.scanner.controllers

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralmetia.core.controllers.BaseActivity
import com.ralmetia.docs.DocDefinition
import com.ralmetia.docs.DocRequestViewModel
import com.ralmetia.injection.UiInjector
import com.ralmetia.loans.client.AppResources.R
import com.ralmetia.ui.util.showShortToast

/**
 * A loan officer requests documents from a borrower: picks document types from the servicer's list
 * (filtered by typing) and sends the request for the loan, loan application or app user given in
 * the extras. Finishes with RESULT_OK once the request is made.
 */
class DocRequestActivity : BaseActivity() {

    private val viewModel: DocRequestViewModel by viewModels()
    private val optionsAdapter = OptionsAdapter()

    override fun initComponent(appComponent: UiInjector) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_request)
        viewModel.loanGuid = intent.getStringExtra("loan_guid")
        viewModel.loanAppGuid = intent.getStringExtra("loan_app_guid")
        viewModel.appUserGuid = intent.getStringExtra("app_user_guid")

        findViewById<RecyclerView>(R.id.doc_request_options).apply {
            layoutManager = LinearLayoutManager(this@DocRequestActivity)
            adapter = optionsAdapter
        }
        findViewById<EditText>(R.id.doc_request_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) viewModel.resetFilteredDocs() else viewModel.filterDocs(s.toString())
            }
        })
        findViewById<Button>(R.id.doc_request_send).setOnClickListener {
            if (viewModel.selectedDocs.isEmpty()) {
                showShortToast(this, getString(R.string.doc_request_select_one))
            } else {
                viewModel.sendRequest()
            }
        }

        viewModel.filteredDocs.observe(this) { optionsAdapter.setDocs(it) }
        viewModel.loading.observe(this) { loading ->
            findViewById<ProgressBar>(R.id.doc_request_progress).visibility = if (loading == true) View.VISIBLE else View.GONE
        }
        viewModel.requestSuccess.observe(this) { success ->
            if (success == true) {
                setResult(Activity.RESULT_OK)
                finish()
            } else if (success == false) {
                showShortToast(this, getString(R.string.problem_adding_new_request))
            }
        }
        showSelected()
        viewModel.getTaskOptions()
    }

    private fun select(doc: DocDefinition) {
        if (viewModel.selectedDocs.any { it.name == doc.name }) {
            viewModel.removeSelectedDoc(doc.name)
        } else {
            viewModel.selectedDocDefinition = DocDefinition(doc.name, doc.description)
            viewModel.addSelectedDoc()
        }
        showSelected()
        optionsAdapter.notifyDataSetChanged()
    }

    private fun showSelected() {
        findViewById<TextView>(R.id.doc_request_selected).text =
            if (viewModel.selectedDocs.isEmpty()) getString(R.string.doc_request_none_selected)
            else viewModel.selectedDocs.joinToString("\n") { it.name }
    }

    private inner class OptionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val docs = mutableListOf<DocDefinition>()

        fun setDocs(newDocs: List<DocDefinition>) {
            docs.clear()
            docs.addAll(newDocs)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val doc = docs[position]
            (holder.itemView as TextView).apply {
                text = doc.name
                (this as? android.widget.CheckedTextView)?.isChecked = viewModel.selectedDocs.any { it.name == doc.name }
                setOnClickListener { select(doc) }
            }
        }

        override fun getItemCount(): Int = docs.size
    }
}
