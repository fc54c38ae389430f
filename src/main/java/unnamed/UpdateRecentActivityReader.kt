package unnamed

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Adapts the nested reader to a function value so Data can pass it to the reader.
 */
object UpdateRecentActivityReader : (ResponseReader) -> UpdateUserRecentActivityMutation.UpdateRecentActivity {
    override fun invoke(reader: ResponseReader): UpdateUserRecentActivityMutation.UpdateRecentActivity {
        return UpdateUserRecentActivityMutation.UpdateRecentActivity.invoke(reader)
    }
}
