/*
 * Writes a mutation's update_setting input to the variables writer using the input's marshaller.
 */
package unnamed

import java.io.IOException

class VariablesMarshaller(
  private val mutation: ActivityFeedUpdateSettingMutation
) : e4.a.a.h.v.f {
  @Throws(IOException::class)
  override fun a(writer: e4.a.a.h.v.g) {
   writer.d("update_setting", mutation.update_setting.marshaller())
  }
}
