/*
 * Builds the variable payload for a paged GraphQL query on app users and maps the response into a
 * tree of immutable data classes that can be written back out. The variables marshaller writes up
 * to six inputs under the names in the outer companion. The response mapper starts at Data, and
 * each class's companion `invoke` reads its own fields from a ResponseReader and hands nested
 * objects to the next class down: Data, AppUsers, Edge, then the leaf types. In every class,
 * `invoke` and `marshaller` index the same private RESPONSE_FIELDS array, so the positions in that
 * array tie reading and writing together.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import fragment.LoanMilestoneFragment
import fragment.OwnerFragment
import app.filter.ScalarType

/**
 * The inputs are split by kind. `first`, `after` and `servicerProfileGuid` are plain nullables and
 * are always handed to the writer. The three Input-wrapped values are written only when defined,
 * so a caller can leave those keys out entirely.
 */
class AppUsersQuery(
  val first: Int?,
  val after: String?,
  val search: Input<String>,
  val order: Input<String>,
  val searchFields: Input<List<String?>>,
  val servicerProfileGuid: String?
) : APIQuery<AppUsersQuery.Data> {

  /**
   * The marshaller runs each time the variables are serialized. Every key comes from the outer
   * companion constants, which must match the variableName entries in Data's argument map.
   */
  override val variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeInt(FIRST, this@AppUsersQuery.first)
      writer.writeString(AFTER, this@AppUsersQuery.after)
      // An undefined Input skips its key completely. A defined Input can still carry null, and
      // that null is passed on to the writer.
      if (this@AppUsersQuery.search.defined) {
        writer.writeString(SEARCH, this@AppUsersQuery.search.value)
      }
      if (this@AppUsersQuery.order.defined) {
        writer.writeString(ORDER, this@AppUsersQuery.order.value)
      }
      if (this@AppUsersQuery.searchFields.defined) {
        // The value is copied to a local so it can be null-checked once and then iterated inside
        // the ListWriter lambda.
        val searchFields = this@AppUsersQuery.searchFields.value
        // A defined but null list passes null in place of a ListWriter. Otherwise each item is
        // written in order, nulls included, so listOf("email", null) produces two entries.
        writer.writeList(SEARCH_FIELDS,
          if (searchFields != null)
            InputFieldWriter.ListWriter.invoke { listItemWriter ->
              for (item in searchFields) {
                listItemWriter.writeString(item)
              }
            }
          else
            null
        )
      }
      // Unlike the other inputs, this one goes through writeCustom tagged with ScalarType.ID
      // rather than being written as a plain string.
      writer.writeCustom(SERVICERPROFILEGUID, ScalarType.ID, this@AppUsersQuery.servicerProfileGuid)
    }
  }

  /**
   * Only the root Data is built here; every deeper object is built by the nested `invoke` calls it
   * starts.
   */
  override val responseFieldMapper: ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The connection result holds a nullable list of nullable edges plus a pageInfo that must be
   * present.
   */
  data class AppUsers(
    val __typename: String,
    val edges: List<Edge?>?,
    val pageInfo: PageInfo
  ) {

    /**
     * Fields are written in RESPONSE_FIELDS order. A null edges list writes no items, and a null
     * edge is written as a null object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AppUsers.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@AppUsers.edges) { list, listItemWriter ->
        if (list != null) {
          for (item in list)
            listItemWriter.writeObject(if (item != null) item.marshaller() else null)
        }
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@AppUsers.pageInfo.marshaller())
    }

    companion object {
      /**
       * In each ResponseField here, the fourth argument is the optional flag. Only `edges` may be
       * absent; `__typename` and `pageInfo` may not.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("edges", "edges", null, true, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AppUsers {
        // The `!!` turns a missing required field into a NullPointerException, so parsing fails
        // rather than yielding a partial AppUsers.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as its own object through Edge(reader), and elements may come
        // back null.
        val edges = reader.readList<Edge>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Edge> { reader ->
            Edge(reader)
          }
        }
        // The `!!` after this block enforces that pageInfo is present, matching its non-optional
        // field.
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        return AppUsers(__typename, edges, pageInfo)
      }
    }
  }

  /**
   * Except for `__typename`, every field of an edge is nullable, and each one is parsed by its own
   * nested class.
   */
  data class Edge(
    val __typename: String,
    val node: Node?,
    val loanProperties: List<LoanProperty?>?,
    val checklist: Checklist?,
    val partner: Partner?,
    val servicerProfile: ServicerProfile?,
    val labels: List<Label?>?
  ) {

    /**
     * Single objects are marshalled with `?.marshaller()`, so a null child becomes a null object.
     * The two lists follow the same null handling as AppUsers.edges.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Edge.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Edge.node?.marshaller())
      writer.writeList(RESPONSE_FIELDS[2], this@Edge.loanProperties) { list, listItemWriter ->
        if (list != null) {
          for (item in list)
            listItemWriter.writeObject(if (item != null) item.marshaller() else null)
        }
      }
      writer.writeObject(RESPONSE_FIELDS[3], this@Edge.checklist?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[4], this@Edge.partner?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[5], this@Edge.servicerProfile?.marshaller())
      writer.writeList(RESPONSE_FIELDS[6], this@Edge.labels) { list, listItemWriter ->
        if (list != null) {
          for (item in list)
            listItemWriter.writeObject(if (item != null) item.marshaller() else null)
        }
      }
    }

    companion object {
      /**
       * Indices 0 to 6 here must keep lining up with both `invoke` and `marshaller` below, since
       * both address fields only by position.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("node", "node", null, true, null),
        ResponseField.forList("loanProperties", "loanProperties", null, true, null),
        ResponseField.forObject("checklist", "checklist", null, true, null),
        ResponseField.forObject("partner", "partner", null, true, null),
        ResponseField.forObject("servicerProfile", "servicerProfile", null, true, null),
        ResponseField.forList("labels", "labels", null, true, null)
      )

      /**
       * Only `__typename` is asserted non-null; every other child is kept as whatever the reader
       * returns, null included.
       */
      operator fun invoke(reader: ResponseReader): Edge {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val node = reader.readObject<Node>(RESPONSE_FIELDS[1]) { reader ->
          Node(reader)
        }
        val loanProperties = reader.readList<LoanProperty>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<LoanProperty> { reader ->
            LoanProperty(reader)
          }
        }
        val checklist = reader.readObject<Checklist>(RESPONSE_FIELDS[3]) { reader ->
          Checklist(reader)
        }
        val partner = reader.readObject<Partner>(RESPONSE_FIELDS[4]) { reader ->
          Partner(reader)
        }
        val servicerProfile = reader.readObject<ServicerProfile>(RESPONSE_FIELDS[5]) { reader ->
          ServicerProfile(reader)
        }
        val labels = reader.readList<Label>(RESPONSE_FIELDS[6]) { reader ->
          reader.readObject<Label> { reader ->
            Label(reader)
          }
        }
        return Edge(__typename, node, loanProperties, checklist, partner, servicerProfile, labels)
      }
    }
  }

  /**
   * Node reads and writes only its `__typename`. Checklist, Partner, ServicerProfile and Label
   * below have the same single-field shape.
   */
  data class Node(
    val __typename: String
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        return Node(__typename)
      }
    }
  }

  /**
   * Each loan property holds a nullable list of milestones and an optional owner, and both carry
   * fragment data.
   */
  data class LoanProperty(
    val __typename: String,
    val loanMilestones: List<LoanMilestone?>?,
    val owner: Owner?
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanProperty.__typename)
      // A null list writes no items, and a null milestone inside it is written as a null object.
      writer.writeList(RESPONSE_FIELDS[1], this@LoanProperty.loanMilestones) { list, listItemWriter ->
        if (list != null) {
          for (item in list)
            listItemWriter.writeObject(if (item != null) item.marshaller() else null)
        }
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@LoanProperty.owner?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("loanMilestones", "loanMilestones", null, true, null),
        ResponseField.forObject("owner", "owner", null, true, null)
      )

      /**
       * Milestones and owner are both read as nested objects, and each goes through its own
       * class's `invoke`.
       */
      operator fun invoke(reader: ResponseReader): LoanProperty {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val loanMilestones = reader.readList<LoanMilestone>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<LoanMilestone> { reader ->
            LoanMilestone(reader)
          }
        }
        val owner = reader.readObject<Owner>(RESPONSE_FIELDS[2]) { reader ->
          Owner(reader)
        }
        return LoanProperty(__typename, loanMilestones, owner)
      }
    }
  }

  /**
   * A milestone combines its own `__typename` with fragment data held in Fragments instead of in
   * separate fields.
   */
  data class LoanMilestone(
    val __typename: String,
    val fragments: Fragments
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanMilestone.__typename)
      // The fragment marshaller runs against this same writer, so the fragment's fields land in
      // this object rather than in a nested one.
      this@LoanMilestone.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): LoanMilestone {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader as the milestone itself, not from a child object,
        // which is why no ResponseField is passed here.
        val fragments = Fragments(reader)
        return LoanMilestone(__typename, fragments)
      }
    }

    data class Fragments(
      val loanMilestoneFragment: LoanMilestoneFragment
    ) {

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.loanMilestoneFragment.marshaller())
      }

      companion object {
        // The fragment is spread into the same object, keyed by its type name
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The `!!` makes a null fragment result fail with NullPointerException instead of
          // building a LoanMilestone with no fragment data.
          val loanMilestoneFragment = reader.readFragment<LoanMilestoneFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanMilestoneFragment(reader)
          }!!
          return Fragments(loanMilestoneFragment)
        }
      }
    }
  }

  data class Owner(
    val __typename: String,
    val fragments: Fragments
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Owner.__typename)
      // As with LoanMilestone, the owner fragment is written into this same object.
      this@Owner.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Owner {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The fragment is read from the reader that is already positioned on the owner object.
        val fragments = Fragments(reader)
        return Owner(__typename, fragments)
      }
    }

    data class Fragments(
      val ownerFragment: OwnerFragment
    ) {

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.ownerFragment.marshaller())
      }

      companion object {
        // The fragment is spread into the same object, keyed by its type name
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A null fragment result fails here through `!!`, so an Owner always carries its
          // OwnerFragment.
          val ownerFragment = reader.readFragment<OwnerFragment>(RESPONSE_FIELDS[0]) { reader ->
            OwnerFragment(reader)
          }!!
          return Fragments(ownerFragment)
        }
      }
    }
  }

  /**
   * Only the `__typename` is selected for a checklist.
   */
  data class Checklist(
    val __typename: String
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Checklist.__typename)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Checklist {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        return Checklist(__typename)
      }
    }
  }

  /**
   * Only the `__typename` is selected for a partner.
   */
  data class Partner(
    val __typename: String
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Partner.__typename)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Partner {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        return Partner(__typename)
      }
    }
  }

  /**
   * Only the `__typename` is selected for a servicer profile.
   */
  data class ServicerProfile(
    val __typename: String
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ServicerProfile.__typename)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): ServicerProfile {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        return ServicerProfile(__typename)
      }
    }
  }

  /**
   * Each label contributes only its `__typename`, and null labels stay null in Edge.labels.
   */
  data class Label(
    val __typename: String
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Label.__typename)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Label {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        return Label(__typename)
      }
    }
  }

  /**
   * Both page flags are required, so a parsed PageInfo never holds an unknown state.
   */
  data class PageInfo(
    val __typename: String,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@PageInfo.hasNextPage)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@PageInfo.hasPreviousPage)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
        ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A missing hasNextPage or hasPreviousPage throws here through `!!`, because Boolean
        // fields cannot be left null in this class.
        val hasNextPage = reader.readBoolean(RESPONSE_FIELDS[1])!!
        val hasPreviousPage = reader.readBoolean(RESPONSE_FIELDS[2])!!
        return PageInfo(__typename, hasNextPage, hasPreviousPage)
      }
    }
  }

  /**
   * The root result, in which `app_users` may be null when the response has no value for it.
   */
  data class Data(
    val app_users: AppUsers?
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.app_users?.marshaller())
    }

    companion object {
      /**
       * Each argument in this map refers to a variable by name, not by value. For example, the
       * argument `search_fields` refers to the variable named "search_fields", which the variables
       * marshaller writes under SEARCH_FIELDS from the Kotlin property `searchFields`.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("app_users", "app_users", mapOf(
          "first" to mapOf("kind" to "Variable", "variableName" to "first"),
          "after" to mapOf("kind" to "Variable", "variableName" to "after"),
          "search" to mapOf("kind" to "Variable", "variableName" to "search"),
          "order" to mapOf("kind" to "Variable", "variableName" to "order"),
          "search_fields" to mapOf("kind" to "Variable", "variableName" to "search_fields"),
          "servicerProfileGuid" to mapOf("kind" to "Variable", "variableName" to "servicerProfileGuid")
        ), true, emptyList())
      )

      operator fun invoke(reader: ResponseReader): Data {
        // The field is nullable, so a missing value gives a Data with null app_users instead of an
        // exception.
        val app_users = reader.readObject<AppUsers>(RESPONSE_FIELDS[0]) { reader ->
          AppUsers(reader)
        }
        return Data(app_users)
      }
    }
  }

  /**
   * These names are the keys the variables marshaller writes. Changing one without changing the
   * matching variableName in Data's argument map would disconnect that argument from its variable.
   */
  companion object {
    val FIRST = "first"

    val AFTER = "after"

    val SEARCH = "search"

    val ORDER = "order"

    val SEARCH_FIELDS = "search_fields"

    val SERVICERPROFILEGUID = "servicerProfileGuid"
  }
}
