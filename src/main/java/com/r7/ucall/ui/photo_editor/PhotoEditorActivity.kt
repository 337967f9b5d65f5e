/*
 * Opens one image file for editing and returns the edited copy to the caller as a
 * PhotoEditorOutput result. onCreate checks the arguments, copies the source into private storage
 * and wires the screen, and GIFs are returned unedited. Integer events from PhotoEditorViewModel
 * switch between the main, filter, drawing, brush, text and crop screens. Each screen shows its
 * own toolbars and fragments. Edits go to the PhotoEditor overlay, crops replace the base bitmap,
 * and saving writes the result over the private copy before finishing.
 */
package com.r7.ucall.ui.photo_editor

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityPhotoEditorBinding
import com.r7.ucall.models.contract_models.PhotoEditorArgs
import com.r7.ucall.models.contract_models.PhotoEditorOutput
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.imageUtils.ThumbUtils

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.ViewType
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder
import ja.burhanrashid52.photoeditor.shape.ShapeType

import java.io.File
import java.util.UUID

import kotlin.math.roundToInt

class PhotoEditorActivity : BaseActivity() {

    companion object {

        private const val TAG = "[PhotoEditorActivity]"

        /**
         * Intent extra keys: the caller puts a PhotoEditorArgs under the first, and a
         * PhotoEditorOutput comes back under the second.
         */
        const val EXTRA_PHOTO_EDITOR_ARGS = "EXTRA_PHOTO_EDITOR_ARGS"
        const val EXTRA_PHOTO_EDITOR_OUTPUT = "EXTRA_PHOTO_EDITOR_OUTPUT"
    }

    private val viewModel: PhotoEditorViewModel by viewModels()
    private lateinit var mPhotoEditor: PhotoEditor
    /**
     * Counts views added since the last save-action tap, so cancel can undo exactly that many. It
     * goes up in onAddViewListener, down on a successful undo tap, and resets to 0 on save.
     */
    private var photoEditorChanges: Int = 0
    /**
     * Taken from the arguments and passed back unchanged in the output so the caller can match the
     * result to its item. It is null if the arguments carried none.
     */
    private var index: Int? = null
    /**
     * Path of the private working copy under filesDir. Crop previews and the final save both
     * overwrite this file, while the caller's source file is only read.
     */
    private lateinit var photoPath: String
    private lateinit var originalName: String
    private lateinit var title: String
    private lateinit var binding: ActivityPhotoEditorBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.init(kodein)

        val args = intent.getParcelableExtra<PhotoEditorArgs>(EXTRA_PHOTO_EDITOR_ARGS)

        // A missing argument, an empty path or a file that does not exist ends the activity at
        // once, with no result set.
        if (args == null || args.imagePath.isEmpty()) {
            finish()
            return
        } else {
            val imagePath = args.imagePath
            val imageFile = File(imagePath)

            if (!imageFile.exists()) {
                finish()
                return
            }
        }

        // The MIME type is looked up from the text after the last dot. A GIF skips editing and
        // comes straight back as RESULT_OK with its original path and a null index.
        if (MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(args!!.imagePath.substringAfterLast(".")) == "image/gif"
        ) {
            setResult(
                RESULT_OK,
                Intent().putExtra(
                    EXTRA_PHOTO_EDITOR_OUTPUT,
                    PhotoEditorOutput(args.imagePath, File(args.imagePath).name, null)
                )
            )
            finish()
            return
        }


        // Runs after layout, when cropImageView has a measured height. The editor view takes that
        // height, and the cropper loses its bottom constraint and margin but keeps the same fixed
        // height. Both views then share one size, and the cropper stays hidden until the crop
        // screen.
        binding.photoEditorView.post {
            val params = binding.photoEditorView.layoutParams
            params.height = binding.cropImageView.height
            binding.photoEditorView.layoutParams = params

            val cropParams = binding.cropImageView.layoutParams as ConstraintLayout.LayoutParams
            cropParams.height = params.height
            val set = ConstraintSet()
            cropParams.bottomMargin = 0
            set.clone(binding.root)
            set.clear(binding.cropImageView.id, ConstraintSet.BOTTOM)
            binding.cropImageView.layoutParams = cropParams
            set.applyTo(binding.root)

            binding.cropImageView.visibility = View.GONE
        }

        LogCS.d(TAG, "Arguments: ${args}")
        val imagePath = args.imagePath
        index = args.index
        val imageFile = File(imagePath)
        // Random hex name that keeps the source extension, e.g. a UUID with dashes removed plus
        // ".jpg". If the source has no extension, the name ends in a bare dot.
        val fileName = UUID.randomUUID().toString().replace("-", "") + "." + imageFile.extension
        val photoEditorPhotoPath = "${filesDir.absolutePath}/$fileName"

        // Work on a private copy of the source image
        openFileOutput(fileName, Context.MODE_PRIVATE).use {
            it.write(imageFile.readBytes())
        }

        this.photoPath = photoEditorPhotoPath
        this.originalName = imageFile.name
        this.title = args.toolbarTitle
        init()
        setListeners()
        observeEvents()

        viewModel.showMainUi()
    }

    private fun init() {
        binding.toolbarTitle.text = title

        // The editor must be built before setListeners and observeEvents, which use the lateinit
        // mPhotoEditor.
        mPhotoEditor = PhotoEditor
            .Builder(this, binding.photoEditorView)
            .setPinchTextScalable(true)
            .build()

        binding.photoEditorView.source.scaleType = ImageView.ScaleType.FIT_CENTER

        // The bitmap is rotated by the EXIF rotation so it displays upright. For example, a
        // 1000x2000 image tagged 90 degrees becomes a 2000x1000 bitmap. Unrotated images are used
        // as decoded.
        var myBitmap = BitmapFactory.decodeFile(photoPath)
        val ei = ExifInterface(photoPath)
        val degree = ei.rotationDegrees

        if (degree != 0) {
            val width: Int = myBitmap.width
            val height: Int = myBitmap.height
            val mtx = Matrix()
            mtx.postRotate(degree.toFloat())

            myBitmap = Bitmap.createBitmap(
                myBitmap,
                0,
                0,
                width,
                height,
                mtx,
                true
            )
        }

        setBitmap(myBitmap!!)
    }

    private fun setListeners() {
        // Closes without asking only when the editor has nothing cached and no crop was applied. A
        // null isCropped value does not equal false, so it also shows the save dialog.
        binding.ibBack.setOnClickListener {
            if (mPhotoEditor.isCacheEmpty && viewModel.isCropped.value == false) {
                finish()
            } else {
                showSaveDialog()
            }
        }

        binding.ibSave.setOnClickListener { saveFileAndBack() }

        binding.ibActionCrop.setOnClickListener { viewModel.onActionCropClick() }
        binding.ibActionDrawing.setOnClickListener { viewModel.onActionDrawingClick() }
        binding.ibActionFilters.setOnClickListener { viewModel.onActionFiltersClick() }


        binding.btnCancelAction.setOnClickListener {
            // Undoes exactly the views added since the last save action. photoEditorChanges counts
            // onAddViewListener calls, less the undo taps.
            while (photoEditorChanges > 0) {
                mPhotoEditor.undo()
                photoEditorChanges--
            }
            viewModel.onCancelActionClick()
        }

        binding.btnSaveAction.setOnClickListener {
            photoEditorChanges = 0
            viewModel.onSaveActionClick()
        }

        binding.actionBrush.setOnClickListener { viewModel.onBrushActionClick() }
        binding.actionAddText.setOnClickListener { viewModel.onAddTextActionClick() }

        // Leaves the current tool fragment and returns to the drawing-tools screen without undoing
        // anything.
        binding.btnBack.setOnClickListener {
            dropAllFragments()
            viewModel.onActionDrawingClick()
        }
        binding.btnDone.setOnClickListener {
            // Event 6 is the crop screen
            if (viewModel.event.value == 6) {
                // Swaps the base image for the cropped region and marks the session as cropped, so
                // leaving will prompt to save.
                setBitmap(binding.cropImageView.croppedImage!!)
                viewModel.setCropped(true)
            }

            dropAllFragments()
            viewModel.onCancelActionClick()
        }

        binding.actionRedo.setOnClickListener { mPhotoEditor.redo() }
        binding.actionUndo.setOnClickListener {
            // The counter drops only when undo reports success and stays at or above 0. A later
            // cancel therefore undoes no more than the views still pending.
            if (mPhotoEditor.undo() && photoEditorChanges > 0) {
                photoEditorChanges--
            }
        }

        mPhotoEditor.setOnPhotoEditorListener(object : OnPhotoEditorListener {
            // Called when an existing text view on the image is tapped. The text fragment opens
            // prefilled with that text and color, and done edits that same view in place instead
            // of adding a new one.
            override fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int) {
                val addTextFragment = AddTextToImageFragment.newInstance(
                    binding.photoEditorView.width,
                    text,
                    colorCode
                )
                addTextFragment.onDoneClicked = { editedText, color ->
                    mPhotoEditor.editText(rootView, editedText, color)
                    dropAllFragments()
                    viewModel.onActionDrawingClick()
                }
                addTextFragment.onBackClicked = {
                    dropAllFragments()
                    viewModel.onActionDrawingClick()
                }
                supportFragmentManager.beginTransaction()
                    .replace(binding.fragmentContainer.id, addTextFragment)
                    .commit()
            }

            override fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int) {
                // Counts every added view (text, brush strokes and so on), which the cancel and
                // undo buttons rely on.
                photoEditorChanges++
            }

            override fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int) {
            }

            override fun onStartViewChangeListener(viewType: ViewType) {
            }

            override fun onStopViewChangeListener(viewType: ViewType) {
            }

            override fun onTouchSourceImage(event: MotionEvent) {
            }
        })
    }

    private fun observeEvents() {
        // Each event value rebuilds the visible toolbars and fragments for one screen. Hidden
        // groups are set GONE explicitly, because a screen does not reset what the previous one
        // showed.
        viewModel.event.observe(this@PhotoEditorActivity, { eventType ->
            when (eventType) {
                // Main screen
                0 -> {

                    mPhotoEditor.setBrushDrawingMode(false)
                    dropAllFragments()
                    binding.clActions.visibility = View.VISIBLE
                    binding.clSaveCancelActions.visibility = View.GONE
                    binding.clBackDoneActions.visibility = View.GONE
                    binding.clPhotoEditorActions.visibility = View.GONE
                    binding.clUndoRedoActions.visibility = View.GONE

                    // Posted so the hide runs after any pending layout changes from the crop
                    // screen, including the posted width updates in setBitmap.
                    binding.cropImageView.post {
                        binding.cropImageView.visibility = View.GONE
                    }
                }

                // Filters
                1 -> {
                    val filtersFragment = SelectFilterFragment()

                    binding.clActions.visibility = View.GONE
                    binding.clSaveCancelActions.visibility = View.GONE
                    binding.clBackDoneActions.visibility = View.GONE

                    // Selecting a filter previews it on the editor and records it in the view
                    // model. Cancel discards it via dropFilter, and save commits it via
                    // applyFilter.
                    filtersFragment.onFilterSelected = {
                        viewModel.setFilter(it)
                        mPhotoEditor.setFilterEffect(it.filterType)
                    }

                    filtersFragment.onCancelClicked = {
                        dropAllFragments()
                        viewModel.dropFilter()
                    }

                    // Set new filters
                    filtersFragment.onSaveClicked = {
                        dropAllFragments()
                        viewModel.applyFilter(it)
                    }

                    supportFragmentManager.beginTransaction()
                        .replace(binding.fragmentSmallContainer.id, filtersFragment)
                        .commit()
                    binding.cropImageView.visibility = View.GONE
                }

                // Drawing tools
                2 -> {
                    // Brush mode is turned off here, so returning from the brush tool to this
                    // screen stops drawing on touch.
                    mPhotoEditor.setBrushDrawingMode(false)
                    binding.clPhotoEditorActions.visibility = View.VISIBLE
                    binding.clUndoRedoActions.visibility = View.VISIBLE
                    binding.clSaveCancelActions.visibility = View.VISIBLE

                    binding.clActions.visibility = View.GONE
                    binding.clBackDoneActions.visibility = View.GONE

                    binding.cropImageView.visibility = View.GONE
                }

                // Brush
                3 -> {
                    binding.cropImageView.visibility = View.GONE
                    setDrawingMode()
                }

                // Text
                4 -> {
                    setTextMode()

                    binding.clBackDoneActions.visibility = View.GONE
                    binding.clPhotoEditorActions.visibility = View.GONE
                    binding.clUndoRedoActions.visibility = View.GONE
                    binding.cropImageView.visibility = View.GONE
                }

                // Crop: save the current edits first, then show the cropper
                6 -> {
                    // The overlay edits are first flattened into the working file so the cropper
                    // sees them. That file is then loaded as the new base image and into the
                    // cropper. If saving fails, an error dialog shows and the crop UI stays
                    // hidden.
                    mPhotoEditor.saveAsFile(
                        photoPath,
                        object : PhotoEditor.OnSaveListener {
                            override fun onFailure(exception: Exception) {
                                showErrorDialog(
                                    R.string.photo_editor_save_file_error_title,
                                    R.string.photo_editor_save_file_error_msg
                                )
                            }

                            override fun onSuccess(imagePath: String) {
                                val bitmap = BitmapFactory.decodeFile(imagePath)
                                setBitmap(bitmap)
                                binding.cropImageView.setImageBitmap(BitmapFactory.decodeFile(photoPath))
                                binding.cropImageView.visibility = View.VISIBLE
                                binding.clBackDoneActions.visibility = View.VISIBLE
                            }
                        })
                }

                else -> {
                }
            }
        })

        // Reapplies whichever filter the view model holds. A null value leaves the current effect
        // unchanged.
        viewModel.imageFilter.observe(this, { filter ->
            filter?.let { mPhotoEditor.setFilterEffect(it.filterType) }
        })
    }

    override fun onBackPressed() {
        // On the main screen, back behaves like the toolbar back button. On filters, it discards
        // the previewed filter. On any other screen, it acts like a cancel tap, which undoes the
        // views added since the last save action.
        if (viewModel.event.value == 0) {
            if (mPhotoEditor.isCacheEmpty && viewModel.isCropped.value == false) {
                super.onBackPressed()
            } else {
                showSaveDialog()
            }
        } else if (viewModel.event.value == 1) {
            dropAllFragments()
            viewModel.dropFilter()
        } else {
            binding.btnCancelAction.performClick()
        }
    }


    /**
     * Sizes both the editor and the cropper to the bitmap's shape, then loads the bitmap into the
     * editor's source view. Posting runs this after pending layout so cropImageView.height is
     * measured.
     */
    private fun setBitmap(bitmap: Bitmap) {

        binding.photoEditorView.post {
            // For portrait bitmaps, the width follows the aspect ratio at the cropper's height: a
            // 1000x2000 bitmap with an 800 px tall cropper gives 0.5 * 800 = 400 px. Landscape and
            // square bitmaps reset both widths to 0.
            if (bitmap.height > bitmap.width) {
                val params = binding.photoEditorView.layoutParams
                val newWidth = ((bitmap.width / bitmap.height.toFloat()) * binding.cropImageView.height).roundToInt()
                params.width = newWidth
                binding.photoEditorView.layoutParams = params

                binding.cropImageView.post {
                    val cropParams = binding.cropImageView.layoutParams
                    cropParams.width = newWidth
                    binding.cropImageView.layoutParams = cropParams
                }
            } else {
                val params = binding.photoEditorView.layoutParams
                params.width = 0
                binding.photoEditorView.layoutParams = params

                binding.cropImageView.post {
                    val cropParams = binding.cropImageView.layoutParams
                    cropParams.width = 0
                    binding.cropImageView.layoutParams = cropParams
                }
            }

            Glide.with(this)
                .load(bitmap)
                .into(binding.photoEditorView.source)
        }


    }

    // Replaces the alpha byte of the color with the given opacity
    private fun getColorWithOpacity(color: Int, opacity: Int): Int {
        // Example: opacity 128 gives "80", and color 0xFFFF0000 gives hex "ffff0000", whose tail
        // after two characters is "ff0000", so the result is "#80ff0000". Opacity must fit in two
        // hex digits, 0 to 255.
        val alpha = String.format("%02x", opacity)
        return Color.parseColor("#" + alpha + Integer.toHexString(color).substring(2))
    }

    private fun setDrawingMode() {
        mPhotoEditor.setBrushDrawingMode(true)
        // One builder is shared by all the callbacks below, so each setShape call passes the
        // accumulated type, size and color, not just the value that changed.
        val shapeBuilder = ShapeBuilder()
        // The brush always starts white at size 25, while the fragment opens with the brush values
        // stored in the view model.
        mPhotoEditor.setShape(shapeBuilder.withShapeType(ShapeType.Brush))
        mPhotoEditor.setShape(shapeBuilder.withShapeColor(Color.WHITE))
        mPhotoEditor.setShape(shapeBuilder.withShapeSize(25f))

        val drawingFragment = DrawingParamsFragment.newInstance(
            viewModel.brushSize.value,
            viewModel.brushOpacity.value,
            viewModel.brushColor.value
        )
        drawingFragment.onOpacityChanged = { opacity, color ->
            mPhotoEditor.setShape(shapeBuilder.withShapeColor(getColorWithOpacity(color, opacity)))
            viewModel.setBrushOpacity(opacity)
        }
        drawingFragment.onBrushSizeChanged = { size ->
            mPhotoEditor.setShape(shapeBuilder.withShapeSize(size.toFloat()))
            viewModel.setBrushSize(size)
        }
        drawingFragment.onColorChanged = { opacity, color ->
            mPhotoEditor.setShape(shapeBuilder.withShapeColor(getColorWithOpacity(color, opacity)))
            viewModel.setBrushColor(color)
            viewModel.setBrushOpacity(opacity)
        }
        // Mode 0 is the brush, mode 1 the eraser
        drawingFragment.onModeChanged = { mode, color, size, opacity ->
            when (mode) {
                0 -> {
                    mPhotoEditor.setBrushDrawingMode(true)
                    mPhotoEditor.setShape(
                        shapeBuilder.withShapeType(ShapeType.Brush)
                            .withShapeSize(size.toFloat())
                            .withShapeColor(getColorWithOpacity(color, opacity))
                    )
                }
                // The eraser keeps the builder's last size and color. Switching back to mode 0
                // restores the brush with the values the fragment reports.
                1 -> mPhotoEditor.brushEraser()
            }
        }
        drawingFragment.show(supportFragmentManager, null)
    }

    private fun setTextMode() {

        val addTextFragment = AddTextToImageFragment.newInstance(binding.photoEditorView.width)
        addTextFragment.onBackClicked = {
            dropAllFragments()
            viewModel.onActionDrawingClick()
        }
        // Empty text adds nothing, but it still closes the fragment and returns to the drawing
        // tools.
        addTextFragment.onDoneClicked = { text, color ->
            if (text.isNotEmpty()) {
                mPhotoEditor.addText(text, color)
            }
            dropAllFragments()
            viewModel.onActionDrawingClick()
        }

        binding.fragmentContainer.visibility = View.VISIBLE

        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, addTextFragment).commit()
    }

    private fun saveFileAndBack() {
        // Writes the flattened image over the private working copy, then makes a thumbnail from
        // it. Only after that does it return the copy's path, the source's original name and the
        // index. On failure, the activity stays open and shows an error dialog.
        mPhotoEditor.saveAsFile(
            photoPath,
            object : PhotoEditor.OnSaveListener {
                override fun onFailure(exception: Exception) {
                    showErrorDialog(
                        R.string.photo_editor_save_file_error_title,
                        R.string.photo_editor_save_file_error_msg
                    )
                }

                override fun onSuccess(imagePath: String) {
                    ThumbUtils.createThumbFromPhoto(this@PhotoEditorActivity, imagePath)

                    val result = PhotoEditorOutput(photoPath, originalName, index)
                    setResult(
                        RESULT_OK,
                        Intent().putExtra(EXTRA_PHOTO_EDITOR_OUTPUT, result)
                    )
                    finish()
                }
            })
    }

    /**
     * Each fragment is removed in its own transaction, including the drawing dialog added by show.
     * The whole back stack is then popped, so no tool fragment survives a screen change.
     */
    private fun dropAllFragments() {
        supportFragmentManager.fragments.forEach {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }
        supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    private fun showErrorDialog(@StringRes title: Int, @StringRes message: Int) {
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.OK, null)
            .show()
    }

    private fun showSaveDialog() {
        // Save saves and returns the result. Exit finishes without setting a result, and the
        // working copy keeps whatever was last written to it. Cancel only closes the dialog.
        MaterialAlertDialogBuilder(this)
            .setMessage(getString(R.string.photo_editor_save_file_dialog_msg))
            .setPositiveButton(R.string.photo_editor_save) { _, _ -> saveFileAndBack() }
            .setNegativeButton(R.string.photo_editor_exit) { _, _ -> finish() }
            .setNeutralButton(R.string.photo_editor_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
