/*
 * Shows a list of strings as checkable rows and passes the texts of the checked rows to a callback
 * when the confirm view is tapped. newInstance puts the title, button text and items in the
 * arguments bundle, but keeps the callback and phones flag in plain fields, so those two are not
 * restored if the system recreates the dialog. initViews sets up the confirm click before
 * initRecycler creates the adapter; the click reads adapterCheckbox, which is assigned by the time
 * any tap can happen.
 */
package com.r7.ucall.widget.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.adapters.CheckboxListDialogAdapter
import com.r7.ucall.databinding.DialogListBinding
import com.r7.ucall.models.ContactItem

class ListDialogWithCheckbox : BaseDialog(){

    private var _binding: DialogListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    private lateinit var adapterCheckbox: CheckboxListDialogAdapter
    private lateinit var onConfirmClicked: (List<String>) -> Unit
    private lateinit var resultList: MutableList<String>
    /**
     * Three cases: false shows confirm at once, true shows it only while a row is checked, and
     * null leaves the layout's own visibility untouched.
     */
    private var phones: Boolean? = null

    companion object{
        fun newInstance(
            okBtnText: String = "ОК",
            titleText: String,
            items: ArrayList<String>,
            onConfirmClicked: (List<String>) -> Unit,
            phones: Boolean? = null
        ): ListDialogWithCheckbox{
            val dialog = ListDialogWithCheckbox()
            val bundle = Bundle()
            bundle.putString("okbtn", okBtnText)
            bundle.putString("title", titleText)
            bundle.putStringArrayList("items", items)
            dialog.arguments = bundle
            dialog.onConfirmClicked = onConfirmClicked
            dialog.phones = phones
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogListBinding.inflate(inflater, container, false)
        makeWindowTransparent()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view is not held by the fragment.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initRecycler()
    }

    private fun initViews() {
        binding.apply {
            tvTitle.text = arguments?.getString("title")
            tvConfirm.text = arguments?.getString("okbtn")
            tvConfirm.setOnClickListener {
                // For items a, b, c with only b checked, resultList ends as ["b"], in list order.
                val list = adapterCheckbox.list.toList()
                resultList = mutableListOf()
                list.forEach { item ->
                    if (item.checked) {
                        resultList.add(item.text)
                    }
                }
                // Guards the case where the dialog was recreated and the callback field was never
                // set.
                if (::onConfirmClicked.isInitialized) {
                    onConfirmClicked(resultList)
                }
                dismiss()
            }
        }
    }

    private fun initRecycler() {
        binding.apply {
            if (phones == false){
                tvConfirm.visibility = View.VISIBLE
            }
            adapterCheckbox = CheckboxListDialogAdapter(
                onCheckboxchecked = { item, checked ->
                    item.checked = checked
                    if (phones == true) {
                        // Confirm is shown only while at least one item is checked
                        binding.tvConfirm.visibility = if (adapterCheckbox.list.toList().map { it.checked }
                                .contains(true)) View.VISIBLE else View.INVISIBLE
                    }
                }
            )
            val items = mutableListOf<ContactItem>()
            // Each string becomes an unchecked row; missing arguments produce an empty list.
            arguments?.getStringArrayList("items")?.forEach { item ->
                items.add(ContactItem(false, item))
            }
            adapterCheckbox.submitList(items)
            rvItems.layoutManager = LinearLayoutManager(context)
            rvItems.adapter = adapterCheckbox
        }
    }
}
