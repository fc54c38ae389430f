package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import app.filter.ActivityFeedSettingUpdate
import app.filter.ScalarType

data class ActivityFeedUpdateSettingMutation(
  val update_setting: ActivityFeedSettingUpdate
) : ApolloMutation<ActivityFeedUpdateSettingMutation.Data, ActivityFeedUpdateSettingMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables {
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["update_setting"] = update_setting

            return result
        }

        // Writing goes through VariablesMarshaller, which holds the whole mutation and reads
        // update_setting from it.
        override fun marshaller(): InputFieldMarshaller {
            return VariablesMarshaller(this@ActivityFeedUpdateSettingMutation)
        }
    }

    override fun queryDocument(): String = BINARY_DOCUMENT

    // Fixed identifier of this operation
    override fun operationId(): String ="35e53c72f028604199bf324f36e8e863f4284149651365478c76d2ce559d717c"

    override fun composeRequestBody(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        DataMapper()

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = operationName

    /**
     * Data is both the raw and the wrapped result type, so it is passed through unchanged.
     */
    override fun wrapData(data: Data): Data = data

    data class Data(
        val update_activity_feed_setting: Update_activity_feed_setting?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller {
                it.writeObject(fields[0], update_activity_feed_setting?.marshaller())
            }

        companion object {
            /**
             * The argument map binds the field's "setting" argument to the "update_setting"
             * variable rather than to a literal value.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forObject("update_activity_feed_setting", "update_activity_feed_setting", mapOf("setting" to mapOf("kind" to "Variable", "variableName" to "update_setting")), true, null)
            )

            fun map(reader: ResponseReader): Data =
                Data(
                    update_activity_feed_setting = reader.readObject(fields[0]) {
                        Update_activity_feed_setting.map(it)
                    }
                )
        }
    }

    data class Update_activity_feed_setting(
        val __typename: String,
        val setting: Setting?
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller {
                // Field order in the marshaller must follow the fields array, since each write is
                // indexed into it.
                it.writeString(fields[0], __typename)
                it.writeObject(fields[1], setting?.marshaller())
            }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("setting", "setting", null, true, null)
            )

            fun map(reader: ResponseReader): Update_activity_feed_setting =
                Update_activity_feed_setting(
                    __typename = reader.readString(fields[0])!!,
                    setting = reader.readObject(fields[1]) {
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
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller {
                it.writeString(fields[0], __typename)
                it.writeString(fields[1], value)
                // owner_id is a custom ID scalar, so it is written and read through the
                // typed-field calls and the cast to the ID field kind.
                it.writeCustom(fields[2] as ResponseField.CustomTypeField, owner_id)
                it.writeString(fields[3], owner_type)
            }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("value", "value", null, true, null),
                ResponseField.forCustomType("owner_id", "owner_id", null, true, ScalarType.ID, null),
                ResponseField.forString("owner_type", "owner_type", null, true, null)
            )

            fun map(reader: ResponseReader): Setting =
                Setting(
                    __typename = reader.readString(fields[0])!!,
                    value = reader.readString(fields[1]),
                    owner_id = reader.readCustomType(fields[2] as ResponseField.CustomTypeField) as String?,
                    owner_type = reader.readString(fields[3])
                )
        }
    }

    companion object {
        private val operationName = object : OperationName {
            override fun name(): String = "activityFeedUpdateSetting"
        }

        /**
         * Whitespace before each "|" is cut by trimMargin, leaving plain GraphQL text.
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
}
