/*
 * Builds a PageInfo object by delegating to PartnersQuery.PageInfo.map.
 */
package unnamed

object PageInfoReader : (e4.a.a.h.v.o) -> PartnersQuery.PageInfo {
  override fun invoke(reader: e4.a.a.h.v.o): PartnersQuery.PageInfo {
    return PartnersQuery.PageInfo.map(reader)
  }
}
