/*
 * Builds an EvidenceOfInsuranceTaskFragment from a reader and writes it back out through a
 * marshaller. The outer class holds the type name and an optional nested
 * AsEvidenceOfInsuranceTask. Its companion's map reads the type name itself and passes the nested
 * fields to AsEvidenceOfInsuranceTask.map. Each marshaller walks its own FIELDS array, so the
 * index a field uses in map and in its marshaller must match that field's place in the array.
 */
package app.loan.fragment

import app.filter.ScalarType
import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p

data class EvidenceOfInsuranceTaskFragment(
  val __typename: String,
  val asEvidenceOfInsuranceTask: AsEvidenceOfInsuranceTask?
  ) {
    @JvmName("b_") fun b() = asEvidenceOfInsuranceTask
  fun marshaller(): n {
    return object :
        n {
      override fun a(writer: p) {
        writer.f(FIELDS[0], __typename)
        // When asEvidenceOfInsuranceTask is null, the safe call yields null, so writer.g gets null
        // instead of a nested marshaller. The outer FIELDS[1] entry is never passed to the writer
        // here.
        writer.g(asEvidenceOfInsuranceTask?.marshaller())
      }
    }
  }

  data class AsEvidenceOfInsuranceTask(
    val __typename: String,
    val guid: String,
    val completed: Boolean,
    val activationRoute: String
  ) {
      @JvmName("b_") fun b() = activationRoute
      @JvmName("c_") fun c() = completed
      @JvmName("d_") fun d() = guid
    fun marshaller(): n {
      return object :
          n {
        override fun a(writer: p) {
          writer.f(FIELDS[0], __typename)
          // The cast throws ClassCastException unless FIELDS[1] holds an r.d. That entry is the
          // guid one built by r.a.b with ScalarType.ID, and map uses the same cast.
          writer.b(FIELDS[1] as r.d, guid)
          writer.e(FIELDS[2], completed)
          writer.f(FIELDS[3], activationRoute)
        }
      }
    }

    /**
     * Inside this nested class, FIELDS resolves to this companion's array and not the outer one.
     * Index 0 here is therefore this object's own __typename entry.
     */
    companion object {
      private val FIELDS: Array<r> = arrayOf(
          r.a.i("__typename", "__typename", null, false, null),
          r.a.b("guid", "guid", null, false, ScalarType.ID, null),
          r.a.a("completed", "completed", null, false, null),
          r.a.i("activationRoute", "activationRoute", null, false, null)
      )

      /**
       * All four fields are required: each !! throws NullPointerException if the reader returns
       * null, so a partly filled object is never built.
       */
      fun map(reader: o): AsEvidenceOfInsuranceTask {
        val __typename = reader.j(FIELDS[0])!!
        val guid = reader.c<String>(FIELDS[1] as r.d)!!
        val completed = reader.h(FIELDS[2])!!
        val activationRoute = reader.j(FIELDS[3])!!
        return AsEvidenceOfInsuranceTask(__typename, guid, completed, activationRoute)
      }
    }
  }

  companion object {
    private val FIELDS: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        // Fragment spread, read only when the runtime type is EvidenceOfInsuranceTask
        r.a.e("__typename", "__typename", listOf(r.c.a.b(arrayOf("EvidenceOfInsuranceTask"))))
    )

    /**
     * The selection asks for __typename in every case, and for guid, completed and activationRoute
     * only under the EvidenceOfInsuranceTask spread. This matches the split between the two FIELDS
     * arrays.
     */
    private val QUERY_DOCUMENT: String =
        "fragment EvidenceOfInsuranceTaskFragment on TaskInterface {\n  __typename\n  ... on EvidenceOfInsuranceTask {\n    guid\n    completed\n    activationRoute\n  }\n}"

    fun map(reader: o): EvidenceOfInsuranceTaskFragment {
      val __typename = reader.j(FIELDS[0])!!
      // There is no !! here, so the nested value stays nullable. The lambda hands its reader to
      // AsEvidenceOfInsuranceTask.map.
      val asEvidenceOfInsuranceTask = reader.b(FIELDS[1]) { reader ->
        AsEvidenceOfInsuranceTask.map(reader)
      }

      return EvidenceOfInsuranceTaskFragment(__typename, asEvidenceOfInsuranceTask)
    }
  }
}
