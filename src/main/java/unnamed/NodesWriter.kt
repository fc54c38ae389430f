/*
 * Passes each node's marshaller, or null for a null node, to listItemWriter.c in list order; a
 * null list writes nothing.
 */
package unnamed

object NodesWriter : (List<PartnersQuery.Node?>?, e4.a.a.h.v.p.b) -> Unit {
  override fun invoke(list: List<PartnersQuery.Node?>?, listItemWriter: e4.a.a.h.v.p.b) {
    if (list != null) {
      for (e in list) {
        listItemWriter.c(e?.marshaller())
      }
    }
  }
}
