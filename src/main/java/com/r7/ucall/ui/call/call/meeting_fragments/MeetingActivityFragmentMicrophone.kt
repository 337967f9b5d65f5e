/*
 * Fragment for a conference or multi-party call that shows the volume button for the current audio
 * output. It inflates its view binding, tells a host activity implementing OnViewCreatedHandler
 * that the view exists, and then observes AudioOutputHelper's selected-device LiveData. Each
 * change redraws the button icon. The binding exists only between onCreateView and onDestroyView;
 * the remaining callbacks only log.
 */
package com.r7.ucall.ui.call.call.meeting_fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.r7.ucall.databinding.ActivityMeetingFragmentMicrophoneBinding
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.bluetooth.AudioOutputHelper
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

/**
 *  🇷🇺 UCALL. Фрагмент в конфе/групповом/мульти звонке который управляет громкоговорителем \ наушниками
 */
class MeetingActivityFragmentMicrophone: Fragment(), KodeinAware
{
    companion object
    {
        fun newInstance() = MeetingActivityFragmentMicrophone()
        private const val TAG = "[MeetingActivityFragmentMicrophone]"
    }

    override val kodein: Kodein by closestKodein()

    private var mBinding: ActivityMeetingFragmentMicrophoneBinding? = null
    // Null before onCreateView and after onDestroyView, so callers must null-check it.
    val binding: ActivityMeetingFragmentMicrophoneBinding?
        get() = mBinding

    override fun onCreate(savedInstanceState: Bundle?)
    {
        LogCS.i(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
    }
    override fun onDestroy()
    {
        LogCS.d(TAG, "onDestroy()")
        super.onDestroy()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        mBinding = ActivityMeetingFragmentMicrophoneBinding.inflate(inflater, container, false)
        return mBinding!!.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        // Hosts that do not implement OnViewCreatedHandler are skipped silently by the as? cast.
        super.onViewCreated(view, savedInstanceState)
        (activity as? OnViewCreatedHandler)?.onFragmentViewCreated()

        // мы будем отображать текущее устройство которое воспроизводит звук
        //  если появляются новые (и мы ЖЕ переключаем только громкость)
        observeAudioOutput()
    }
    override fun onDestroyView()
    {
        super.onDestroyView()

        // Dropping the binding lets the destroyed view hierarchy be released; later callbacks see
        // null and skip the icon update.
        mBinding = null
    }
    override fun onResume()
    {
        LogCS.i(TAG, "onResume()")
        super.onResume()
    }
    override fun onPause()
    {
        LogCS.i(TAG, "onPause()")
        super.onPause()
    }

    /**
     * Обновляет иконку кнопки громкости при смене выбранного аудиоустройства
     */
    private fun observeAudioOutput()
    {
        // Bound to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view adds just one. The emitted value is ignored; the icon is re-read from the helper
        // with false.
        AudioOutputHelper.GetInstance()
            .GetSelectedDeviceLiveData()
            .observe(viewLifecycleOwner) { _ ->
                mBinding?.microphoneButtonToggleVolume?.setImageResource(AudioOutputHelper.GetInstance().GetImageResource(false))
            }
    }




}
