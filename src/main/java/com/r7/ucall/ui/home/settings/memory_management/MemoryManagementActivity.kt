/*
 * Shows the media cache size and lets the user clear the cache, choose an auto-deletion period and
 * choose a cache size limit. On creation it starts an asynchronous size measurement and checks the
 * radio buttons whose tags match the stored enum names. Save stores both choices and records the
 * current time as the last cleaning. It then calls the cache limit cleaner and closes the screen.
 * Clear asks for confirmation, deletes all cache files and measures again, with the progress
 * overlay shown during background work.
 */
package com.r7.ucall.ui.home.settings.memory_management

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMemoryManagementBinding
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.utils.storage.settings.CacheSettings
import java.util.Locale
import kotlinx.coroutines.launch

class MemoryManagementActivity : BaseActivity() {

    internal lateinit var binding: ActivityMemoryManagementBinding

    /**
     * Last measured size, which stays 0 until the first measurement finishes, so a Clear dialog
     * opened earlier shows 0 Mb.
     */
    private var cacheSize: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMemoryManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        onUpdateCacheSize()

        // set selected auto delete period
        val periodValue = CacheSettings.getDeletePeriod(this)
        // Each tag is compared with the enum constant name, children that are not RadioButtons are
        // skipped and only the first match is checked. If no tag matches, the group keeps its
        // layout state.
        for (i in 0 until binding.rgAutoDeleting.childCount) {
            val v = binding.rgAutoDeleting.getChildAt(i)
            if (v is RadioButton) {
                if (v.tag?.toString() == periodValue.name) {
                    binding.rgAutoDeleting.check(v.id)
                    break
                }
            }
        }

        // set cache limit
        val cacheLimit = CacheSettings.getCacheLimit(this)
        for (i in 0 until binding.rgMaxSize.childCount) {
            val v = binding.rgMaxSize.getChildAt(i)
            if (v is RadioButton) {
                if (v.tag?.toString() == cacheLimit.name) {
                    binding.rgMaxSize.check(v.id)
                    break
                }
            }
        }

        binding.btnClear.setOnClickListener {
            onBtnClearClick()
        }

        binding.btnSave.setOnClickListener {
            // A missing checked button, a missing tag, or a tag that names no enum constant all
            // fall back to NEVER instead of throwing.
            CacheSettings.setDeletePeriod(this, binding.rgAutoDeleting
                .findViewById<RadioButton?>(binding.rgAutoDeleting.checkedRadioButtonId)
                ?.tag
                ?.let { runCatching { Const.CacheSize.AutoDeletionPeriod.valueOf(it.toString()) }.getOrNull() }
                ?: Const.CacheSize.AutoDeletionPeriod.NEVER
            )
            // The current time is recorded on every save, even if the period did not change.
            CacheSettings.setLastCleaningCurrentTime(this)

            // The same fallback rules apply here, with UNLIMITED as the default.
            CacheSettings.setCacheLimit(
                this,
                binding.rgMaxSize.findViewById<RadioButton?>(binding.rgMaxSize.checkedRadioButtonId)
                    ?.tag
                    ?.let { runCatching { Const.CacheSize.CacheLimit.valueOf(it.toString()) }.getOrNull() }
                    ?: Const.CacheSize.CacheLimit.UNLIMITED)

            // Runs only after both settings have been written.
            StorageManager.cacheCleaner.cleanCacheLimit(this)

            finish()
        }

        binding.ibBack.setOnClickListener {
            finish()
        }
    }

    // ---------------- Private API ------------------------

    private fun onUpdateCacheSize() {
        lifecycleScope.launch {
            // The finally block sets the button label even if measuring throws, and then it uses
            // the previous cacheSize.
            try {
                setProgressBar(View.VISIBLE)
                cacheSize = StorageManager.totalMediaCacheSize(this@MemoryManagementActivity)
            } finally {
                binding.btnClear.text = GetCacheSizeTextUseCase(
                    this@MemoryManagementActivity,
                    cacheSize,
                    R.string.btn_clear_cache_with_size
                )
                setProgressBar(View.GONE)
            }
        }
    }

    private fun onBtnClearClick() {
        val dialog = MaterialAlertDialogBuilder(this@MemoryManagementActivity)
            .setTitle(
                GetCacheSizeTextUseCase(
                    this@MemoryManagementActivity,
                    cacheSize,
                    R.string.dialog_clear_cache_title_with_size
                )
            )
            .setMessage(R.string.dialog_clear_cache_body)
            .setPositiveButton(R.string.btn_clear_cache) { _, _ ->
                lifecycleScope.launch {
                    setProgressBar(View.VISIBLE)
                    // Disabling Clear keeps a second deletion from starting while one runs, and
                    // finally re-enables it even if deletion fails.
                    binding.btnClear.isEnabled = false
                    try {
                        StorageManager.cacheCleaner.deleteAllCacheFiles()
                        // onUpdateCacheSize launches its own coroutine and returns at once, so the
                        // label updates when that new measurement finishes, not before this block
                        // ends.
                        onUpdateCacheSize()
                    } finally {
                        setProgressBar(View.GONE)
                        binding.btnClear.isEnabled = true
                    }
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()

        // getButton returns buttons only after show(), so styling happens here. Both labels are
        // uppercased with Locale.ROOT, and the destructive action is colored red.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.also { button ->
            button.text = button.text.toString().uppercase(Locale.ROOT)
            button.setTextColor(ContextCompat.getColor(button.context, R.color.red_text_color))
        }

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.also { button ->
            button.text = button.text.toString().uppercase(Locale.ROOT)
        }
    }

    private fun setProgressBar(value: Int) {
        binding.progressLayout.visibility = value
    }

}
