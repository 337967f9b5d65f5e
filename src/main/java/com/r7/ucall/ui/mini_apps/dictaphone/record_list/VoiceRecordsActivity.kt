/*
 * Shows the dictaphone's list of voice records and turns user actions into view-model calls:
 * opening, importing, searching, selecting, renaming, deleting, sharing and downloading records.
 * The view model's LiveData (records, loading flag, query, top-bar state, selected ids, errors,
 * progress) is observed and rendered, and clicks and text input go back to the view model. In
 * onCreate the binding is inflated first because every observer and listener reads it, and the
 * view model gets the Kodein container before the first page is requested. A connectivity
 * subscription on RxBus exists only between onResume and onPause, so reloads after reconnecting
 * happen only while the screen is in front.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.record_list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityVoiceRecordsBinding
import com.r7.ucall.databinding.DialogInputViewBinding
import com.r7.ucall.models.events.NetworkConnectivityChanged
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.mini_apps.dictaphone.DeleteVoiceRecordDialog
import com.r7.ucall.ui.mini_apps.dictaphone.ShareVoiceRecordDialog
import com.r7.ucall.ui.mini_apps.dictaphone.base.DictaphoneThemedActivity
import com.r7.ucall.ui.mini_apps.dictaphone.recorder.VoiceRecorderActivity
import com.r7.ucall.ui.mini_apps.dictaphone.summary.VoiceRecordSummaryActivity
import com.r7.ucall.ui.mini_apps.dictaphone.voice_record.VoiceRecordActivity
import com.r7.ucall.utils.MediaUtils
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.extensions.textChanges
import com.r7.ucall.utils.keyboard.KeyboardUtils
import com.r7.ucall.utils.storage.StorageManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.kodein.di.Kodein
import org.kodein.di.android.closestKodein

class VoiceRecordsActivity : DictaphoneThemedActivity() {

  override val kodein: Kodein by closestKodein()
  private val viewModel: VoiceRecordsViewModel by viewModels()
  lateinit var binding: ActivityVoiceRecordsBinding
  /**
   * Holds the RxBus subscription made in onResume. onPause uses clear() rather than dispose(), so
   * the container stays usable and the next onResume can add a fresh subscription.
   */
  private val compositeDisposable = CompositeDisposable()

  companion object {
    fun newIntent(context: Context): Intent {
      val intent = Intent(context, VoiceRecordsActivity::class.java)
      // With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is brought to the front
      // and the activities above it are removed, instead of a second list screen being stacked.
      intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      return intent
    }
  }

  /**
   * Built at field initialisation, but the lambdas only run on later clicks, after the activity
   * and view model exist. Each callback gets a wrapper whose item property is the record. In order
   * they open the record, open it with the extra flag set, cancel running work, open the summary,
   * change selection, retry the upload and start a download.
   */
  private val adapter: VoiceRecordsAdapter = VoiceRecordsAdapter(
    {
      startActivity(VoiceRecordActivity.newIntent(this, it.item))
    },
    {
      startActivity(VoiceRecordActivity.newIntent(this, it.item, true))
    },
    {
      // The three checks are independent, so a record flagged as both downloading and converting
      // gets both cancels.
      if (it.item.isDownloading) {
        viewModel.downloadCancel(it.item)
      }
      if (it.item.isUploading) {
        viewModel.uploadCancel(it.item)
      }
      if (it.item.isConverting) {
        viewModel.convertingCancel(it.item)
      }
    },
    {
      startActivity(VoiceRecordSummaryActivity.newIntent(this, it.item))
    },
    { item, isSelected: Boolean ->
      viewModel.setSelection(item, isSelected)
    },
    {
      viewModel.retryUploading(it.item)
    },
    {
      // Skips the request while a download is already running, so the same file is not fetched
      // twice.
      if (!it.item.isDownloading) {
        viewModel.downloadFile(it, false)
      }
    },
    false,
    false
  )

  /**
   * Copies the picked content to a local file on the IO dispatcher and takes the title from the
   * file name, e.g. "meeting.mp3" becomes "meeting". It then checks for an audio track, also on
   * IO. With no track it shows a dialog that can only be closed with its button; otherwise it asks
   * the view model to create the record. The coroutine belongs to lifecycleScope, so it is
   * cancelled if the activity is destroyed. Each URI gets its own coroutine, so several imports
   * run at the same time.
   */
  private fun createRecordFromUri(uri: Uri) {
    lifecycleScope.launch {
      val filePath = withContext(Dispatchers.IO) {
        StorageManager.downloadFileAndReturnPath(this@VoiceRecordsActivity, uri)
      }
      val title = File(filePath).nameWithoutExtension
      val hasAudio = withContext(Dispatchers.IO) { MediaUtils.hasAudioTrack(File(filePath)) }

      if (!hasAudio) {
        MaterialAlertDialogBuilder(this@VoiceRecordsActivity)
          .setTitle(R.string.error)
          .setMessage(R.string.dictaphone_dialog_no_audio_track_desc)
          .setNegativeButton(R.string.close, null)
          .setCancelable(false)
          .show()
      } else {
        viewModel.createRecord(title, filePath)
      }
    }
  }

  /**
   * Registered as a field because registerForActivityResult must be called before the activity
   * reaches STARTED. Any result other than RESULT_OK, such as the user backing out, is ignored.
   */
  private val audioVideoPickerLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (result.resultCode == Activity.RESULT_OK) {
        // Multi-item results arrive in clipData and single ones in data. Data is read only when
        // clipData is absent, so either picker behaviour is handled.
        result.data?.clipData?.let { clipData ->
          for (i in 0 until clipData.itemCount) {
            val uri = clipData.getItemAt(i).uri
            createRecordFromUri(uri!!)
          }
        }

        if (result.data?.clipData == null) result.data?.data?.let { uri ->
          createRecordFromUri(uri)
        }
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityVoiceRecordsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Receives the activity's Kodein before any of the view-model calls below.
    viewModel.init(kodein)

    setupOnBackPressedDispatcher()
    setOnClickListeners()

    observeProgress()
    observeQuery()
    observeRecords()
    observeTopBarState()
    observeSelected()
    observeErrors()
    // Requests the first page using the current query, or an empty string when there is none,
    // together with the view model's own paging values.
    viewModel.getRecords(viewModel.query.value ?: "", viewModel.nextPage, viewModel.pageSize, true)
    // When the scroll state changes, canScrollVertically(1) being false means the list cannot move
    // further down. Another page is then requested, but only while the view model reports that one
    // exists.
    binding.rvVoiceRecords.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val atBottom = !binding.rvVoiceRecords.canScrollVertically(1)
        if (atBottom && viewModel.hasNextPage)
          viewModel.loadNextPage()
      }
    })
    viewModel.init()
  }

  override fun onResume() {
    super.onResume()
    // Subscribing here and clearing in onPause means each resume creates exactly one live
    // subscription.
    observeSocketEvents()
  }

  override fun onPause() {
    super.onPause()

    compositeDisposable.clear()
  }

  /**
   * Receives every RxBus event but acts only on NetworkConnectivityChanged; other event types fall
   * through the when. An error ends this subscription until the next onResume creates a new one.
   */
  private fun observeSocketEvents() {
    compositeDisposable.add(RxBus.getInstance()
      .toObservable()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(
        onError = { t ->
          t.printStackTrace()
        },
        onNext = {
          when (it) {
            is NetworkConnectivityChanged -> {
              if (it.isOnline) {
                // Reloads from page 0 when the device comes back online; going offline does
                // nothing here.
                viewModel.invalidatePage(0)
              }
            }
          }
        }
      )
    )
  }

  /**
   * In Default state, back opens the applications screen in MainActivity and finishes this one. In
   * Search or SelectableMode, back only returns to Default and the screen stays open. The top-bar
   * back button goes through the same dispatcher, so both behave the same.
   */
  private fun setupOnBackPressedDispatcher() {
    onBackPressedDispatcher.addCallback {
      if (viewModel.topBarState.value is VoiceRecordsTopBarState.Default) {
        startActivity(MainActivity.newIntentToOpenApplications(this@VoiceRecordsActivity))
        finish()
      } else {
        viewModel.setTopBarState(VoiceRecordsTopBarState.Default)
      }
    }
  }

  private fun setOnClickListeners() {
    binding.ibStartVoiceRecord.setOnClickListener {
      startActivity(
        Intent(this, VoiceRecorderActivity::class.java)
      )
    }
    binding.ibClearSearch.setOnClickListener {
      binding.etSearch.setText("")
    }
    binding.ibCloseSearch.setOnClickListener {
      viewModel.setTopBarState(VoiceRecordsTopBarState.Default)
      KeyboardUtils.hideKeyboard(this, binding.etSearch)
    }
    binding.ibBack.setOnClickListener {
      onBackPressedDispatcher.onBackPressed()
    }
    binding.ivSearch.setOnClickListener {
      viewModel.setTopBarState(VoiceRecordsTopBarState.Search)
    }

    binding.ivAdd.setOnClickListener {
      val intent = Intent(Intent.ACTION_GET_CONTENT)
      intent.type = "*/*"
      intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*", "audio/*"))
      intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
      intent.addCategory(Intent.CATEGORY_OPENABLE)
      audioVideoPickerLauncher.launch(intent)
    }
    binding.ivMore.setOnClickListener {
      PopupMenu(this, binding.ivMore).apply {
        gravity = Gravity.END
        menuInflater.inflate(R.menu.popup_voice_records, menu)
        // Returns true only for the select action, marking it as handled; every other menu id
        // reports it was not consumed.
        setOnMenuItemClickListener {
          when (it.itemId) {
            R.id.action_select -> {
              viewModel.setTopBarState(VoiceRecordsTopBarState.SelectableMode)
              true
            }
            else -> false
          }
        }
        show()
      }
    }
  }

  /**
   * Null query values are skipped; otherwise the adapter gets the query and the clear button is
   * shown only for non-empty text. Typed text is debounced for 500 ms before it reaches
   * updateQuery, so typing "abc" quickly sends a single update, "abc". repeatOnLifecycle(STARTED)
   * stops collecting when the activity stops and starts again when it returns.
   */
  private fun observeQuery() {
    viewModel.query.observe(this) { query ->
      query ?: return@observe
      adapter.changeQuery(query)

      binding.ibClearSearch.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
    }

    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        binding.etSearch.textChanges()
          .debounce(500)
          .collectLatest { viewModel.updateQuery(it.toString()) }
      }
    }
  }

  private fun observeProgress() {
    viewModel.progressLiveData.observe(this) {
      it ?: return@observe
      // Progress values are passed back into the view model, which applies them to the download
      // state; nulls are dropped.
      viewModel.updateDownloadingProgress(it)
    }
  }

  private fun observeErrors() {
    // Only codes 1000004 and 1000005 produce feedback; any other code is ignored.
    viewModel.errorEvent.observe(this) { errorCode ->
      when (errorCode) {
        1000004 -> {
          MaterialAlertDialogBuilder(this)
            .setTitle(R.string.error)
            .setMessage(R.string.dictaphone_error_update_record_title_msg)
            .setNegativeButton(R.string.close, null)
            .setCancelable(true)
            .show()
        }
        1000005 -> {
          Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
        }
      }
    }
  }

  private fun observeRecords() {
    binding.rvVoiceRecords.layoutManager = LinearLayoutManager(this)
    binding.rvVoiceRecords.adapter = adapter
    (binding.rvVoiceRecords.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

    viewModel.observeRecords()
    viewModel.isLoading.observe(this) {
      it ?: return@observe
      binding.cpiLoading.visibility = if (it) View.VISIBLE else View.GONE
    }
    // An empty list switches to the empty view but is not submitted, so the adapter keeps its
    // previous items while they are hidden.
    viewModel.records.observe(this) { records ->
      records ?: return@observe
      val hasRecords = records.isNotEmpty()
      binding.rvVoiceRecords.visibility = if (hasRecords) View.VISIBLE else View.GONE
      binding.clEmptyList.visibility = if (hasRecords) View.GONE else View.VISIBLE
      if (hasRecords) adapter.submitList(records)
    }
  }

  private fun observeTopBarState() {
    viewModel.topBarState.observe(this) {
      it ?: return@observe
      // Each state shows exactly one of the three top bars, and the record button is visible only
      // in Default.
      when (it) {
        is VoiceRecordsTopBarState.Default -> {
          binding.topBarDefault.visibility = View.VISIBLE
          binding.topBarSearch.visibility = View.GONE
          binding.topBarSelectable.visibility = View.GONE
          binding.ibStartVoiceRecord.visibility = View.VISIBLE
          adapter.setInSelectionMode(false)
          // Unchecking the box fires its listener only if it was checked, which then clears every
          // selection through setSelectionForAll(false).
          binding.cbSelectAll.isChecked = false
        }
        is VoiceRecordsTopBarState.Search -> {
          // Fills the field with the current query, so reopening search shows the last term.
          binding.etSearch.setText(viewModel.query.value ?: "")
          binding.etSearch.requestFocus()
          KeyboardUtils.showKeyboard(this, binding.etSearch)
          binding.topBarDefault.visibility = View.GONE
          binding.topBarSearch.visibility = View.VISIBLE
          binding.topBarSelectable.visibility = View.GONE
          binding.ibStartVoiceRecord.visibility = View.GONE
          adapter.setInSelectionMode(false)
        }
        is VoiceRecordsTopBarState.SelectableMode -> {
          binding.topBarDefault.visibility = View.GONE
          binding.topBarSearch.visibility = View.GONE
          binding.topBarSelectable.visibility = View.VISIBLE
          binding.ibStartVoiceRecord.visibility = View.GONE
          adapter.setInSelectionMode(true)
          // Refreshes the count and bottom actions when selection mode starts, using the current
          // selected-id set or 0 when it is null.
          updateSelection(it, selectedCount = viewModel.selectedLocalIds.value?.size ?: 0)
        }
      }
    }
  }

  /**
   * In SelectableMode: 0 selected hides the bottom bar; 1 shows edit, share and delete; 3 shows
   * only delete. In any other state the bottom bar is hidden.
   */
  private fun updateSelection(state: VoiceRecordsTopBarState?, selectedCount: Int) {
    if (state == VoiceRecordsTopBarState.SelectableMode) {
      binding.tvSelectedCount.text = getString(R.string.selected_template, selectedCount)
      binding.clBottomActions.visibility = if (selectedCount > 0) View.VISIBLE else View.GONE
      binding.flActionEdit.visibility = if (selectedCount == 1) View.VISIBLE else View.GONE
      binding.flActionShare.visibility = if (selectedCount == 1) View.VISIBLE else View.GONE
      binding.flActionDelete.visibility = if (selectedCount > 0) View.VISIBLE else View.GONE
    } else {
      binding.clBottomActions.visibility = View.GONE
    }
  }

  private fun observeSelected() {
    binding.cbSelectAll.setOnCheckedChangeListener { _, isChecked ->
      viewModel.setSelectionForAll(isChecked)
    }

    viewModel.selectedLocalIds.observe(this) {
      it ?: return@observe
      // Passes the current top-bar state, so selection changes outside selection mode only keep
      // the bottom bar hidden.
      updateSelection(viewModel.topBarState.value, selectedCount = it.size)
    }

    binding.ibCloseSelection.setOnClickListener {
      viewModel.setTopBarState(VoiceRecordsTopBarState.Default)
      binding.cbSelectAll.isChecked = false
    }
    binding.flActionEdit.setOnClickListener {
      // Nothing happens when no single selected item is returned.
      val editItem = viewModel.getSelectedItem() ?: return@setOnClickListener
      val bindingInputDialog = DialogInputViewBinding.inflate(layoutInflater)
      bindingInputDialog.etInput.setText(editItem.item.title)
      val dialog = MaterialAlertDialogBuilder(this)
        .setTitle(getString(R.string.dictaphone_change_voice_record))
        .setView(bindingInputDialog.root)
        .setPositiveButton(R.string.save, null)
        .setNegativeButton(R.string.cancel, null)
        .create()
      dialog.show()
      // The listener is set after show() because getButton returns null before the dialog is
      // shown. A listener set on the button directly stops the automatic dismiss, so a blank name
      // leaves the dialog open and shows the error.
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
        val newName = bindingInputDialog.etInput.text.toString()
        if (newName.isNotBlank()) {
          // Records flagged cloud-only or cloud-full are renamed with updateRecordTitle; all
          // others go through updateLocalRecordTitle.
          if (editItem.item.isCloudOnly || editItem.item.isCloudFull) {
            viewModel.updateRecordTitle(editItem.item, newName)
          } else {
            viewModel.updateLocalRecordTitle(editItem.item, newName)
          }

          dialog.dismiss()
        } else {
          bindingInputDialog.tilInput.isErrorEnabled = true
          bindingInputDialog.tilInput.error = getString(R.string.error)
        }
      }
    }
    binding.flActionDelete.setOnClickListener {
      val selectAll = binding.cbSelectAll.isChecked
      // Returns early when the selected set is empty or null.
      if ((viewModel.selectedLocalIds.value?.size ?: 0) == 0) return@setOnClickListener

      DeleteVoiceRecordDialog(
        context = this,
        items = viewModel.getSelectedItems().map { it.item },
        onDeleteClick = { onlyFromDevice ->
        if (onlyFromDevice == true) {
          // onlyFromDevice is nullable; only true takes the device-only path, while false or null
          // deletes through deleteSelected. Either way the screen then goes back to Default and
          // the select-all box is unchecked.
          viewModel.deleteSelectedOnlyFromDevice()
        } else {
          viewModel.deleteSelected()
        }
        viewModel.setTopBarState(VoiceRecordsTopBarState.Default)
        binding.cbSelectAll.isChecked = false
      }).createBuilder().show()
    }
    binding.flActionShare.setOnClickListener {
      val item = viewModel.getSelectedItem() ?: return@setOnClickListener
      // If the record cannot be shared yet, the dialog is skipped and a download starts instead,
      // unless one is already running.
      if (item.item.canShare(this)) {
        ShareVoiceRecordDialog(this, item.item) { shareRecord, shareSummary, shareTranscription ->
          if (shareTranscription) {
            // Loads the transcription by the diarization id, or -1 when the record has none, and
            // shares only once non-null content arrives through the returned LiveData.
            viewModel.getDiarizationContent(item.item.diarization?.id ?: -1L)
              .observe(this) { diarizationContent ->
                diarizationContent ?: return@observe
                ShareVoiceRecordDialog.shareVoiceRecord(
                  context = this,
                  item = item.item,
                  shareRecord = shareRecord,
                  shareSummary = shareSummary,
                  shareTranscription = shareTranscription,
                  transcriptionContent = diarizationContent
                ) {
                  if (!item.item.isDownloading) viewModel.downloadFile(item, false)
                }
              }
          } else {
            ShareVoiceRecordDialog.shareVoiceRecord(
              context = this,
              item = item.item,
              shareRecord = shareRecord,
              shareSummary = shareSummary,
              shareTranscription = shareTranscription,
              transcriptionContent = ""
            ) {
              // Sharing without a transcription uses empty transcription text. The trailing lambda
              // starts a download unless one is already running.
              if (!item.item.isDownloading) viewModel.downloadFile(item, false)
            }
          }
        }.createBuilder().show()
      } else {
        if (!item.item.isDownloading) viewModel.downloadFile(item, false)
      }
    }
  }
}
