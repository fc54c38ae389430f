/*
 * Delegates to Data's companion invoke to build mutation Data from a reader.
 */
package unnamed

class DataParser : e4.a.a.h.v.m<UpdateUserRecentActivityMutation.Data> {
    override fun a(responseReader: e4.a.a.h.v.o) = UpdateUserRecentActivityMutation.Data.invoke(responseReader)
}
