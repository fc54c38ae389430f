/*
 * Builds one partners list Node by delegating to PartnersQuery.Node.map.
 */
package unnamed

object NodeReader : (e4.a.a.h.v.o) -> PartnersQuery.Node {
  override fun invoke(reader: e4.a.a.h.v.o): PartnersQuery.Node {
    return PartnersQuery.Node.map(reader)
  }
}
