/*
 * Lets the user pick a mood status from a list or type custom text, then returns the choice to the
 * caller as the EXTRA_NEW_STATUS result. onCreate initialises the view model first, then the
 * keyboard listener, the views and the list observer. The adapter's click handler and initViews
 * both go through the view model's selection and setTextEdit, which enables or clears the text
 * field. A global layout listener measures how much the content root has shrunk to detect the
 * on-screen keyboard, broadcasts show and hide events locally and scrolls the form to the bottom.
 * It is registered at most once and removed in onDestroy.
 */
package com.r7.ucall.ui.home.settings.mood_status

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.r7.ucall.databinding.ActivityChangeStatusBinding
import com.r7.ucall.models.user_mood_status_models.MoodDto
import com.r7.ucall.ui.base.BaseActivity

class ChangeStatusActivity : BaseActivity() {

    private lateinit var mBinding: ActivityChangeStatusBinding
    private val mViewModel: StatusViewModel by viewModels()

    /**
     * Guards attachKeyboardListeners so the layout listener is added at most once per activity
     * instance.
     */
    private var keyboardListenersAttached = false

    /**
     * Built when the activity object is constructed; the click lambda reads mViewModel only when
     * an item is tapped, and by then onCreate has initialised it.
     */
    private val adapter: StatusAdapter = StatusAdapter().apply {
        setOnItemClick { status, position ->
            mViewModel.selectItem(position)
            setTextEdit(position)
        }
    }

    /**
     * Функция для созданий binding и инициализации внешнего вида при разворачивании Activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityChangeStatusBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // The view model must be ready before initViews, which reads selectedStatus and calls
        // initSelection; observers come last so the first statusList emission reaches an adapter
        // that is already attached to the list.
        mViewModel.init(kodein).initData()
        attachKeyboardListeners()
        initViews(savedInstanceState)
        initObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in attachKeyboardListeners so the view tree stops calling
        // back into this activity once it is destroyed.
        mBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener)
    }

    /**
     * Инициализация View
     */
    private fun initViews(savedInstanceState: Bundle?) {
        // On a fresh start the status comes from the launching intent; after recreation the
        // selection is rebuilt from the view model's selectedStatus instead.
        if (savedInstanceState == null) {
            val extraStatus = intent?.getParcelableExtra<MoodDto?>(EXTRA_CURRENT_STATUS)
            // A missing extra sets null text and leaves the field empty; the status type then
            // decides whether the field stays editable.
            mBinding.etCustomStatus.setText(extraStatus?.text)
            mViewModel.initSelection(extraStatus?.type)
            extraStatus?.type?.let {
                setTextEdit(it)
            }
        } else {
            mViewModel.initSelection(mViewModel.selectedStatus.type)
            setTextEdit(mViewModel.selectedStatus.type)
        }
        mBinding.apply {
            recyclerViewStatusList.layoutManager = LinearLayoutManager(this@ChangeStatusActivity)
            recyclerViewStatusList.adapter = adapter

            textSave.setOnClickListener {
                // Example: with type 1 selected, input of three spaces trims to nothing and the
                // result extra is null; with type 3 and the same input the result is MoodDto(3,
                // "").
                val newStatusText = etCustomStatus.text.toString().trim()
                // Пустой пользовательский статус сохраняется как отсутствие статуса
                val newStatus = if (mViewModel.selectedStatus.type == 1 && newStatusText.trim().isEmpty())
                    null
                else
                    MoodDto(type = mViewModel.selectedStatus.type, text = newStatusText)
                setResult(
                    RESULT_OK,
                    Intent().putExtra(EXTRA_NEW_STATUS, newStatus)
                )
                finish()
            }

            ibBack.setOnClickListener {
                finish()
            }

            // Any typed or pasted chunk that contains a newline is rejected whole by returning an
            // empty replacement, so pasting "ab\ncd" adds no characters; returning null keeps the
            // input unchanged.
            etCustomStatus.filters = arrayOf(
                InputFilter.LengthFilter(64), // максимальная длина поля
                InputFilter { source, start, end, dest, dstart, dend -> // блокировка ввода клавиши Enter
                    for (i in 0 until source.length) {
                        if (source[i] == '\n') {
                            return@InputFilter ""
                        }
                    }
                    null
                }
            )

            // Set here because setText above ran before the watcher was attached; after that
            // afterTextChanged keeps the counter in step, so 12 characters show "12/64".
            tvStatusLength.text = getLengthStatus()

            etCustomStatus.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // еще не вводился новое значение
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // новое значение в процессе ввода
                }

                override fun afterTextChanged(s: Editable?) {
                    tvStatusLength.text = getLengthStatus()
                }
            })
        }
    }

    /**
     * Получение длины вводимого сообщения
     */
    private fun getLengthStatus(): String =
        "${mBinding.etCustomStatus.length()}/64"

    /**
     * Инициализация наблюдателей
     */
    private fun initObservers() {
        mViewModel.statusList.observe(this) {
            adapter.setData(it)
        }
    }

    /**
     * Функция для обработки сохранения состояния Activity
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        mViewModel.saveState()
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * Управление доступностью ввода текста для редактирования в зависимости от установки опции
     */
    private fun setTextEdit(position: Int) {
        // Zero is the choice with no custom text: the field is disabled and emptied, which also
        // updates the counter through the watcher; any other value only re-enables the field and
        // keeps its text.
        if (position == 0) {
            mBinding.etCustomStatus.isEnabled = false
            mBinding.etCustomStatus.text.clear()
        } else {
            mBinding.etCustomStatus.isEnabled = true
        }
    }

    /**
     * Слушатель открытия/закрытия клавиатуры
     */
    private val keyboardLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Получаем размер рутового элемента вьюхи окна
            val screenHeight = mBinding.root.rootView.height
            // Вычисляем высоту рута с учетом видимых границ текущего содержимого
            // Таким образом получаем сколько свободного места на экране осталось с учетом открытой клавиатуры
            val heightWithBounds = screenHeight - mBinding.root.height
            // Получаем существующий хедер окна
            val headerManager = window.findViewById<View>(android.R.id.content)!!.top
            // Вычисляем реальную высоту раскрывшейся клавиатуры с учетом существования хедера
            val keyboardHeight = heightWithBounds - headerManager

            val localBroadcast = LocalBroadcastManager.getInstance(this@ChangeStatusActivity)
            // Если пустое пространство на экране меньше или равно размеру хедера, значит клавиатура скрыта
            if (heightWithBounds <= headerManager) {
                localBroadcast.sendBroadcast(Intent("KeyboardWillHide"))
            } else {
                // Posted so the scroll runs after the current layout pass, when the scroll view
                // already has its reduced height.
                mBinding.scrollView.post {
                    mBinding.scrollView.fullScroll(View.FOCUS_DOWN)
                }
                val intent = Intent("KeyboardWillShow")
                intent.putExtra("KeyboardHeight", keyboardHeight)
                localBroadcast.sendBroadcast(intent)
            }
        }
    }


    private fun attachKeyboardListeners() {
        if (keyboardListenersAttached) return
        mBinding.root.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
        keyboardListenersAttached = true
    }

    companion object {
        const val TAG = "[ChangeStatusActivity]"
        const val EXTRA_CURRENT_STATUS = "EXTRA_CURRENT_STATUS"
        const val EXTRA_NEW_STATUS = "EXTRA_NEW_STATUS"
    }
}
