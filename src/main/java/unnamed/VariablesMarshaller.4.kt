package unnamed

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import java.io.IOException

class VariablesMarshaller(
  private val mutation: ActivityFeedUpdateSettingMutation
) : InputFieldMarshaller {
  @Throws(IOException::class)
  override fun marshal(writer: InputFieldWriter) {
   // Writes the single required variable; update_setting is non-null.
   writer.d("update_setting", mutation.update_setting.marshaller())
  }
}
