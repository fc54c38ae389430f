package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Maps the nested pageInfo object via PageInfo.map for Partners.
 */
object PageInfoReader : (ResponseReader) -> PartnersQuery.PageInfo {
  override fun invoke(reader: ResponseReader): PartnersQuery.PageInfo {
    return PartnersQuery.PageInfo.map(reader)
  }
}
