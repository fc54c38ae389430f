/*
 * Models four kinds of loan-list filter as a sealed hierarchy, each kind parsed from a JSONObject
 * by its companion parser lambda and turned back into a flat key map by toMap. The top-level
 * parser reads "filter_type" and hands the whole object to the matching kind's parser. All fields
 * are vals, so a filter never changes in place: the with* methods return altered copies. Each
 * toMap writes under the same JSON keys that its parser reads.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMap
import com.ralmetia.ui.util.optStringList
import com.ralmetia.ui.util.readBoolean
import com.ralmetia.ui.util.readString
import org.json.JSONObject

/**
 * Sealed, so a when over a LoanFilter can cover all four kinds without an else branch.
 */
sealed class LoanFilter {
    abstract val keyValue: String
    abstract val filterType: String

    abstract fun toMap(): Map<String, Any?>

    /**
     * Kotlin already emits getKeyValue() as the JVM getter for keyValue, so this function needs
     * another JVM name to avoid a signature clash; Java callers see it as keyValueOf().
     */
    @JvmName("keyValueOf")
    fun getKeyValue(): String = keyValue

    @JvmName("filterTypeOf")
    fun getFilterType(): String = filterType

    /**
     * A two-option filter where each option has its own label and check state; both options, or
     * neither, may be checked.
     */
    data class BoolLoanFilter(
        override val keyValue: String,
        override val filterType: String,
        val trueLabel: String,
        val falseLabel: String,
        val trueChecked: Boolean,
        val falseChecked: Boolean
    ) : LoanFilter() {

        /**
         * The map keys match those read by the companion parser, so a filter read from JSON comes
         * back out under the same field names.
         */
        override fun toMap(): Map<String, Any> {
            return mapOf("key_value" to keyValue,
                    "filter_type" to filterType,
                    "true_label" to trueLabel,
                    "false_label" to falseLabel,
                    "true_checked" to trueChecked,
                    "false_checked" to falseChecked)
        }

        val isTrueChecked get() = trueChecked
        val isFalseChecked get() = falseChecked

        /**
         * The isTrueChecked property already takes the JVM name isTrueChecked(), so this function
         * is renamed the same way keyValueOf is.
         */
        @JvmName("isTrueCheckedNow")
        fun isTrueChecked(): Boolean = trueChecked

        @JvmName("isFalseCheckedNow")
        fun isFalseChecked(): Boolean = falseChecked

        @JvmName("trueLabelOf") fun getTrueLabel(): String = trueLabel
        @JvmName("falseLabelOf") fun getFalseLabel(): String = falseLabel

        @JvmName("isAnyCheckedNow")
        fun isAnyChecked(): Boolean = isAnyChecked

        /**
         * True when at least one option is checked, e.g. true for (false, true) and false only for
         * (false, false).
         */
        val isAnyChecked get() = trueChecked || falseChecked

        /**
         * Both flags are replaced at once, and the keys and labels carry over from this instance
         * into the new copy.
         */
        fun withChecked(trueChecked: Boolean, falseChecked: Boolean): BoolLoanFilter {
            return copy(trueChecked = trueChecked, falseChecked = falseChecked)
        }

        companion object {
            /**
             * The two check flags pass false as their default, while the key and label fields are
             * read with no default.
             */
            val parser = { json: JSONObject ->
                BoolLoanFilter(
                        keyValue = json.readString("key_value"),
                        filterType = json.readString("filter_type"),
                        trueLabel = json.readString("true_label"),
                        falseLabel = json.readString("false_label"),
                        trueChecked = json.readBoolean("true_checked", false),
                        falseChecked = json.readBoolean("false_checked", false)
                )
            }
            private val converter = jsonObjectResponseConverter(parser)
        }
    }

    /**
     * Holds the offered milestone names along with a map from each name to whether it is selected.
     */
    data class MilestoneLoanFilter(
        override val keyValue: String,
        override val filterType: String,
        val milestones: List<String>,
        val milestonesSelected: Map<String, Boolean>
    ) : LoanFilter() {

        override fun toMap(): Map<String, Any> {
            return mapOf("key_value" to keyValue,
                    "filter_type" to filterType,
                    "milestones" to milestones,
                    "milestones_selected" to milestonesSelected)
        }

        @JvmName("milestonesOf") fun getMilestones(): List<String> = milestones
        @JvmName("milestonesSelectedOf") fun getMilestonesSelected(): Map<String, Boolean> = milestonesSelected

        /**
         * The whole selection map is swapped, so the caller must pass every entry it wants kept.
         */
        fun withMilestonesSelected(milestonesSelected: Map<String, Boolean>): MilestoneLoanFilter {
            return copy(milestonesSelected = milestonesSelected)
        }

        companion object {
            val parser = { json: JSONObject ->
                MilestoneLoanFilter(
                        keyValue = json.readString("key_value"),
                        filterType = json.readString("filter_type"),
                        milestones = json.optStringList("milestones"),
                        milestonesSelected = json.optMap("milestones_selected") { key, map ->
                            map.readBoolean(key, false)
                        }
                )
            }
            private val converter = jsonObjectResponseConverter(parser)
        }
    }

    /**
     * Uses the same layout as the milestone filter, but its JSON keys carry a "loan_folders"
     * prefix.
     */
    data class FolderLoanFilter(
        override val keyValue: String,
        override val filterType: String,
        val folders: List<String>,
        val foldersSelected: Map<String, Boolean>
    ) : LoanFilter() {

        /**
         * The field names differ from the keys here: folders goes under "loan_folders" and
         * foldersSelected under "loan_folders_selected".
         */
        override fun toMap(): Map<String, Any> {
            return mapOf("key_value" to keyValue,
                    "filter_type" to filterType,
                    "loan_folders" to folders,
                    "loan_folders_selected" to foldersSelected)
        }

        @JvmName("foldersOf") fun getFolders(): List<String> = folders
        @JvmName("foldersSelectedOf") fun getFoldersSelected(): Map<String, Boolean> = foldersSelected

        fun withFoldersSelected(foldersSelected: Map<String, Boolean>): FolderLoanFilter {
            return copy(foldersSelected = foldersSelected)
        }

        companion object {
            val parser = { json: JSONObject ->
                FolderLoanFilter(
                        keyValue = json.readString("key_value"),
                        filterType = json.readString("filter_type"),
                        folders = json.optStringList("loan_folders"),
                        foldersSelected = json.optMap("loan_folders_selected") { key, map ->
                            map.readBoolean(key, false)
                        }
                )
            }
            private val converter = jsonObjectResponseConverter(parser)
        }
    }

    /**
     * Holds a display label and a sort type string that is stored as given, without checking it
     * against any set of values.
     */
    data class SortingFilter(
        override val keyValue: String,
        override val filterType: String,
        val labelName: String,
        val sortType: String
    ) : LoanFilter() {

        override fun toMap(): Map<String, Any> {
            return mapOf("key_value" to keyValue,
                    "filter_type" to filterType,
                    "label_name" to labelName,
                    "sort_type" to sortType)
        }

        @JvmName("sortTypeOf")
        fun getSortType(): String = sortType

        @JvmName("labelNameOf") fun getLabelName(): String = labelName

        fun withSortType(sortType: String): SortingFilter {
            return copy(sortType = sortType)
        }

        companion object {
            val parser = { json: JSONObject ->
                SortingFilter(
                        keyValue = json.readString("key_value"),
                        filterType = json.readString("filter_type"),
                        labelName = json.readString("label_name"),
                        sortType = json.readString("sort_type")
                )
            }
            private val converter = jsonObjectResponseConverter(parser)
        }
    }

    companion object {
        /**
         * Picks the parser by exact string match, so {"filter_type": "Milestone", ...} yields a
         * MilestoneLoanFilter, while "milestone" in lowercase would fall through to the boolean
         * branch.
         */
        val parser = { json: JSONObject ->
            when (json.readString("filter_type")) {
                "Loan Folder" -> FolderLoanFilter.parser(json)
                "Milestone" -> MilestoneLoanFilter.parser(json)
                "Sorting" -> SortingFilter.parser(json)
                "Bool" -> BoolLoanFilter.parser(json)
                // Unknown filter types are read as boolean filters
                else -> BoolLoanFilter.parser(json)
            }
        }
        private val converter = jsonObjectResponseConverter(parser)
        /**
         * Exposes the same dispatching parser as a function typed to return the LoanFilter base
         * type.
         */
        val fromJson: (JSONObject) -> LoanFilter get() = parser
    }
}
