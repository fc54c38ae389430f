/*
 * Converts a paged appraisal-history response to immutable Kotlin objects and back. Each nested
 * type keeps a private fields array, and its companion invoke reads those entries in the same
 * index order its marshaller writes them. AsAppraisal passes the appraisal_histories reader to
 * AppraisalHistories, which builds one PageInfo and a list of Edge, and each Edge builds an
 * optional Node. AsCreditReport has no nested data. Marshalling nests each child's marshaller the
 * same way, and equals, hashCode and toString cover every constructor property.
 */
package app.loan.fragment

import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p
import java.util.Date
import app.filter.l

// Nested response types of AppraisalHistoriesQuery: page info, history node, edge, the appraisal history
// connection and the appraisal and credit report shapes, each with its fields, reader and marshaller.
class AppraisalHistoriesQuery {

  /**
   * Paging state of the history connection. endCursor is the only optional property here, matching
   * the true flag on fields[2], while the two required entries carry false.
   */
  class PageInfo(val __typename: String,
      val hasNextPage: Boolean,
      val endCursor: String?) {
    /**
     * Writes the properties in fields order. Every Boolean property in this document goes through
     * writer.e and every String through writer.f.
     */
    fun marshaller(): n {
      return object : n {
        override fun a(writer: p) {
          writer.f(fields[0], __typename)
          writer.e(fields[1], hasNextPage)
          writer.f(fields[2], endCursor)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PageInfo) return false
      if (__typename != other.__typename) return false
      if (hasNextPage != other.hasNextPage) return false
      if (endCursor != other.endCursor) return false
      return true
    }

    /**
     * Uses the usual 31 multiplier, where a Boolean adds 1 or 0 and a null cursor adds 0. For
     * example, a typename hash h with hasNextPage true and no cursor gives (h*31+1)*31.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = result * 31 + (if (hasNextPage) 1 else 0)
      result = result * 31 + (endCursor?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "PageInfo(__typename=$__typename, hasNextPage=$hasNextPage, endCursor=$endCursor)"
    }

    companion object {
      private val fields: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.a("hasNextPage", "hasNextPage", null, false, null),
          r.i("endCursor", "endCursor", null, true, null)
      )

      /**
       * The !! on typename and hasNextPage throws NullPointerException if the reader returns null
       * for either. A missing endCursor simply stays null.
       */
      operator fun invoke(reader: o): PageInfo {
        val typename = reader.j(fields[0])!!
        val hasNextPage = reader.h(fields[1])!!
        val endCursor = reader.j(fields[2])
        return PageInfo(typename, hasNextPage, endCursor)
      }
    }
  }

  /**
   * One appraisal-history entry. Only the typename, guid and servicerRead are required, and
   * eventTs is the one property carried as a Date.
   */
  class Node(val __typename: String,
      val appraisal_history_guid: String,
      val servicerRead: Boolean,
      val eventTs: Date?,
      val status: String?,
      val statusDescription: String?,
      val viewable: Boolean?,
      val imageUrl: String?) {
    fun marshaller(): n {
      return object : n {
        override fun a(writer: p) {
          writer.f(fields[0], __typename)
          writer.f(fields[1], appraisal_history_guid)
          writer.e(fields[2], servicerRead)
          // eventTs is declared with r.b and l.ISO8601DATETIME, so both this write and the read in
          // invoke cast the entry to r.d. Building that entry with another factory would make the
          // cast throw ClassCastException at runtime.
          writer.b(fields[3] as r.d, eventTs)
          writer.f(fields[4], status)
          writer.f(fields[5], statusDescription)
          writer.e(fields[6], viewable)
          writer.f(fields[7], imageUrl)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node) return false
      if (__typename != other.__typename) return false
      if (appraisal_history_guid != other.appraisal_history_guid) return false
      if (servicerRead != other.servicerRead) return false
      if (eventTs != other.eventTs) return false
      if (status != other.status) return false
      if (statusDescription != other.statusDescription) return false
      if (viewable != other.viewable) return false
      if (imageUrl != other.imageUrl) return false
      return true
    }

    /**
     * servicerRead adds 1 or 0, but the nullable viewable goes through Boolean.hashCode, which on
     * the JVM gives 1231 for true and 1237 for false, or 0 when null. Both encodings stay
     * consistent with equals.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = result * 31 + appraisal_history_guid.hashCode()
      result = result * 31 + (if (servicerRead) 1 else 0)
      result = result * 31 + (eventTs?.hashCode() ?: 0)
      result = result * 31 + (status?.hashCode() ?: 0)
      result = result * 31 + (statusDescription?.hashCode() ?: 0)
      result = result * 31 + (viewable?.hashCode() ?: 0)
      result = result * 31 + (imageUrl?.hashCode() ?: 0)
      return result
    }

    /**
     * The labels for servicerRead, eventTs, statusDescription and imageUrl use the snake_case keys
     * from fields, not the property names.
     */
    override fun toString(): String {
      return """Node(__typename=$__typename, appraisal_history_guid=$appraisal_history_guid, servicer_read=$servicerRead, event_ts=$eventTs, status=$status, status_description=$statusDescription, viewable=$viewable, image_url=$imageUrl)"""
    }

    companion object {
      private val fields: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.i("appraisal_history_guid", "appraisal_history_guid", null, false, null),
          r.a("servicer_read", "servicer_read", null, false, null),
          r.b("event_ts", "event_ts", null, true, l.ISO8601DATETIME, null),
          r.i("status", "status", null, true, null),
          r.i("status_description", "status_description", null, true, null),
          r.a("viewable", "viewable", null, true, null),
          r.i("image_url", "image_url", null, true, null)
      )

      /**
       * The indices here and in the marshaller are positions in fields, so inserting or reordering
       * entries means updating both methods and the constructor call together.
       */
      operator fun invoke(reader: o): Node {
        val typename = reader.j(fields[0])!!
        val historyGuid = reader.j(fields[1])!!
        val servicerRead = reader.h(fields[2])!!
        val eventTs = reader.c<Date>(fields[3] as r.d)
        val status = reader.j(fields[4])
        val statusDescription = reader.j(fields[5])
        val viewable = reader.h(fields[6])
        val imageUrl = reader.j(fields[7])
        return Node(typename, historyGuid, servicerRead, eventTs, status, statusDescription, viewable, imageUrl)
      }
    }
  }

  /**
   * Wraps one optional Node. fields[1] is built with r.h, the same factory used for the nested
   * pageInfo and appraisal_histories entries.
   */
  class Edge(val __typename: String,
      val node: Node?) {
    fun marshaller(): n {
      return object : n {
        override fun a(writer: p) {
          writer.f(fields[0], __typename)
          // When node is null, null is passed in place of a child marshaller.
          writer.c(fields[1], node?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Edge) return false
      if (__typename != other.__typename) return false
      if (node != other.node) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = result * 31 + (node?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Edge(__typename=$__typename, node=$node)"
    }

    companion object {
      private val fields: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.h("node", "node", null, true, null)
      )

      /**
       * The lambda builds the node with Node.invoke from the reader it receives. The result is not
       * forced, so node may stay null.
       */
      operator fun invoke(reader: o): Edge {
        val typename = reader.j(fields[0])!!
        val node = reader.d(fields[1]) { nodeReader -> Node.invoke(nodeReader) }
        return Edge(typename, node)
      }
    }
  }

  /**
   * One page of the connection. pageInfo is required, edges may be null, and any edge in the list
   * may itself hold no node.
   */
  class AppraisalHistories(val __typename: String,
      val pageInfo: PageInfo,
      val edges: List<Edge>?) {
    fun marshaller(): n {
      return object : n {
        override fun a(writer: p) {
          writer.f(fields[0], __typename)
          writer.c(fields[1], pageInfo.marshaller())
          // The list lambda writes each edge's own marshaller in list order. A null list leaves it
          // nothing to iterate.
          writer.d(fields[2], edges) { value, listItemWriter ->
            value?.forEach { edge -> listItemWriter.c(edge.marshaller()) }
          }
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AppraisalHistories) return false
      if (__typename != other.__typename) return false
      if (pageInfo != other.pageInfo) return false
      if (edges != other.edges) return false
      return true
    }

    /**
     * edges uses List.hashCode, which folds in each Edge hash in order, so the same edges in a
     * different order compare and hash differently.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = result * 31 + pageInfo.hashCode()
      result = result * 31 + (edges?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Appraisal_histories(__typename=$__typename, pageInfo=$pageInfo, edges=$edges)"
    }

    companion object {
      private val fields: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.h("pageInfo", "pageInfo", null, false, null),
          r.g("edges", "edges", null, true, null)
      )

      operator fun invoke(reader: o): AppraisalHistories {
        val typename = reader.j(fields[0])!!
        // pageInfo is forced with !!, so a response without it fails here with
        // NullPointerException rather than yielding a page with no paging state.
        val pageInfo = reader.d(fields[1]) { pageInfoReader -> PageInfo.invoke(pageInfoReader) }!!
        // The item lambda builds each Edge through Edge.invoke from the reader it gets. The
        // resulting list itself is left nullable.
        val edges = reader.k(fields[2]) { item -> item.c { edgeReader -> Edge.invoke(edgeReader) } }
        return AppraisalHistories(typename, pageInfo, edges)
      }
    }
  }

  /**
   * Appraisal shape with a required guid and an optional history connection.
   */
  class AsAppraisal(val __typename: String,
      val className: String?,
      val guid: String,
      val appraisal_histories: AppraisalHistories?) {
    fun marshaller(): n {
      return object : n {
        override fun a(writer: p) {
          writer.f(fields[0], __typename)
          writer.f(fields[1], className)
          // guid is a String but is declared with r.b and l.ID, so, like eventTs, it is written
          // and read through a cast to r.d.
          writer.b(fields[2] as r.d, guid)
          writer.c(fields[3], appraisal_histories?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AsAppraisal) return false
      if (__typename != other.__typename) return false
      if (className != other.className) return false
      if (guid != other.guid) return false
      if (appraisal_histories != other.appraisal_histories) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = result * 31 + (className?.hashCode() ?: 0)
      result = result * 31 + guid.hashCode()
      result = result * 31 + (appraisal_histories?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "AsAppraisal(__typename=$__typename, className=$className, guid=$guid, appraisal_histories=$appraisal_histories)"
    }

    companion object {
      /**
       * appraisal_histories is the only entry in this document declared with an argument map,
       * which holds first as the string "10" and an after value.
       */
      private val fields: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.i("className", "className", null, true, null),
          r.b("guid", "guid", null, false, l.ID, null),
          r.h("appraisal_histories", "appraisal_histories",
              mapOf("first" to "10", "after" to ""), true, null)
      )

      operator fun invoke(reader: o): AsAppraisal {
        val typename = reader.j(fields[0])!!
        val className = reader.j(fields[1])
        // The guid read is forced with !!, so an absent id throws NullPointerException, while
        // className may be null.
        val guid = reader.c<String>(fields[2] as r.d)!!
        val histories = reader.d(fields[3]) { historiesReader -> AppraisalHistories.invoke(historiesReader) }
        return AsAppraisal(typename, className, guid, histories)
      }
    }
  }

  /**
   * Credit report shape with the same three leading entries as AsAppraisal but no nested history,
   * so reading and writing stop at guid.
   */
  class AsCreditReport(val __typename: String,
      val className: String?,
      val guid: String) {
    fun marshaller(): n {
      return object : n {
        override fun a(writer: p) {
          writer.f(fields[0], __typename)
          writer.f(fields[1], className)
          writer.b(fields[2] as r.d, guid)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AsCreditReport) return false
      if (__typename != other.__typename) return false
      if (className != other.className) return false
      if (guid != other.guid) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = result * 31 + (className?.hashCode() ?: 0)
      result = result * 31 + guid.hashCode()
      return result
    }

    override fun toString(): String {
      return "AsCreditReport(__typename=$__typename, className=$className, guid=$guid)"
    }

    companion object {
      private val fields: Array<r> = arrayOf(
          r.i("__typename", "__typename", null, false, null),
          r.i("className", "className", null, true, null),
          r.b("guid", "guid", null, false, l.ID, null)
      )

      /**
       * Reads the same entries as AsAppraisal up to guid. typename and guid are forced with !!,
       * and guid relies on the same r.d cast.
       */
      operator fun invoke(reader: o): AsCreditReport {
        val typename = reader.j(fields[0])!!
        val className = reader.j(fields[1])
        val guid = reader.c<String>(fields[2] as r.d)!!
        return AsCreditReport(typename, className, guid)
      }
    }
  }
}
