package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads one Node object; NodesReader calls it for each list item.
 */
object NodeReader : (ResponseReader) -> PartnersQuery.Node {
  override fun invoke(reader: ResponseReader): PartnersQuery.Node {
    return PartnersQuery.Node.map(reader)
  }
}
