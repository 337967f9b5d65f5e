/*
 * States of a document upload: loading, renaming, loaded or failed.
 */
package com.r7.ucall.ui.chat.r7_documents

enum class UploadingR7DocumentState {
    LOADING,
    CHANGING_DOCUMENT_NAME,
    LOADED,
    ERROR
}
