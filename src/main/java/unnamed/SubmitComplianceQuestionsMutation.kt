/*
 * Describes one GraphQL mutation, submitComplianceQuestions, which sends an answers string, a loan
 * ID and an optional business channel, and models its reply. The mutation object holds the three
 * inputs and exposes them as variables in two forms: a name-to-value map, and a marshaller that
 * writes them with their types. It also supplies the minified document and the operation name,
 * which are used to compose the request body. A reply is parsed through a chain of mappers, from
 * Data to SubmitComplianceData to ErrorData to Fragments to ObActionableError, and each reply
 * class has a marshaller that writes its fields back in its FIELDS order.
 */
package unnamed

import app.loan.fragment.ObActionableError
import java.io.IOException
import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Equality, hashing and both variable forms depend only on answers, loanGuid and businessChannel,
 * so two instances built from the same inputs compare equal.
 */
class SubmitComplianceQuestionsMutation(val answers: String, val loanGuid: String, val businessChannel: Input<Int>) : e4.a.a.h.m<SubmitComplianceQuestionsMutation.Data, SubmitComplianceQuestionsMutation.Data?, e4.a.a.h.n.c> {
    /**
     * If the mutation goes through Java serialization, this field is left out of the serialized
     * form.
     */
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f = VariablesMarshaller(this@SubmitComplianceQuestionsMutation)

        // A LinkedHashMap keeps the insertion order: answers, loanGuid, then businessChannel. When
        // businessChannel is undefined the map has two entries. When it is defined but holds null,
        // the key is still added with a null value.
        override fun c(): Map<String, Any?> {
            return LinkedHashMap<String, Any?>().apply {
                put("answers", answers)
                put("loanGuid", loanGuid)
                // The optional channel is only sent when the caller defined it
                if (businessChannel.defined) {
                    put("businessChannel", businessChannel.value)
                }
            }
        }
    }

    override fun name(): OperationName = OPERATION_NAME

    override fun d(): String = DOCUMENT

    override fun b(): String = "0853a880e0c6bd78fe4851082bf4be6688e95600156bdd7c73ed87d514b227fd"

    override fun f(): e4.a.a.h.n.c = variables

    override fun c(): e4.a.a.h.v.m<Data> = DataResponseMapper()

    /**
     * Returns the parsed Data unchanged; no unwrapping or conversion happens here.
     */
    override fun e(data: Data): Data? = data

    /**
     * Hands this operation and both flags to Apollo's OperationRequestBodyComposer, which builds
     * the body from the operation's name, document and variables.
     */
    override fun a(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubmitComplianceQuestionsMutation) return false
        if (answers != other.answers) return false
        if (loanGuid != other.loanGuid) return false
        if (businessChannel != other.businessChannel) return false
        return true
    }

    /**
     * Uses the same fields and order as equals, with 31 as the multiplier. For example, hashes 1,
     * 2 and 3 give (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int =
        (((answers.hashCode() * 31) + loanGuid.hashCode()) * 31) + businessChannel.hashCode()

    override fun toString(): String =
        "SubmitComplianceQuestionsMutation(answers=$answers, loanGuid=$loanGuid, businessChannel=$businessChannel)"

    /**
     * Wraps the single root field. data is null when the reply carries no
     * ob_submit_compliance_questions object.
     */
    class Data(
        val data: SubmitComplianceData?
    ) : e4.a.a.h.n.b {
        object DataMapper {
            fun map(reader: e4.a.a.h.v.o): Data = Data(
                reader.d(FIELDS[0]) { input ->
                    SubmitComplianceData.SubmitComplianceMapper.map(input)
                }
            )
        }

        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                // When data is null, the safe call passes null instead of a nested marshaller.
                writer.c(FIELDS[0], this@Data.data?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (data != other.data) return false
            return true
        }

        /**
         * Kotlin's hashCode on a null receiver returns 0, so a Data with no payload hashes to 0.
         */
        override fun hashCode(): Int = data.hashCode()

        override fun toString(): String = "Data(ob_submit_compliance_questions=$data)"

        companion object {
            /**
             * The argument map ties each snake_case server argument to its camelCase variable,
             * matching the call in DOCUMENT.
             */
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.h("ob_submit_compliance_questions", "ob_submit_compliance_questions", mapOf(Pair("answers", mapOf(Pair("kind", "Variable"), Pair("variableName", "answers"))), Pair("loan_guid", mapOf(Pair("kind", "Variable"), Pair("variableName", "loanGuid"))), Pair("business_channel", mapOf(Pair("kind", "Variable"), Pair("variableName", "businessChannel")))), true, null)
            )
        }
    }

    /**
     * Only typename is non-null. success and error may both be absent, for example when one is set
     * and the other is not.
     */
    class SubmitComplianceData(
        val typename: String,
        val success: Boolean?,
        val error: ErrorData?
    ) {

        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                // Fields are written in FIELDS order: typename, then success, then the error's
                // marshaller or null.
                writer.f(FIELDS[0], typename)
                writer.e(FIELDS[1], success)
                writer.c(FIELDS[2], error?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubmitComplianceData) return false
            if (typename != other.typename) return false
            if (success != other.success) return false
            if (error != other.error) return false
            return true
        }

        /**
         * Null fields add 0. For example, a typename hash of 5 with both other fields null gives
         * (5*31+0)*31+0 = 4805.
         */
        override fun hashCode(): Int =
            ((((typename.hashCode() * 31) + (success?.hashCode() ?: 0)) * 31) + (error?.hashCode() ?: 0))

        override fun toString(): String = "Ob_submit_compliance_questions(__typename=$typename, success=$success, error=$error)"

        object SubmitComplianceMapper {
            /**
             * The !! throws NullPointerException when __typename is missing, so such a reply fails
             * to map instead of producing a partial object.
             */
            fun map(reader: e4.a.a.h.v.o): SubmitComplianceData = SubmitComplianceData(
                reader.j(FIELDS[0])!!,
                reader.h(FIELDS[1]),
                reader.d(FIELDS[2]) { input ->
                    ErrorData.ErrorMapper.map(input)
                }
            )
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.a("success", "success", null, true, null),
                e4.a.a.h.r.a.h("error", "error", null, true, null)
            )
        }
    }

    /**
     * Pairs the error's typename with its spread fragment.
     */
    class ErrorData(
        val typename: String,
        val fragments: Fragments
    ) {
        /**
         * Holds the ObActionableError that the obError fragment selects inside the error object.
         */
        class Fragments(
            val obError: ObActionableError
        ) {

            fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // Writing is handed entirely to ObActionableError's own marshaller, with this
                    // writer.
                    writer.g(this@Fragments.obError.marshaller())
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false
                if (obError != other.obError) return false
                return true
            }

            override fun hashCode(): Int = obError.hashCode()

            override fun toString(): String = "Fragments(obError=$obError)"

            object FragmentsMapper {
                /**
                 * The !! makes a missing fragment a NullPointerException, so every mapped
                 * ErrorData carries an ObActionableError.
                 */
                fun map(reader: e4.a.a.h.v.o): Fragments = Fragments(
                    reader.b(FIELDS[0]) { input ->
                        ObActionableError.Companion.read(input)
                    }!!
                )
            }

            companion object {
                private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                    e4.a.a.h.r.a.e("__typename", "__typename", null)
                )
            }
        }

        /**
         * Writes typename first. The fragment's marshaller then writes to the same writer, so its
         * fields land in the same object as the typename.
         */
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(FIELDS[0], this@ErrorData.typename)
                this@ErrorData.fragments.marshaller().a(writer)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorData) return false
            if (typename != other.typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int = ((typename.hashCode() * 31) + fragments.hashCode())

        override fun toString(): String = "Error(__typename=$typename, fragments=$fragments)"

        object ErrorMapper {
            /**
             * The same reader is passed to FragmentsMapper because the fragment's fields are
             * spread inline in the error selection, not nested under their own key.
             */
            fun map(reader: e4.a.a.h.v.o): ErrorData = ErrorData(
                reader.j(FIELDS[0])!!,
                Fragments.FragmentsMapper.map(reader)
            )
        }

        companion object {
            private val FIELDS: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)
            )
        }
    }

    /**
     * Entry point for parsing a reply; all work is delegated to Data.DataMapper.
     */
    class DataResponseMapper : e4.a.a.h.v.m<Data> {
        override fun a(responseReader: e4.a.a.h.v.o): Data = Data.DataMapper.map(responseReader)
    }

    /**
     * Writes the same variables as the map in c(), in the same order and under the same
     * businessChannel rule, so any change to one form must be mirrored in the other.
     */
    private class VariablesMarshaller(
        private val mutation: SubmitComplianceQuestionsMutation
    ) : e4.a.a.h.v.f {
        @Throws(IOException::class)
        override fun a(writer: e4.a.a.h.v.g) {
            writer.g("answers", this.mutation.answers)
            // loanGuid is written as ScalarType.ID to match its ID! declaration in DOCUMENT, while
            // answers matches String!.
            writer.c("loanGuid", ScalarType.ID, this.mutation.loanGuid)
            // An undefined channel is omitted entirely rather than written as null, matching the
            // optional Int in DOCUMENT.
            if (this.mutation.businessChannel.defined) {
                writer.a("businessChannel", this.mutation.businessChannel.value)
            }
        }
    }

    companion object {
        /**
         * Must match the operation name declared in DOCUMENT.
         */
        private val OPERATION_NAME: OperationName =
            object : OperationName {
                override fun name(): String {
                    return "submitComplianceQuestions"
                }
            }

        /**
         * Built once with the companion object. ${'$'} inserts a literal dollar so Kotlin does not
         * read $answers as a template, and trimMargin strips each line up to its | marker before
         * minifying.
         */
        private val DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |mutation submitComplianceQuestions(${'$'}answers: String!, ${'$'}loanGuid: ID!, ${'$'}businessChannel: Int) {
            |  ob_submit_compliance_questions(answers: ${'$'}answers, loan_guid: ${'$'}loanGuid, business_channel: ${'$'}businessChannel) {
            |    __typename
            |    success
            |    error {
            |      __typename
            |      ...obError
            |    }
            |  }
            |}
            |fragment obError on ObActionableError {
            |  __typename
            |  message
            |  label
            |  type
            |}
            """.trimMargin()
        )
    }
}
