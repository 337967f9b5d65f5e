/*
 * Holds one selectable language row; the adapter changes isSelect in place.
 */
package com.r7.ucall.ui.home.settings.language

data class LanguageModel(
    val nameOnEnglish: String,
    val nativeName: String,
    val localeCode: String,
    val regionCode: String = "",
    var isSelect: Boolean,
)
