/*
 * Shows a chat message that carries a location as a small fixed-zoom map preview with one marker,
 * and puts the message text below it. Bind runs the shared MessageHolder binding first. It then
 * squares or rounds the map corners depending on whether the sender name label is visible, and
 * clears overlays left by the message this recycled holder showed before. When a location is
 * present, it sets up the tile source, pins the zoom, centers on the point, and adds a marker plus
 * a gesture overlay that sends taps to the caller's callbacks. Click and long-click listeners on
 * the map view itself are set whether or not a location exists.
 */
package com.r7.ucall.ui.chat.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.reactions.MessageReactionDto
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.widget.RoundishMapView
import org.osmdroid.api.IMapController
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay

class GeoMessageHolder(itemView: View) : MessageHolder(itemView) {

    private val mapView: RoundishMapView = itemView.findViewById(R.id.mapview)
    private val mapPoint: TextView = itemView.findViewById(R.id.mappoint)

    /**
     * The check below uses a safe call, so a layout without this view falls into the
     * rounded-corner branch.
     */
    private val nameTvLeft = itemView.findViewById<TextView>(R.id.name)


    @SuppressLint("ClickableViewAccessibility")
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
        onRepliedMessageClicked: (messageId: String) -> Unit,
        onEntityClicked: (EntityModel) -> Unit,
        onActionGotoMessageClicked: ((Message) -> Unit)?,
        isLastMyReadMessage: Boolean,
        isLastMessage: Boolean,
        isFirstMessage: Boolean,
        participants: List<RoomUserModel>?,
        onReactionClick: ((message: Message, reaction: MessageReactionDto) -> Unit)?,
        onThreadClick: ((Message) -> Unit)?,
        isAvailableThreads: Boolean,
        onPreferStreaming: (Message) -> Unit,
        isChannel: Boolean,
    ) {
        // The base binding runs first, so the name label visibility read next is its state after
        // the shared binding.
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

        // When the sender name sits above the map the corners stay square (0); otherwise a radius
        // of 52 is applied.
        if (this.nameTvLeft?.isVisible == true) {
            mapView.setCornerRadius(0)
        } else {
            mapView.setCornerRadius(52)
        }

        // Holders are reused, so without this clear a message with no location would still show
        // the previous message's marker and tap overlay.
        mapView.overlays.clear()
        // Inside run, lat and lng are the location's own fields.
        message.location?.run {
            mapView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            mapView.setTileSource(TileSourceFactory.DEFAULT_TILE_SOURCE)
            mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            // Setting both limits to 17 together with setZoom(17) pins the preview at one zoom
            // level; the zoom buttons are hidden as well.
            mapView.minZoomLevel = 17.0
            mapView.maxZoomLevel = 17.0
            val mapController: IMapController = mapView.controller
            mapController.setZoom(17.0)
            val startPoint = GeoPoint(lat, lng)
            mapController.setCenter(startPoint)
            val startMarker = Marker(mapView)
            startMarker.icon = MainApp.appContext.getDrawable(R.drawable.ic_map_red)
            // Returning true consumes marker taps so osmdroid's default marker handling does not
            // run.
            startMarker.setOnMarkerClickListener { marker, mapView -> true }
            mapView.overlays.add(startMarker)
            startMarker.position = startPoint
            mapPoint.text = message.message
            // Gestures inside the map go to its overlays. This one sends a confirmed single tap to
            // onItemClickListener while selection is on and to onContentClickListener otherwise,
            // and sends a long press to onLongClickListener. Each handler returns true to mark the
            // gesture handled.
            val vClickListenerOverlay = object : Overlay() {
                override fun onSingleTapConfirmed(e: MotionEvent, mapView: MapView): Boolean {
                    if(isOnSelection) {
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

                // Consuming the double tap keeps it from reaching the map's own double-tap
                // handling.
                override fun onDoubleTap(e: MotionEvent, mapView: MapView): Boolean {
                    return true
                }
            }
            mapView.overlays.add(vClickListenerOverlay)
        }
        // isOnSelection is captured at bind time, so a change in selection mode takes effect only
        // after the holder is bound again.
        mapView.setOnClickListener {
            if(isOnSelection) {
                onItemClickListener(message, itemView)
            } else {
                onContentClickListener(message, itemView)
            }
        }

        // Here the view passed to the callback is the map view itself, whereas the overlay's long
        // press passes itemView.
        mapView.setOnLongClickListener {
            onLongClickListener(message, it)
            true
        }
    }
}
