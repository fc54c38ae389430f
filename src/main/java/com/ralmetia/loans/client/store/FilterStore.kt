/*
 * Stores loan and loan-app filter maps, plus a CustomLoanFiltersResponse filter set, as JSON
 * strings in AppPreferences under three PreferenceKey2 keys, and reads them back. Each load first
 * checks its key with hasKey and returns an empty map or null when the key is absent. Saving an
 * empty map or a null response writes null for that key. getFilters chooses the loans or loan-apps
 * store by LoanListSection, and saveLoanFilters and saveLoanAppFilters write the same keys as
 * their Values counterparts.
 */
package com.ralmetia.loans.client.store

import com.ralmetia.converters.mapToJsonString
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.loans.client.model.CustomLoanFiltersResponse
import com.ralmetia.loans.client.model.LoanFilter
import com.ralmetia.loans.client.model.LoanListSection
import org.json.JSONObject

class FilterStore(private val prefs: AppPreferences) {

    /**
     * Gets available loan app filters
     */
    fun loadLoanAppFilters(): Map<String, LoanFilter> {
        return when {
            hasLoanAppFilterValues() -> {
                // Each top-level JSON key becomes one LoanFilter entry under the same key;
                // malformed JSON or a non-object value throws a JSONException that nothing here
                // catches.
                val jsonFilters = JSONObject(
                    prefs.getDeviceIdOrDefault(key = PreferenceKey2.CUSTOM_LOAN_APP_FILTER_VALUES) ?: ""
                )
                val filterMap = mutableMapOf<String, LoanFilter>()

                jsonFilters.keys().forEach { key ->
                    filterMap[key] = LoanFilter.fromJson.invoke(jsonFilters.getJSONObject(key))
                }
                return filterMap
            }
            else -> mapOf()
        }
    }

    /**
     * Gets available loan filters
     */
    fun loadLoanFilters(): Map<String, LoanFilter> {
        return when {
            hasLoanFilterValues() -> {
                // Same parsing as loadLoanAppFilters but from the loan filter key, also without
                // catching parse errors.
                val jsonFilters = JSONObject(
                    prefs.getDeviceIdOrDefault(key = PreferenceKey2.CUSTOM_LOAN_FILTER_VALUES) ?: ""
                )
                val filterMap = mutableMapOf<String, LoanFilter>()

                jsonFilters.keys().forEach { key ->
                    filterMap[key] = LoanFilter.fromJson.invoke(jsonFilters.getJSONObject(key))
                }
                return filterMap
            }
            else -> mapOf()
        }
    }

    fun loadFilterSet(): CustomLoanFiltersResponse? {
        return when {
            // Unlike the filter maps, a failed parse is caught, its stack trace printed and null
            // returned; on success the inner return leaves loadFilterSet directly.
            hasLoanFilterSet() -> runCatching {
                return CustomLoanFiltersResponse.fromJson.invoke(
                    JSONObject(
                        prefs.getDeviceIdOrDefault(key = PreferenceKey2.CUSTOM_LOAN_FILTERS)
                            ?: ""
                    )
                )
            }.onFailure {
                it.printStackTrace()
            }.getOrNull()
            else -> null
        }
    }

    fun getLoanAppFilters(): Map<String, LoanFilter> {
        return getFilters(LoanListSection.LOAN_APPS)
    }

    fun getLoanFilters(): Map<String, LoanFilter> {
        return getFilters(LoanListSection.LOANS)
    }

    fun getFilters(loansSource: LoanListSection): Map<String, LoanFilter> {
        // The when has no else branch, so any new LoanListSection value must be handled here
        // before this compiles.
        return when (loansSource) {
            LoanListSection.LOANS -> loadLoanFilters()
            LoanListSection.LOAN_APPS -> loadLoanAppFilters()
        }
    }

    fun hasLoanAppFilterValues(): Boolean {
        return prefs.hasKey(key = PreferenceKey2.CUSTOM_LOAN_APP_FILTER_VALUES)
    }

    fun hasLoanFilterSet(): Boolean {
        return prefs.hasKey(key = PreferenceKey2.CUSTOM_LOAN_FILTERS)
    }

    fun hasLoanFilterValues(): Boolean {
        return prefs.hasKey(key = PreferenceKey2.CUSTOM_LOAN_FILTER_VALUES)
    }

    fun saveLoanAppFilterValues(filters: Map<String, LoanFilter>) {
        when {
            // An empty map stores null rather than an empty JSON object.
            filters.isEmpty() -> {
                prefs.setDeviceId(
                    key = PreferenceKey2.CUSTOM_LOAN_APP_FILTER_VALUES, value = null
                )
            }
            else -> {
                // Each filter is written in its toMap form under its map key, the shape
                // loadLoanAppFilters reads back through LoanFilter.fromJson.
                prefs.setDeviceId(
                    key = PreferenceKey2.CUSTOM_LOAN_APP_FILTER_VALUES,
                    value = mapToJsonString(filters.mapValues { it.value.toMap() }),
                )
            }
        }
    }

    fun saveLoanFilterValues(filters: Map<String, LoanFilter>) {
        when {
            filters.isEmpty() -> {
                prefs.setDeviceId(
                    key = PreferenceKey2.CUSTOM_LOAN_FILTER_VALUES, value = null
                )
            }
            else -> {
                // Mirrors saveLoanAppFilterValues for the key that loadLoanFilters reads.
                prefs.setDeviceId(
                    key = PreferenceKey2.CUSTOM_LOAN_FILTER_VALUES,
                    value = mapToJsonString(filters.mapValues { it.value.toMap() }),
                )
            }
        }
    }

    fun saveLoanFilters(filters: Map<String, LoanFilter>) = saveLoanFilterValues(filters)

    fun saveLoanAppFilters(filters: Map<String, LoanFilter>) = saveLoanAppFilterValues(filters)

    fun saveFilterSet(loanFiltersResponse: CustomLoanFiltersResponse?) {
        when (loanFiltersResponse) {
            null -> {
                prefs.setDeviceId(
                    key = PreferenceKey2.CUSTOM_LOAN_FILTERS, value = null
                )
            }
            else -> {
                // Written in toMap form for CustomLoanFiltersResponse.fromJson to parse in
                // loadFilterSet.
                prefs.setDeviceId(
                    key = PreferenceKey2.CUSTOM_LOAN_FILTERS,
                    value = mapToJsonString(loanFiltersResponse.toMap()),
                )
            }
        }
    }
}
