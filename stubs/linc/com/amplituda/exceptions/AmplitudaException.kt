// Stand-in for linc.com.amplituda.exceptions.AmplitudaException (Amplituda library, not served by
// the registry this build uses). Why amplitudes could not be given.
package linc.com.amplituda.exceptions

open class AmplitudaException(message: String, cause: Throwable? = null) : Exception(message, cause)
