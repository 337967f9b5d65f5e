// Stand-in for linc.com.amplituda.AmplitudaProcessingOutput (Amplituda library, not served by the
// registry this build uses). Decodes the audio input when its amplitudes are asked for.
package linc.com.amplituda

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import linc.com.amplituda.exceptions.AmplitudaException

fun interface AmplitudaSuccessListener<T> {
    fun onSuccess(result: AmplitudaResult<T>)
}

fun interface AmplitudaErrorListener {
    fun onError(exception: AmplitudaException)
}

class AmplitudaProcessingOutput<T> internal constructor(
    private val audioSource: T,
    private val decode: () -> List<Int>
) {
    /** Decodes on the calling thread; throws AmplitudaException when the audio can't be read. */
    @Throws(AmplitudaException::class)
    fun get(): AmplitudaResult<T> = try {
        AmplitudaResult(audioSource, decode())
    } catch (exception: RuntimeException) {
        throw AmplitudaException("Can't decode $audioSource", exception)
    }

    /**
     * Decodes on a background thread and calls one of the listeners on the main thread.
     */
    fun get(successListener: AmplitudaSuccessListener<T>, errorListener: AmplitudaErrorListener) {
        EXECUTOR.execute {
            val outcome: Any = try {
                get()
            } catch (exception: AmplitudaException) {
                exception
            }
            MAIN.post {
                @Suppress("UNCHECKED_CAST")
                if (outcome is AmplitudaException) {
                    errorListener.onError(outcome)
                } else {
                    successListener.onSuccess(outcome as AmplitudaResult<T>)
                }
            }
        }
    }

    private companion object {
        val EXECUTOR = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "Amplituda").apply { isDaemon = true }
        }
        val MAIN = Handler(Looper.getMainLooper())
    }
}
