/*
 * Builds a loan filter input object for Apollo GraphQL operations and serializes it field by
 * field. Every property defaults to Input.absent(), so a caller sets only the filters it needs.
 * marshaller() then checks each property's defined flag and writes only those, which keeps unset
 * filters out of the request entirely. Boolean properties go through writeBoolean, while each list
 * property is wrapped in one of the nested ListWriter classes, which the writer calls back to emit
 * the elements. Completed milestones, regions and branches are written with writeCustom and
 * CustomType.ID, and the other lists are written as plain strings.
 */
package app.filter

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter.ListItemWriter
import com.apollographql.apollo.api.internal.InputFieldWriter.ListWriter

data class FilterLoanType(
  val rate_locked: Input<Boolean> = Input.absent(),

  val completed_milestone: Input<String> = Input.absent(),

  val completed_milestones: Input<List<String>> = Input.absent(),

  val regions: Input<List<String>> = Input.absent(),

  val branches: Input<List<String>> = Input.absent(),

  val active: Input<Boolean> = Input.absent(),

  val display: Input<Boolean> = Input.absent(),

  val is_connected: Input<Boolean> = Input.absent(),

  val has_voa_reports_to_approve: Input<Boolean> = Input.absent(),

  val has_loan_docs: Input<Boolean> = Input.absent(),

  val has_prequal_letter_sent: Input<Boolean> = Input.absent(),

  val has_pre_approval_letter_sent: Input<Boolean> = Input.absent(),

  val has_appraisals: Input<Boolean> = Input.absent(),

  val has_completed_appraisals: Input<Boolean> = Input.absent(),

  val has_credit_reports: Input<Boolean> = Input.absent(),

  val loan_folders: Input<List<String>> = Input.absent(),

  val loan_type: Input<List<String>> = Input.absent(),

  val loan_purpose: Input<List<String>> = Input.absent(),

  val loan_property_state: Input<List<String>> = Input.absent()
) : InputType {
  /**
   * Returns a marshaller that Apollo invokes later with a writer, so the defined checks run at
   * serialization time, not when marshaller() is called; fields are written in the order of the
   * checks below.
   */
  override fun marshaller(): InputFieldMarshaller {
    return InputFieldMarshaller.invoke { writer ->
        if (rate_locked.defined) {
           writer.writeBoolean("rate_locked", rate_locked.value)
        }
        
        if (completed_milestone.defined) {
           // The single milestone is written as a custom scalar rather than a string, matching how
           // CompletedMilestonesWriter writes its items.
           writer.writeCustom("completed_milestone", CustomType.ID, completed_milestone.value)
        }
        
        if (completed_milestones.defined) {
           // The ?.let leaves a defined but null list as null instead of building a writer, while
           // an empty list still gets a writer that emits no items.
           writer.writeList("completed_milestones", completed_milestones.value?.let { CompletedMilestonesWriter(it) })
        }
        
        if (regions.defined) {
           writer.writeList("regions", regions.value?.let { RegionsWriter(it) })
        }
        
        if (branches.defined) {
           writer.writeList("branches", branches.value?.let { BranchesWriter(it) })
        }
        
        if (active.defined) {
           writer.writeBoolean("active", active.value)
        }
        
        if (display.defined) {
           writer.writeBoolean("display", display.value)
        }
        
        if (is_connected.defined) {
           writer.writeBoolean("is_connected", is_connected.value)
        }
        
        if (has_voa_reports_to_approve.defined) {
           writer.writeBoolean("has_voa_reports_to_approve", has_voa_reports_to_approve.value)
        }
        
        if (has_loan_docs.defined) {
           writer.writeBoolean("has_loan_docs", has_loan_docs.value)
        }
        
        if (has_prequal_letter_sent.defined) {
           writer.writeBoolean("has_prequal_letter_sent", has_prequal_letter_sent.value)
        }
        
        if (has_pre_approval_letter_sent.defined) {
           writer.writeBoolean("has_pre_approval_letter_sent", has_pre_approval_letter_sent.value)
        }
        
        if (has_appraisals.defined) {
           writer.writeBoolean("has_appraisals", has_appraisals.value)
        }
        
        if (has_completed_appraisals.defined) {
           writer.writeBoolean("has_completed_appraisals", has_completed_appraisals.value)
        }
        
        if (has_credit_reports.defined) {
           writer.writeBoolean("has_credit_reports", has_credit_reports.value)
        }
        
        if (loan_folders.defined) {
           writer.writeList("loan_folders", loan_folders.value?.let { LoanFoldersWriter(it) })
        }
        
        if (loan_type.defined) {
           writer.writeList("loan_type", loan_type.value?.let { LoanTypeWriter(it) })
        }
        
        if (loan_purpose.defined) {
           writer.writeList("loan_purpose", loan_purpose.value?.let { LoanPurposeWriter(it) })
        }
        
        if (loan_property_state.defined) {
           // This is the last check; a new property needs its own defined check here, or it is
           // never sent.
           writer.writeList("loan_property_state", loan_property_state.value?.let { LoanPropertyStateWriter(it) })
        }
      }
  }

  /**
   * Each list writer holds the caller's list and streams its items in order when the field writer
   * calls write; the string-list writers all have the same body.
   */
  class LoanFoldersWriter(private val items: List<String>) : ListWriter {
    override fun write(listItemWriter: ListItemWriter) {
      items.forEach { it -> listItemWriter.writeString(it) }
    }
  }

  class LoanTypeWriter(private val items: List<String>) : ListWriter {
    override fun write(listItemWriter: ListItemWriter) {
      items.forEach { it -> listItemWriter.writeString(it) }
    }
  }

  class LoanPurposeWriter(private val items: List<String>) : ListWriter {
    override fun write(listItemWriter: ListItemWriter) {
      items.forEach { it -> listItemWriter.writeString(it) }
    }
  }

  class CompletedMilestonesWriter(private val items: List<String>) : ListWriter {
    override fun write(listItemWriter: ListItemWriter) {
      // Items go out as custom ID values, as in RegionsWriter and BranchesWriter.
      items.forEach { it -> listItemWriter.writeCustom(CustomType.ID, it) }
    }
  }

  class LoanPropertyStateWriter(private val items: List<String>) : ListWriter {
    override fun write(listItemWriter: ListItemWriter) {
      items.forEach { it -> listItemWriter.writeString(it) }
    }
  }

  class RegionsWriter(private val items: List<String>) : ListWriter {
    override fun write(listItemWriter: ListItemWriter) {
      items.forEach { it -> listItemWriter.writeCustom(CustomType.ID, it) }
    }
  }

  class BranchesWriter(private val items: List<String>) : ListWriter {
    override fun write(listItemWriter: ListItemWriter) {
      items.forEach { it -> listItemWriter.writeCustom(CustomType.ID, it) }
    }
  }
}
