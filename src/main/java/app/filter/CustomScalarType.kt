/*
 * Lists the custom GraphQL scalars this client knows, pairing each schema type name with the
 * Kotlin or Java class its values use. FICOSCORE, JSON and ZIPCODE map to kotlin.Any, so their
 * values get no specific typing.
 */
package app.filter

import com.apollographql.apollo.api.ScalarType

enum class CustomScalarType : ScalarType {
  FICOSCORE {
    override fun typeName(): String = "FicoScore"

    override fun className(): String = "kotlin.Any"
  },

  ID {
    override fun typeName(): String = "ID"

    override fun className(): String = "kotlin.String"
  },

  ISO8601DATETIME {
    override fun typeName(): String = "ISO8601DateTime"

    override fun className(): String = "java.util.Date"
  },

  JSON {
    override fun typeName(): String = "JSON"

    override fun className(): String = "kotlin.Any"
  },

  ZIPCODE {
    override fun typeName(): String = "ZipCode"

    override fun className(): String = "kotlin.Any"
  }
}
