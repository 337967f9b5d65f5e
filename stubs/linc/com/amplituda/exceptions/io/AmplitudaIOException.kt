// Stand-in for linc.com.amplituda.exceptions.io.AmplitudaIOException (Amplituda library, not
// served by the registry this build uses). The audio could not be read: a missing or unreadable
// file or resource.
package linc.com.amplituda.exceptions.io

import linc.com.amplituda.exceptions.AmplitudaException

class AmplitudaIOException(message: String, cause: Throwable? = null) : AmplitudaException(message, cause)
