/*
 * Defines the GraphQL query borrowerContextCheck, which sends up to three optional ID variables
 * and gets back one nullable object holding side menu texts, the three IDs and a switch-loan flag.
 * Variables leave the query in two ways: as a plain map and through VariablesMarshaller. Both ways
 * include only inputs that are defined. Responses enter through DataMapper, which passes the
 * reader to Data and from there to ContextPickerContext. Each reads its fields in the order of its
 * own RESPONSE_FIELDS array, and the marshallers write them back in that same order.
 */
package unnamed

import app.filter.ScalarType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Each argument defaults to Input.absent(), so an unset GUID is left out of the request, while a
 * defined input holding null is still sent as an explicit null.
 */
data class BorrowerContextCheckQuery(
    val appUserGuid: Input<String> = Input.absent(),
    val loanGuid: Input<String> = Input.absent(),
    val loanAppGuid: Input<String> = Input.absent(),
) : e4.a.a.h.p<BorrowerContextCheckQuery.Data, BorrowerContextCheckQuery.Data, e4.a.a.h.n.c> {
    override fun f(): e4.a.a.h.n.c = variables

    /**
     * Built once per query instance and returned by f() each time. As a body property it takes no
     * part in the data class's equals or hashCode.
     */
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        // Each call makes a new VariablesMarshaller over the enclosing query. It writes the same
        // three names as c(), so a new variable must be added to both.
        override fun b(): e4.a.a.h.v.f = VariablesMarshaller(this@BorrowerContextCheckQuery)

        // Only inputs marked as defined are put into the variables map
        override fun c(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            if (appUserGuid.defined) {
                result["appUserGuid"] = appUserGuid.value
            }
            if (loanGuid.defined) {
                result["loanGuid"] = loanGuid.value
            }
            if (loanAppGuid.defined) {
                result["loanAppGuid"] = loanAppGuid.value
            }
            return result
        }
    }

    override fun b(): String = "c4469cc143be82d5ba7098d4340f97008d901507af939152b1b6743b8385ecff"

    override fun d(): String = QUERY_DOCUMENT

    override fun c(): e4.a.a.h.v.m<Data> = DataMapper()

    override fun e(data: Data?): Data? = data

    override fun name(): OperationName = OPERATION_NAME

    override fun a(
        autoPersist: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters,
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

    class DataMapper : e4.a.a.h.v.m<Data> {
        override fun a(reader: e4.a.a.h.v.o): Data = Data.invoke(reader)
    }

    /**
     * Writes each defined input typed as ScalarType.ID and skips absent ones, so with only
     * loanGuid defined the writer gets just one call.
     */
    class VariablesMarshaller(private val query: BorrowerContextCheckQuery) : e4.a.a.h.v.f {
        override fun a(writer: e4.a.a.h.v.g) {
            if (query.appUserGuid.defined) {
                writer.c("appUserGuid", ScalarType.ID, query.appUserGuid.value)
            }
            if (query.loanGuid.defined) {
                writer.c("loanGuid", ScalarType.ID, query.loanGuid.value)
            }
            if (query.loanAppGuid.defined) {
                writer.c("loanAppGuid", ScalarType.ID, query.loanAppGuid.value)
            }
        }
    }

    data class ContextPickerContext(
        val __typename: String,
        val sideMenuTitle: String?,
        val sideMenuSubtitle: String?,
        val appUserGuid: String?,
        val loanGuid: String?,
        val loanAppGuid: String?,
        val showSwitchLoan: Boolean?,
    ) {
        /**
         * These functions get a trailing underscore on the JVM so they do not clash with the
         * getters Kotlin already makes for the properties. Each returns its property as is.
         */
        @JvmName("getLoanGuid_") fun getLoanGuid() = loanGuid
        @JvmName("getLoanAppGuid_") fun getLoanAppGuid() = loanAppGuid
        @JvmName("getAppUserGuid_") fun getAppUserGuid() = appUserGuid
        @JvmName("getSideMenuTitle_") fun getSideMenuTitle() = sideMenuTitle
        @JvmName("getSideMenuSubtitle_") fun getSideMenuSubtitle() = sideMenuSubtitle
        @JvmName("getShowSwitchLoan_") fun getShowSwitchLoan() = showSwitchLoan
        /**
         * Writes the fields in RESPONSE_FIELDS order, using the cast entries for the three ID
         * fields, and mirrors invoke below.
         */
        fun marshaller(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                writer.f(RESPONSE_FIELDS[0], __typename)
                writer.f(RESPONSE_FIELDS[1], sideMenuTitle)
                writer.f(RESPONSE_FIELDS[2], sideMenuSubtitle)
                writer.b(RESPONSE_FIELDS[3] as e4.a.a.h.r.d, appUserGuid)
                writer.b(RESPONSE_FIELDS[4] as e4.a.a.h.r.d, loanGuid)
                writer.b(RESPONSE_FIELDS[5] as e4.a.a.h.r.d, loanAppGuid)
                writer.e(RESPONSE_FIELDS[6], showSwitchLoan)
            }
        }
        companion object {
            /**
             * Positions matter here. Both marshaller and invoke address entries by index, and they
             * cast entries 3 to 5, the ones built with ScalarType.ID. Reordering this array
             * without updating both would read or write the wrong field.
             */
            private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.i("sideMenuTitle", "sideMenuTitle", null, true, null),
                e4.a.a.h.r.a.i("sideMenuSubtitle", "sideMenuSubtitle", null, true, null),
                e4.a.a.h.r.a.b("appUserGuid", "appUserGuid", null, true, ScalarType.ID, null),
                e4.a.a.h.r.a.b("loanGuid", "loanGuid", null, true, ScalarType.ID, null),
                e4.a.a.h.r.a.b("loanAppGuid", "loanAppGuid", null, true, ScalarType.ID, null),
                e4.a.a.h.r.a.a("showSwitchLoan", "showSwitchLoan", null, true, null))

            operator fun invoke(reader: e4.a.a.h.v.o): ContextPickerContext {
                // The !! makes a missing __typename throw NullPointerException, while every other
                // field may come back null.
                return ContextPickerContext(reader.j(RESPONSE_FIELDS[0])!!,
                    reader.j(RESPONSE_FIELDS[1]),
                    reader.j(RESPONSE_FIELDS[2]),
                    reader.c<String>(RESPONSE_FIELDS[3] as e4.a.a.h.r.d),
                    reader.c<String>(RESPONSE_FIELDS[4] as e4.a.a.h.r.d),
                    reader.c<String>(RESPONSE_FIELDS[5] as e4.a.a.h.r.d),
                    reader.h(RESPONSE_FIELDS[6]))
            }
        }
    }

    data class Data(
        val contextPickerContext: ContextPickerContext?,
    ) : e4.a.a.h.n.b {
        @JvmName("getContextPickerContext_") fun getContextPickerContext() = contextPickerContext
        override fun a(): e4.a.a.h.v.n = object : e4.a.a.h.v.n {
            override fun a(writer: e4.a.a.h.v.p) {
                // A null contextPickerContext is written as null without building a nested
                // marshaller.
                writer.c(RESPONSE_FIELDS[0], contextPickerContext?.marshaller())
            }
        }

        companion object {
            /**
             * The argument map binds each of the field's three arguments to the query variable of
             * the same name, matching the query document.
             */
            private val RESPONSE_FIELDS: Array<e4.a.a.h.r> = arrayOf(e4.a.a.h.r.a.h("contextPickerContext",
                "contextPickerContext",
                mapOf(Pair("appUserGuid", mapOf(Pair("kind", "Variable"), Pair("variableName", "appUserGuid"))),
                    Pair("loanGuid", mapOf(Pair("kind", "Variable"), Pair("variableName", "loanGuid"))),
                    Pair("loanAppGuid", mapOf(Pair("kind", "Variable"), Pair("variableName", "loanAppGuid"))))
                , true, null))

            operator fun invoke(reader: e4.a.a.h.v.o): Data {
                // The nested object is parsed by ContextPickerContext.invoke through the lambda
                // given to the reader.
                return Data(reader.d(RESPONSE_FIELDS[0]) { ContextPickerContext.invoke(it) })
            }
        }
    }

    companion object {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "borrowerContextCheck"
            }
        }
        /**
         * Minified once when the companion is initialised. The \$ escapes stop Kotlin from reading
         * the variable names as string templates. The field list must stay in step with the
         * RESPONSE_FIELDS arrays.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query borrowerContextCheck(\$appUserGuid: ID, \$loanGuid: ID, \$loanAppGuid: ID) {\n  contextPickerContext(appUserGuid: \$appUserGuid, loanGuid: \$loanGuid, loanAppGuid: \$loanAppGuid) {\n    __typename\n    sideMenuTitle\n    sideMenuSubtitle\n    appUserGuid\n    loanGuid\n    loanAppGuid\n    showSwitchLoan\n  }\n}")
    }
}
