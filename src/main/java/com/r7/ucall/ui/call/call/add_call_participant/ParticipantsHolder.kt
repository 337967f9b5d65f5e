/*
 * Fills one participant row from a ParticipantModel and wires up its actions. bind resets each
 * conditional icon before deciding, because recycled holders keep the previous row's state. Role
 * badges depend on the participant's userStatus and the engine's call type. The hand icon depends
 * on an enterprise setting and the viewer's own status, and the media icons depend on whether the
 * viewer is connected. Media icon tags record the active state at bind time, and the tap handlers
 * read them to decide whether to post a ConferenceParticipantControlRequest on RxBus.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemCallParticipantBinding
import com.r7.ucall.models.ParticipantModel
import com.r7.ucall.models.conference.ConferenceParticipantControlRequest
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.RxBus
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromParticipantModel

class ParticipantsHolder(private val binding: ItemCallParticipantBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object{
        private const val TAG = "[ParticipantsHolder]"
    }


    fun bind(
        data: ParticipantModel,
        myStatus : Int,
        isShowHandRaisedToAll:Int,
        userConected: Boolean,
        onClickListener: (ParticipantModel) -> Unit,
        showMenu: (View, ParticipantModel) -> Unit,
        ishighlightSpeaker: (ParticipantModel) -> Boolean

    ){
        binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromParticipantModel(data))


        if (ishighlightSpeaker(data)){
            binding.ivAvatar.setBorderSelectVisible(View.VISIBLE)
        }else{
            binding.ivAvatar.setBorderSelectVisible(View.INVISIBLE)
        }
        // The viewer's own row is matched by id against UserSingleton. It gets a prefixed name and
        // no click action, but the long-press menu below is still attached.
        if (data._id == UserSingleton.getInstance().user._id){
            val meName =
                "(" + itemView.context.getString(R.string.i_am) + ") " + data.name
            binding.tvName.text = meName
            // Clearing matters for recycled holders, which may still carry the handler that the
            // else branch set for another participant.
            binding.root.setOnClickListener(null)
            itemView.isClickable = false
        }else{
            binding.tvName.text = data.name
            binding.root.setOnClickListener{
                onClickListener(data)
            }
        }

        // Both badges start hidden because the chain below turns on at most one. Admin takes
        // precedence over speaker, and the speaker badge also needs the call type "conference".
        binding.ivSpeakerRights.visibility = View.GONE
        binding.ivAdminRights.visibility = View.GONE

        if (Const.RoomUserStatus.isAdmin(data.userStatus)){
            binding.ivAdminRights.visibility = View.VISIBLE
            binding.ivSpeakerRights.visibility = View.GONE
        } else if (Const.RoomUserStatus.isSpeaker(data.userStatus) && CallEngine.GetInstance().GetConferenceCallType() == "conference" ) {
            binding.ivSpeakerRights.visibility = View.VISIBLE
            binding.ivAdminRights.visibility = View.GONE

        }

        // Временный спикер конференции
        if ( data.isTempSpeaker == 1 && CallEngine.GetInstance().GetConferenceCallType() == "conference" ){
            binding.ivTemporarySpeakerRights.visibility = View.VISIBLE
        } else {
            binding.ivTemporarySpeakerRights.visibility = View.GONE
        }

        // Отображение поднятой руки

        /**This takes the setting for supporting hands-raising from the enterprise settings.*/
        val isSupportHandRaised: Boolean = MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_HANDS_RAISING")

        // Hidden by default, so the icon shows only when the enterprise switch is on, the viewer
        // is allowed to see hands and handRaisedAt is set.
        binding.ivHandRaised.visibility = View.GONE
        if (isSupportHandRaised){
         // A value of 1 shows hands to everyone, and 0 shows them only to a viewer whose myStatus
         // is admin or speaker. Any other value keeps them hidden. For example, 0 with a
         // plain-member viewer leaves the icon GONE even when handRaisedAt is set.
         if (isShowHandRaisedToAll == 1 || (isShowHandRaisedToAll == 0 && (Const.RoomUserStatus.isAdmin(myStatus) || Const.RoomUserStatus.isSpeaker(myStatus))) ) {
             if(data.handRaisedAt != null){
                 binding.ivHandRaised.visibility = View.VISIBLE
             }else {
                 binding.ivHandRaised.visibility = View.GONE
             }
         }

        }

        binding.tvLastSeen.text = GetStatusTextUseCase(itemView.context).execute(data.toUserModel())
        // Tags default to false, so taps do nothing unless the connected branch below marks that
        // media as active.
        binding.ivMicrophone.tag = false
        binding.ivCamera.tag = false
        if (userConected) {
            // Если демонстрация экрана активная - видимая, иначе - не видимая
            if (data.secondaryMedia?.video == 1) {
                binding.ivScreen.visibility = View.VISIBLE
                binding.ivScreen.tag = true
            } else {
                binding.ivScreen.visibility = View.GONE
                binding.ivScreen.tag = false
            }

            binding.ivMicrophone.visibility = View.VISIBLE
            binding.ivCamera.visibility = View.VISIBLE
            // Если микрофон включен - активная иконка микрофона
            if (data.media?.audio == 1) {
                binding.ivMicrophone.setImageResource(R.drawable.ic_microphone_active)
                binding.ivMicrophone.tag = true
            } else {
                binding.ivMicrophone.setImageResource(R.drawable.ic_microphone_not_active)
                binding.ivMicrophone.tag = false
            }

            // Если камера включена - активная иконка камеры
            if (data.media?.video == 1) {
                binding.ivCamera.setImageResource(R.drawable.ic_camera_active)
                binding.ivCamera.tag = true
            } else {
                binding.ivCamera.setImageResource(R.drawable.ic_camera_not_active)
                binding.ivCamera.tag = false
            }
        } else {
            // Пользователь не подключён - скрываем иконки медиа
            binding.ivScreen.visibility = View.GONE
            binding.ivMicrophone.visibility = View.GONE
            binding.ivCamera.visibility = View.GONE
        }

        // The tag is read at tap time against this bind's data. Nothing is sent when mindUserId is
        // null.
        binding.ivScreen.setOnClickListener {

            if (binding.ivScreen.tag != false) {
                // Команда на остановку трансляции участника
                data.mindUserId?.let { it1 ->
                    RxBus.getInstance().send(
                        ConferenceParticipantControlRequest(11, data._id,
                            it1)
                    )
                }
            }
        }

        // Same conditions as the screen icon, sending request code 13.
        binding.ivMicrophone.setOnClickListener {
            if (binding.ivMicrophone.tag != false) {
                // Команда на отключение микрофона участника
                data.mindUserId?.let { it1 ->
                    RxBus.getInstance().send(
                        ConferenceParticipantControlRequest(13, data._id,
                            it1)
                    )
                }
            }
        }

        // Same conditions, sending request code 12.
        binding.ivCamera.setOnClickListener {
            if (binding.ivCamera.tag != false) {
                // Команда на отключение камеры участника
                data.mindUserId?.let { it1 ->
                    RxBus.getInstance().send(
                        ConferenceParticipantControlRequest(12,
                            data._id,
                            it1
                        )
                    )
                }
            }

        }

        binding.root.setOnLongClickListener { view ->
            showMenu(view, data)
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            true
        }
    }
}
