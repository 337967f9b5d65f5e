/*
 * Shows the image filters as a horizontal list and hands the user's choices to whoever sets the
 * three callback properties. Tapping an item first updates the selection in the view model, then
 * passes the tapped filter to onFilterSelected. Save passes the filter at the view model's
 * selectedIndex, and Cancel only calls onCancelClicked. The adapter is refilled each time the
 * filters LiveData emits.
 */
package com.r7.ucall.ui.photo_editor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.MainApp
import com.r7.ucall.databinding.FragmentSelectFilterBinding
import com.r7.ucall.models.photo_editor.ImageFilter

class SelectFilterFragment : Fragment() {

    private var _binding: FragmentSelectFilterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * A factory is needed because the view model takes a use case in its constructor.
     */
    private val viewModel: SelectFilterViewModel by viewModels {
        SelectFilterViewModelFactory(
            getImageFiltersUseCase = GetImageFiltersUseCase(
                context = MainApp.appContext
            )
        )
    }

    private val adapter by lazy {
        ImageFilterAdapter().apply {
            setOnItemClick { model, index ->
                viewModel.selectFilter(index = index)
                onFilterSelected?.invoke(model)
            }
        }
    }

    var onFilterSelected:((filter: ImageFilter) -> Unit)? = null
    var onCancelClicked:(() -> Unit)? = null
    var onSaveClicked:((filter: ImageFilter) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSelectFilterBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, since the fragment can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvFilters.apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            adapter = this@SelectFilterFragment.adapter
        }
        binding.btnCancelAction.setOnClickListener {
            onCancelClicked?.invoke()
        }
        binding.btnSaveAction.setOnClickListener {
            // Reads the view model's current list instead of the last tapped model, so it returns
            // the copy that has selected set.
            onSaveClicked?.invoke(viewModel.filters.value!![viewModel.selectedIndex])
        }

        viewModel.filters.observe(viewLifecycleOwner) {
            if (it != null) {
                adapter.setData(it)
            }
        }
    }
}
