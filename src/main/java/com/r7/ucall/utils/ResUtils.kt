/*
 * Maps file extensions and MIME types to drawable resource IDs or category labels so a file can be
 * shown by kind. Each lookup sorts its input into text, spreadsheet and presentation groups (the
 * r7 ones add a schema group) and falls back to a default. The r7 icon and type lookups by
 * extension use identical groups, so an extension's icon and label always agree.
 */
package com.r7.ucall.utils

import com.r7.ucall.R

/**
 * Matches type exactly, with no lowercasing, so "PDF" or "Docx" gets ic_file_default. Only this
 * lookup gives pdf its own icon; the r7 lookups send pdf to their default.
 */
fun fileIconByType(type: String):Int {
    val ic_file = when(type) {
        "pdf" -> R.drawable.ic_file_red
        "csv", "xls", "xlsx", "xlt", "xltx", "ods", "xltm", "xlsm", "prn", "dif", "dbf", "xlsb", "xlw", "xla", "xlam" -> R.drawable.ic_file_green
        "doc", "dotx", "docx", "dot", "odt", "rtf", "txt", "dotm", "docm", "pages" -> R.drawable.ic_file_blue
        "ppt", "pps", "ppsm", "pptx", "ppsx", "ppa", "potx", "pptm", "potm", "ppam", "pot", "odp" -> R.drawable.ic_file_orange
        else -> R.drawable.ic_file_default
    }

    return ic_file
}

/**
 * Lowercases first, so "DOCX" gives ic_r7_document. Keep its groups in step with
 * r7DocumentTypeByExtension.
 */
fun r7DocumentIconByExtension(extension: String): Int {
    val ic_file = when(extension.lowercase()) {
        "csv", "xls", "xlsx", "xlt", "xltx", "ods", "ots", "xltm", "xlsm", "fods", "xlsb" -> R.drawable.ic_r7_spreadsheet
        "doc", "dotx", "docx", "dot", "odt", "ott", "txt", "dotm", "docm", "fodt" -> R.drawable.ic_r7_document
        "ppt", "pps", "ppsm", "pptx", "ppsx", "potx", "pptm", "potm", "pot", "odp", "otp", "fodp" -> R.drawable.ic_r7_presentation
        "xml", "draw" -> R.drawable.ic_r7_schema
        else -> R.drawable.ic_r7_file_default
    }

    return ic_file
}

/**
 * For example, "ODS" lowercases to "ods" and gives "SPREADSHEET_DOCUMENT". Unmatched extensions
 * give an empty string rather than null, so callers test for emptiness.
 */
fun r7DocumentTypeByExtension(extension: String): String {
    return when(extension.lowercase()) {
        "csv", "xls", "xlsx", "xlt", "xltx", "ods", "ots", "xltm", "xlsm", "fods", "xlsb" -> "SPREADSHEET_DOCUMENT"
        "doc", "dotx", "docx", "dot", "odt", "ott", "txt", "dotm", "docm", "fodt" -> "TEXT_DOCUMENT"
        "ppt", "pps", "ppsm", "pptx", "ppsx", "potx", "pptm", "potm", "pot", "odp", "otp", "fodp" -> "PRESENTATION_DOCUMENT"
        "xml", "draw" -> "DRAW_DOCUMENT"
        else -> ""
    }
}

/**
 * Returns a drawable resource, not a label, picking the same four icons as
 * r7DocumentIconByExtension but keyed by MIME type. The input is lowercased first, so
 * "application/vnd.ms-Excel.sheet.macroEnabled.12" still matches. Parameters are not stripped, so
 * "text/plain; charset=utf-8" gets the default icon.
 */
fun r7DocumentTypeByMimeType(mimeType: String): Int {
    return when(mimeType.lowercase()) {
        "application/x-iwork-pages-sffpages",
        "application/msword",
        "text/plain",
        "application/rtf",
        "application/vnd.oasis.opendocument.text",
        "application/vnd.ms-word.document.macroenabled.12",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
        "application/vnd.ms-word.template.macroenabled.12",
        "application/vnd.oasis.opendocument.text-template",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
              -> R.drawable.ic_r7_document
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.slideshow",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "application/vnd.ms-powerpoint.slide.macroenabled.12",
        "application/mspowerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.slide",
        "application/vnd.oasis.opendocument.presentation-template",
        "application/vnd.oasis.opendocument.presentation",
        "application/vnd.ms-powerpoint.presentation.macroenabled.12",
        "application/vnd.ms-powerpoint.addin.macroenabled.12",
        "application/vnd.ms-powerpoint.template.macroenabled.12",
        "application/vnd.ms-powerpoint.slideshow.macroenabled.12",
        "application/vnd.openxmlformats-officedocument.presentationml.template",
              -> R.drawable.ic_r7_presentation
        "application/vnd.ms-excel",
        "application/vnd.oasis.opendocument.spreadsheet-template",
        "application/vnd.oasis.opendocument.spreadsheet",
        "application/dbase",
        "application/msexcel",
        "application/excel",
        "text/csv",
        "application/x-dif",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.template",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/vnd.ms-excel.addin.macroenabled.12",
        "application/vnd.ms-excel.sheet.binary.macroenabled.12",
        "application/mods+xml",
        "application/vnd.ms-excel.template.macroenabled.12",
        "application/vnd.ms-excel.sheet.macroenabled.12",
              -> R.drawable.ic_r7_spreadsheet
        "text/xml",
        "application/xml",
        "application/vnd.sun.xml.draw.template",
        "application/vnd.stardivision.draw",
        "application/vnd.sun.xml.draw",
        "application/x-draw"
              -> R.drawable.ic_r7_schema
        else -> R.drawable.ic_r7_file_default
    }
}
