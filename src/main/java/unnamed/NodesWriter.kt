package unnamed

import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * A null list writes nothing; null entries are still written, keeping positions.
 */
object NodesWriter : (List<PartnersQuery.Node?>?, ResponseWriter.ListItemWriter) -> Unit {
  override fun invoke(list: List<PartnersQuery.Node?>?, listItemWriter: ResponseWriter.ListItemWriter) {
    if (list != null) {
      for (e in list) {
        listItemWriter.writeObject(e?.marshaller())
      }
    }
  }
}
