package com.r7.ucall.models

/**
 * Answer to a file upload: the stored file as the server describes it.
 */
class UploadFileResult : BaseModel() {
    var data: FileModelDetails? = null

    override fun toString(): String {
        return "UploadFileResult{code=$code, data=$data}"
    }
}
