/*
 * Lists the user's muted chats and lets them be unmuted one at a time or all at once. The view
 * model loads the list after the view exists, and LiveData pushes it into the adapter. Item clicks
 * and unMuteAll send requests through UtilsUserApis.muteUser, using a room id built from the chat
 * type and id. An RxBus subscription lives from onCreate to onDestroy and updates item switches
 * when HistoryNotificationsModel events arrive.
 */
package com.r7.ucall.ui.home.settings.muted_users

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.adapters.MutedRecyclerAdapter
import com.r7.ucall.databinding.FragmentMutedChatsBinding
import com.r7.ucall.models.socket_models.HistoryNotificationsModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.base.BaseFragment
import com.r7.ucall.ui.home.settings.MutedChatsCountListener
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.UtilsUserApis
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import org.kodein.di.android.x.closestKodein

class MutedChatsFragment : BaseFragment(), MutedChatsCountListener {

    companion object {
        fun newInstance() = MutedChatsFragment()
    }

    /**
     * Holds a value only from onCreateView until onDestroyView, and the binding getter throws
     * outside that window.
     */
    private var _binding: FragmentMutedChatsBinding? = null
    private val kodein by closestKodein()


    private val viewModel: MutedChatsViewModel by viewModels()
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()


    private val binding
        get() = _binding!!


    /**
     * Created with the fragment, so it outlives each view. A click passes the item's type, id and
     * action to unMuteUser with an empty completion.
     */
    private val adapter = MutedRecyclerAdapter().apply {
        this.setOnItemClickedListener {user,action->
            unMuteUser(user.type, user._id, activity,action){}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here rather than in onViewCreated keeps one subscription for the fragment's
        // whole life, not one per view.
        observeEvents()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =  FragmentMutedChatsBinding.inflate(inflater, container, false)
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run before getMutedUsers, and both run again each time a view is created.
        viewModel.init(kodein).getMutedUsers()
        observeMutedUsers()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
        compositeDisposable = null
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the init call in onViewCreated.
        viewModel.destroy()
        _binding = null
    }


    private fun observeMutedUsers() {
        viewModel.mutedChats.observe(viewLifecycleOwner) {
            // Null values are skipped, so the loading indicator stays until the first list
            // arrives.
            if (it != null){
                adapter.updateData(it)
                binding.loadingFragment.visibility = View.GONE
            }
        }
    }

    fun unMuteAll(onMuted: () -> Unit) {
        // In the else branch, mutedChats must already hold a list or the !! throws. With an empty
        // list, onMuted is never called. With three chats, indexes 0 and 1 pass null and index 2
        // passes onMuted.
        if (viewModel.canMuteAllNewRequest){
            viewModel.unMuteAll(onMuted)
        }else{
            val mutedChats = viewModel.mutedChats.value!!
            mutedChats.forEachIndexed { index, it ->
                // Only the last request reports completion
                if (mutedChats.size -1 == index){
                    unMuteUser(it.type,it._id, activity,"unmute",onMuted)
                }else{
                    unMuteUser(it.type,it._id, activity,"unmute",null)
                }

            }
        }
    }

    private fun unMuteUser(roomType: Int, id: String, activity: Activity?,action:String,onMuted:(()->Unit)?) {
        val myId = UserSingleton.getInstance().user._id
        // For example, roomType 2 with id "abc" gives "2-abc".
        val defaultRoomId = "$roomType-$id"
        // Direct chats use the generated room id when one is available
        val roomId  =  if (roomType == 1){
            // Falls back to the default id when the generated one is null or empty.
            Utils.generateRoomIdWithMe(myId,id).let { if (it.isNullOrEmpty()) defaultRoomId else it }
        }else{
            defaultRoomId
        }

        // The activity must be a non-null BaseActivity, because its retrofit instance sends the
        // request.
        UtilsUserApis.muteUser((activity as BaseActivity?)!!.retrofit,action,roomId,roomType,activity,
            object : UtilsUserApis.ApiEnd {
                override fun success() {
                    onMuted?.invoke()
                }

                // Errors also invoke onMuted, so the caller's completion runs whether the request
                // succeeds or fails.
                override fun error() {
                    onMuted?.invoke()
                }
            })

    }


    private fun observeEvents() {
        compositeDisposable?.add(
            RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {
                        when (it) {
                            is HistoryNotificationsModel -> {
                                // Events without a roomID are ignored. The switch value passed is
                                // true only when the action is "unmute".
                                it.roomID?.let { roomId -> adapter.updateSwitchForItem(roomId, it.action == "unmute") }
                            }
                        }
                    }
                )
        )
    }

    override fun getMutedChatsCount(): Int {
        // Returns 0 before the list has loaded.
        return viewModel.mutedChats.value?.size ?: 0
    }

}
