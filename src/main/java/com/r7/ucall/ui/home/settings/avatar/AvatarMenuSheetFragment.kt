package com.r7.ucall.ui.home.settings.avatar

import android.content.ContentValues
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.r7.ucall.contracts.CropImageContract
import com.r7.ucall.contracts.TakePhotoContract
import com.r7.ucall.databinding.SheetPhotoAttachBinding
import com.r7.ucall.models.contracts.CropImageData
import com.r7.ucall.ui.base.BaseBottomSheetDialogFragment
import com.r7.ucall.utils.AvatarPhotoSheetListener
import com.r7.ucall.utils.LogCS
import java.io.File

/**
 * Avatar actions as a bottom sheet: open the current picture, take a new photo or pick one from
 * the gallery, crop again the original of the last new avatar, or delete the avatar. Every new
 * picture goes through cropping. Results go to the parent fragment, or else the activity, as an
 * AvatarPhotoSheetListener.
 */
class AvatarMenuSheetFragment : BaseBottomSheetDialogFragment() {

    private var _binding: SheetPhotoAttachBinding? = null
    private val binding get() = _binding!!

    private val listener: AvatarPhotoSheetListener?
        get() = (parentFragment as? AvatarPhotoSheetListener) ?: (activity as? AvatarPhotoSheetListener)

    private val cropImageLauncher = registerForActivityResult(CropImageContract()) { result ->
        val path = result?.croppedFilePath
        if (path != null) {
            listener?.onAvatarChanged(path)
            dismiss()
        }
    }

    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) cropImageLauncher.launch(CropImageData(uri))
    }

    private var pendingPhotoUri: Uri? = null

    private val takePhotoLauncher = registerForActivityResult(TakePhotoContract()) { uri ->
        if (uri != null) cropImageLauncher.launch(CropImageData(uri))
        else pendingPhotoUri?.let { requireContext().contentResolver.delete(it, null, null) }
        pendingPhotoUri = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SheetPhotoAttachBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isUseDefaultAvatar = requireArguments().getBoolean(ARG_IS_DEFAULT_AVATAR)
        val avatarUrl = requireArguments().getString(ARG_AVATAR_URL)
        val originalFile = findOriginalAvatar()

        // A default avatar can be neither opened nor deleted.
        binding.llOpen.visibility = if (isUseDefaultAvatar) View.GONE else View.VISIBLE
        binding.llDelete.visibility = if (isUseDefaultAvatar) View.GONE else View.VISIBLE
        // Editing re-crops the original kept from the last new avatar, when there is one.
        binding.llEdit.visibility = if (!isUseDefaultAvatar && originalFile != null) View.VISIBLE else View.GONE

        binding.llOpen.setOnClickListener {
            listener?.onOpenPhoto(avatarUrl)
            dismiss()
        }
        binding.llEdit.setOnClickListener {
            originalFile?.let { cropImageLauncher.launch(CropImageData(Uri.fromFile(it), isEdit = true)) }
        }
        binding.llMakePhoto.setOnClickListener { launchCamera() }
        binding.llPick.setOnClickListener { pickImageLauncher.launch(arrayOf("image/*")) }
        binding.llDelete.setOnClickListener {
            listener?.onAvatarDeleted()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onAttachPhotoDismissed()
    }

    private fun launchCamera() {
        val values = ContentValues(1)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // The camera writes into a new, empty MediaStore entry.
        val fileUri = requireActivity().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (fileUri == null) {
            LogCS.e(TAG, "launchCamera() --> no MediaStore entry")
            return
        }
        pendingPhotoUri = fileUri
        takePhotoLauncher.launch(fileUri)
    }

    /**
     * Cropping a new avatar keeps its original as original_avatar_<time>.png; the newest one
     * belongs to the current avatar.
     */
    private fun findOriginalAvatar(): File? {
        return requireContext().filesDir
            .listFiles { file -> file.name.startsWith("original_avatar_") }
            ?.maxByOrNull { it.lastModified() }
    }

    companion object {
        private const val TAG = "[AvatarMenuSheetFragment]"
        private const val ARG_IS_DEFAULT_AVATAR = "isUseDefaultAvatar"
        private const val ARG_AVATAR_URL = "avatarUrl"

        fun newInstance(isUseDefaultAvatar: Boolean, avatarUrl: String?): AvatarMenuSheetFragment {
            return AvatarMenuSheetFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_DEFAULT_AVATAR, isUseDefaultAvatar)
                    putString(ARG_AVATAR_URL, avatarUrl)
                }
            }
        }
    }
}
