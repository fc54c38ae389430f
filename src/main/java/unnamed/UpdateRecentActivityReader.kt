/*
 * Function object that Data.invoke hands to reader.d; it builds each nested UpdateRecentActivity
 * through its companion invoke.
 */
package unnamed

object UpdateRecentActivityReader : (e4.a.a.h.v.o) -> UpdateUserRecentActivityMutation.UpdateRecentActivity {
    override fun invoke(reader: e4.a.a.h.v.o): UpdateUserRecentActivityMutation.UpdateRecentActivity {
        return UpdateUserRecentActivityMutation.UpdateRecentActivity.invoke(reader)
    }
}
