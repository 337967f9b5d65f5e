/*
 * Keeps the chat background choice as one string, either a BackgroundType name or a user image
 * path, cached in currentSelectedBackground and persisted in SharedPreferences. selectBackground
 * stores a choice and calls updateDrawableResource, whose Glide callbacks later fill lightDrawable
 * and nightDrawable. getChatBackground then returns one of them by theme. saveBackgroundImage,
 * getAllUserBackgrounds and deleteBackgroundImage manage image copies under app storage.
 * getChatBackground reads the cache directly, so the choice must be loaded first, and it returns
 * null until a load finishes.
 */
package com.r7.ucall.utils.chat_background

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.r7.ucall.R
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.extensions.getCurrentStateTheme
import com.r7.ucall.utils.extensions.isImageFile
import com.r7.ucall.utils.themes.ThemesEnum
import java.io.File
import java.io.FileOutputStream

object ChatBackgroundManager {

    /**
     * Null only until getCurrentSelectedBackground reads preferences. Any value that is not a
     * BackgroundType name is treated as a file path.
     */
    private var currentSelectedBackground: String? = null
    private const val BACKGROUND_SAVE_PREFERENCE = "CURRENT_CHAT_BACKGROUND"
    private const val BACKGROUND_FOLDER = "CHAT_BACKGROUNDS"
    private const val BACKGROUND_FILENAME_PREFIX = "BG_"

    /**
     * Only the constant names are stored, so renaming a constant makes an old saved value fall
     * into the file-path branches.
     */
    enum class BackgroundType {
        TYPE_DEFAULT,
        TYPE_CHAT_BG_1,
        TYPE_CHAT_BG_2,
    }

    /**
     * Null means the theme's own background shows. Both are written from Glide callbacks, so after
     * a selection change they can briefly still hold the previous images.
     */
    private var lightDrawable: BitmapDrawable? = null
    private var nightDrawable: BitmapDrawable? = null

    // Обновляет drawable (bitmap) из текущего местоположения картинки
    fun updateDrawableResource(context: Context) {
        // Casts Glide's result to BitmapDrawable and wraps a mutable copy of its bitmap, using
        // ARGB_8888 when the bitmap reports no config. Alpha maps the 0..1 setting to 0..255 with
        // truncation, so 0.5 gives 127.
        val lightCallback = object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                val drawable = resource as BitmapDrawable
                val bitmap = drawable.bitmap
                val mutableBitmap = bitmap.copy(
                    (bitmap.config ?: Bitmap.Config.ARGB_8888),
                    true
                )

                lightDrawable = BitmapDrawable(context.resources, mutableBitmap).also {
                    // TODO: сделать чтобы менялось из контекстного меню
                    it.alpha = (ApplicationSettings.GetChatBackgroundAlpha() * 255).toInt()
                    it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // В случае ошибки, удаляем lightDrawable,
                // тем самым оставляем фон из темы
                lightDrawable = null
            }
        }

        val nightCallback = object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                val drawable = resource as BitmapDrawable
                val bitmap = drawable.bitmap
                val mutableBitmap = bitmap.copy(
                    bitmap.config ?: Bitmap.Config.ARGB_8888,
                    true
                )

                nightDrawable = BitmapDrawable(context.resources, mutableBitmap).also {
                    // TODO: сделать чтобы менялось из контекстного меню
                    it.alpha = (ApplicationSettings.GetChatBackgroundAlpha() * 255).toInt()
                    it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // В случае ошибки, удаляем nightDrawable,
                // тем самым оставляем фон из темы
                nightDrawable = null
            }
        }

        // Получаем размеры дисплея для загрузки в полном разрешении
        val displayMetrics = context.resources.displayMetrics
        // With override and optionalCenterCrop the image is scaled to cover this size and cropped
        // to it; a 1080×2400 screen gets exactly 1080×2400.
        val screenHeight = displayMetrics.heightPixels
        val screenWidth = displayMetrics.widthPixels


        val mBackground = getCurrentSelectedBackground(context)

        when (mBackground) {
            BackgroundType.TYPE_DEFAULT.name -> {
                lightDrawable = null
                nightDrawable = null
            }

            BackgroundType.TYPE_CHAT_BG_1.name -> {
                glideLoad(context, screenWidth, screenHeight, R.drawable.option_1_light, lightCallback)
                glideLoad(context, screenWidth, screenHeight, R.drawable.option_1_dark, nightCallback)
            }

            BackgroundType.TYPE_CHAT_BG_2.name -> {
                glideLoad(context, screenWidth, screenHeight, R.drawable.option_2_light, lightCallback)
                glideLoad(context, screenWidth, screenHeight, R.drawable.option_2_dark, nightCallback)
            }

            // Иначе в настройке хранится путь к картинке пользователя
            else -> {
                // A user image loads only into lightDrawable, and getChatBackground shows it in
                // both themes. nightDrawable is cleared at once while the light load is still
                // pending.
                Glide
                    .with(context)
                    .load(currentSelectedBackground)
                    .optionalCenterCrop()
                    .override(screenWidth, screenHeight)
                    .into(lightCallback)
                nightDrawable = null
            }
        }
    }

    private fun glideLoad(
        context: Context,
        nWidth: Int,
        nHeight: Int,
        resource: Int,
        drawableCallback: CustomTarget<Drawable>
    ) {
        Glide
            .with(context)
            .load(resource)
            .optionalCenterCrop()
            .override(nWidth, nHeight)
            .into(drawableCallback)
    }

    // Получение текущего выбранного фона
    fun getCurrentSelectedBackground(context: Context): String {
        // Preferences are read only on the first call, and later calls return the cache that
        // selectBackground keeps current. A missing key yields TYPE_DEFAULT.
        if (currentSelectedBackground == null) {
            currentSelectedBackground = context.getSharedPreferences(
                BACKGROUND_SAVE_PREFERENCE, Activity.MODE_PRIVATE
            ).getString(
                BACKGROUND_SAVE_PREFERENCE,
                BackgroundType.TYPE_DEFAULT.name
            )
        }
        return currentSelectedBackground ?: BackgroundType.TYPE_DEFAULT.name
    }

    // Выбор фона
    fun selectBackground(context: Context, background: String?) {
        // A null choice becomes TYPE_DEFAULT. apply writes asynchronously, but the cache is
        // already updated, so the reload that follows sees the new value.
        currentSelectedBackground = background ?: BackgroundType.TYPE_DEFAULT.name
        context.getSharedPreferences(
            BACKGROUND_SAVE_PREFERENCE, Activity.MODE_PRIVATE
        ).edit().putString(
            BACKGROUND_SAVE_PREFERENCE,
            currentSelectedBackground
        ).apply()
        updateDrawableResource(context)
    }

    // Сохранение картинки на устройство для отображения в качестве фона чата
    fun saveBackgroundImage(context: Context, uri: Uri): File? {
        // Returns null when the Uri cannot be opened or does not decode as a bitmap. The image is
        // decoded at full size and re-encoded losslessly as PNG, where the quality argument has no
        // effect.
        val inputStream = context.contentResolver.openInputStream(uri) ?: return null

        val originalBitmap = inputStream.use { BitmapFactory.decodeStream(it) } ?: return null
        val directory = File(context.filesDir, BACKGROUND_FOLDER)

        if (!directory.exists()) directory.mkdirs()

        // The name is BG_ plus the current milliseconds. Saving does not select the file.
        val fileName = "$BACKGROUND_FILENAME_PREFIX${System.currentTimeMillis()}.png"
        val file = File(directory, fileName)

        FileOutputStream(file).use { out ->
            originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }

        return file
    }

    // Удаление фоновой картинки пользователя
    fun deleteBackgroundImage(context: Context, path: String) {
        File(path).delete()
        // Exact string match, so path must have the same form as the stored value. On a match the
        // default is selected, persisted and reloaded.
        if (path == currentSelectedBackground) {
            selectBackground(context, BackgroundType.TYPE_DEFAULT.name)
        }
    }

    // Получение всех фоновых картинок пользователя
    fun getAllUserBackgrounds(context: Context): List<File> {
        // Returns an empty list when the folder is missing or cannot be listed. Otherwise it holds
        // the isImageFile matches, in the unsorted order listFiles gives.
        val backgroundFiles = mutableListOf<File>()
        val directory = File(context.filesDir, BACKGROUND_FOLDER)
        if (directory.exists() && directory.isDirectory) {
            directory.listFiles { file ->
                file.isImageFile()
            }?.let {
                backgroundFiles.addAll(it)
            }
        }
        return backgroundFiles
    }

    // Получение подходящего варианта фона
    fun getChatBackground(context: Context): Drawable? {
        // Reads the field without loading it first: MainApp loads it at the start.
        return when (currentSelectedBackground) {
            // Built-in choices pick a variant by theme. A null field matches no name and falls to
            // the else branch. The result is also null while a load is pending or after it failed.
            BackgroundType.TYPE_DEFAULT.name -> {
                null
            }

            BackgroundType.TYPE_CHAT_BG_1.name -> {
                if (context.getCurrentStateTheme() == ThemesEnum.DARK) nightDrawable else lightDrawable
            }

            BackgroundType.TYPE_CHAT_BG_2.name -> {
                if (context.getCurrentStateTheme() == ThemesEnum.DARK) nightDrawable else lightDrawable
            }

            else -> {
                lightDrawable
            }
        }
    }
}
