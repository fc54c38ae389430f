/*
 * Maps a whole response reader to Data by calling Data's companion invoke, which then reads the
 * app_users field.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.ShareFlowSearchAppUsersQuery.Data

class DataFieldMapper : ResponseFieldMapper<Data> {
  override fun map(responseReader: ResponseReader): Data = Data(responseReader)
}
