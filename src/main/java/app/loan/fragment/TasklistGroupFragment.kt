/*
 * Maps a GraphQL fragment on TaskGroup, whose query text is kept in QUERY_DOCUMENT, to Kotlin
 * objects and back: two titles plus a list of incomplete tasks and a list of complete tasks.
 * Reading starts at the companion's invoke or map. They read the scalar fields and then build each
 * list item with IncompleteTask or CompleteTask, which read their three optional card fragments
 * from that same reader. Writing runs the other way through the nested marshaller functions. Each
 * class keeps a private fields array indexed by position, so its entries, constructor arguments
 * and read and write calls must stay in the same order.
 */
package app.loan.fragment

import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o

/**
 * All five properties are non-null; the companion's invoke enforces this with !!, so a response
 * that lacks any of them fails while being read rather than producing a partial object.
 */
class TasklistGroupFragment(
    val __typename: String,
    val incompleteTasksTitle: String,
    val completeTasksTitle: String,
    val incompleteTasks: List<IncompleteTask>,
    val completeTasks: List<CompleteTask>
) {
    /**
     * Passes the five properties to the writer in the same index order as the companion fields
     * array, fields[0] through fields[4], so a new property needs a matching entry and call here
     * and in invoke.
     */
    fun marshaller() = n { writer ->
        writer.f(fields[0], __typename)
        writer.f(fields[1], incompleteTasksTitle)
        writer.f(fields[2], completeTasksTitle)
        // Each list item is written through its own marshaller. The value?. guard means a null
        // list writes no items, although the declared type never holds null.
        writer.d(fields[3], incompleteTasks) { value, listItemWriter ->
            value?.forEach { listItemWriter.c(it.marshaller()) }
        }
        writer.d(fields[4], completeTasks) { value, listItemWriter ->
            value?.forEach { listItemWriter.c(it.marshaller()) }
        }
    }

    /**
     * A task of the completed group: its __typename plus whichever card fragments matched that
     * type.
     */
    class CompleteTask(
        val __typename: String,
        val fragments: CompleteTaskFragments
    ) {
        fun marshaller() = n { writer ->
            writer.f(fields[0], __typename)
            // Hands the same writer to the fragments' marshaller, so their output goes through the
            // writer that took __typename. This mirrors invoke, where CompleteTaskFragments reads
            // from the task's own reader.
            fragments.marshaller().a(writer)
        }

        /**
         * At most the fragments whose type condition matches the task's __typename are expected to
         * be set; the others stay null.
         */
        class CompleteTaskFragments(
            val taskCardFragment: TaskCardFragment?,
            val zeroStateCardFragment: ZeroStateCardFragment?,
            val spacerFragment: SpacerFragment?
        ) {
            /**
             * A null fragment is passed on as a null argument rather than being skipped, so three
             * calls are made for every task.
             */
            fun marshaller() = n { writer ->
                writer.g(taskCardFragment?.marshaller())
                writer.g(zeroStateCardFragment?.marshaller())
                writer.g(spacerFragment?.marshaller())
            }

            override fun equals(other: kotlin.Any?): kotlin.Boolean {
                if (this === other) return true
                if (other !is CompleteTaskFragments) return false
                if (taskCardFragment != other.taskCardFragment) return false
                if (zeroStateCardFragment != other.zeroStateCardFragment) return false
                if (spacerFragment != other.spacerFragment) return false
                return true
            }

            override fun hashCode(): kotlin.Int {
                // Absent fragments count as 0. Example: taskCard hash 1, zeroState null and spacer
                // hash 2 give 1, then 31*1+0=31, then 31*31+2=963.
                var result = taskCardFragment?.hashCode() ?: 0
                result = 31 * result + (zeroStateCardFragment?.hashCode() ?: 0)
                result = 31 * result + (spacerFragment?.hashCode() ?: 0)
                return result
            }

            /**
             * Prints the prefix Fragments, so output from this class and IncompleteTaskFragments
             * cannot be told apart by name.
             */
            override fun toString(): kotlin.String =
                "Fragments(taskCardFragment=$taskCardFragment, zeroStateCardFragment=$zeroStateCardFragment, spacerFragment=$spacerFragment)"

            companion object {
                /**
                 * Each entry carries a one-item list naming the type, TaskCard, ZeroStateCard or
                 * Spacer, matching the three fragment spreads in QUERY_DOCUMENT; the index order
                 * is the order used in invoke and marshaller.
                 */
                private val fields: Array<r> = arrayOf(
                    r.a.e(
                        "__typename", "__typename",
                        listOf(r.c.a.b("TaskCard"))
                    ),
                    r.a.e(
                        "__typename", "__typename",
                        listOf(r.c.a.b("ZeroStateCard"))
                    ),
                    r.a.e(
                        "__typename", "__typename",
                        listOf(r.c.a.b("Spacer"))
                    )
                )

                /**
                 * Builds each fragment only through its own entry's block, so a fragment the
                 * reader does not supply stays null instead of failing.
                 */
                operator fun invoke(reader: o): CompleteTaskFragments =
                    CompleteTaskFragments(
                        reader.b(fields[0]) {
                            TaskCardFragment.invoke(it)
                        },
                        reader.b(fields[1]) {
                            ZeroStateCardFragment.invoke(it)
                        },
                        reader.b(fields[2]) {
                            SpacerFragment.invoke(it)
                        }
                    )
            }
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is CompleteTask) return false
            if (__typename != other.__typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): kotlin.Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): kotlin.String =
            "CompleteTask(__typename=$__typename, fragments=$fragments)"

        companion object {
            /**
             * Only fields[0] is read in invoke and written in marshaller.
             */
            private val fields: Array<r> = arrayOf(r.a.i(
                "__typename",
                "__typename", null, false, null
            ), r.a.i(
                "__typename",
                "__typename", null, false, null
            ))

            /**
             * The !! throws NullPointerException if __typename is missing. The fragments are then
             * read from this same reader, at the task's level rather than from a nested object.
             */
            operator fun invoke(reader: o): CompleteTask = CompleteTask(
                reader.j(fields[0])!!,
                CompleteTaskFragments(reader)
            )

        }
    }

    /**
     * Same shape and reading rules as CompleteTask, kept as a separate type for the incomplete
     * list.
     */
    class IncompleteTask(
        val __typename: String,
        val fragments: IncompleteTaskFragments
    ) {
        fun marshaller() = n { writer ->
            writer.f(fields[0], __typename)
            // Shares the writer with the fragments, matching how invoke reads them from the task's
            // reader.
            fragments.marshaller().a(writer)
        }

        /**
         * Each fragment is nullable and is set only when the reader yields that type's data.
         */
        class IncompleteTaskFragments(
            val taskCardFragment: TaskCardFragment?,
            val zeroStateCardFragment: ZeroStateCardFragment?,
            val spacerFragment: SpacerFragment?
        ) {
            fun marshaller() = n { writer ->
                writer.g(taskCardFragment?.marshaller())
                writer.g(zeroStateCardFragment?.marshaller())
                writer.g(spacerFragment?.marshaller())
            }

            override fun equals(other: kotlin.Any?): kotlin.Boolean {
                if (this === other) return true
                if (other !is IncompleteTaskFragments) return false

                if (taskCardFragment != other.taskCardFragment) return false
                if (zeroStateCardFragment != other.zeroStateCardFragment) return false
                if (spacerFragment != other.spacerFragment) return false

                return true
            }

            override fun hashCode(): kotlin.Int {
                var result = taskCardFragment?.hashCode() ?: 0
                result = 31 * result + (zeroStateCardFragment?.hashCode() ?: 0)
                result = 31 * result + (spacerFragment?.hashCode() ?: 0)
                return result
            }

            override fun toString(): kotlin.String =
                "Fragments(taskCardFragment=$taskCardFragment, zeroStateCardFragment=$zeroStateCardFragment, spacerFragment=$spacerFragment)"

            companion object {
                /**
                 * Same three type names as the completed-task fragments, in the same index order
                 * used below.
                 */
                private val fields: Array<r> = arrayOf(
                    r.a.e("__typename", "__typename",
                        listOf(r.c.a.b("TaskCard"))),
                    r.a.e("__typename", "__typename",
                        listOf(r.c.a.b("ZeroStateCard"))
                    ),
                    r.a.e("__typename", "__typename",
                        listOf(r.c.a.b("Spacer"))
                    )
                )

                /**
                 * The argument order must match the constructor: task card, zero-state card,
                 * spacer.
                 */
                operator fun invoke(reader: o): IncompleteTaskFragments = IncompleteTaskFragments(
                    reader.b(fields[0]) { TaskCardFragment.invoke(it) },
                    reader.b(fields[1]) { ZeroStateCardFragment.invoke(it) },
                    reader.b(fields[2]) { SpacerFragment.invoke(it) }
                )
            }
        }

        override fun equals(other: kotlin.Any?): kotlin.Boolean {
            if (this === other) return true
            if (other !is IncompleteTask) return false

            if (__typename != other.__typename) return false
            if (fragments != other.fragments) return false

            return true
        }

        /**
         * Combines the two properties with the factor 31, so equal tasks get equal hashes as
         * equals requires.
         */
        override fun hashCode(): kotlin.Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): kotlin.String =
            "IncompleteTask(__typename=$__typename, fragments=$fragments)"

        companion object {
            private val fields: Array<r> = arrayOf(r.a.i(
                "__typename",
                "__typename", null, false, null
            ), r.a.i(
                "__typename",
                "__typename", null, false, null
            ))

            /**
             * A missing __typename throws here; missing fragments only become nulls inside
             * IncompleteTaskFragments.
             */
            operator fun invoke(reader: o): IncompleteTask = IncompleteTask(
                reader.j(fields[0])!!,
                IncompleteTaskFragments(reader)
            )
        }
    }

    /**
     * Lists are compared element by element in order, so the same tasks in a different order make
     * the groups unequal.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is TasklistGroupFragment) return false

        if (__typename != other.__typename) return false
        if (incompleteTasksTitle != other.incompleteTasksTitle) return false
        if (completeTasksTitle != other.completeTasksTitle) return false
        if (incompleteTasks != other.incompleteTasks) return false
        if (completeTasks != other.completeTasks) return false

        return true
    }

    /**
     * Folds the five properties in declaration order, each step multiplying by 31 before adding
     * the next hash.
     */
    override fun hashCode(): kotlin.Int {
        var result = __typename.hashCode()
        result = 31 * result + incompleteTasksTitle.hashCode()
        result = 31 * result + completeTasksTitle.hashCode()
        result = 31 * result + incompleteTasks.hashCode()
        result = 31 * result + completeTasks.hashCode()
        return result
    }

    override fun toString(): kotlin.String =
        "TasklistGroupFragment(__typename=$__typename, incompleteTasksTitle=$incompleteTasksTitle, completeTasksTitle=$completeTasksTitle, incompleteTasks=$incompleteTasks, completeTasks=$completeTasks)"

    companion object {
        /** Entry points under the names its callers use */
        val companion: Companion
          get() = this

        /**
         * Accepts Apollo's ResponseReader and passes o.wrap(reader) into invoke, so both entry
         * points share one parsing path.
         */
        fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): TasklistGroupFragment = invoke(e4.a.a.h.v.o.wrap(reader))

        /**
         * Index order here is fixed by invoke and marshaller: __typename, the two titles, then the
         * incomplete and complete lists.
         */
        private val fields: Array<r> = arrayOf(
            r.a.i("__typename", "__typename", null, false, null),
            r.a.i(
                "incompleteTasksTitle",
                "incompleteTasksTitle", null, false, null
            ),
            r.a.i(
                "completeTasksTitle",
                "completeTasksTitle", null, false, null
            ),
            r.a.g("incompleteTasks", "incompleteTasks", null, false, null),
            r.a.g("completeTasks", "completeTasks", null, false, null)
        )

        /**
         * The selections for both lists are identical, which is why the two task classes share one
         * structure.
         */
        private const val QUERY_DOCUMENT: kotlin.String =
            "fragment TasklistGroupFragment on TaskGroup {\n  __typename\n  incompleteTasksTitle\n  completeTasksTitle\n  incompleteTasks {\n    __typename\n    ...TaskCardFragment\n    ...ZeroStateCardFragment\n    ...SpacerFragment\n  }\n  completeTasks {\n    __typename\n    ...TaskCardFragment\n    ...ZeroStateCardFragment\n    ...SpacerFragment\n  }\n}"

        /**
         * Each !! throws if its value is absent. For the lists, the first !! rejects a missing
         * list and map { it!! } rejects any null item, so an empty list yields an empty List and
         * one null entry fails the whole read.
         */
        operator fun invoke(reader: o): TasklistGroupFragment = TasklistGroupFragment(
            reader.j(fields[0])!!,
            reader.j(fields[1])!!,
            reader.j(fields[2])!!,
            reader.k(fields[3]) { listItemReader -> listItemReader.c { IncompleteTask(it) } }!!.map { it!! },
            reader.k(fields[4]) { listItemReader -> listItemReader.c { CompleteTask(it) } }!!.map { it!! }
        )
    }
}
