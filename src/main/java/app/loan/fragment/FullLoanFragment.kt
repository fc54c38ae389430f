/*
 * Describes one loan record as a GraphQL fragment and maps it onto a Kotlin data class. The
 * companion object keeps three things in step: the constructor properties, an array of field
 * descriptors and the fragment text. The nested types stand for sub-selections, which each request
 * __typename and then spread a named fragment. Adding or removing a loan field therefore means
 * editing the constructor, FIELDS and QUERY_DOCUMENT together, in the same position in each.
 */
package app.loan.fragment

import e4.a.a.h.r
import app.filter.ScalarType
import java.util.Date

/**
 * Property order here matches FIELDS and the selection order in QUERY_DOCUMENT, so a new field
 * must go in the same slot in all three. Nullability follows the schema. For example, id and
 * loan_guid are non-null Strings, while loan_app_guid is String? because the matching descriptor
 * passes true. Of the Booleans, only allow_loan_app_access, allow_prequal, can_view_du_findings,
 * can_request_du_findings and has_custom_form_requests are non-null, and each has false in its
 * descriptor. Timestamps are java.util.Date, so updated_at, created_at and rate_expiration_time
 * are typed through ScalarType.ISO8601DATETIME.
 */
data class FullLoanFragment(
  val __typename: String,
  val id: String,
  val loan_guid: String,
  val loan_app_guid: String?,
  val updated_at: Date,
  val created_at: Date,
  val loan_number: String?,
  val loan_program: String?,
  val loan_purpose: String?,
  val loan_amount: Double?,
  val active: Boolean?,
  val loan_term: Int?,
  val loan_type: String?,
  val amortization_type: String?,
  val allow_credit_order: Boolean?,
  val has_credit_reports: Boolean?,
  val has_loan_docs: Boolean?,
  val allow_loan_app_access: Boolean,
  val prequal_letter_sent: Boolean?,
  val allow_pre_approval: Boolean?,
  val allow_voa_order: Boolean?,
  val allow_prequal: Boolean,
  val allow_ob_search: Boolean?,
  val loan_milestones: List<Loan_milestone>,
  val loan_folder: String?,
  val loan_doc_folders: List<Loan_doc_folder>?,
  val loan_property: LoanProperty?,
  val rate_lock_enabled: Boolean?,
  val rate_locked: Boolean?,
  val rate_lock_color: String?,
  val rate_expiration_time: Date?,
  val ob_loan: ObLoan?,
  val can_view_du_findings: Boolean,
  val can_request_du_findings: Boolean,
  val has_custom_form_requests: Boolean,
  val has_disclosure_packages: Boolean?,
  val disclosure_alert_count: Int?,
  val buyer_agent: BuyerAgent?,
  val seller_agent: SellerAgent?,
  val allow_request_loan_info_access: Boolean?,
  val is_last_completed_milestone_visible: Boolean?,
  val loan_details: List<Loan_detail>?,
  val has_voa_order: Boolean?,
  val pending_voa_orders: Int?,
  val needing_report_approval_voa_orders: Int?,
  val allowable_custom_form_requests: List<Allowable_custom_form_request>?,
  val borrower_pairs: List<Borrower_pair>?,
  val borrower: Borrower?
) {
  companion object {
    // Response field descriptors, in the same order as the fragment's selection set
    private val FIELDS: Array<r> = arrayOf(
      r.a.i("__typename", "__typename", null, false, null),
      r.a.b("id", "id", null, false, ScalarType.ID, null),
      r.a.b("loan_guid", "loan_guid", null, false, ScalarType.ID, null),
      r.a.b("loan_app_guid", "loan_app_guid", null, true, ScalarType.ID, null),
      r.a.b("updated_at", "updated_at", null, false, ScalarType.ISO8601DATETIME, null),
      r.a.b("created_at", "created_at", null, false, ScalarType.ISO8601DATETIME, null),
      r.a.i("loan_number", "loan_number", null, true, null),
      r.a.i("loan_program", "loan_program", null, true, null),
      r.a.i("loan_purpose", "loan_purpose", null, true, null),
      r.a.c("loan_amount", "loan_amount", null, true, null),
      r.a.a("active", "active", null, true, null),
      r.a.f("loan_term", "loan_term", null, true, null),
      r.a.i("loan_type", "loan_type", null, true, null),
      r.a.i("amortization_type", "amortization_type", null, true, null),
      r.a.a("allow_credit_order", "allow_credit_order", null, true, null),
      r.a.a("has_credit_reports", "has_credit_reports", null, true, null),
      r.a.a("has_loan_docs", "has_loan_docs", null, true, null),
      r.a.a("allow_loan_app_access", "allow_loan_app_access", null, false, null),
      r.a.a("prequal_letter_sent", "prequal_letter_sent", null, true, null),
      r.a.a("allow_pre_approval", "allow_pre_approval", null, true, null),
      r.a.a("allow_voa_order", "allow_voa_order", null, true, null),
      r.a.a("allow_prequal", "allow_prequal", null, false, null),
      r.a.a("allow_ob_search", "allow_ob_search", null, true, null),
      r.a.g("loan_milestones", "loan_milestones", null, false, null),
      r.a.i("loan_folder", "loan_folder", null, true, null),
      r.a.g("loan_doc_folders", "loan_doc_folders", null, true, null),
      r.a.h("loan_property", "loan_property", null, true, null),
      r.a.a("rate_lock_enabled", "rate_lock_enabled", null, true, null),
      r.a.a("rate_locked", "rate_locked", null, true, null),
      r.a.i("rate_lock_color", "rate_lock_color", null, true, null),
      r.a.b("rate_expiration_time", "rate_expiration_time", null, true, ScalarType.ISO8601DATETIME,
        null),
      r.a.h("ob_loan", "ob_loan", null, true, null),
      r.a.a("can_view_du_findings", "can_view_du_findings", null, false, null),
      r.a.a("can_request_du_findings", "can_request_du_findings", null, false, null),
      r.a.a("has_custom_form_requests", "has_custom_form_requests", null, false, null),
      r.a.a("has_disclosure_packages", "has_disclosure_packages", null, true, null),
      r.a.f("disclosure_alert_count", "disclosure_alert_count", null, true, null),
      r.a.h("buyer_agent", "buyer_agent", null, true, null),
      r.a.h("seller_agent", "seller_agent", null, true, null),
      r.a.a("allow_request_loan_info_access", "allow_request_loan_info_access", null, true, null),
      r.a.a("is_last_completed_milestone_visible", "is_last_completed_milestone_visible", null,
        true, null),
      r.a.g("loan_details", "loan_details", null, true, null),
      r.a.a("has_voa_order", "has_voa_order", null, true, null),
      r.a.f("pending_voa_orders", "pending_voa_orders", null, true, null),
      r.a.f("needing_report_approval_voa_orders", "needing_report_approval_voa_orders", null, true,
        null),
      r.a.g("allowable_custom_form_requests", "allowable_custom_form_requests", null, true, null),
      r.a.g("borrower_pairs", "borrower_pairs", null, true, null),
      r.a.h("borrower", "borrower", null, true, null)
    )
    /**
     * Each nested object in this text selects __typename and then spreads a named fragment, such
     * as LoanMilestoneFragment or LoanPartnerFragment. The text therefore depends on those
     * fragments being defined wherever this document is sent. buyer_agent and seller_agent both
     * spread LoanPartnerFragment, even though they map to separate Kotlin classes.
     */
    private val QUERY_DOCUMENT: String =
      "fragment FullLoanFragment on Loan {\n  __typename\n  id\n  loan_guid\n  loan_app_guid\n  updated_at\n  created_at\n  loan_number\n  loan_program\n  loan_purpose\n  loan_amount\n  active\n  loan_term\n  loan_type\n  amortization_type\n  allow_credit_order\n  has_credit_reports\n  has_loan_docs\n  allow_loan_app_access\n  prequal_letter_sent\n  allow_pre_approval\n  allow_voa_order\n  allow_prequal\n  allow_ob_search\n  loan_milestones {\n    __typename\n    ...LoanMilestoneFragment\n  }\n  loan_folder\n  loan_doc_folders {\n    __typename\n    ...LoanDocFolderFragment\n  }\n  loan_property {\n    __typename\n    ...LoanPropertyFragment\n  }\n  rate_lock_enabled\n  rate_locked\n  rate_lock_color\n  rate_expiration_time\n  ob_loan {\n    __typename\n    ...OBLoanFragment\n  }\n  can_view_du_findings\n  can_request_du_findings\n  has_custom_form_requests\n  has_disclosure_packages\n  disclosure_alert_count\n  buyer_agent {\n    __typename\n    ...LoanPartnerFragment\n  }\n  seller_agent {\n    __typename\n    ...LoanPartnerFragment\n  }\n  allow_request_loan_info_access\n  is_last_completed_milestone_visible\n  loan_details {\n    __typename\n    ...LoanDetailFragment\n  }\n  has_voa_order\n  pending_voa_orders\n  needing_report_approval_voa_orders\n  allowable_custom_form_requests {\n    __typename\n    ...AllowableCustomFormRequestsFragment\n  }\n  borrower_pairs {\n    __typename\n    ...BorrowerPairFragment\n  }\n  borrower {\n    __typename\n    ...LoanBorrowerFragment\n  }\n}"
  }

  // Holds one entry of loan_milestones. Its data comes from the LoanMilestoneFragment spread,
  // which is kept in fragments instead of as flat properties. The list that holds these entries is
  // non-null on the parent, unlike most other lists there.
  data class Loan_milestone(
    val __typename: String,
    val fragments: LoanMilestoneFragments
  ) {
    companion object {
      /**
       * Both descriptors name __typename, which matches the two properties, __typename and
       * fragments, in count only.
       */
      private val FIELDS: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("__typename", "__typename", null, false, null)
      )
    }

    class LoanMilestoneFragments
  }

  // Holds one entry of the nullable loan_doc_folders list, which is filled through the
  // LoanDocFolderFragment spread. A null list and an empty list are separate states here.
  data class Loan_doc_folder(
    val __typename: String,
    val fragments: LoanDocFolderFragments
  ) {
    companion object {
      private val FIELDS: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("__typename", "__typename", null, false, null)
      )
    }

    class LoanDocFolderFragments
  }

  // LoanProperty, ObLoan, BuyerAgent and SellerAgent have no members. The matching properties on
  // the parent can therefore only carry an instance or null, with no loan data of their own.
  class LoanProperty

  class ObLoan

  class BuyerAgent

  class SellerAgent

  // Holds one entry of loan_details, with its content held under fragments from the
  // LoanDetailFragment spread.
  data class Loan_detail(
    val __typename: String,
    val fragments: LoanDetailFragments
  ) {
    companion object {
      private val FIELDS: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("__typename", "__typename", null, false, null)
      )
    }

    class LoanDetailFragments
  }

  // Holds one entry of allowable_custom_form_requests, backed by
  // AllowableCustomFormRequestsFragment. has_custom_form_requests on the parent is a separate
  // non-null Boolean that is not derived from this list.
  data class Allowable_custom_form_request(
    val __typename: String,
    val fragments: AllowableCustomFormRequestFragments
  ) {
    companion object {
      private val FIELDS: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("__typename", "__typename", null, false, null)
      )
    }

    class AllowableCustomFormRequestFragments
  }

  // Holds one entry of borrower_pairs, backed by BorrowerPairFragment. The single borrower
  // property sits beside this list as its own nullable object.
  data class Borrower_pair(
    val __typename: String,
    val fragments: BorrowerPairFragments
  ) {
    companion object {
      private val FIELDS: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("__typename", "__typename", null, false, null)
      )
    }

    class BorrowerPairFragments
  }

  // Declared with no members, like LoanProperty, so the parent's borrower property is either an
  // instance or null.
  class Borrower
}
