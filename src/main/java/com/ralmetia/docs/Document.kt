/*
 * Holds one captured document and moves it between three stores: a database row (the Cursor
 * constructor and toContentValues), a Bundle (the Bundle constructor and writeToBundle, with the
 * same names prefixed by "doc_"), and Intent extras (writeToIntent, read back through fromIntent).
 * The companion builds new documents for a loan doc folder, copying the folder, loan and loan app
 * guids. For a rejected folder it also records the guid of the loan doc being replaced. Timestamps
 * are epoch milliseconds kept as strings, made and formatted through TimestampHelper. Setters
 * normalise every write, so values restored from any store get the same name sanitising and
 * timestamp defaulting.
 */
package com.ralmetia.docs

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import com.ralmetia.contacts.Contact
import com.ralmetia.contacts.ContactId
import com.ralmetia.loans.client.model.LoanDoc
import com.ralmetia.loans.client.model.LoanDocFolder
import com.ralmetia.ui.util.CrashReporter
import com.ralmetia.ui.util.findTypeByValue

class Document() : TimestampHelper() {

    /**
     * -1 marks a document with no stored row; hasId tests for it, and toContentValues then leaves
     * _id out.
     */
    var id: Long = -1L
    /**
     * Empty until the document is sent; markSent and updateSentTimestamp set it to the current
     * time.
     */
    var sentTimestamp: String? = ""
    /**
     * The setter replaces null or empty with the current time, so restoring a row or bundle that
     * has no timestamp restamps the document with the moment it was read.
     */
    var timestamp: String? = currentTimestamp()
        set(value) {
            field = if (value.isNullOrEmpty()) currentTimestamp() else value
        }
    /**
     * Every assignment, including those from a cursor or bundle, passes through sanitizeName, e.g.
     * "a/b?" is stored as "a:b_".
     */
    var name = ""
        set(value) {
            field = sanitizeName(value)
        }
    var externalPath: String? = ""


    var loanId: String? = null
    var loanAppGuid: String? = null
    var contact: ContactId? = null

    /**
     * These link the document to its assignment and loan doc folder; create fills the folder
     * fields from a LoanDocFolder.
     */
    var assignmentId: String? = null
    var loanDocFolderGuid: String? = null
    var loanDocGuid: String? = null
    /**
     * True for a document made for a rejected folder; isReplacing exposes it.
     */
    var rejected: Boolean = false
    var folderName: String? = null


    /**
     * Each column that is missing or unreadable falls back to a default, so a partial projection
     * still yields a Document.
     */
    constructor(cursor: Cursor) : this() {
        id = cursor.getLongOrDefault("_id", -1L)
        timestamp = cursor.getStringOrDefault("timestamp", "")
        sentTimestamp = cursor.getStringOrDefault("sent_timestamp", "")
        name = cursor.getStringOrDefault("name", "")
        loanId = cursor.getStringOrNull("loan_id")
        loanAppGuid = cursor.getStringOrNull("loan_app_guid")
        contact = contactIdFrom(
                cursor.getStringOrNull("contact_id"),
                cursor.getIntOrNull("contact_type")
        )
        externalPath = cursor.getStringOrDefault("external_path", "")


        assignmentId = cursor.getStringOrDefault("assignment_id", "")
        loanDocFolderGuid = cursor.getStringOrDefault("loan_doc_folder_guid", "")
        loanDocGuid = cursor.getStringOrDefault("loan_doc_guid", "")
        // toContentValues writes the Boolean into this column; only the integer 1 counts as
        // rejected, so 0 or a missing column gives false.
        rejected = cursor.getIntOrDefault("is_rejected", 0) == 1
        folderName = cursor.getStringOrDefault("folder_name", "")

    }

    /**
     * Reads the keys that writeToBundle writes; a missing doc__id gives -1, meaning no stored row.
     */
    constructor(bundle: Bundle) : this() {
        id = bundle.getLong("doc__id", -1L)
        timestamp = bundle.getString("doc_timestamp", "")
        sentTimestamp = bundle.getString("doc_sent_timestamp", "")
        name = bundle.getString("doc_name", "")
        loanId = bundle.getString("doc_loan_id")
        loanAppGuid = bundle.getString("doc_loan_app_guid")
        // writeToBundle stores -1 as the type when there is no contact, but the guid is then null,
        // so contactIdFrom still returns null.
        contact = contactIdFrom(
                bundle.getString("doc_contact_id"),
                bundle.getInt("doc_contact_type")
        )
        externalPath = bundle.getString("doc_external_path", "")


        assignmentId = bundle.getString("doc_assignment_id", "")
        loanDocFolderGuid = bundle.getString("doc_loan_doc_folder_guid", "")
        loanDocGuid = bundle.getString("doc_loan_doc_guid", "")
        rejected = bundle.getBoolean("doc_is_rejected", false)
        folderName = bundle.getString("doc_folder_name", "")
    }

    /**
     * The setter keeps timestamp non-empty, so this yields a formatted date; a non-numeric value
     * formats as the current time.
     */
    val formattedTimestamp: String
        get() = formatTimestamp(timestamp)
    /**
     * Computed on each read, so it reflects the current sentTimestamp.
     */
    val formattedSentTimestamp: String
        get() = formatTimestamp(sentTimestamp)

    /**
     * Milliseconds since creation, e.g. a timestamp of "1000" read at 4000 ms gives 3000; a
     * non-numeric timestamp is logged and gives -1.
     */
    val ageMillis
        get() = try {
            System.currentTimeMillis() - (timestamp?.toLong() ?: 0L)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            CrashReporter.logException(e)
            -1L
        }

    /** The document's stored row id, as the repositories call it. */
    var docId: Long
        get() = id
        set(value) {
            id = value
        }

    /** The name the document is uploaded under. */
    val docName: String
        get() = name

    /**
     * Read-only alias of loanId.
     */
    val loanGuid: String?
        get() = loanId

    /** A document made for a rejected folder replaces the rejected loan doc when uploaded. */
    val isReplacing: Boolean
        get() = rejected

    /**
     * Same as updateSentTimestamp; hasSentTimestamp is true afterwards.
     */
    fun markSent() = updateSentTimestamp()

    /**
     * Built from the creation timestamp, e.g. "1234" gives "FILE_1234.pdf", so two documents
     * created in the same millisecond share a file name.
     */
    val pdfFileName: String
        get() = "FILE_$timestamp.pdf"

    fun hasFolderName() = !folderName.isNullOrEmpty()

    /**
     * Uses isNullOrBlank, unlike the neighbouring checks, so a whitespace-only assignment id
     * counts as absent.
     */
    fun hasAssignmentId() = !assignmentId.isNullOrBlank()

    fun hasSentTimestamp() = !sentTimestamp.isNullOrEmpty()

    fun hasId() = id != -1L

    fun hasExternalPath() = !externalPath.isNullOrEmpty()


    fun updateSentTimestamp() {
        sentTimestamp = currentTimestamp()
    }

    /**
     * Keeps only the contact's id; passing null clears it.
     */
    fun setContactFrom(contact: Contact?) {
        this.contact = contact?.contactId
    }

    fun clearContact() {
        setContactFrom(null)
    }

    /**
     * Column names match those the Cursor constructor reads, so a saved row reads back into the
     * same fields.
     */
    fun toContentValues(): ContentValues {
        val cv = ContentValues()
        // A document with no row yet carries no _id.
        if (hasId()) {
            cv.put("_id", id)
        }
        cv.put("timestamp", timestamp)
        cv.put("sent_timestamp", sentTimestamp)
        cv.put("name", name)
        cv.put("loan_id", loanId)
        cv.put("loan_app_guid", loanAppGuid)
        cv.put("contact_id", contact?.guid)
        // Both contact columns are null when there is no contact.
        cv.put("contact_type", contact?.contactType?.id)
        cv.put("external_path", externalPath)


        cv.put("assignment_id", assignmentId)
        cv.put("loan_doc_folder_guid", loanDocFolderGuid)
        cv.put("loan_doc_guid", loanDocGuid)
        cv.put("is_rejected", rejected)
        cv.put("folder_name", folderName)

        return cv
    }

    /**
     * A missing contact is written as type -1 with a null guid, which the Bundle constructor reads
     * back as no contact.
     */
    fun writeToBundle(bundle: Bundle) {
        bundle.putLong("doc__id", id)
        bundle.putString("doc_timestamp", timestamp)
        bundle.putString("doc_sent_timestamp", sentTimestamp)
        bundle.putString("doc_name", name)
        bundle.putString("doc_loan_id", loanId)
        bundle.putString("doc_loan_app_guid", loanAppGuid)
        bundle.putString("doc_contact_id", contact?.guid)
        bundle.putInt("doc_contact_type", contact?.contactType?.id ?: -1)
        bundle.putString("doc_external_path", externalPath)


        bundle.putString("doc_assignment_id", assignmentId)
        bundle.putString("doc_loan_doc_folder_guid", loanDocFolderGuid)
        bundle.putString("doc_loan_doc_guid", loanDocGuid)
        bundle.putBoolean("doc_is_rejected", rejected)
        bundle.putString("doc_folder_name", folderName)
    }

    /**
     * Uses the same keys as writeToBundle, so fromIntent can rebuild the document from the
     * intent's extras.
     */
    fun writeToIntent(intent: Intent) {
        intent.putExtra("doc__id", id)
        intent.putExtra("doc_timestamp", timestamp)
        intent.putExtra("doc_sent_timestamp", sentTimestamp)
        intent.putExtra("doc_name", name)
        intent.putExtra("doc_loan_id", loanId)
        intent.putExtra("doc_loan_app_guid", loanAppGuid)
        intent.putExtra("doc_contact_type", contact?.contactType?.id)
        intent.putExtra("doc_contact_id", contact?.guid)
        intent.putExtra("doc_external_path", externalPath)


        intent.putExtra("doc_assignment_id", assignmentId)
        intent.putExtra("doc_loan_doc_folder_guid", loanDocFolderGuid)
        intent.putExtra("doc_loan_doc_guid", loanDocGuid)
        intent.putExtra("doc_is_rejected", rejected)
        intent.putExtra("doc_folder_name", folderName)
    }

    /**
     * Makes the name safe for the file system: slashes become colons, and the other characters
     * not allowed in file names (*, ?, ", <, >, |, newline, carriage return, tab, NUL and backtick)
     * become underscores.
     */
    fun sanitizeName(name: String): String =
            name.replace("/", ":").replace(Regex("[*?\"<>|\n\r\t\u0000`]"), "_")

    /**
     * Returns null unless findTypeByValue gives a type for contactType and guid is non-blank, so a
     * half-filled pair yields no contact.
     */
    private fun contactIdFrom(guid: String?, contactType: Int?): ContactId? {
        val type = if (contactType == null) null else findTypeByValue(contactType)
        return if (type == null || guid.isNullOrBlank()) {
            null
        } else {
            ContactId(type, guid)
        }
    }

    /**
     * Builds documents for loan doc folders and restores them from bundles or intent extras.
     */
    companion object DocumentFactory {
        /** The factory methods, as the screens name them. */
        val factory: DocumentFactory
            get() = this

        fun fromIntent(extras: Bundle?): Document? = fromBundle(extras)

        fun createDocument(loanDocFolder: LoanDocFolder?, name: String? = null): Document = create(loanDocFolder, name)

        /** A document for the folder of a single loan doc (the doc's own folder, as toDetail builds it). */
        fun create(loanDoc: LoanDoc?, name: String? = null): Document = create(loanDoc?.toDetail(), name)

        /**
         * For a rejected folder, the document records the folder guid and the guid of the loan doc
         * it replaces (from unwrap()); otherwise only the folder guid. A null folder gives a
         * document with no folder, loan or replacement data.
         */
        fun create(loanDocFolder: LoanDocFolder?, name: String? = null): Document {

            val docGuid: String?
            val folderGuid: String?

            if (loanDocFolder?.isRejected == true) {
                docGuid = loanDocFolder.unwrap().guid
                folderGuid = loanDocFolder.guid
            } else {
                docGuid = null
                folderGuid = loanDocFolder?.guid
            }

            // For a folder that is not rejected, append "_2", "_3", ... until no loan doc has that name
            val uniqueCompleteName =
                    if (name == null
                            || loanDocFolder?.isRejected != false
                            || loanDocFolder.isWrapped()) name
                    else {
                        // Reached only for a named document in a folder that is neither null,
                        // rejected nor wrapped. With docs "Pay.pdf" and "Pay_2.pdf", name "Pay"
                        // tries "Pay", then "Pay_2", and settles on "Pay_3".
                        var suffix = 1
                        var candidate: String = name

                        // Each pass rescans all loan docs, comparing the candidate with their
                        // names minus a trailing ".pdf".
                        while (loanDocFolder.loanDocs.indexOfFirst { loanDoc -> loanDoc.name.removeSuffix(".pdf") == candidate } != -1) {
                            suffix++
                            candidate = "${name}_$suffix"
                        }
                        candidate
                    }
            return Document().apply {
                // With no name, the document keeps the default empty name; an assigned name goes
                // through sanitizeName.
                uniqueCompleteName?.also { this.name = it }
                loanDocFolder?.also { this.folderName = it.name }
                loanDocGuid = docGuid
                loanDocFolderGuid = folderGuid
                // A null folder counts as not rejected.
                rejected = loanDocFolder?.isRejected ?: false
                loanId = loanDocFolder?.loanId?.guid
                loanAppGuid = loanDocFolder?.loanAppId?.guid
            }
        }

        /**
         * Only a bundle holding doc__id counts as a saved document; any other bundle, or null,
         * gives null.
         */
        fun fromBundle(bundle: Bundle?): Document? {
            return if (bundle == null || !bundle.containsKey("doc__id")) null else Document(bundle)
        }
    }

}
