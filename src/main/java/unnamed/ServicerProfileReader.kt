package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Function object so it can be passed wherever the reader expects a lambda mapping a
 * ServicerProfile.
 */
object ServicerProfileReader : (ResponseReader) -> PartnersQuery.ServicerProfile {
  override fun invoke(reader: ResponseReader): PartnersQuery.ServicerProfile {
    return PartnersQuery.ServicerProfile.map(reader)
  }
}
