/*
 * Shows a bottom sheet for picking brush size, opacity, color and brush or eraser mode, and
 * reports each change through callback properties that the host sets. The starting values arrive
 * in the arguments bundle built by newInstance. When the view is created they are applied to the
 * seek bars and the view model, and the size, opacity and color callbacks fire once so the host
 * starts in sync. The color list and the selected index live in DrawingParamsViewModel, and its
 * LiveData feeds the adapter. Callbacks must be assigned before onViewCreated, or they miss those
 * first values.
 */
package com.r7.ucall.ui.photo_editor

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.MainApp
import com.r7.ucall.databinding.FragmentDrawingParamsBinding
import com.r7.ucall.ui.base.BaseBottomSheetDialogFragment
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.setOnProgressChangedListener

class DrawingParamsFragment : BaseBottomSheetDialogFragment() {

    private var _binding: FragmentDrawingParamsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Built through the factory so the use case gets the application context; the instance is
     * scoped to this fragment.
     */
    private val viewModel: DrawingParamsViewModel by viewModels {
        DrawingParamsViewModelFactory(GetColorListUseCase(MainApp.appContext))
    }

    private val adapter = ColorAdapter()

    private val modeActiveColor: Int by lazy {
        requireContext().getColorAttribute(R.attr.colorPrimary)
    }

    private val modeInactiveColor: Int by lazy {
        requireContext().getColorAttribute(com.google.android.material.R.attr.colorOnSurfaceVariant)
    }

    var onBrushSizeChanged: ((Int) -> Unit)? = null
    /**
     * Arguments are (opacity, color); onOpacityChanged uses the same order, and onModeChanged
     * takes (mode, color, size, opacity).
     */
    var onColorChanged: ((Int, Int) -> Unit)? = null
    var onModeChanged: ((Int, Int, Int, Int) -> Unit)? = null
    var onOpacityChanged: ((Int, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDrawingParamsBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments bundle, each value falls back to its default.
        val brushSize = arguments?.getInt(ARG_BRUSH_SIZE, DEFAULT_BRUSH_SIZE) ?: DEFAULT_BRUSH_SIZE
        val brushOpacity = arguments?.getInt(ARG_OPACITY, DEFAULT_OPACITY) ?: DEFAULT_OPACITY
        val brushColor = arguments?.getInt(ARG_COLOR, DEFAULT_COLOR) ?: DEFAULT_COLOR

        binding.sbBrushSize.progress = brushSize
        binding.sbOpacity.progress = brushOpacity
        // If the passed color is not in the palette, the first color is selected instead.
        viewModel.selectColorCode(brushColor)

        // The selected entry is read by index, so this requires a non-empty color list, or the
        // non-null assertion or the lookup fails.
        onBrushSizeChanged?.invoke(binding.sbBrushSize.progress)
        onOpacityChanged?.invoke(binding.sbOpacity.progress, viewModel.colors.value!![viewModel.selectedIndex].color)
        onColorChanged?.invoke(binding.sbOpacity.progress, viewModel.colors.value!![viewModel.selectedIndex].color)

        init()
        setListeners()
        initObservers()
    }

    private fun init() {
        binding.rvColors.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        adapter.setOnItemClick { item, index ->
            run {
                // This replaces the LiveData list, and the observer then passes it to the adapter
                // so the highlight moves.
                viewModel.selectColor(index)
                onColorChanged?.invoke(binding.sbOpacity.progress, item.color)
            }
        }
        binding.rvColors.adapter = adapter

        // The sheet always opens in brush mode, whatever mode the host is in.
        binding.actionBrushParams.imageTintList = ColorStateList.valueOf(modeActiveColor)
        binding.actionEraserParams.imageTintList = ColorStateList.valueOf(modeInactiveColor)
    }

    private fun initObservers() {
        // This fires again on every selectColor call, because each call publishes a new list.
        viewModel.colors.observe(viewLifecycleOwner) {
            if (it != null) {
                adapter.setData(it)
            }
        }
    }

    private fun setListeners() {
        binding.sbBrushSize.setOnProgressChangedListener {
            progress -> onBrushSizeChanged?.invoke(progress)
        }

        binding.sbOpacity.setOnProgressChangedListener {
            // Each opacity change also sends the current color, so the host can rebuild the paint
            // color from both.
            progress -> onOpacityChanged?.invoke(progress, viewModel.colors.value!![viewModel.selectedIndex].color)
        }

        binding.actionBrushParams.setOnClickListener {
            onModeChanged?.invoke(MODE_BRUSH, viewModel.colors.value!![viewModel.selectedIndex].color, binding.sbBrushSize.progress, binding.sbOpacity.progress)
            binding.actionBrushParams.imageTintList = ColorStateList.valueOf(modeActiveColor)
            binding.actionEraserParams.imageTintList = ColorStateList.valueOf(modeInactiveColor)
            binding.rvColors.isVisible = true
            binding.tvColor.isVisible = true
            binding.tvBrushSize.setText(com.r7.ucall.R.string.dp_fragment_brush_size)
        }

        binding.actionEraserParams.setOnClickListener {
            // Eraser mode sends 0 as the color and hides the palette; size and opacity keep their
            // current progress.
            onModeChanged?.invoke(MODE_ERASER, 0, binding.sbBrushSize.progress, binding.sbOpacity.progress)
            binding.actionBrushParams.imageTintList = ColorStateList.valueOf(modeInactiveColor)
            binding.actionEraserParams.imageTintList = ColorStateList.valueOf(modeActiveColor)
            binding.rvColors.isVisible = false
            binding.tvColor.isVisible = false
            binding.tvBrushSize.setText(com.r7.ucall.R.string.dp_fragment_eraser_size)
        }
    }

    companion object {
        private const val ARG_BRUSH_SIZE = "ARG_BRUSH_SIZE"
        private const val ARG_OPACITY = "ARG_BRUSH_OPACITY"
        private const val ARG_COLOR = "ARG_COLOR"
        const val DEFAULT_BRUSH_SIZE = 25
        const val DEFAULT_OPACITY = 255
        const val DEFAULT_COLOR = Color.WHITE
        const val MODE_BRUSH = 0
        const val MODE_ERASER = 1

        /**
         * Null arguments become defaults here, so the bundle always holds all three keys.
         */
        fun newInstance(brushSize: Int? = null, opacity: Int? = null, color: Int? = null): DrawingParamsFragment {
            return DrawingParamsFragment().apply {
                arguments = bundleOf(
                    ARG_BRUSH_SIZE to (brushSize ?: DEFAULT_BRUSH_SIZE),
                    ARG_OPACITY to (opacity ?: DEFAULT_OPACITY),
                    ARG_COLOR to (color ?: DEFAULT_COLOR)
                )
            }
        }

        private const val TAG: String = "[DrawingParamsFragment]"
    }
}
