package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * List-item adapter that opens each item as an object and hands it to NodeReader.
 */
object NodesReader : (ResponseReader.ListItemReader) -> PartnersQuery.Node {
  override fun invoke(reader: ResponseReader.ListItemReader): PartnersQuery.Node {
    return reader.readObject(NodeReader)
  }
}
