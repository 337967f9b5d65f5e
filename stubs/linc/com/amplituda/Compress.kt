// Stand-in for linc.com.amplituda.Compress (Amplituda library, not served by the registry this
// build uses). How many amplitudes per second of audio to give, and how the amplitudes of the
// frames within one of those steps are joined.
package linc.com.amplituda

class Compress private constructor(internal val type: Int, internal val preferredSamplesPerSecond: Int) {

    companion object {
        /** Keeps the first amplitude of each step. */
        const val SKIP = 1

        /** Keeps the loudest amplitude of each step. */
        const val PEEK = 2

        /** Keeps the mean amplitude of each step. */
        const val AVERAGE = 3

        @JvmStatic
        fun withParams(type: Int, preferredSamplesPerSecond: Int): Compress {
            require(type in SKIP..AVERAGE) { "Unknown compress type $type" }
            require(preferredSamplesPerSecond > 0) {
                "Samples per second must be positive: $preferredSamplesPerSecond"
            }
            return Compress(type, preferredSamplesPerSecond)
        }
    }
}
