/*
 * Lets the user attach photos to a chat message and returns the chosen file paths and a typed
 * message to the caller as the activity result. The launching intent picks one of four routes: a
 * document picker, the camera writing into filesDir, a shared stream Uri, or a path given
 * directly. Each picked file is copied to a local path, given a thumbnail and previewed, after
 * camera and storage permissions are granted. A single photo is kept in originalPath, and a
 * multi-selection is kept in multiPaths, which backs both the ViewPager pages and the row of dot
 * indicators by the same index.
 */
package com.r7.ucall.ui.chat.attach.photo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityPhotoAttachBinding
import com.r7.ucall.ui.base.BaseActivity1
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.cameraAndStoragePermissions
import com.r7.ucall.utils.hasCameraAndStoragePermissions
import com.r7.ucall.utils.Utils
import com.r7.ucall.widget.dialogs.BasicDialog
import com.r7.ucall.widget.dialogs.NotifyDialog
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The send button chooses the multi or single result by whether rlForMultiImage is visible, so the
 * layout visibility set while handling results decides what is returned.
 */
class AttachPhotoActivity : BaseActivity1() {

    companion object
    {
        private const val TAG = "[AttachPhotoActivity]"
        // These four values are both the INTENT_TYPE extra and the request codes of the picker and
        // camera results, and CAMERA_INTENT_ID is also the permission request code.
        const val GALLERY_INTENT_ID = 1
        const val CAMERA_INTENT_ID = 2
        const val SHARE_INTENT_ID = 3
        const val PHOTO_CHOOSED_INTENT_ID = 4

        const val INTENT_TYPE = "type"

        fun newGalleryIntent(context: Context): Intent {
            val returnIntent = Intent(context, AttachPhotoActivity::class.java)
            returnIntent.putExtra(INTENT_TYPE, GALLERY_INTENT_ID)
            return returnIntent
        }

        fun newCameraIntent(context: Context): Intent {
            val returnIntent = Intent(context, AttachPhotoActivity::class.java)
            returnIntent.putExtra(INTENT_TYPE, CAMERA_INTENT_ID)
            return returnIntent
        }

        fun newShareIntent(context: Context, uri: Uri): Intent {
            val returnIntent = Intent(context, AttachPhotoActivity::class.java)
            returnIntent.putExtra(INTENT_TYPE, SHARE_INTENT_ID)
            returnIntent.putExtra(Intent.EXTRA_STREAM, uri)
            return returnIntent
        }

        fun newPhotoChoosedIntent(context: Context, photoPath: String): Intent {
            val returnIntent = Intent(context, AttachPhotoActivity::class.java)
            returnIntent.putExtra(INTENT_TYPE, PHOTO_CHOOSED_INTENT_ID)
            returnIntent.putExtra("photoPath", photoPath)
            return returnIntent
        }
    }

    private lateinit var binding: ActivityPhotoAttachBinding

    /**
     * Stays -1 when the launching intent lacks INTENT_TYPE, and onCreate then closes the screen.
     */
    private var intentType = -1
    private var uriForCameraIntent: Uri? = null
    // Активная позиция (нужна для скрола)
    private var activePosition = -1
    /**
     * Set only by onPhotoTaken; while it is null, sendPhoto returns nothing and the screen stays
     * open.
     */
    var originalPath: String? = null
    /**
     * Index i here matches child i of llInScrollView and page i of the pager, so every add or
     * remove must change both together.
     */
    private val multiPaths = arrayListOf<String>()
    // The pages are built from multiPaths, so images added or deleted later are shown too.
    private val pagerAdapter by lazy {
        object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = multiPaths.size
            override fun getItem(position: Int): Fragment = CameraPhotoPreviewFragment.newInstance(multiPaths[position], null)
            /**
             * Returning POSITION_NONE makes the pager drop and rebuild every page on
             * notifyDataSetChanged, so after a delete the pages match the shifted list.
             */
            override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
        }
    }
    /**
     * Holds only the latest compression; onDestroy disposes it so its callback does not touch
     * views after the screen is gone.
     */
    private var compressDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        LogCS.d(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoAttachBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intentType = intent.getIntExtra(INTENT_TYPE, -1)
        if (intentType == -1) {
            finish()
            return
        }
        // Made anew while its picker, camera or permission request is still open, the screen gets
        // that one's answer and starts none again; the camera's file is kept for it. A preview
        // already shown is not kept, so its source opens again.
        uriForCameraIntent = savedInstanceState?.getParcelable("uriForCameraIntent")
        if (savedInstanceState == null || savedInstanceState.getBoolean("previewShown")) startIntents()
        setOnClickListeners()
    }

    /**
     * previewShown is true once onActivityResult has made content visible, which tells onCreate to
     * start the source again rather than wait for a pending answer.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("uriForCameraIntent", uriForCameraIntent)
        outState.putBoolean("previewShown", binding.content.visibility == View.VISIBLE)
    }

    override fun onDestroy() {
        LogCS.d(TAG, "onDestroy()")
        compressDisposable?.dispose()
        super.onDestroy()
    }

    private fun setOnClickListeners() {
        binding.btnCancel.setOnClickListener { finish() }
        binding.btnSend.setOnClickListener { if (binding.rlForMultiImage.visibility == View.VISIBLE) sendMultipleImages() else sendPhoto() }
    }

    /**
     * All three extras carry the same path, so the caller gets the local copy for upload and for
     * deletion alike. Nothing is returned if originalPath is null or the file is gone.
     */
    private fun sendPhoto() {
        originalPath?.let { originalPath ->
            if (File(originalPath).exists()) {
                val returnIntent = Intent()
                returnIntent.putExtra("PATH_TO_UPLOAD", originalPath)
                returnIntent.putExtra("PATH_ORIGINAL_FOR_DELETE", originalPath)
                returnIntent.putExtra("PATH_SCALED_FOR_DELETE", originalPath)
                returnIntent.putExtra("MESSAGE", binding.etMessage.text.toString())
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    /**
     * Copies multiPaths into a new list before sending; if every image was deleted, an empty list
     * is sent.
     */
    private fun sendMultipleImages() {
        val listToSend = arrayListOf<String>()
        listToSend.addAll(multiPaths)

        val returnIntent = Intent()
        returnIntent.putExtra("PATHS_TO_UPLOAD", listToSend)
        returnIntent.putExtra("MESSAGE", binding.etMessage.text.toString())
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Removes the dot and the path at the pager's current index, with both removals checked
     * against their sizes. It then clears the highlight at activePosition and highlights the dot
     * at the pager's current item. Example: with 3 images and position 2 shown, after the delete
     * childCount is 2, so index 2 is skipped and dot 1 is highlighted once the current item moves
     * to 1.
     */
    private fun onDeleteImageFromList(position: Int) {
        if (binding.llInScrollView.childCount > position)
            binding.llInScrollView.removeViewAt(position)
        if (multiPaths.size > position)
            multiPaths.removeAt(position)
        pagerAdapter.notifyDataSetChanged()
        if (binding.llInScrollView.childCount > activePosition) {
            val indicatorFrame = binding.llInScrollView.getChildAt(activePosition) as ViewGroup
            //убираем выделение
            indicatorFrame.getChildAt(0).setBackgroundResource(R.drawable.circle_white)
        }
        if (binding.llInScrollView.childCount > binding.photoViewPager.currentItem) {
            val indicatorFrame =
                binding.llInScrollView.getChildAt(binding.photoViewPager.currentItem) as ViewGroup
            //выделяем активную
            indicatorFrame.getChildAt(0).setBackgroundResource(R.drawable.circle_default)
        }
    }

    /**
     * Switches to the multi layout, copies each picked Uri to a local file with a thumbnail, and
     * builds one dot per image, with the first dot highlighted.
     */
    private fun onMultipleImageSelected(clipData: ClipData) {
        binding.rlForOneImage.visibility = View.GONE
        binding.rlForMultiImage.visibility = View.VISIBLE

        // Если выбрано больше дефолтного числа изображений - обрезаем список до дефолтного значения (10)
        val imagesCount: Int
        if (clipData.itemCount > 10) {
            BasicDialog.startOneButtonDialog(this, getString(R.string.warning), getString(R.string.only_10_images_selected))
            imagesCount = 10
        } else {
            imagesCount = clipData.itemCount
        }

        for (i in 0 until imagesCount) {
            val item = clipData.getItemAt(i)
            val uri = item.uri
            val path = Utils.downloadFileAndReturnPath(this, uri)
            Utils.createThumbFromPhoto(path)
            multiPaths.add(path)

            // Предпросмотр количества и списка выбранных изображений
            val view = RelativeLayout(this)
            // addView runs before layoutParams is touched because the view has no LayoutParams
            // until its parent assigns them. The same applies to the indicator below.
            binding.llInScrollView.addView(view)
            // The frame is 20x30 dp with 5 dp side and 10 dp top and bottom padding, which leaves
            // a 10x10 dp dot. At a density of 2.0 that is a 40x60 px frame.
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                resources.displayMetrics).toInt()
            val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f,
                resources.displayMetrics).toInt()
            view.layoutParams.width = width
            view.layoutParams.height = height
            val hPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
                resources.displayMetrics).toInt()
            val vPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
                resources.displayMetrics).toInt()
            view.setPadding(hPadding, vPadding, hPadding, vPadding)
            val indicator = View(this)
            indicator.setBackgroundResource(R.drawable.circle_white)
            if (i == 0) {
                //первая картинка выделена
                indicator.setBackgroundResource(R.drawable.circle_default)
            }
            view.addView(indicator)
            (indicator.layoutParams as RelativeLayout.LayoutParams).width = RelativeLayout.LayoutParams.MATCH_PARENT
            (indicator.layoutParams as RelativeLayout.LayoutParams).height = RelativeLayout.LayoutParams.MATCH_PARENT
        }

        // The adapter is attached only after multiPaths is filled, so the pager's first count
        // already holds every picked image.
        binding.photoViewPager.adapter = pagerAdapter
        activePosition = 0
        binding.pbLoading.visibility = View.GONE
        binding.photoViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Whitens the previously active dot, highlights the new one, and records it in
            // activePosition for the next change and for deletes.
            override fun onPageSelected(position: Int) {
                val childCount = binding.llInScrollView.childCount
                for (i in 0 until childCount) {
                    if (i == activePosition) {
                        (binding.llInScrollView.getChildAt(i) as ViewGroup)
                            .getChildAt(0)
                            .setBackgroundResource(R.drawable.circle_white)
                    }
                    if (i == position) {
                        (binding.llInScrollView.getChildAt(i) as ViewGroup)
                            .getChildAt(0)
                            .setBackgroundResource(R.drawable.circle_default)
                    }
                }
                activePosition = position
            }
        })
        // Keeps up to 10 pages on each side of the current page alive. Images added later through
        // addButton are not capped at 10.
        binding.photoViewPager.offscreenPageLimit = 10

        findViewById<View>(R.id.deleteButton).setOnClickListener {
            onDeleteImageFromList(binding.photoViewPager.currentItem)
        }

        // Results of this picker come back under PHOTO_CHOOSED_INTENT_ID and are appended by
        // addImageToList, not by onMultipleImageSelected.
        findViewById<View>(R.id.addButton).setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            // Filter to only show results that can be "opened", such as a
            // file (as opposed to a list of contacts or timezones)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // Filter to show only images, using the image MIME data type.
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            startActivityForResult(intent, PHOTO_CHOOSED_INTENT_ID)
        }
    }

    private fun addImageToList(selectedImagePath: String) {
        val pathsList = arrayListOf<String>()
        pathsList.add(selectedImagePath)
        addImageToList(pathsList)
    }

    /**
     * Copies and thumbnails every item with no 10-image cap, then appends them all together.
     */
    private fun addImageToList(clipData: ClipData) {
        val pathsList = arrayListOf<String>()
        for (i in 0 until clipData.itemCount) {
            val uri = clipData.getItemAt(i).uri
            val path = Utils.downloadFileAndReturnPath(this, uri)
            Utils.createThumbFromPhoto(path)
            pathsList.add(path)
        }
        addImageToList(pathsList)
    }

    /**
     * Appends paths and white dots in the same order so the indexes stay aligned. One
     * notifyDataSetChanged at the end rebuilds the pages for the whole batch.
     */
    private fun addImageToList(pathsList: List<String>) {
        pathsList.forEach { path ->
            multiPaths.add(path)

            // Предпросмотр количества и списка выбранных изображений
            val view = RelativeLayout(this)
            binding.llInScrollView.addView(view)
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                resources.displayMetrics).toInt()
            val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f,
                resources.displayMetrics).toInt()
            view.layoutParams.width = width
            view.layoutParams.height = height
            val hPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
                resources.displayMetrics).toInt()
            val vPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
                resources.displayMetrics).toInt()
            view.setPadding(hPadding, vPadding, hPadding, vPadding)
            val indicator = View(this)
            indicator.setBackgroundResource(R.drawable.circle_white)
            view.addView(indicator)
            (indicator.layoutParams as RelativeLayout.LayoutParams).width = RelativeLayout.LayoutParams.MATCH_PARENT
            (indicator.layoutParams as RelativeLayout.LayoutParams).height = RelativeLayout.LayoutParams.MATCH_PARENT
        }
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * Without permissions, the request always uses the CAMERA_INTENT_ID code whatever intentType
     * is. onRequestPermissionsResult then calls this method again, so the chosen route runs once
     * both are granted.
     */
    private fun startIntents() {
        if (hasCameraAndStoragePermissions(this)) {
            when (intentType) {
                GALLERY_INTENT_ID -> startGalleryIntent()
                CAMERA_INTENT_ID -> startCamera()
                SHARE_INTENT_ID -> onShareIntent()
                PHOTO_CHOOSED_INTENT_ID -> {
                    // A missing photoPath extra falls back to "" instead of null.
                    val path = intent.extras!!.getString("photoPath") ?: ""
                    onPhotoTaken(path)
                    sendPhoto()
                }
            }
        } else {
            ActivityCompat.requestPermissions(this,
                cameraAndStoragePermissions().toTypedArray(),
                CAMERA_INTENT_ID)
        }
    }

    /**
     * EXTRA_STREAM must hold a Uri, or the cast throws. The shared content is copied to a local
     * path before its preview and send.
     */
    private fun onShareIntent() {
        val uri = intent.extras!![Intent.EXTRA_STREAM] as Uri
        val path = Utils.downloadFileAndReturnPath(this, uri)
        Utils.createThumbFromPhoto(path)
        onPhotoTaken(path)
        sendPhoto()
    }

    /**
     * Unlike addButton, this picker allows only a single image. A multi-item clipData can still be
     * handled by onActivityResult.
     */
    private fun startGalleryIntent() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"

        val imagePickerChooser = Intent.createChooser(intent, "Выберите изображение")
        startActivityForResult(imagePickerChooser, GALLERY_INTENT_ID)
        ApplicationSettings.SetPasscodeChecked(false)
    }

    /**
     * The name has one-second resolution, so two captures in the same second share a file.
     */
    private fun startCamera() {
        val filename = filesDir.path + "/" + SimpleDateFormat("yyyy.MM.dd-HH:mm:ss")
            .format(Date()) + ".jpg"
        val file = File(filename)
        uriForCameraIntent = Uri.fromFile(file)

        // FileProvider needs this authority to match a provider declared for the app and the file
        // to lie in one of its configured paths; otherwise it throws IllegalArgumentException.
        val photoURI = FileProvider.getUriForFile(
            this,
            "ru.nct.team.provider",
            file
        )
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        startActivityForResult(intent, CAMERA_INTENT_ID)
        ApplicationSettings.SetPasscodeChecked(false)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Made visible before any branch runs, so onSaveInstanceState records that a preview was
        // reached even when the branch fails.
        binding.content.visibility = View.VISIBLE

        when {
            // После галереи
            requestCode == GALLERY_INTENT_ID && resultCode == Activity.RESULT_OK -> {
                // More than one clipData item goes to the multi layout; one item, or no clipData,
                // uses data.data.
                if (data?.clipData != null && data.clipData!!.itemCount > 1)
                    onMultipleImageSelected(data.clipData!!)
                else if (data?.data != null) {
                    val path = Utils.downloadFileAndReturnPath(this, data.data!!)
                    Utils.createThumbFromPhoto(path)
                    onPhotoTaken(path)
                } else
                    NotifyDialog.startInfo(this, getString(R.string.gallery_error_title), getString(R.string.gallery_error_text))
                // Runs in every branch of this case. After a single pick the result is returned
                // and the screen closes at once. After a multi pick originalPath is still null, so
                // the screen stays open for the user.
                sendPhoto()
            }
            // После выбора фото
            requestCode == PHOTO_CHOOSED_INTENT_ID && resultCode == Activity.RESULT_OK -> {
                if (data?.data != null) {
                    val path = Utils.downloadFileAndReturnPath(this, data.data!!)
                    Utils.createThumbFromPhoto(path)
                    addImageToList(path)
                }
                else if (data?.clipData != null)
                    addImageToList(data.clipData!!)
                else
                    NotifyDialog.startInfo(this, getString(R.string.gallery_error_title), getString(R.string.gallery_error_text))
                sendPhoto()
            }
            // После камеры
            requestCode == CAMERA_INTENT_ID && resultCode == Activity.RESULT_OK -> {
                // uriForCameraIntent comes from startCamera or from the saved state after a
                // restart. The double !! throws if neither set it.
                val f = File(uriForCameraIntent!!.path!!)
                if (f.exists()) {
                    Utils.createThumbFromPhoto(f.path)
                    onPhotoTaken(f.path)
                } else
                    NotifyDialog.startInfo(this, getString(R.string.camera_error_title), getString(R.string.camera_error_camera_image))
                sendPhoto()
            }
            // Cancelling the add picker leaves the current multi-selection open, while cancelling
            // the first picker or the camera closes the screen through else.
            requestCode == PHOTO_CHOOSED_INTENT_ID -> {}
            else -> finish()
        }
    }

    /**
     * Sets originalPath at once, so a sendPhoto right after does not wait for compression. The
     * compressed file only signals that loading is done; Glide still shows photoPath.
     */
    private fun onPhotoTaken(photoPath: String) {
        originalPath = photoPath

        // Получаем имя файла из пути
        val splitted = photoPath.split('/')
        // Example: for ".../a.jpg" the name is "a.jpg", and because no separator is added, the
        // output is filesDir + "/compresseda.jpg".
        val compressedImageName = splitted.lastOrNull()

        binding.rlForOneImage.visibility = View.VISIBLE
        // Each call replaces compressDisposable without disposing the earlier one. Errors are only
        // printed, and the progress bar then stays visible.
        compressDisposable = Compressor(this)
            .setQuality(60)
            .compressToFileAsFlowable(File(photoPath), filesDir.path + "/compressed" + compressedImageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file: File ->
                    if (file.exists()) {
                        binding.pbLoading.visibility = View.GONE
                        Glide.with(this)
                            .load(photoPath)
                            .into(binding.ivCameraFullPhoto)
                    }
                }
            ) { throwable: Throwable? -> throwable?.printStackTrace() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CAMERA_INTENT_ID -> {
                // Granted means the first two entries are granted, or there is exactly one entry
                // and it is granted. Example: [GRANTED, DENIED] shows the snackbar, and an empty
                // array from a cancelled request does too. Entries after the second are not
                // checked.
                if ((grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    || grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startIntents()
                else
                    Snackbar.make(binding.content, getString(R.string.need_permission_for_camera), Snackbar.LENGTH_SHORT).show()
            }
        }
    }
}
