package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Maps the nested partners object via Partners.map for ServicerProfile.
 */
object PartnersReader : (ResponseReader) -> PartnersQuery.Partners {
  override fun invoke(reader: ResponseReader): PartnersQuery.Partners {
    return PartnersQuery.Partners.map(reader)
  }
}
