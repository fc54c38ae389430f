/*
 * Holds one task card from a GraphQL response and converts it both ways between that response and
 * this object. Reading starts at MAPPER, invoke or map in the companion, which pull each value by
 * its position in allFields, require the non-nullable ones, and build the nested TaskDetail and
 * Fragments objects the same way. Writing goes through marshaller, which hands each value to the
 * writer paired with the same allFields entry. Reading and writing therefore share one index
 * order, and that order must stay in step with the constructor. equals, hashCode and toString
 * cover every property, nested objects included.
 */
package app.loan.fragment

import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p

/**
 * Properties typed String are required, and the String? ones plus taskDetail may be null; this
 * split matches the boolean fourth argument of each allFields entry.
 */
class TaskCardFragment(
    val __typename: String,

    val title: String,
    val subtitle: String,
    val taskCardFragmentIcon: String,
    val accentColor: String,
    val action: String,
    val taskCardFragmentActionIcon: String,
    val guid: String?,
    val guidType: String,
    val activationRoute: String?,
    val taskDetail: TaskDetail?,
    val unactionableText: String?
) {
    /**
     * Returns a fresh writer callback each time; nothing is written until its a method is called
     * with a writer, and it then emits the twelve values in allFields order, 0 to 11.
     */
    fun marshaller(): n {
        return object : n {
            override fun a(writer: p) {
                writer.f(allFields.get(0), __typename)
                writer.f(allFields.get(1), title)
                writer.f(allFields.get(2), subtitle)
                writer.f(allFields.get(3), taskCardFragmentIcon)
                writer.f(allFields.get(4), accentColor)
                writer.f(allFields.get(5), action)
                writer.f(allFields.get(6), taskCardFragmentActionIcon)
                writer.f(allFields.get(7), guid)
                writer.f(allFields.get(8), guidType)
                writer.f(allFields.get(9), activationRoute)
                // The nested object goes through writer.c with its own marshaller, or with null
                // when taskDetail is null, instead of through writer.f like the plain values.
                val responseField = allFields.get(10)
                writer.c(responseField, taskDetail?.marshaller())
                writer.f(allFields.get(11), unactionableText)
            }
        }
    }

    companion object {
        /** Entry points under the names its callers use */
        val MAPPER: com.apollographql.apollo.api.internal.ResponseFieldMapper<TaskCardFragment> =
          com.apollographql.apollo.api.internal.ResponseFieldMapper.invoke { map(e4.a.a.h.v.o.wrap(it)) }

        /**
         * Lets callers build an instance with TaskCardFragment(reader), wrapping the Apollo reader
         * the same way MAPPER does before calling map.
         */
        operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): TaskCardFragment = map(e4.a.a.h.v.o.wrap(reader))

        /**
         * map and marshaller look these descriptors up by index, so inserting or reordering an
         * entry shifts every later index in both. The first name is the property name and the
         * second is the name in the query; they differ only for the two icon fields. The fourth
         * argument is true just for the four nullable properties, and only taskDetail is built
         * with r.a.h rather than r.a.i.
         */
        val allFields: Array<r> = arrayOf(
            r.a.i("__typename", "__typename", null, false, null),
            r.a.i("title", "title", null, false, null),
            r.a.i("subtitle", "subtitle", null, false, null),
            r.a.i("taskCardFragmentIcon", "icon", null, false, null),
            r.a.i("accentColor", "accentColor", null, false, null),
            r.a.i("action", "action", null, false, null),
            r.a.i("taskCardFragmentActionIcon", "actionIcon", null, false, null),
            r.a.i("guid", "guid", null, true, null),
            r.a.i("guidType", "guidType", null, false, null),
            r.a.i("activationRoute", "activationRoute", null, true, null),
            r.a.h("taskDetail", "taskDetail", null, true, null),
            r.a.i("unactionableText", "unactionableText", null, true, null)
        )
        /**
         * Mirrors allFields: the aliases taskCardFragmentIcon and taskCardFragmentActionIcon
         * rename icon and actionIcon, and taskDetail asks for __typename plus the
         * LoanDetailsDisclosuresFragment spread that Fragments reads.
         */
        private val QUERY_DOCUMENT =
            "fragment TaskCardFragment on TaskCard {\n" +
                    "  __typename\n" +
                    "  title\n" +
                    "  subtitle\n" +
                    "  taskCardFragmentIcon: icon\n" +
                    "  accentColor\n" +
                    "  action\n" +
                    "  taskCardFragmentActionIcon: actionIcon\n" +
                    "  guid\n" +
                    "  guidType\n" +
                    "  activationRoute\n" +
                    "  taskDetail {\n" +
                    "    __typename\n" +
                    "    ...LoanDetailsDisclosuresFragment\n" +
                    "  }\n" +
                    "  unactionableText\n" +
                    "}"

        // Reads the fields in the order of allFields; the non-nullable ones must be present.
        fun map(reader: o): TaskCardFragment {
            // The !! turns an absent required value into a NullPointerException, so a response
            // missing any of these fields fails the whole map call rather than yielding a partial
            // card.
            val __typename = reader.j(allFields.get(0))!!
            val title = reader.j(allFields.get(1))!!
            val subtitle = reader.j(allFields.get(2))!!
            val taskCardFragmentIcon = reader.j(allFields.get(3))!!
            val accentColor = reader.j(allFields.get(4))!!
            val action = reader.j(allFields.get(5))!!
            val taskCardFragmentActionIcon = reader.j(allFields.get(6))!!
            // guid has no !!, so a missing value stays null here; the same holds for
            // activationRoute and unactionableText.
            val guid = reader.j(allFields.get(7))
            val guidType = reader.j(allFields.get(8))!!
            val activationRoute = reader.j(allFields.get(9))
            // The lambda maps the nested object with TaskDetail.map; the result is not forced with
            // !!, so taskDetail can come back null.
            val taskDetail = reader.d<TaskDetail>(
                allFields.get(10),
                {
                    TaskDetail.map(it)
                }
            )
            val unactionableText = reader.j(allFields.get(11))

            // Named arguments keep each value attached to its property even though most neighbours
            // share the String type, where positional order could silently swap two of them.
            return TaskCardFragment(
                __typename = __typename,
                title = title,
                subtitle = subtitle,
                taskCardFragmentIcon = taskCardFragmentIcon,
                accentColor = accentColor,
                action = action,
                taskCardFragmentActionIcon = taskCardFragmentActionIcon,
                guid = guid,
                guidType = guidType,
                activationRoute = activationRoute,
                taskDetail = taskDetail,
                unactionableText = unactionableText
            )
        }
    }

    /**
     * Compares every property, including the nested taskDetail through TaskDetail.equals, so two
     * distinct cards built from the same values are equal.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is TaskCardFragment) return false
        if (__typename != other.__typename) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (taskCardFragmentIcon != other.taskCardFragmentIcon) return false
        if (accentColor != other.accentColor) return false
        if (action != other.action) return false
        if (taskCardFragmentActionIcon != other.taskCardFragmentActionIcon) return false
        if (guid != other.guid) return false
        if (guidType != other.guidType) return false
        if (activationRoute != other.activationRoute) return false
        if (taskDetail != other.taskDetail) return false
        if (unactionableText != other.unactionableText) return false
        return true
    }

    /**
     * Combines the property hashes in constructor order with the multiplier 31, so every property
     * that equals compares also feeds the hash. For example, with __typename hashing to 2 and
     * title to 5, result is 2 after the first step and 31*2+5 = 67 after the second.
     */
    override fun hashCode(): kotlin.Int {
        var result = __typename.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + taskCardFragmentIcon.hashCode()
        result = 31 * result + accentColor.hashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + taskCardFragmentActionIcon.hashCode()
        // Nullable properties contribute 0 when null, so a null guid and a guid whose hash is 0
        // both leave result at 31 times its previous value.
        result = 31 * result + (guid?.hashCode() ?: 0)
        result = 31 * result + guidType.hashCode()
        result = 31 * result + (activationRoute?.hashCode() ?: 0)
        result = 31 * result + (taskDetail?.hashCode() ?: 0)
        result = 31 * result + (unactionableText?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property; the nested taskDetail is rendered by its own toString.
     */
    override fun toString(): kotlin.String {
        return "TaskCardFragment(" +
                "__typename=${__typename}, " +
                "title=$title, " +
                "subtitle=$subtitle, " +
                "taskCardFragmentIcon=$taskCardFragmentIcon, " +
                "accentColor=$accentColor, " +
                "action=$action, " +
                "taskCardFragmentActionIcon=$taskCardFragmentActionIcon, " +
                "guid=$guid, " +
                "guidType=$guidType, " +
                "activationRoute=$activationRoute, " +
                "taskDetail=$taskDetail, " +
                "unactionableText=$unactionableText" +
                ")"
    }

    /**
     * Wraps the nested taskDetail object: its own __typename plus a Fragments holder that carries
     * the LoanDetailsDisclosures data.
     */
    class TaskDetail(

        val __typename: String,

        val fragments: Fragments
    ) {
        /**
         * Writes __typename first and then passes the same writer on to the Fragments marshaller,
         * so the fragment's output follows in the same call.
         */
        fun marshaller(): n {
            return object : n {
                override fun a(writer: p) {
                    writer.f(allFields.get(0), __typename)
                    fragments.marshaller().a(writer)
                }
            }
        }

        companion object {
            val allFields = arrayOf(
                r.a.i("__typename", "__typename", null, false, null),
                r.a.i("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename and then passes the same reader, not a child reader, to
             * Fragments.map, so the fragment's values come from the same taskDetail object. A
             * missing __typename throws through !!.
             */
            fun map(reader: o): TaskDetail {
                val __typename = reader.j(allFields.get(0))!!
                val fragments = Fragments.map(reader)
                return TaskDetail(__typename, fragments)
            }
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is TaskDetail) return false
            if (__typename != other.__typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): kotlin.Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): kotlin.String {
            return "TaskDetail(__typename=${__typename}, fragments=$fragments)"
        }

        /**
         * Groups the fragments spread into taskDetail; here there is one, and it is required.
         */
        class Fragments(
            val loanDetailsDisclosuresFragment: LoanDetailsDisclosures
        ) {
            /**
             * Delegates writing entirely to the LoanDetailsDisclosures marshaller through
             * writer.g, without writing any field of its own.
             */
            fun marshaller(): n {
                return object : n {
                    override fun a(writer: p) {
                        writer.g(loanDetailsDisclosuresFragment.marshaller())
                    }
                }
            }

            override fun equals(other: kotlin.Any?): kotlin.Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (loanDetailsDisclosuresFragment != other.loanDetailsDisclosuresFragment) return false
                return true
            }

            /**
             * With a single property the hash is just that property's hash, which stays consistent
             * with equals comparing only it.
             */
            override fun hashCode(): kotlin.Int {
                var result = loanDetailsDisclosuresFragment.hashCode()
                return result
            }

            override fun toString(): kotlin.String {
                return "Fragments(loanDetailsDisclosuresFragment=$loanDetailsDisclosuresFragment)"
            }

            companion object {
                /**
                 * Private to Fragments; its one entry, built with r.a.e rather than r.a.i, is the
                 * descriptor passed to reader.b in map.
                 */
                private val allFields: Array<r> = arrayOf(
                    r.a.e("__typename", "__typename", null)
                )

                fun map(reader: o): Fragments {
                    // The !! makes a null result from reader.b throw, so a taskDetail whose
                    // fragment could not be mapped fails TaskDetail.map.
                    val loanDetailsDisclosuresFragment: LoanDetailsDisclosures = reader.b(allFields.get(0), {
                        LoanDetailsDisclosures.map(it)
                    })!!

                    return Fragments(
                        loanDetailsDisclosuresFragment = loanDetailsDisclosuresFragment
                    )
                }
            }
        }
    }
}
