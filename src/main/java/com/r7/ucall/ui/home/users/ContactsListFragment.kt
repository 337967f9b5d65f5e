/*
 * Shows a paged, searchable list of users and sends each tap either to a chat screen or to the
 * parent's selection. onViewCreated reads the arguments, initialises the view model, requests page
 * 1, then wires the list and its observers, and the scroll listener asks for later pages. A parent
 * that implements ContactsHost owns the selection: taps push users into it, and its selection is
 * copied back into the view model whenever it changes and after each load finishes.
 */
package com.r7.ucall.ui.home.users

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.r7.ucall.MainApp
import com.r7.ucall.databinding.FragmentContactsListBinding
import com.r7.ucall.models.UserModel
import com.r7.ucall.paging.PagginationScrollListener
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.create.room.CreateRoomActivity
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import com.r7.ucall.ui.home.users.adapter.ContactsAdapter
import com.r7.ucall.utils.extensions.interceptViewPager
import com.r7.ucall.utils.keyboard.KeyboardUtils
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

class ContactsListFragment : Fragment(),
    KodeinAware,
    ContactsManager {
    companion object{
        const val TAG = "ContactsListFragment"
    }

    /**
     * Declared on the instance rather than in the companion, so a caller needs an existing
     * fragment to reach it. It returns a new fragment whose arguments carry a nullable roomId and
     * the list type, both read back in onViewCreated.
     */
    fun newInstance(roomId: String? = null, typeContact: String = "") : Fragment {
        val bundle = Bundle()
        bundle.putString("roomId", roomId)
        bundle.putString("TYPE_CONTACT_LIST", typeContact)
        val fragment = ContactsListFragment()
        fragment.arguments = bundle
        return fragment
    }

    var _binding: FragmentContactsListBinding? = null
    /**
     * Throws if read while _binding is null, that is before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!
    internal var roomId: String? = null
    override val kodein by closestKodein()
    internal val viewModel: ContactsListViewModel by viewModels()
    private lateinit var adapter: ContactsAdapter
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no destroyed views. The disposable container is
        // not recreated afterwards.
        _binding = null
        compositeDisposable?.clear()
        compositeDisposable = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContactsListBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty type decides the empty-state panel below: the favourites panel only appears for
        // a non-empty type.
        val typeUsers = arguments?.getString("TYPE_CONTACT_LIST") ?: ""
        roomId = arguments?.getString("roomId")
        // init must run before the type is set and users are requested.
        viewModel.init(kodein)
        viewModel.typeContactList = typeUsers
        // Starts at page 1 and reuses the query the view model already holds, falling back to an
        // empty search.
        viewModel.getUsers(roomId, viewModel.query.value ?: "", 1)
        initRecycler()
        observeUserList()
        observeSelected()
    }

    private fun initRecycler() {
        adapter =
            ContactsAdapter(
                onClickListener = { onUserClick(it) },
                onLongClickListener = { onUserLongClick(it) }
            )
        binding.rvContactsList.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvContactsList.adapter = adapter
        binding.rvContactsList.addOnScrollListener(
            object : PagginationScrollListener(binding.rvContactsList.layoutManager as LinearLayoutManager, binding.rvContactsList) {
                override fun loadMoreItems() {
                    // Re-request the current page before loading the next one
                    if (viewModel.needGetCurrentPage) {
                        // nextPage - 1 is the current page. For example, with nextPage 3, page 2
                        // is fetched again before page 3. Clearing the flag afterwards limits this
                        // to one load.
                        viewModel.getUsers(roomId,viewModel.query.value ?: "", viewModel.nextPage - 1)
                    }
                    viewModel.getUsers(roomId,viewModel.query.value ?: "", viewModel.nextPage)
                    viewModel.needGetCurrentPage = false
                }

                override fun isLoading(): Boolean {
                    // A null loading state counts as not loading, so paging may proceed.
                    return viewModel.loadingLiveData.value ?: false
                }

                override fun hasNextPage(): Boolean {
                    return viewModel.hasNextPage
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    KeyboardUtils.hideKeyboard(activity)
                }
            }
        )
        (binding.rvContactsList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.rvContactsList.interceptViewPager()
    }

    private fun onUserClick(user: UserModel) {
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_FAVORITES") && ((parentFragment as? ContactsHost)?.selected?.value?.isNotEmpty() == true)) {
            (parentFragment as? ContactsHost)?.setSelect(user)
            return
        }
        // On room creation or add-participant screens, a tap always selects. Elsewhere it opens a
        // chat with that user.
        if (activity is CreateRoomActivity || activity is AddParticipantsActivity) {
            (parentFragment as? ContactsHost)?.setSelect(user)
        } else {
            startActivity(
                ChatActivity.newIntentWithUser(requireActivity(), user)
            )
        }
    }

    private fun onUserLongClick(item: UserModel) {
        // A long press only reaches the selection when the favourites flag is set.
        if (MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_FAVORITES")) {
            (parentFragment as? ContactsHost)?.setSelect(item)
        }
    }

    private fun observeUserList() {
        viewModel.contactsListLiveData.observe(viewLifecycleOwner) {
            adapter.submitList(it)
            // The favourites panel needs an empty list, a set list type and an empty query. A null
            // query hides both views.
            binding.clFavoriteContactIsEmpty.visibility = if (it.isEmpty() && viewModel.typeContactList.isNotEmpty() && viewModel.query.value?.isEmpty() == true) View.VISIBLE else View.GONE
            binding.tvEmptyList.visibility = if (it.isEmpty() && viewModel.query.value?.isNotEmpty() == true) View.VISIBLE else View.GONE
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.pbLoading.visibility = if (it) View.VISIBLE else View.GONE
                if (!it) {
                    // Once a load finishes, the parent's selection is applied again so newly
                    // loaded rows reflect it. Without a host, an empty selection is sent.
                    val selected = (parentFragment as? ContactsHost)?.selected?.value ?: listOf()
                    viewModel.changedSelected(selected)
                }
            }
        }
        viewModel.query.observe(viewLifecycleOwner) {
            adapter.updateQuery(it)
            // Each new query scrolls the list back to the top.
            binding.rvContactsList.smoothScrollToPosition(0)
        }
    }

    override fun setQuery(query: String) {
        // A new search always restarts from page 1 in this fragment's room.
        viewModel.getUsers(roomId, query, 1)
    }

    private fun observeSelected() {
        (parentFragment as? ContactsHost)?.selected?.observe(viewLifecycleOwner)  {
            viewModel.changedSelected(it)
        }
    }
}
