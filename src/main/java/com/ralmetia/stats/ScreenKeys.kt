package com.ralmetia.stats

@Retention(AnnotationRetention.SOURCE)
annotation class ScreenKeys {
    companion object KeyBuilder {
        /**
         * For example, customKey 3 gives "HOME_welcome_dropdown3", with no separator before the
         * number.
         */
        fun welcomeDropdownKey(customKey: Int): String {
            return "HOME" + "_welcome_dropdown" + customKey
        }

        /** The key builder, as the cards reach it (ScreenKeys.builder.get(id)). */
        val builder: KeyBuilder
            get() = this

        fun get(customKey: Int): String = welcomeDropdownKey(customKey)
    }
}
