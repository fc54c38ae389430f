/*
 * Describes one GraphQL mutation that updates a notification setting for an account, identified by
 * slug, account type and account GUID. The four constructor values become the operation variables,
 * and the minified query text, a fixed operation id and the operation name identify the request. A
 * response is parsed from c() into Data.read and then UpdateNotificationSetting.read, each taking
 * fields by index from its own responseFields array. The marshaller objects write those fields
 * back in the same index order. The argument names must agree across QUERY_DOCUMENT, the variables
 * map and the argument map in Data.responseFields.
 */
package unnamed

import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Equality and hashing cover all four constructor values, so two instances built with the same
 * arguments compare equal.
 */
class UpdateNotificationSettingMutation(val slug: String, val settingValue: Boolean, val accountType: String, val accountGuid: String) : e4.a.a.h.m<UpdateNotificationSettingMutation.Data, UpdateNotificationSettingMutation.Data, e4.a.a.h.n.c>  {
  class Data(val updateNotificationSetting: UpdateNotificationSetting?) : e4.a.a.h.n.b  {
    override fun a(): e4.a.a.h.v.n  {
      return object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
          // The nested object is nullable, so a null value is passed through when the response
          // held no update_notification_setting.
          writer.c(responseFields[0], updateNotificationSetting?.marshaller())
        }
      }
    }

    override fun toString(): String  {
      return "Data(update_notification_setting=" + updateNotificationSetting + ")"
    }

    override fun equals(other: Any?): Boolean  {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }
      if (updateNotificationSetting != other.updateNotificationSetting) {
        return false
      }
      return true
    }

    override fun hashCode(): Int  {
      // A null nested object hashes to 0, consistent with equals treating two null values as
      // equal.
      var result = updateNotificationSetting?.hashCode() ?: 0
      return result
    }

    companion object {
        // Each mutation argument is bound to the operation variable of the same meaning.
        private val responseFields = arrayOf<e4.a.a.h.r>(e4.a.a.h.r.h("update_notification_setting", "update_notification_setting",
            mapOf(
                "slug" to mapOf("kind" to "Variable", "variableName" to "slug"),
                "setting_value" to mapOf("kind" to "Variable", "variableName" to "settingValue"),
                "account_type" to mapOf("kind" to "Variable", "variableName" to "accountType"),
                "account_guid" to mapOf("kind" to "Variable", "variableName" to "accountGuid")),
            true, null))

      fun read(reader: e4.a.a.h.v.o): Data  {
        // The lambda parses the nested object with its own field table, and the Data constructor
        // accepts a null result.
        return Data(reader.d(responseFields[0], { reader -> UpdateNotificationSetting.read(reader) }))
      }
    }
  }

  class UpdateNotificationSetting(val __typename: String, val success: Boolean, val msg: String?)  {
    fun marshaller(): e4.a.a.h.v.n  {
      return object : e4.a.a.h.v.n {
        override fun a(writer: e4.a.a.h.v.p) {
          // Each write uses the same index as the matching read in read(), so the two must be
          // changed together.
          writer.f(responseFields[0], __typename)
          writer.e(responseFields[1], success)
          writer.f(responseFields[2], msg)
        }
      }
    }

    override fun toString(): String  {
      return ("Update_notification_setting(__typename=" + __typename + ", success=" + success + ", msg="
          + msg + ")")
    }

    override fun equals(other: Any?): Boolean  {
      if (this === other) {
        return true
      }
      if (other !is UpdateNotificationSetting) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (success != other.success) {
        return false
      }
      if (msg != other.msg) {
        return false
      }
      return true
    }

    override fun hashCode(): Int  {
      var result = __typename.hashCode()
      // Booleans count as 1 or 0; with success true and msg null the result is (31 * h + 1) * 31,
      // where h is the __typename hash.
      result = 31 * result + (if (success) 1 else 0)
      result = 31 * result + ((msg?.hashCode()) ?: 0)
      return result
    }

    companion object {
        /**
         * The index order here (__typename, success, msg) is what both read() and marshaller()
         * rely on; only msg is declared with true, matching its nullable property.
         */
        private val responseFields = arrayOf<e4.a.a.h.r>(e4.a.a.h.r.i("__typename", "__typename", null, false, null), e4.a.a.h.r.a("success", "success", null, false, null), e4.a.a.h.r.i("msg", "msg", null, true, null))

      fun read(reader: e4.a.a.h.v.o): UpdateNotificationSetting  {
        // The two non-null assertions throw NullPointerException if __typename or success is
        // absent, while a missing msg yields null.
        return UpdateNotificationSetting(reader.j(responseFields[0])!!, reader.h(responseFields[1])!!, reader.j(responseFields[2]))
      }
    }
  }

  override fun c(): e4.a.a.h.v.m<Data>  {
    return object : e4.a.a.h.v.m<Data> {
      override fun a(responseReader: e4.a.a.h.v.o): Data {
        return Data.read(responseReader)
      }
    }
  }

  override fun name(): OperationName  {
    return OPERATION_NAME
  }

  override fun b(): String  {
    return OPERATION_ID
  }

  override fun d(): String  {
    return QUERY_DOCUMENT
  }

  /**
   * The parsed data is returned unchanged.
   */
  override fun e(data: Data?): Data?  {
    return data
  }

  override fun hashCode(): Int  {
    var result = slug.hashCode()
    // Same 31-multiplier scheme as the nested class, with settingValue counted as 1 or 0.
    result = 31 * result + (if (settingValue) 1 else 0)
    result = 31 * result + accountType.hashCode()
    result = 31 * result + accountGuid.hashCode()
    return result
  }

  override fun a(autoPersist: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString  {
    // The whole operation is passed along, so the body is composed from this object and the two
    // flags given by the caller.
    return OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)
  }

  override fun f(): e4.a.a.h.n.c  {
    return variables
  }

  override fun toString(): String  {
    return ("UpdateNotificationSettingMutation(slug=" + slug + ", settingValue=" + settingValue
        + ", accountType=" + accountType + ", accountGuid=" + accountGuid + ")")
  }

  override fun equals(other: Any?): Boolean  {
    if (this === other) {
      return true
    }
    if (other !is UpdateNotificationSettingMutation) {
      return false
    }
    if (slug != other.slug) {
      return false
    }
    if (settingValue != other.settingValue) {
      return false
    }
    if (accountType != other.accountType) {
      return false
    }
    if (accountGuid != other.accountGuid) {
      return false
    }
    return true
  }

  companion object {
    /**
     * An opaque constant returned by b() as the operation id.
     */
    val OPERATION_ID: String = "3cde1ddc361ca6cf499a181bbfccdc68658c78307cdc74a766f14c10270bcf01"

    /**
     * The dollar signs are escaped so Kotlin does not interpolate them, and the document is
     * minified once when the companion object is first loaded.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation updateNotificationSetting(\$slug: String!, \$settingValue: Boolean!, \$accountType: String!, \$accountGuid: String!) {\n" + "  update_notification_setting(slug: \$slug, setting_value: \$settingValue, account_type: \$accountType, account_guid: \$accountGuid) {\n" + "    __typename\n" + "    success\n" + "    msg\n" + "  }\n" + "}")

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "updateNotificationSetting"
      }
    }
  }

  @Transient
  private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
    override fun c(): Map<String, Any?>  {
      // LinkedHashMap keeps the variables in insertion order, which matches the order of the
      // declarations in the query document.
      val result: LinkedHashMap<String, Any?> = LinkedHashMap<String, Any?>()
      result.put("slug", this@UpdateNotificationSettingMutation.slug)
      result.put("settingValue", this@UpdateNotificationSettingMutation.settingValue)
      result.put("accountType", this@UpdateNotificationSettingMutation.accountType)
      result.put("accountGuid", this@UpdateNotificationSettingMutation.accountGuid)
      return result
    }

    override fun b(): e4.a.a.h.v.f  {
      return object : e4.a.a.h.v.f {
        override fun a(writer: e4.a.a.h.v.g) {
          // Writes the same four keys, in the same order, as the map built by c().
          writer.g("slug", slug)
          writer.h("settingValue", settingValue)
          writer.g("accountType", accountType)
          writer.g("accountGuid", accountGuid)
        }
      }
    }

  }
}
