/*
 * Defines a GraphQL mutation that sends one ActivityFeedSettingUpdate as the variable
 * update_setting and parses the update_activity_feed_setting result that comes back. The mutation
 * text and operation name are fixed in the companion object, and Apollo's
 * OperationRequestBodyComposer builds the request body from this object. Variables leave through
 * the variables object, which exposes them both as a map and through VariablesMarshaller.
 * Responses flow inward: DataMapper passes the reader to Data.map, which nests into
 * Update_activity_feed_setting.map and then Setting.map. Each of these reads by index from its own
 * companion fields array, and each marshaller writes the same fields back in the same order.
 */
package unnamed

import java.io.IOException
import app.filter.ActivityFeedSettingUpdate
import app.filter.ScalarType
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

data class ActivityFeedUpdateSettingMutation(
  val update_setting: ActivityFeedSettingUpdate
) : e4.a.a.h.m<ActivityFeedUpdateSettingMutation.Data, ActivityFeedUpdateSettingMutation.Data, e4.a.a.h.n.c> {
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun c(): Map<String, Any> {
            // The single key must equal the $update_setting variable name in BINARY_DOCUMENT, or
            // the server sees an unbound variable.
            val result = mutableMapOf<String, Any>()
            result["update_setting"] = update_setting

            return result
        }

        override fun b(): e4.a.a.h.v.f {
            // The qualified this is needed because a plain this here would be the anonymous
            // variables object, not the mutation.
            return VariablesMarshaller(this@ActivityFeedUpdateSettingMutation)
        }
    }

    override fun d(): String = BINARY_DOCUMENT

    // Fixed identifier of this operation
    override fun b(): String ="35e53c72f028604199bf324f36e8e863f4284149651365478c76d2ce559d717c"

    /**
     * Both flags go to Apollo's composer unchanged, so this class holds no logic for how the body
     * is shaped.
     */
    override fun a(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

    override fun c(): e4.a.a.h.v.m<Data> =
        DataMapper()

    override fun f(): e4.a.a.h.n.c = variables

    override fun name(): OperationName = operationName

    /**
     * Returns its input unchanged, so the wrapped and the returned result are the same Data type.
     */
    override fun e(data: Data): Data = data

    data class Data(
        val update_activity_feed_setting: Update_activity_feed_setting?
    ) : e4.a.a.h.n.b {
        override fun a(): e4.a.a.h.v.n =
            e4.a.a.h.v.n {
                // When the result object is null, null is written instead of calling its
                // marshaller.
                it.c(fields[0], update_activity_feed_setting?.marshaller())
            }

        companion object {
            private val fields: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.h("update_activity_feed_setting", "update_activity_feed_setting", mapOf("setting" to mapOf("kind" to "Variable", "variableName" to "update_setting")), true, null)
            )

            fun map(reader: e4.a.a.h.v.o): Data =
                Data(
                    update_activity_feed_setting = reader.d(fields[0]) {
                        Update_activity_feed_setting.map(it)
                    }
                )
        }
    }

    data class Update_activity_feed_setting(
        val __typename: String,
        val setting: Setting?
    ) {
        fun marshaller(): e4.a.a.h.v.n =
            e4.a.a.h.v.n {
                it.f(fields[0], __typename)
                it.c(fields[1], setting?.marshaller())
            }

        companion object {
            private val fields: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.h("setting", "setting", null, true, null)
            )

            fun map(reader: e4.a.a.h.v.o): Update_activity_feed_setting =
                Update_activity_feed_setting(
                    __typename = reader.j(fields[0])!!,
                    setting = reader.d(fields[1]) {
                        Setting.map(it)
                    }
                )
        }
    }

    data class Setting(
        val __typename: String,
        val value: String?,
        val owner_id: String?,
        val owner_type: String?
    ) {
        fun marshaller(): e4.a.a.h.v.n =
            e4.a.a.h.v.n {
                it.f(fields[0], __typename)
                it.f(fields[1], value)
                // fields[2] is the only entry built with ScalarType.ID, so it is cast to
                // e4.a.a.h.r.d. The cast throws ClassCastException if that entry is built any
                // other way.
                it.b(fields[2] as e4.a.a.h.r.d, owner_id)
                it.f(fields[3], owner_type)
            }

        companion object {
            /**
             * Indexes 0 to 3 are used by both map and marshaller, so reordering entries must
             * update both.
             */
            private val fields: Array<e4.a.a.h.r> = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.i("value", "value", null, true, null),
                e4.a.a.h.r.a.b("owner_id", "owner_id", null, true, ScalarType.ID, null),
                e4.a.a.h.r.a.i("owner_type", "owner_type", null, true, null)
            )

            fun map(reader: e4.a.a.h.v.o): Setting =
                Setting(
                    __typename = reader.j(fields[0])!!,
                    value = reader.j(fields[1]),
                    owner_id = reader.c(fields[2] as e4.a.a.h.r.d) as String?,
                    owner_type = reader.j(fields[3])
                )
        }
    }

    companion object {
        private val operationName = object : OperationName {
            // This must match the operation name declared in BINARY_DOCUMENT.
            override fun name(): String = "activityFeedUpdateSetting"
        }

        /**
         * The ${'$'} yields a literal dollar sign, which a bare $ would start a template.
         * trimMargin strips the leading | of each line before minifying.
         */
        private val BINARY_DOCUMENT = QueryDocumentMinifier.minify("""
        |mutation activityFeedUpdateSetting(${'$'}update_setting: ActivityFeedSettingUpdateType!) {
        |  update_activity_feed_setting(setting: ${'$'}update_setting) {
        |    __typename
        |    setting {
        |      __typename
        |      value
        |      owner_id
        |      owner_type
        |    }
        |  }
        |}
        """.trimMargin("|"))
    }

  class DataMapper : e4.a.a.h.v.m<ActivityFeedUpdateSettingMutation.Data> {
    override fun a(responseReader: e4.a.a.h.v.o): ActivityFeedUpdateSettingMutation.Data = ActivityFeedUpdateSettingMutation.Data.map(responseReader)
  }

  class VariablesMarshaller(
    private val mutation: ActivityFeedUpdateSettingMutation
  ) : e4.a.a.h.v.f {
    @Throws(IOException::class)
    override fun a(writer: e4.a.a.h.v.g) {
     // The input object supplies its own marshaller, written under the variable name
     // update_setting.
     writer.d("update_setting", mutation.update_setting.marshaller())
    }
  }
}
