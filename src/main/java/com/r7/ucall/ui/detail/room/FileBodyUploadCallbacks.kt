/*
 * Passes upload progress from ProgressRequestBody into the view model's progress LiveData; onError
 * does nothing.
 */
package com.r7.ucall.ui.detail.room

import com.r7.ucall.api.retrofit_file.ProgressRequestBody

class FileBodyUploadCallbacks internal constructor(
    private val viewModel: DetailRoomViewModel
)  : ProgressRequestBody.UploadCallbacks {
    override fun onProgressUpdate(percentage: Int, finished: Long) {
        // Setting value directly requires these callbacks to arrive on the main thread.
        viewModel.uploadingProgressLiveData.value = percentage
    }

    override fun onError() {
    }
}
