/*
 * Builds an Item by passing the reader straight to Item.invoke.
 */
package app.loan.fragment

import e4.a.a.h.v.o

object ItemLinkFragmentMapper : Function1<o, Item> {
    override fun invoke(reader: o): Item = Item.invoke(reader = reader)
}
