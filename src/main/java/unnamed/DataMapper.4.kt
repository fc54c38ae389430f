package unnamed

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

class DataMapper : ResponseFieldMapper<ActivityFeedUpdateSettingMutation.Data> {
  /**
   * Only hands the reader to Data.map; it adds no logic.
   */
  override fun map(responseReader: ResponseReader): ActivityFeedUpdateSettingMutation.Data = ActivityFeedUpdateSettingMutation.Data.map(responseReader)
}
