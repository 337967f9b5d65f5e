/*
 * Binds a chat row that shows a shared map location, optionally with a preview of the message it
 * replies to. Each bind first lets MessageHolder.bind apply the common row setup, then binds
 * RepliedMessageView for the reply header, then rebuilds the osmdroid map. The map gets a fixed
 * zoom, a marker at the message coordinates, and a transparent overlay that sends taps and long
 * presses to the same listeners the rest of the row uses. Overlays added by one bind are tracked
 * so the next bind on the recycled holder can remove them.
 */
package com.r7.ucall.ui.chat.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.IncludeRepliedMessageBinding
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.widget.RoundishMapView
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay

class RepliedGeolocationMessageHolder(itemView: View) : MessageHolder(itemView) {

    private val TAG = "[RepliedGeolocationMessageHolder]"
    private val mapView: RoundishMapView = itemView.findViewById(R.id.mapview)
    private val mapPoint: TextView = itemView.findViewById(R.id.mappoint)
    private val nameTvLeft: TextView? = itemView.findViewById(R.id.name)
    private var includeRepliedMessage: IncludeRepliedMessageBinding? = null
    /**
     * Overlays this holder put on the map during the last bind. Holders are reused for other
     * messages, so these are removed before new ones are added, and overlays added elsewhere stay
     * in place.
     */
    private val boundOverlays = mutableListOf<Overlay>()
    private val repliedMessageView: RepliedMessageView
    init{
        // The reply header is looked up inside the row layout and wrapped in a view binding.
        // RepliedMessageView is built once here and rebound on every bind.
        includeRepliedMessage = itemView.findViewById<ConstraintLayout>(R.id.include_replied_message)?.let {
            IncludeRepliedMessageBinding.bind(it)
        }
        val context = itemView.context
        repliedMessageView = RepliedMessageView(context, includeRepliedMessage!!)
    }
    override fun bind(
        message: Message,
        onContentClickListener: (Message, View) -> Unit,
        onLongClickListener: (Message, View) -> Unit,
        onItemClickListener: (Message, View) -> Unit,
        onSenderClicked: (UserModel) -> Unit,
        isOnSelection: Boolean,
        messageInSameDate: Boolean,
        showTopCorner: Boolean,
        showBottomCorner: Boolean,
        isFirstUnread: Boolean,
        onRepliedMessageClicked: (String) -> Unit,
        onEntityClicked: (EntityModel) -> Unit,
        onActionGotoMessageClicked: ((Message) -> Unit)?,
        isLastMyReadMessage: Boolean,
        isLastMessage: Boolean,
        isFirstMessage: Boolean,
        participants: List<RoomUserModel>?,
        onReactionClick: ((Message, MessageReactionDto) -> Unit)?,
        onThreadClick: ((Message) -> Unit)?,
        isAvailableThreads: Boolean,
        onPreferStreaming: (Message) -> Unit,
        isChannel: Boolean
    ) {
        super.bind(
            message,
            onContentClickListener,
            onLongClickListener,
            onItemClickListener,
            onSenderClicked,
            isOnSelection,
            messageInSameDate,
            showTopCorner,
            showBottomCorner,
            isFirstUnread,
            onRepliedMessageClicked,
            onEntityClicked,
            onActionGotoMessageClicked,
            isLastMyReadMessage,
            isLastMessage,
            isFirstMessage,
            participants,
            onReactionClick,
            onThreadClick,
            isAvailableThreads,
            onPreferStreaming,
            isChannel
        )
        // The reply preview and the recolored reply author name are bound only when senderType is
        // 3. For any other value this whole block is skipped.
        if (message.senderType == 3){


        // Wraps the adapter callbacks. A tap on the header reports the replied message id, and a
        // tap on its image reports the replied message with this whole row as the view.
        repliedMessageView.bind(
            message = message,
            onClicked = { repliedMessageId ->
                onRepliedMessageClicked(repliedMessageId)
            },
            onLongClick = { message, view ->
                onLongClickListener(message, view)
            },
            onContentClick = { message ->
                onContentClickListener(message, itemView)
            },
        )

        // The color passed here is null when there is no replied message or no replied user.
        includeRepliedMessage?.tvRepliedMessageUser?.let {
            recolorRepliedUserName(
                it,
                message,
                message.repliedMessage?.user?.color
            )
        }}
        // With the sender name shown above the map, the map gets square corners (radius 0);
        // otherwise it is rounded with radius 52.
        if (nameTvLeft?.isVisible == true){
            mapView.setCornerRadius(0)
        } else {
            mapView.setCornerRadius(52)
        }

        // Removing only the tracked overlays keeps markers and tap handlers from earlier messages
        // from piling up on a recycled map.
        mapView.overlays.removeAll(boundOverlays)
        boundOverlays.clear()
        // Without a location the map gets no marker and no tap overlay, but the view click
        // listeners below are still set.
        if (message.location != null) {


            mapView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            mapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
            mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER)


            // Equal minimum and maximum zoom lock the map at level 17, and with the zoom buttons
            // hidden there is no control to change it.
            mapView.setMinZoomLevel(17.0)
            mapView.setMaxZoomLevel(17.0)
            val mapController = mapView.getController()
            mapController.setZoom(17.0)
            val startPoint = GeoPoint(message.location.lat, message.location.lng)
            mapController.setCenter(startPoint)
            val startMarker = Marker(mapView)
            startMarker.icon = MainApp.appContext.getDrawable(R.drawable.ic_map_red)
            // The marker click returns true, so the tap counts as handled at the marker.
            startMarker.setOnMarkerClickListener { _, _ -> true }
            mapView.overlays.add(startMarker)
            boundOverlays.add(startMarker)
            startMarker.position = startPoint




            mapPoint.text = message.message

            // Catches gestures on the map surface itself. A single tap goes to the item listener
            // in selection mode and to the content listener otherwise, matching the view click
            // listener below.
            val overlay: Overlay = object : Overlay() {
                override fun onSingleTapConfirmed(e: MotionEvent, mapView: MapView): Boolean {
                    if (isOnSelection) {
                        onItemClickListener(message, itemView)
                    } else {
                        onContentClickListener(message, itemView)
                    }
                    return true
                }

                override fun onLongPress(e: MotionEvent, mapView: MapView): Boolean {
                    onLongClickListener(message, itemView)
                    return true
                }

                // Double taps are consumed and do nothing, so they do not reach the map's own
                // double-tap handling.
                override fun onDoubleTap(e: MotionEvent, mapView: MapView): Boolean {


                    return true
                }
            }
            mapView.overlays.add(overlay)
            boundOverlays.add(overlay)
        }

        // Set outside the location check, so view clicks are routed even when no overlay exists.
        // The long click passes the map view, whereas the overlay's long press passes itemView.
        mapView.setOnClickListener {
            if (isOnSelection) {
                onItemClickListener(message, itemView)
            } else {
                onContentClickListener(message, itemView)
            }
        }
        mapView.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }
    }
}
