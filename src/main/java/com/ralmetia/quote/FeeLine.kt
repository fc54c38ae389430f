package com.ralmetia.quote

import com.ralmetia.ui.util.optStringOrDefault
import com.ralmetia.ui.util.optStringOrEmpty
import org.json.JSONObject

class FeeLine(
	val feeLabel: String,
	val feeAmount: String
) {
	companion object {
		/**
		 * Only the &amp; and &#39; entities are decoded in the label; a missing formatted_amount
		 * shows as "0".
		 */
		val PARSER: (JSONObject) -> FeeLine = {
			FeeLine(
				feeLabel = it.optStringOrEmpty("fee_label")
					.replace("&amp;", "&")
					.replace("&#39;", "'"),
				feeAmount = it.optStringOrDefault("formatted_amount", "0")
			)
		}
	}
}
