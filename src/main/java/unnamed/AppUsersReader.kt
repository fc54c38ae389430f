/*
 * Turns AppUsers' companion invoke into a function object, so a ResponseReader can be mapped to an
 * AppUsers value.
 */
package unnamed

import com.apollographql.apollo.api.internal.ResponseReader
import unnamed.ShareFlowSearchAppUsersQuery.AppUsers

internal object AppUsersReader : Function1<ResponseReader, AppUsers> {
  override fun invoke(reader: ResponseReader): AppUsers = AppUsers(reader)
}
