/*
 * Turns a response reader into ActivityFeedUpdateSettingMutation.Data by delegating to Data.map.
 */
package unnamed

class DataMapper : e4.a.a.h.v.m<ActivityFeedUpdateSettingMutation.Data> {
  override fun a(responseReader: e4.a.a.h.v.o): ActivityFeedUpdateSettingMutation.Data = ActivityFeedUpdateSettingMutation.Data.map(responseReader)
}
