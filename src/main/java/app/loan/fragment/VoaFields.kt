/*
 * Converts the GraphQL fragment voaFields, selected on VerificationOrder, into immutable Kotlin
 * objects and writes them back out. The nesting is VoaFields, then an optional AccountReport, then
 * a list of Account, then an optional list of Transaction. At each level a companion map() reads
 * fields from a ResponseReader in the order of its fields array and builds children by calling the
 * child's map() inside readObject or readList. A marshaller() writes the same fields in the same
 * order and hands each child to that child's own marshaller(). Enum-valued fields are read and
 * written as strings: safeValueOf converts them on read and rawValue on write.
 */
package app.loan.fragment

import e4.a.a.h.rawValue
import app.filter.RefreshStatus
import app.filter.ReportType
import app.filter.ScalarType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import java.util.Date

/**
 * Top-level fragment object. The properties typed non-null here are the ones map() unwraps with
 * !!, so a response that lacks any of them makes map() throw instead of building a partial object.
 */
class VoaFields(
  val typename: String,
  val id: String,
  val guid: String,
  val allowRefresh: Boolean,
  val reportIsRefreshable: Boolean,
  val accountReport: AccountReport?,
  val reportRefreshedAt: Date?,
  val reportReadyAt: Date?,
  val reportReady: Boolean,
  val reportApproved: Boolean,
  val voaType: ReportType?
) {
    /** The report state under the names the activity feed reads it by. */
    val reportAvailable: Boolean get() = reportReady
    val approved: Boolean get() = reportApproved
    val assetReport: AccountReport? get() = accountReport
    /**
     * Null whenever voaType is null. It reads value, while marshaller() writes rawValue for the
     * same property.
     */
    val verificationTypeId: String? get() = voaType?.value
  /**
   * Transaction information associated with a bank account included in the requested VOA Report
   */
  class Transaction(
    val typename: String,
    val amount: Double?,
    val date: Date?,
    val description: String?
  ) {
    /**
     * Builds a new marshaller that reads this instance's properties when marshal runs. It writes
     * the four fields in fields-array order.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
         override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], this@Transaction.typename)
            writer.writeDouble(fields[1], this@Transaction.amount)
            // The cast holds only because fields[2] was built with forCustomType. Moving a
            // different ResponseField into that slot would throw ClassCastException here and in
            // map().
            writer.writeCustom(fields[2] as ResponseField.CustomTypeField, this@Transaction.date)
            writer.writeString(fields[3], this@Transaction.description)
        }
      }
    }

    /**
     * Compares all four properties. hashCode below combines the same four, so equal transactions
     * hash alike.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Transaction) return false
      if (typename != other.typename) return false
      if (amount != other.amount) return false
      if (date != other.date) return false
      if (description != other.description) return false
      return true
    }

    /**
     * Uses the usual multiply-by-31 scheme, and a null property adds 0. For example, with amount,
     * date and description all null, the result is typename.hashCode() times 29791, which is 31
     * cubed, with Int overflow wrapping.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (amount?.hashCode() ?: 0)
      result = 31 * result + (date?.hashCode() ?: 0)
      result = 31 * result + (description?.hashCode() ?: 0)
      return result
    }

    /**
     * Labels use the GraphQL response names, such as __typename, rather than the Kotlin property
     * names.
     */
    override fun toString(): String =
        "Transaction(__typename=$typename, amount=$amount, date=$date, description=$description)"

    companion object {
      // Field order is shared by map() and the marshaller
      private val fields = arrayOf<ResponseField>(
      ResponseField.forString("__typename", "__typename", null,
          false, null
      ),
      ResponseField.forDouble("amount", "amount", null, true, null
      ),
      ResponseField.forCustomType("date", "date", null, true,
            ScalarType.ISO8601DATETIME, null), ResponseField.forString("description", "description", null,
          true, null
      )
    )

      /**
       * Only __typename is required. The !! throws NullPointerException when it is absent, and the
       * other three fields simply stay null.
       */
      fun map(reader: ResponseReader): Transaction {
        val __typename =reader.readString(fields[0])!!
        val amount =reader.readDouble(fields[1])
        // Becomes a Date through the ISO8601DATETIME custom-scalar handling, and is null when the
        // response carries no date.
        val date = reader.readCustomType<Date>(fields[2] as ResponseField.CustomTypeField)
        val description =reader.readString(fields[3])
        return Transaction(
          typename = __typename,
          amount = amount,
          date = date,
          description = description
        )
      }
    }
  }

  /**
   * Bank account included in the requested VOA Report.
   */
  class Account(
    val typename: String,
    val accountError: RefreshStatus?,
    val availableBalance: Double?,
    val balance: Double?,
    val id: String?,
    val institution: String?,
    val name: String?,
    val nsfCount: Int?,
    val number: String?,
    val owner: String?,
    val sixtyDayAverageBalance: Double?,
    val transactions: List<Transaction>?,
    val type: String?
  ) {
    /**
     * Writes the thirteen fields in array order. Transactions are written through writeList, and
     * each element supplies its own Transaction marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
         override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], this@Account.typename)
            // The enum is written as its raw string under a field declared with forEnum, which
            // mirrors map() reading it back with readString.
            val error: RefreshStatus? = this@Account.accountError
            writer.writeString(fields[1], error?.rawValue)
            writer.writeDouble(fields[2], this@Account.availableBalance)
            writer.writeDouble(fields[3], this@Account.balance)
            // Here id is a nullable ID custom scalar, unlike the required id on VoaFields.
            writer.writeCustom(fields[4] as ResponseField.CustomTypeField, this@Account.id)
            writer.writeString(fields[5], this@Account.institution)
            writer.writeString(fields[6], this@Account.name)
            writer.writeInt(fields[7], this@Account.nsfCount)
            writer.writeString(fields[8], this@Account.number)
            writer.writeString(fields[9], this@Account.owner)
            writer.writeDouble(fields[10], this@Account.sixtyDayAverageBalance)
            // The lambda writes nothing when the list is null, and it also writes no items for an
            // empty list.
            writer.writeList(fields[11], this@Account.transactions) { value, listItemWriter ->
                if(value != null){
                  for(transaction: Transaction in value){
                listItemWriter.writeObject((transaction).marshaller())
                }
              }
            }

            writer.writeString(fields[12], this@Account.type)

        }
      }
    }

    /**
     * transactions is compared with List equality, element by element through Transaction.equals.
     * A null list and an empty list therefore count as different.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Account) return false
      if (typename != other.typename) return false
      if (accountError != other.accountError) return false
      if (availableBalance != other.availableBalance) return false
      if (balance != other.balance) return false
      if (id != other.id) return false
      if (institution != other.institution) return false
      if (name != other.name) return false
      if (nsfCount != other.nsfCount) return false
      if (number != other.number) return false
      if (owner != other.owner) return false
      if (sixtyDayAverageBalance != other.sixtyDayAverageBalance) return false
      if (transactions != other.transactions) return false
      if (type != other.type) return false
      return true
    }

    /**
     * A null transactions list adds 0, while an empty list adds 1, because the List hashCode
     * contract starts from 1. The two cases hash apart just as equals keeps them apart.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (accountError?.hashCode() ?: 0)
      result = 31 * result + (availableBalance?.hashCode() ?: 0)
      result = 31 * result + (balance?.hashCode() ?: 0)
      result = 31 * result + (id?.hashCode() ?: 0)
      result = 31 * result + (institution?.hashCode() ?: 0)
      result = 31 * result + (name?.hashCode() ?: 0)
      result = 31 * result + (nsfCount?.hashCode() ?: 0)
      result = 31 * result + (number?.hashCode() ?: 0)
      result = 31 * result + (owner?.hashCode() ?: 0)
      result = 31 * result + (sixtyDayAverageBalance?.hashCode() ?: 0)
      result = 31 * result + (transactions?.hashCode() ?: 0)
      result = 31 * result + (type?.hashCode() ?: 0)
      return result
    }

    /**
     * Uses the snake_case response names so the output lines up with the fragment text.
     */
    override fun toString(): String =
        "Account(__typename=$typename, account_error=$accountError, available_balance=$availableBalance, " +
        "balance=$balance, id=$id, institution=$institution, name=$name, nsf_count=$nsfCount, " +
        "number=$number, owner=$owner, sixty_day_average_balance=$sixtyDayAverageBalance, " +
        "transactions=$transactions, type=$type)"

    companion object {
      // Field order is shared by map() and the marshaller
      private val fields = arrayOf<ResponseField>(
            ResponseField.forString("__typename", "__typename", null,
                false, null
            ), ResponseField.forEnum("account_error", "account_error",
            null, true, null
            ),
            ResponseField.forDouble("available_balance", "available_balance",
                null, true, null
            ),
            ResponseField.forDouble("balance", "balance", null, true,
                null
            ),
            ResponseField.forCustomType("id", "id", null, true, ScalarType.ID,
                null
            ), ResponseField.forString("institution", "institution", null,
              true, null
            ), ResponseField.forString("name", "name", null, true, null),
            ResponseField.forInt("nsf_count", "nsf_count", null, true,
                null
            ),
            ResponseField.forString("number", "number", null, true, null
            ),
            ResponseField.forString("owner", "owner", null, true, null
            ), ResponseField.forDouble("sixty_day_average_balance",
            "sixty_day_average_balance", null, true, null
            ),
            ResponseField.forList("transactions", "transactions", null, true,
                null
            ),
            ResponseField.forString("type", "type", null, true, null
            )
        )

      /**
       * Reads the thirteen fields in array order, and only __typename is required. The string for
       * account_error is turned into a RefreshStatus only when it is present, at construction
       * below.
       */
      fun map(reader: ResponseReader): Account {
        val __typename =reader.readString(fields[0])!!
        val accountError =reader.readString(fields[1])
        val availableBalance =reader.readDouble(fields[2])
        val balance =reader.readDouble(fields[3])
        val id = reader.readCustomType<String>(fields[4] as ResponseField.CustomTypeField)
        val institution =reader.readString(fields[5])
        val name =reader.readString(fields[6])
        val nsfCount =reader.readInt(fields[7])
        val number =reader.readString(fields[8])
        val owner =reader.readString(fields[9])
        val sixtyDayAverageBalance =reader.readDouble(fields[10])
        // readList hands each element's reader to the lambda, where readObject opens the nested
        // object and Transaction.map builds it. The result is null when the response has no
        // transactions.
        val transactionItems = reader.readList(fields[11]) {
          it.readObject{
            Transaction.map(it )}
          }

        // A missing list stays null; present items must all be set
        var transactions: ArrayList<Transaction>? = null
        // For example, a response list of two transactions gives a two-element ArrayList, while an
        // empty response list gives an empty ArrayList, not null.
        if(transactionItems != null){
          transactions = ArrayList()
          for(item: Transaction? in transactionItems){
            transactions.add(item!!)
          }

        }

        // type is read last because it holds the last slot in fields.
        val type =reader.readString(fields[12])

        return Account(
          typename = __typename,
          accountError = accountError?.let { RefreshStatus.safeValueOf(it) },
          availableBalance = availableBalance,
          balance = balance,
          id = id,
          institution = institution,
          name = name,
          nsfCount = nsfCount,
          number = number,
          owner = owner,
          sixtyDayAverageBalance = sixtyDayAverageBalance,
          transactions = transactions,
          type = type
        )
      }
    }
  }

  /**
   * Report containing bank accounts and more related information
   */
  class AccountReport(
    val typename: String,
    val accounts: List<Account>,
    val errors: String?,
    val status: String?,
    val voaType: ReportType?
  ) {
    /**
     * Writes five fields. Each account goes through Account.marshaller, which in turn writes its
     * transactions, so this one call emits the whole report subtree.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
         override fun marshal(writer: ResponseWriter) {
            writer.writeString(fields[0], this@AccountReport.typename)
            writer.writeList(fields[1], this@AccountReport.accounts) { value, listItemWriter ->
                if(value != null){
                  for(account: Account in value){
                listItemWriter.writeObject((account).marshaller())
                }
              }

            }

            writer.writeString(fields[2], this@AccountReport.errors)
            writer.writeString(fields[3], this@AccountReport.status)
            val type: ReportType? = this@AccountReport.voaType
            // Like the account error, the report type goes out as a raw string under a forEnum
            // field.
            writer.writeString(fields[4], type?.rawValue)

        }
      }
    }

    /**
     * Compares the accounts list element by element through Account.equals, which in turn compares
     * every transaction.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AccountReport) return false
      if (typename != other.typename) return false
      if (accounts != other.accounts) return false
      if (errors != other.errors) return false
      if (status != other.status) return false
      return voaType == other.voaType
    }

    /**
     * accounts is non-nullable, so its hash is used directly without a null fallback.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + accounts.hashCode()
      result = 31 * result + (errors?.hashCode() ?: 0)
      result = 31 * result + (status?.hashCode() ?: 0)
      result = 31 * result + (voaType?.hashCode() ?: 0)
      return result
    }

    /**
     * The label comes from the GraphQL field name account_report.
     */
    override fun toString(): String =
        "Account_report(__typename=$typename, accounts=$accounts, errors=$errors, status=$status, voa_type=$voaType)"

    companion object {
      // Field order is shared by map() and the marshaller
      private val fields = arrayOf<ResponseField>(
      ResponseField.forString("__typename", "__typename", null,
          false, null
      ), ResponseField.forList("accounts", "accounts", null, false,
            null
        ), ResponseField.forString("errors", "errors", null, true,
            null
        ), ResponseField.forString("status", "status", null, true,
            null
        ), ResponseField.forEnum("voa_type", "voa_type", null, true, null
        )
      )

      /**
       * Both __typename and accounts are required. If the accounts list is absent, the !! after
       * readList throws NullPointerException before any other field is read.
       */
      fun map(reader: ResponseReader): AccountReport {
        val __typename =reader.readString(fields[0])!!
        val accounts = reader.readList(fields[1]){
          it.readObject{
            Account.map(it)
          }
        }!!

        // Copies the items into a new list while unwrapping each one, and a null element throws.
        // An empty response list gives an empty accountList.
        val accountList: ArrayList<Account> = ArrayList<Account>()
        for(element: Account? in accounts){
          accountList.add(element!!)
        }

        val errors =reader.readString(fields[2])
        val status =reader.readString(fields[3])
        // Only a present string is converted, so an absent voa_type leaves voaType null.
        val voaType: ReportType? = reader.readString(fields[4])?.let { ReportType.safeValueOf(it) }

        return AccountReport(
          typename = __typename,
          accounts = accountList,
          errors = errors,
          status = status,
          voaType = voaType
        )
      }
    }
  }

  /**
   * Writes the eleven fields in array order. The account report is written as a nested object
   * whose marshaller descends through accounts and then transactions.
   */
  fun marshaller(): ResponseFieldMarshaller {
    return object : ResponseFieldMarshaller {
       override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], this@VoaFields.typename)
          writer.writeCustom(fields[1] as ResponseField.CustomTypeField, this@VoaFields.id)
          writer.writeCustom(fields[2] as ResponseField.CustomTypeField, this@VoaFields.guid)
          writer.writeBoolean(fields[3], this@VoaFields.allowRefresh)
          writer.writeBoolean(fields[4], this@VoaFields.reportIsRefreshable)
          var report: AccountReport? = this@VoaFields.accountReport
          // Passes a null marshaller when accountReport is null, which matches the field's
          // optional declaration in fields.
          writer.writeObject(fields[5], (if(report != null) report.marshaller() else null))
          writer.writeCustom(fields[6] as ResponseField.CustomTypeField, this@VoaFields.reportRefreshedAt)
          writer.writeCustom(fields[7] as ResponseField.CustomTypeField, this@VoaFields.reportReadyAt)
          writer.writeBoolean(fields[8], this@VoaFields.reportReady)
          writer.writeBoolean(fields[9], this@VoaFields.reportApproved)
          val type: ReportType? = this@VoaFields.voaType
          writer.writeString(fields[10], type?.rawValue)

      }
    }
  }

  /**
   * Compares all eleven properties. accountReport is compared through AccountReport.equals, so the
   * check reaches down to each transaction.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VoaFields) return false
    if (typename != other.typename) return false
    if (id != other.id) return false
    if (guid != other.guid) return false
    if (allowRefresh != other.allowRefresh) return false
    if (reportIsRefreshable != other.reportIsRefreshable) return false
    if (accountReport != other.accountReport) return false
    if (reportRefreshedAt != other.reportRefreshedAt) return false
    if (reportReadyAt != other.reportReadyAt) return false
    if (reportReady != other.reportReady) return false
    if (reportApproved != other.reportApproved) return false
    return voaType == other.voaType
  }

  /**
   * Each Boolean adds 1 or 0. For example, if two instances differ only in allowRefresh, their
   * running results differ by 1 at that step, and the gap is then multiplied by 31 once for each
   * of the seven later steps, with Int wrapping.
   */
  override fun hashCode(): Int {
    var result = typename.hashCode()
    result = 31 * result + id.hashCode()
    result = 31 * result + guid.hashCode()
    result = 31 * result + (if (allowRefresh) 1 else 0)
    result = 31 * result + (if (reportIsRefreshable) 1 else 0)
    result = 31 * result + (accountReport?.hashCode() ?: 0)
    result = 31 * result + (reportRefreshedAt?.hashCode() ?: 0)
    result = 31 * result + (reportReadyAt?.hashCode() ?: 0)
    result = 31 * result + (if (reportReady) 1 else 0)
    result = 31 * result + (if (reportApproved) 1 else 0)
    result = 31 * result + (voaType?.hashCode() ?: 0)
    return result
  }

  /**
   * Uses the snake_case response names, as the nested toString methods do.
   */
  override fun toString(): String =
      "VoaFields(__typename=$typename, id=$id, guid=$guid, allow_refresh=$allowRefresh, " +
      "report_is_refreshable=$reportIsRefreshable, account_report=$accountReport, " +
      "report_refreshed_at=$reportRefreshedAt, report_ready_at=$reportReadyAt, report_ready=$reportReady, " +
      "report_approved=$reportApproved, voa_type=$voaType)"

  companion object {
    /**
     * Lets callers write VoaFields(reader) as shorthand for map(reader).
     */
    operator fun invoke(reader: ResponseReader): VoaFields = map(reader)

     // Field order is shared by map() and the marshaller
     private val fields = arrayOf<ResponseField>(
     ResponseField.forString("__typename", "__typename", null,
          false, null
      ), ResponseField.forCustomType("id", "id", null, false,
          ScalarType.ID, null
      ), ResponseField.forCustomType("guid", "guid", null, false,
          ScalarType.ID, null
      ), ResponseField.forBoolean("allow_refresh",
          "allow_refresh", null, false, null
      ), ResponseField.forBoolean
      ("report_is_refreshable", "report_is_refreshable", null, false, null
      ), ResponseField.forObject("account_report", "account_report", null, true, null
      ), ResponseField.forCustomType("report_refreshed_at", "report_refreshed_at", null, true,
          ScalarType.ISO8601DATETIME, null
      ),
      ResponseField.forCustomType("report_ready_at", "report_ready_at",
          null, true, ScalarType.ISO8601DATETIME, null
      ), ResponseField.forBoolean("report_ready",
          "report_ready", null, false, null
      ),
      ResponseField.forBoolean("report_approved", "report_approved",
          null, false, null
      ), ResponseField.forEnum("voa_type",
          "voa_type", null, true, null
      )
    )
    /**
     * This GraphQL text selects exactly the fields, and the same nesting, as the four fields
     * arrays, using the same response names. Adding or removing a field means editing this text
     * together with the matching array, map(), marshaller(), equals, hashCode and toString.
     */
    val fragmentDefinition: String =
        "fragment voaFields on VerificationOrder {\n" +
        "  __typename\n" +
        "  id\n" +
        "  guid\n" +
        "  allow_refresh\n" +
        "  report_is_refreshable\n" +
        "  account_report {\n" +
        "    __typename\n" +
        "    accounts {\n" +
        "      __typename\n" +
        "      account_error\n" +
        "      available_balance\n" +
        "      balance\n" +
        "      id\n" +
        "      institution\n" +
        "      name\n" +
        "      nsf_count\n" +
        "      number\n" +
        "      owner\n" +
        "      sixty_day_average_balance\n" +
        "      transactions {\n" +
        "        __typename\n" +
        "        amount\n" +
        "        date\n" +
        "        description\n" +
        "      }\n" +
        "      type\n" +
        "    }\n" +
        "    errors\n" +
        "    status\n" +
        "    voa_type\n" +
        "  }\n" +
        "  report_refreshed_at\n" +
        "  report_ready_at\n" +
        "  report_ready\n" +
        "  report_approved\n" +
        "  voa_type\n" +
        "}"

    /**
     * Seven fields are required, and each is unwrapped with !!, which throws NullPointerException
     * when the field is missing. The required Booleans come back from readBoolean as Boolean? and
     * are unwrapped the same way.
     */
    fun map(reader: ResponseReader): VoaFields {
      val __typename =reader.readString(fields[0])!!
      val id = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!
      val guid = reader.readCustomType<String>(fields[2] as ResponseField.CustomTypeField)!!
      val allowRefresh =reader.readBoolean(fields[3])!!
      val reportIsRefreshable =reader.readBoolean(fields[4])!!
      // readObject passes the nested reader to AccountReport.map and yields null when
      // account_report is absent. When the report is present but lacks its accounts list, that
      // nested map throws.
      val accountReport = reader.readObject(fields[5]) {
        AccountReport.map(it)
      }
      // Both timestamps are optional and use the same ISO8601DATETIME custom-scalar handling as
      // Transaction.date.
      val reportRefreshedAt = reader.readCustomType<Date>(fields[6] as ResponseField.CustomTypeField)
      val reportReadyAt = reader.readCustomType<Date>(fields[7] as ResponseField.CustomTypeField)
      val reportReady =reader.readBoolean(fields[8])!!
      val reportApproved =reader.readBoolean(fields[9])!!
      // voa_type is read as a string and converted only when present, exactly as AccountReport.map
      // does for its own voa_type.
      val voaType: ReportType? = reader.readString(fields[10])?.let { ReportType.safeValueOf(it) }

      return VoaFields(
        typename = __typename,
        id = id,
        guid = guid,
        allowRefresh = allowRefresh,
        reportIsRefreshable = reportIsRefreshable,
        accountReport = accountReport,
        reportRefreshedAt = reportRefreshedAt,
        reportReadyAt = reportReadyAt,
        reportReady = reportReady,
        reportApproved = reportApproved,
        voaType = voaType
      )
    }
  }
}
