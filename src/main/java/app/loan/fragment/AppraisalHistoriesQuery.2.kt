/*
 * Models the response data for a paginated list of appraisal history entries, plus a disclosure
 * assignment type, as nested data classes. Each class pairs a private RESPONSE_FIELDS array with a
 * marshaller() and a companion invoke(_reader), and both use the same entries by index in one
 * fixed order. Reading runs top-down: Appraisal_histories1 builds a PageInfo1 and a list of Edge1,
 * each Edge1 builds an optional Node1, and marshaller() nests the same way through the child
 * marshaller() calls.
 */
package app.loan.fragment

import app.filter.ScalarType
import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import java.util.Date

/**
 * Has no state of its own and only groups the nested response types.
 */
class AppraisalHistoriesQuery {

  /**
   * Requires __typename and guid, while className and disclosure_package may be null.
   */
  data class AsDisclosureAssignment1(
    val __typename: String,
    val className: String?,
    val guid: String,
    val disclosure_package: DisclosurePackage2?
  ) {
    fun marshaller(): n = n {
      it.f(RESPONSE_FIELDS[0], __typename)
      it.f(RESPONSE_FIELDS[1], className)
      // The cast needs RESPONSE_FIELDS[2] to be an r.d, which is the entry built with r.a.b and
      // ScalarType.ID; moving that entry to another index would throw ClassCastException here and
      // in invoke.
      it.b(RESPONSE_FIELDS[2] as r.d, guid)
      // A null disclosure_package passes null instead of a nested marshaller, which matches the
      // nullable flag on its entry.
      it.c(RESPONSE_FIELDS[3], disclosure_package?.marshaller())
    }

    companion object {
      /**
       * The array order fixes the indices used in marshaller and invoke. The fourth argument is
       * true only for nullable properties: className is true, while __typename and guid are false.
       */
      private val RESPONSE_FIELDS: Array<r> = arrayOf(r.a.i("__typename",
          "__typename", null, false, null), r.a.i("className", "className",
          null, true, null), r.a.b("guid", "guid", null, false,
          ScalarType.ID, null), r.a.h("disclosure_package", "disclosure_package",
          null, true, null))

      /**
       * Each !! turns a null for a required property into a NullPointerException, so a response
       * without __typename or guid fails here instead of building an instance.
       */
      operator fun invoke(_reader: o): AsDisclosureAssignment1 {
        val __typename = _reader.j(RESPONSE_FIELDS[0])!!
        val className = _reader.j(RESPONSE_FIELDS[1])
        val guid = _reader.c<String>(RESPONSE_FIELDS[2] as r.d)!!
        val disclosure_package = _reader.d<DisclosurePackage2>(RESPONSE_FIELDS[3]) { reader ->
          DisclosurePackage2(reader)
        }
        return AsDisclosureAssignment1(__typename = __typename, className = className,
            guid = guid, disclosure_package = disclosure_package)
      }
    }
  }

  /**
   * Holds the paging state: hasNextPage is required, while endCursor may be null.
   */
  data class PageInfo1(
    val __typename: String,
    /**
     * When paginating forwards, are there more items?
     */
    val hasNextPage: Boolean,
    /**
     * When paginating forwards, the cursor to continue.
     */
    val endCursor: String?
  ) {
    fun marshaller(): n = n {
      it.f(RESPONSE_FIELDS[0], __typename)
      it.e(RESPONSE_FIELDS[1], hasNextPage)
      it.f(RESPONSE_FIELDS[2], endCursor)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r> = arrayOf(r.a.i("__typename",
          "__typename", null, false, null), r.a.a("hasNextPage", "hasNextPage",
          null, false, null), r.a.i("endCursor", "endCursor", null, true,
          null))

      operator fun invoke(_reader: o): PageInfo1 {
        val __typename = _reader.j(RESPONSE_FIELDS[0])!!
        val hasNextPage = _reader.h(RESPONSE_FIELDS[1])!!
        val endCursor = _reader.j(RESPONSE_FIELDS[2])
        return PageInfo1(__typename = __typename, hasNextPage = hasNextPage,
            endCursor = endCursor)
      }
    }
  }

  /**
   * Only __typename, appraisal_history_guid and servicer_read are required, which matches the
   * false flags in RESPONSE_FIELDS.
   */
  data class Node1(
    val __typename: String,
    val appraisal_history_guid: String,
    val servicer_read: Boolean,
    /**
     * Appraisal's event timestamp
     */
    val event_ts: Date?,
    /**
     * Status of an appraisal
     */
    val status: String?,
    val status_description: String?,
    /**
     * Determine if appraisal status is viewable
     */
    val viewable: Boolean?,
    val image_url: String?
  ) {
    fun marshaller(): n = n {
      it.f(RESPONSE_FIELDS[0], __typename)
      it.f(RESPONSE_FIELDS[1], appraisal_history_guid)
      it.e(RESPONSE_FIELDS[2], servicer_read)
      // RESPONSE_FIELDS[3] must stay the r.a.b entry with ScalarType.ISO8601DATETIME because it is
      // cast to r.d here and in invoke.
      it.b(RESPONSE_FIELDS[3] as r.d, event_ts)
      it.f(RESPONSE_FIELDS[4], status)
      it.f(RESPONSE_FIELDS[5], status_description)
      it.e(RESPONSE_FIELDS[6], viewable)
      it.f(RESPONSE_FIELDS[7], image_url)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r> = arrayOf(r.a.i("__typename",
          "__typename", null, false, null), r.a.i("appraisal_history_guid",
          "appraisal_history_guid", null, false, null), r.a.a("servicer_read",
          "servicer_read", null, false, null), r.a.b("event_ts", "event_ts",
          null, true, ScalarType.ISO8601DATETIME, null), r.a.i("status",
          "status", null, true, null),
          r.a.i("status_description", "status_description", null, true, null),
          r.a.a("viewable", "viewable", null, true, null),
          r.a.i("image_url", "image_url", null, true, null))

      operator fun invoke(_reader: o): Node1 {
        val __typename = _reader.j(RESPONSE_FIELDS[0])!!
        val appraisal_history_guid = _reader.j(RESPONSE_FIELDS[1])!!
        // servicer_read is a required Boolean, so a null throws, while viewable at index 6 is read
        // without !! and may stay null.
        val servicer_read = _reader.h(RESPONSE_FIELDS[2])!!
        val event_ts = _reader.c<Date>(RESPONSE_FIELDS[3] as r.d)
        val status = _reader.j(RESPONSE_FIELDS[4])
        val status_description = _reader.j(RESPONSE_FIELDS[5])
        val viewable = _reader.h(RESPONSE_FIELDS[6])
        val image_url = _reader.j(RESPONSE_FIELDS[7])
        return Node1(__typename = __typename, appraisal_history_guid = appraisal_history_guid,
            servicer_read = servicer_read, event_ts = event_ts, status = status,
            status_description = status_description, viewable = viewable,
            image_url = image_url)
      }
    }
  }

  /**
   * An edge whose node is null is kept, with node = null.
   */
  data class Edge1(
    val __typename: String,
    val node: Node1?
  ) {
    fun marshaller(): n = n {
      it.f(RESPONSE_FIELDS[0], __typename)
      it.c(RESPONSE_FIELDS[1], node?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r> = arrayOf(r.a.i("__typename",
          "__typename", null, false, null), r.a.h("node", "node", null,
          true, null))

      operator fun invoke(_reader: o): Edge1 {
        val __typename = _reader.j(RESPONSE_FIELDS[0])!!
        val node = _reader.d<Node1>(RESPONSE_FIELDS[1]) { reader ->
          Node1(reader)
        }
        return Edge1(__typename = __typename, node = node)
      }
    }
  }

  /**
   * Holds a required pageInfo and an optional list whose items may also be null.
   */
  data class Appraisal_histories1(
    val __typename: String,
    /**
     * PageInfo object for pagination of appraisal_histories
     */
    val pageInfo: PageInfo1,
    val edges: List<Edge1?>?
  ) {
    fun marshaller(): n = n {
      it.f(RESPONSE_FIELDS[0], __typename)
      it.c(RESPONSE_FIELDS[1], pageInfo.marshaller())
      // value?. skips the loop when edges is null, and a null Edge1 reaches listItemWriter.a as
      // null instead of being skipped, so the list keeps its positions.
      it.d(RESPONSE_FIELDS[2], edges) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.a(value?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r> = arrayOf(r.a.i("__typename",
          "__typename", null, false, null), r.a.h("pageInfo", "pageInfo", null,
          false, null), r.a.g("edges", "edges", null, true, null))

      operator fun invoke(_reader: o): Appraisal_histories1 {
        val __typename = _reader.j(RESPONSE_FIELDS[0])!!
        // The !! after the nested read makes a missing pageInfo throw NullPointerException.
        val pageInfo = _reader.d<PageInfo1>(RESPONSE_FIELDS[1]) { reader ->
          PageInfo1(reader)
        }!!
        // There is no !! here, so edges may be null, and the items keep the nullable type of
        // List<Edge1?>.
        val edges = _reader.k<Edge1>(RESPONSE_FIELDS[2]) { listItemBinding ->
          listItemBinding.a<Edge1> { reader ->
            Edge1(reader)
          }
        }
        return Appraisal_histories1(__typename = __typename, pageInfo = pageInfo,
            edges = edges)
      }
    }
  }

  companion object {
    private lateinit var fields: Array<r>
  }
}
