/*
 * Passes PartnersQuery.NodeReader to the list item reader's c and returns the resulting Node.
 */
package unnamed

object NodesReader : (e4.a.a.h.v.o.b) -> PartnersQuery.Node {
  override fun invoke(reader: e4.a.a.h.v.o.b): PartnersQuery.Node {
    return reader.c(PartnersQuery.NodeReader)
  }
}
