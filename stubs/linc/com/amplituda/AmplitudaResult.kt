// Stand-in for linc.com.amplituda.AmplitudaResult (Amplituda library, not served by the registry
// this build uses). The amplitudes of one audio input.
package linc.com.amplituda

class AmplitudaResult<T> internal constructor(
    private val audioSource: T,
    private val amplitudes: List<Int>
) {
    /** One amplitude per step of the audio, from 0 (silence) to 32767 (full scale). */
    fun amplitudesAsList(): List<Int> = amplitudes
}
