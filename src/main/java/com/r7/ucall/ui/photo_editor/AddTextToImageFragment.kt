/*
 * Hosts a text box where the user types caption text and picks its color from a horizontal strip
 * of swatches, then passes the text and color to the host through callbacks. The arguments carry
 * the starting text, the starting color and a pixel width for the box. The view model owns the
 * color list and the selected index, and it keeps both when the fragment is recreated, so the
 * argument color is applied only on first creation. The binding is usable only between
 * onCreateView and onDestroyView.
 */
package com.r7.ucall.ui.photo_editor

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.MainApp
import com.r7.ucall.databinding.FragmentAddTextToImageBinding

class AddTextToImageFragment : Fragment() {

    companion object {
        private const val TAG = "[AddTextToImageFragment]"
        private const val ARG_TEXT_TO_EDIT = "ARG_TEXT_TO_EDIT"
        private const val ARG_TEXT_COLOR = "ARG_TEXT_COLOR"
        private const val ARG_TEXT_WIDTH = "ARG_TEXT_WIDTH"

        fun newInstance(textWidth: Int, text: String = "", textColor: Int = Color.WHITE): AddTextToImageFragment {
            val fragment = AddTextToImageFragment()
            fragment.arguments = bundleOf(
                ARG_TEXT_WIDTH to textWidth,
                ARG_TEXT_TO_EDIT to text,
                ARG_TEXT_COLOR to textColor
            )
            return fragment
        }

    }

    private var _binding: FragmentAddTextToImageBinding? = null
    /**
     * Throws if it is read outside the view lifecycle, for example after onDestroyView clears the
     * backing field.
     */
    private val binding get() = _binding!!

    /**
     * These callbacks are plain properties and are not stored in the arguments, so the host must
     * set them on every new instance.
     */
    var onBackClicked: (() -> Unit)? = null
    var onDoneClicked: ((text: String, color: Int) -> Unit)? = null

    private val viewModel: AddTextToImageViewModel by viewModels { AddTextToImageViewModelFactory(
        getColorListUseCase = GetColorListUseCase(MainApp.appContext)) }
    private val adapter = ColorAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddTextToImageBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.etText.setText(arguments?.getString(ARG_TEXT_TO_EDIT, "") ?: "")
        val argColor = arguments?.getInt(ARG_TEXT_COLOR, Color.WHITE) ?: Color.WHITE
        // This runs only on first creation; after recreation the view model still holds the user's
        // pick, and applying the argument again would overwrite it.
        if (savedInstanceState == null) viewModel.selectColorCode(argColor)
        // Uses the argument color if the list is empty or the stored index is out of range.
        binding.etText.setTextColor(viewModel.colors.value?.getOrNull(viewModel.selectedIndex)?.color ?: argColor)

        val width = arguments?.getInt(ARG_TEXT_WIDTH, 0) ?: 0
        // Posted so that the width is set once the view is attached; a missing width argument sets
        // the width to 0.
        binding.etText.post {
            val layoutParams: ViewGroup.LayoutParams = binding.etText.layoutParams
            layoutParams.width = width
            binding.etText.setLayoutParams(layoutParams)
        }

        initViews()
        setListeners()
        initObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViews() {
        binding.etText.isFocusableInTouchMode = true
        binding.etText.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(binding.etText, InputMethodManager.SHOW_IMPLICIT)

        binding.rvColors.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Moves the selection in the view model and recolors the text at once; the swatch
        // highlight changes later, when the colors observer receives the new list.
        adapter.setOnItemClick { item, index ->
            viewModel.selectColor(index)
            binding.etText.setTextColor(item.color)
        }
        binding.rvColors.adapter = adapter
    }

    private fun setListeners() {
        binding.btnDone.setOnClickListener {
            // Takes the color from the view model, not from the EditText, so it matches the
            // highlighted swatch.
            val color = viewModel.colors.value!![viewModel.selectedIndex].color
            onDoneClicked?.invoke(binding.etText.text.toString(), color)
        }
        binding.btnBack.setOnClickListener { onBackClicked?.invoke() }
    }

    private fun initObservers() {
        // Each list that selectColor publishes replaces the adapter's data, which redraws the
        // highlight.
        viewModel.colors.observe(viewLifecycleOwner) { items -> adapter.setData(items) }
    }

}
