/*
 * Holds the loanDetailsContext selection of a LoanDetailsResult response and converts it to and
 * from Apollo responses. Each class keeps a private fields array of ResponseField descriptors, and
 * its invoke and marshaller read and write properties by index into that array, so each index must
 * keep pointing at the descriptor with the same name. The outer invoke reads __typename and then
 * passes a reader for the nested object to LoanDetailsContext.invoke. FRAGMENT_DEFINITION holds
 * the GraphQL text whose selections match both arrays.
 */
package app.loan.fragment

import app.type.CustomType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Not a data class, so a new property must be added by hand to equals, hashCode, toString, the
 * marshaller, invoke and the fields array.
 */
class LoanDetailsContextFragment(
    val __typename: String,
    val loanDetailsContext: LoanDetailsContext
) {
    /**
     * Returns the same object as loanDetailsContext; the annotation sets the JVM method name to
     * b_.
     */
    @JvmName("b_") fun b() = loanDetailsContext
    /**
     * Builds a new marshaller on each call; the nested object is written through
     * LoanDetailsContext's own marshaller, so its fields land inside loanDetailsContext.
     */
    fun marshaller()=object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(LoanDetailsContextFragment.fields[0], __typename)
            writer.writeObject(LoanDetailsContextFragment.fields[1], loanDetailsContext.marshaller())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoanDetailsContextFragment) return false
        if (__typename != other.__typename) return false
        if (loanDetailsContext != other.loanDetailsContext) return false
        return true
    }

    override fun hashCode(): Int {
        var result = __typename.hashCode()
        result = 31 * result + loanDetailsContext.hashCode()
        return result
    }

    override fun toString(): String =
            "LoanDetailsContextFragment(__typename=$__typename, loanDetailsContext=$loanDetailsContext)"

    /**
     * Four nullable IDs held as strings, plus a required flag.
     */
    class LoanDetailsContext(
        val __typename: String,
        val appUserGuid: String?,
        val loanGuid: String?,
        val loanAppGuid: String?,
        val loanDocFolderGuid: String?,
        val canUploadDocs: Boolean
    ) {
        @JvmName("b_") fun b() = appUserGuid
        @JvmName("c_") fun c() = canUploadDocs
        @JvmName("d_") fun d() = loanAppGuid
        @JvmName("e_") fun e() = loanDocFolderGuid
        @JvmName("f_") fun f() = loanGuid
        fun marshaller()=object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(LoanDetailsContextFragment.LoanDetailsContext.fields[0], __typename)
                // The casts hold only while fields[1] to fields[4] are built with forCustomType;
                // any other kind of field at those indexes throws ClassCastException here.
                writer.writeCustom(LoanDetailsContextFragment.LoanDetailsContext.fields[1] as ResponseField.CustomTypeField, appUserGuid)
                writer.writeCustom(LoanDetailsContextFragment.LoanDetailsContext.fields[2] as ResponseField.CustomTypeField, loanGuid)
                writer.writeCustom(LoanDetailsContextFragment.LoanDetailsContext.fields[3] as ResponseField.CustomTypeField, loanAppGuid)
                writer.writeCustom(LoanDetailsContextFragment.LoanDetailsContext.fields[4] as ResponseField.CustomTypeField, loanDocFolderGuid)
                writer.writeBoolean(LoanDetailsContextFragment.LoanDetailsContext.fields[5], canUploadDocs)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoanDetailsContextFragment.LoanDetailsContext) return false
            if (__typename != other.__typename) return false
            if (appUserGuid != other.appUserGuid) return false
            if (loanGuid != other.loanGuid) return false
            if (loanAppGuid != other.loanAppGuid) return false
            if (loanDocFolderGuid != other.loanDocFolderGuid) return false
            if (canUploadDocs != other.canUploadDocs) return false
            return true
        }

        /**
         * Null IDs add 0 and canUploadDocs adds 1 or 0. For example, with all four IDs null and
         * canUploadDocs true, the result is h·31^5 + 1, where h is __typename.hashCode(), and Int
         * overflow wraps.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (appUserGuid?.hashCode() ?: 0)
            result = 31 * result + (loanGuid?.hashCode() ?: 0)
            result = 31 * result + (loanAppGuid?.hashCode() ?: 0)
            result = 31 * result + (loanDocFolderGuid?.hashCode() ?: 0)
            result = 31 * result + (if (canUploadDocs) 1 else 0)
            return result
        }

        override fun toString(): String =
                "LoanDetailsContext(__typename=$__typename, appUserGuid=$appUserGuid, loanGuid=$loanGuid, loanAppGuid=$loanAppGuid, loanDocFolderGuid=$loanDocFolderGuid, canUploadDocs=$canUploadDocs)"

        companion object {
            /**
             * Index 0 is __typename, 1 to 4 are the optional IDs and 5 is canUploadDocs; the
             * fourth factory argument marks a field as optional.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("appUserGuid", "appUserGuid", null, true, CustomType.ID, null),
                ResponseField.forCustomType("loanGuid", "loanGuid", null, true, CustomType.ID, null),
                ResponseField.forCustomType("loanAppGuid", "loanAppGuid", null, true, CustomType.ID, null),
                ResponseField.forCustomType("loanDocFolderGuid", "loanDocFolderGuid", null, true, CustomType.ID, null),
                ResponseField.forBoolean("canUploadDocs", "canUploadDocs", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): LoanDetailsContextFragment.LoanDetailsContext =
                    with(reader) {
                        // __typename and canUploadDocs are required, so !! throws
                        // NullPointerException when either is null; the ID reads may return null,
                        // and that null is kept.
                        val __typename = readString(LoanDetailsContextFragment.LoanDetailsContext.fields[0])!!
                        val appUserGuid = readCustomType<String 				>(LoanDetailsContextFragment.LoanDetailsContext.fields[1] as ResponseField.CustomTypeField)
                        val loanGuid = readCustomType<String 				>(LoanDetailsContextFragment.LoanDetailsContext.fields[2] as ResponseField.CustomTypeField)
                        val loanAppGuid = readCustomType<String 				>(LoanDetailsContextFragment.LoanDetailsContext.fields[3] as ResponseField.CustomTypeField)
                        val loanDocFolderGuid = readCustomType<String 				>(LoanDetailsContextFragment.LoanDetailsContext.fields[4] as ResponseField.CustomTypeField)
                        val canUploadDocs = readBoolean(LoanDetailsContextFragment.LoanDetailsContext.fields[5])!!
                        LoanDetailsContextFragment.LoanDetailsContext(
                                __typename = __typename,
                                appUserGuid = appUserGuid,
                                loanGuid = loanGuid,
                                loanAppGuid = loanAppGuid,
                                loanDocFolderGuid = loanDocFolderGuid,
                                canUploadDocs = canUploadDocs
                        )
                    }
        }
    }


    companion object {
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("loanDetailsContext", "loanDetailsContext", null, false, null)
        )

        /**
         * trimIndent strips the shared leading indentation. The selections must match both fields
         * arrays in name and nesting.
         */
        val FRAGMENT_DEFINITION: String =
                """
        fragment LoanDetailsContextFragment on LoanDetailsResult {
          __typename
          loanDetailsContext {
            __typename
            appUserGuid
            loanGuid
            loanAppGuid
            loanDocFolderGuid
            canUploadDocs
          }
        }
        """.trimIndent()

        /**
         * readObject hands the lambda a reader scoped to the nested object; a null nested object
         * makes !! throw, matching its non-optional descriptor.
         */
        operator fun invoke(reader: ResponseReader): LoanDetailsContextFragment =
                with(reader) {
                    val __typename = readString(LoanDetailsContextFragment.fields[0])!!
                    val loanDetailsContext = readObject<LoanDetailsContextFragment.LoanDetailsContext> (LoanDetailsContextFragment.fields[1]) { reader -> LoanDetailsContextFragment.LoanDetailsContext.invoke(reader) }!!
                    LoanDetailsContextFragment(
                            __typename = __typename,
                            loanDetailsContext = loanDetailsContext)
                }
    }
}
