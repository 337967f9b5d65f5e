/*
 * Feeds a grid that mixes a camera-preview tile with gallery image tiles, and picks the holder
 * from each model's type. A camera holder stops its preview whenever it leaves the window and is
 * remembered in a set. If it comes back without being rebound, the attach hook rebinds it so the
 * preview restarts. A normal bind first removes the holder from the set, so it is not bound twice.
 */
package com.r7.ucall.ui.home.settings.avatar.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemCameraImageBinding
import com.r7.ucall.databinding.ItemGalleryImageBinding

class GalleryImagesAdapter(val list: List<ImageHolderModel>, private val lifecycleOwner: LifecycleOwner, val onClickListener: (ImageHolderModel) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Camera holders that were detached and not bound since; the attach hook rebinds only holders
     * found here.
     */
    private val stoppedCameraHolders = mutableSetOf<CameraImageHolder>()

    override fun getItemViewType(position: Int): Int {
        // Type 1 selects a camera tile; any other value selects a gallery tile.
        return list[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LayoutInflater.from(parent.context).inflate(if (viewType == 1) R.layout.item_camera_image else R.layout.item_gallery_image, parent, false)
        return if (viewType == 1) CameraImageHolder(ItemCameraImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else GalleryImageHolder(ItemGalleryImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CameraImageHolder -> {
                stoppedCameraHolders.remove(holder)
                holder.bind(list[position], lifecycleOwner, onClickListener)
            }
            is GalleryImageHolder -> {
                holder.bind(list[position], onClickListener)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        if (holder is CameraImageHolder) {
            holder.stopPreview()
            stoppedCameraHolders.add(holder)
        }
    }

    /**
     * Restarts the camera when a cached camera tile comes back on screen without a rebind.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (holder is CameraImageHolder && stoppedCameraHolders.remove(holder)) {
            // A holder no longer tied to an adapter item reports NO_POSITION and stays stopped.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) holder.bind(list[position], lifecycleOwner, onClickListener)
        }
    }

    /**
     * type picks the tile kind; only gallery tiles read path, so it may stay null for the camera
     * tile.
     */
    data class ImageHolderModel(val type: Int, val path: Uri? = null)
}
