/*
 * Shows a bottom sheet of attachment choices above a grid of gallery images and reports the user's
 * choice through the two callbacks given to newInstance. Each option button, the camera tile and
 * each photo tile go through closeDialogWithAction. That method calls the click callback, records
 * that an action was chosen and dismisses the sheet. onDismiss then passes that flag to the
 * dismiss callback. Both callbacks are invoked only when mIsInitialized is set, and only
 * newInstance sets it, so an instance created another way never reads the unassigned lateinit
 * callbacks.
 */
package com.r7.ucall.ui.chat.attach

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.r7.ucall.databinding.AttachmentsMenuBinding
import com.r7.ucall.ui.base.BaseBottomSheetDialogFragment
import com.r7.ucall.ui.chat.r7_documents.R7DocumentsUtils
import com.r7.ucall.ui.home.settings.avatar.adapter.GalleryImagesAdapter
import com.r7.ucall.utils.fetchImagesFromGallery

class AttachmentsMenuDialog : BaseBottomSheetDialogFragment() {

    companion object {
        const val ACTION_OPEN_CAMERA = 0
        const val ACTION_GET_PHOTO = 1
        const val ACTION_OPEN_GALLERY = 2
        const val ACTION_GET_VIDEO = 3
        const val ACTION_GET_AUDIO = 4
        const val ACTION_GET_FILE = 5
        const val ACTION_GET_CONTACT = 6
        const val ACTION_OPEN_MAP = 7
        const val ACTION_R7_DOCUMENT = 8

        /**
         * The only place that assigns the callbacks and sets mIsInitialized; an instance the
         * framework recreates through the no-argument constructor stays silent.
         */
        fun newInstance(
            onClickListener: (requestAction: Int) -> Unit,
            onDismissed: (isActionSelected: Boolean) -> Unit,
        ) = AttachmentsMenuDialog().apply {
            this.onClickListener = onClickListener
            this.onDismissed = onDismissed
            this.mIsInitialized = true
        }
    }

    private var _binding: AttachmentsMenuBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Becomes true once an option has been chosen, so onDismissed can tell a choice from a plain
     * cancel.
     */
    private var withAction = false

    private var mIsInitialized = false

    private lateinit var adapter: GalleryImagesAdapter
    private lateinit var onClickListener: (requestAction: Int) -> Unit
    private lateinit var onDismissed: (isActionSelected: Boolean) -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AttachmentsMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)

        // Full-screen sheet that opens at half height
        bottomSheet?.let { sheet ->
            val screenHeight = resources.displayMetrics.heightPixels
            // Sets a full-screen height, turns off fit-to-contents and uses offset 0, so the sheet
            // can be dragged to the very top; the half-screen peek height makes it open halfway,
            // e.g. 2000 px screen opens at 1000 px.
            sheet.layoutParams.height = screenHeight
            sheet.requestLayout()

            val behavior = BottomSheetBehavior.from(sheet)

            behavior.isFitToContents = false
            behavior.expandedOffset = 0

            behavior.peekHeight = screenHeight / 2
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        initRecycler(requireActivity().fetchImagesFromGallery())

        // Read once from the layout, so every insets pass adds the navigation bar height to the
        // original padding instead of stacking, e.g. 16 + 48 = 64 on every pass.
        val bottomPadding= binding.rvAttachPhoto.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(view) {
                _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            binding.rvAttachPhoto.setPadding(
                binding.rvAttachPhoto.paddingLeft,
                binding.rvAttachPhoto.paddingTop,
                binding.rvAttachPhoto.paddingRight,
                bottomPadding + bars.bottom
            )
            // Consumed here, so the views inside do not receive the navigation bar insets as well.
            WindowInsetsCompat.CONSUMED
        }

        // Asks for a fresh dispatch so the listener also runs when insets were delivered before it
        // was attached.
        ViewCompat.requestApplyInsets(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, whether an option was chosen or the sheet was cancelled.
        if (mIsInitialized) onDismissed(withAction)
    }

    private fun closeDialogWithAction(action: Int) {
        // The click callback runs before dismiss(), so the caller sees the action before
        // onDismissed(true).
        if (mIsInitialized) onClickListener(action)
        withAction = true
        this.dismiss()
    }

    private fun initRecycler(imagesList: ArrayList<GalleryImagesAdapter.ImageHolderModel>){
        adapter = GalleryImagesAdapter(imagesList, viewLifecycleOwner){
            // Type 1 is the camera tile and type 3 a photo; other types, and photos with a null or
            // empty path, do nothing and the sheet stays open.
            when(it.type) {
                1 -> closeDialogWithAction(ACTION_OPEN_CAMERA)
                3 -> {
                    val filePath = it.path?.toString()
                    if(!filePath.isNullOrEmpty()){
                        val intent = Intent()
                        intent.putExtra("PATH_TO_UPLOAD", filePath)

                        // The path travels in the "PATH_TO_UPLOAD" extra of a new Intent that
                        // replaces the host activity's intent; the result is set to RESULT_OK
                        // without data.
                        activity?.intent = intent
                        activity?.setResult(Activity.RESULT_OK)
                        closeDialogWithAction(ACTION_GET_PHOTO)
                    }
                }
            }
        }
        binding.rvAttachPhoto.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.rvAttachPhoto.adapter = adapter
    }

    private fun setOnClickListeners() {
        binding.clGallery.setOnClickListener { closeDialogWithAction(ACTION_OPEN_GALLERY) }
        binding.clVideo.setOnClickListener { closeDialogWithAction(ACTION_GET_VIDEO) }
        binding.clAudio.setOnClickListener { closeDialogWithAction(ACTION_GET_AUDIO) }
        binding.clFile.setOnClickListener { closeDialogWithAction(ACTION_GET_FILE) }
        binding.clMap.setOnClickListener { closeDialogWithAction(ACTION_OPEN_MAP) }
        // The R7 document option is shown only when R7DocumentsUtils reports it as available; a
        // GONE view receives no clicks, so its listener can stay attached.
        if (R7DocumentsUtils.isR7DocumentsAvailable()) {
            binding.clR7Document.visibility = View.VISIBLE
        } else {
            binding.clR7Document.visibility = View.GONE
        }
        binding.clR7Document.setOnClickListener { closeDialogWithAction(ACTION_R7_DOCUMENT) }
        binding.clContact.setOnClickListener { closeDialogWithAction(ACTION_GET_CONTACT) }
    }
}
