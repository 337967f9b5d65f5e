// Stand-in for linc.com.amplituda.Amplituda (Amplituda library, not served by the registry this
// build uses; the library decodes with native FFmpeg). Gives the amplitudes of an audio file as far
// as it can without native code of its own: WAV (PCM 8/16/24/32-bit and 32-bit float) is read
// directly; any other format goes through the platform's MediaExtractor and MediaCodec.
package linc.com.amplituda

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import androidx.annotation.RawRes
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.max
import kotlin.math.sqrt
import linc.com.amplituda.exceptions.AmplitudaException
import linc.com.amplituda.exceptions.io.AmplitudaIOException

/**
 * Turns every input into mono samples in the 16-bit range, then into one root-mean-square
 * amplitude per 20 ms frame. WAV bytes are walked chunk by chunk: the fmt chunk's format,
 * channels, rate and bit depth decide how the data chunk's samples are scaled and averaged across
 * channels. Other files go through MediaExtractor into a MediaCodec loop, and its 16-bit output is
 * averaged the same way. Compress joins frames in steps of 50/preferredSamplesPerSecond; for
 * example, 10 per second gives a step of 5, so frames 0–4, 5–9 and so on each become their first
 * value, their maximum or their mean. Unlike the library, whose FFmpeg decodes formats by itself,
 * a non-WAV format here decodes only where the device has a MediaCodec decoder for it. A WAV file
 * this reader can't parse fails instead of going on to MediaCodec.
 */
class Amplituda(context: Context) {

    private val context: Context = context.applicationContext ?: context

    /** The amplitudes of the audio file at the path, 50 per second. */
    fun processAudio(audio: String): AmplitudaProcessingOutput<String> =
        AmplitudaProcessingOutput(audio) { decodeFile(File(audio), null) }

    /** The amplitudes of the audio file, compressed to the preferred number per second. */
    fun processAudio(audio: File, compress: Compress): AmplitudaProcessingOutput<File> =
        AmplitudaProcessingOutput(audio) { decodeFile(audio, compress) }

    /** The amplitudes of the audio raw resource, 50 per second. */
    fun processAudio(@RawRes audio: Int): AmplitudaProcessingOutput<Int> =
        AmplitudaProcessingOutput(audio) {
            val bytes = try {
                context.resources.openRawResource(audio).use { it.readBytes() }
            } catch (e: Exception) {
                throw AmplitudaIOException("Can't read raw resource $audio", e)
            }
            val pcm = readWav(bytes) ?: decodeWithMediaCodec { extractor ->
                context.resources.openRawResourceFd(audio).use {
                    extractor.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
            }
            amplitudes(pcm, null)
        }

    private fun decodeFile(file: File, compress: Compress?): List<Int> {
        if (!file.isFile || !file.canRead()) {
            throw AmplitudaIOException("Can't read audio file ${file.absolutePath}")
        }
        val header = try {
            file.inputStream().use { it.readUpTo(WAV_HEADER_PROBE) }
        } catch (e: IOException) {
            throw AmplitudaIOException("Can't read audio file ${file.absolutePath}", e)
        }
        val pcm = if (isWav(header)) {
            val bytes = try {
                file.readBytes()
            } catch (e: IOException) {
                throw AmplitudaIOException("Can't read audio file ${file.absolutePath}", e)
            }
            readWav(bytes) ?: throw AmplitudaException("Unsupported WAV file ${file.absolutePath}")
        } else {
            decodeWithMediaCodec { it.setDataSource(file.absolutePath) }
        }
        return amplitudes(pcm, compress)
    }

    /** Mono samples, -32768..32767, at sampleRate per second. */
    private class Pcm(val samples: ShortArray, val sampleRate: Int)

    /**
     * One amplitude (root mean square of the samples) per 20 ms frame; with compress, the frames of
     * each 1/preferredSamplesPerSecond step are joined into one.
     */
    private fun amplitudes(pcm: Pcm, compress: Compress?): List<Int> {
        val frameSize = max(1, pcm.sampleRate / FRAMES_PER_SECOND)
        val frames = ArrayList<Int>(pcm.samples.size / frameSize + 1)
        var start = 0
        while (start < pcm.samples.size) {
            val end = minOf(start + frameSize, pcm.samples.size)
            var sum = 0.0
            for (i in start until end) {
                val sample = pcm.samples[i].toDouble()
                sum += sample * sample
            }
            frames.add(sqrt(sum / (end - start)).toInt().coerceAtMost(Short.MAX_VALUE.toInt()))
            start = end
        }
        if (compress == null || compress.preferredSamplesPerSecond >= FRAMES_PER_SECOND) {
            return frames
        }
        val step = FRAMES_PER_SECOND.toDouble() / compress.preferredSamplesPerSecond
        val joined = ArrayList<Int>()
        var position = 0.0
        while (position < frames.size) {
            val group = frames.subList(position.toInt(), minOf((position + step).toInt(), frames.size)
                .coerceAtLeast(position.toInt() + 1))
            joined.add(
                when (compress.type) {
                    Compress.SKIP -> group.first()
                    Compress.PEEK -> group.max()
                    else -> group.sum() / group.size
                }
            )
            position += step
        }
        return joined
    }

    private fun isWav(header: ByteArray): Boolean =
        header.size >= 12 && String(header, 0, 4, Charsets.US_ASCII) == "RIFF" &&
            String(header, 8, 4, Charsets.US_ASCII) == "WAVE"

    /** PCM of a WAV file; null when the bytes are no WAV this reader knows. */
    private fun readWav(bytes: ByteArray): Pcm? {
        if (!isWav(bytes)) return null
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        var position = 12
        var format = 0
        var channels = 0
        var sampleRate = 0
        var bitsPerSample = 0
        while (position + 8 <= bytes.size) {
            val id = String(bytes, position, 4, Charsets.US_ASCII)
            val size = buffer.getInt(position + 4)
            val body = position + 8
            if (size < 0 || body + size > bytes.size && id != "data") return null
            when (id) {
                "fmt " -> {
                    format = buffer.getShort(body).toInt() and 0xFFFF
                    channels = buffer.getShort(body + 2).toInt() and 0xFFFF
                    sampleRate = buffer.getInt(body + 4)
                    bitsPerSample = buffer.getShort(body + 14).toInt() and 0xFFFF
                    if (format == WAVE_FORMAT_EXTENSIBLE && size >= 26) {
                        format = buffer.getShort(body + 24).toInt() and 0xFFFF
                    }
                }
                "data" -> {
                    if (channels <= 0 || sampleRate <= 0) return null
                    val length = minOf(size, bytes.size - body)
                    return Pcm(wavSamples(buffer, body, length, format, channels, bitsPerSample)
                        ?: return null, sampleRate)
                }
            }
            position = body + size + (size and 1)
        }
        return null
    }

    private fun wavSamples(
        buffer: ByteBuffer, offset: Int, length: Int, format: Int, channels: Int, bits: Int
    ): ShortArray? {
        val bytesPerSample = bits / 8
        if (bytesPerSample <= 0) return null
        val frameCount = length / (bytesPerSample * channels)
        val samples = ShortArray(frameCount)
        for (frame in 0 until frameCount) {
            var mixed = 0.0
            for (channel in 0 until channels) {
                val at = offset + (frame * channels + channel) * bytesPerSample
                mixed += when {
                    format == WAVE_FORMAT_PCM && bits == 8 -> ((buffer.get(at).toInt() and 0xFF) - 128) * 256.0
                    format == WAVE_FORMAT_PCM && bits == 16 -> buffer.getShort(at).toDouble()
                    format == WAVE_FORMAT_PCM && bits == 24 ->
                        ((buffer.get(at + 2).toInt() shl 16) or ((buffer.get(at + 1).toInt() and 0xFF) shl 8) or
                            (buffer.get(at).toInt() and 0xFF)) / 256.0
                    format == WAVE_FORMAT_PCM && bits == 32 -> buffer.getInt(at) / 65536.0
                    format == WAVE_FORMAT_IEEE_FLOAT && bits == 32 -> buffer.getFloat(at) * 32767.0
                    else -> return null
                }
            }
            samples[frame] = (mixed / channels).toInt().coerceIn(-32768, 32767).toShort()
        }
        return samples
    }

    /** Decodes the first audio track with the platform's decoder into 16-bit mono PCM. */
    private fun decodeWithMediaCodec(setSource: (MediaExtractor) -> Unit): Pcm {
        val extractor = MediaExtractor()
        try {
            try {
                setSource(extractor)
            } catch (e: Exception) {
                throw AmplitudaIOException("Can't open the audio", e)
            }
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw AmplitudaException("No audio track found")
            extractor.selectTrack(track)
            val inputFormat = extractor.getTrackFormat(track)
            var sampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            var channels = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            val codec = try {
                MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME)!!)
            } catch (e: Exception) {
                throw AmplitudaException("No decoder for the audio", e)
            }
            val output = ByteArrayOutputStream()
            try {
                codec.configure(inputFormat, null, null, 0)
                codec.start()
                val info = MediaCodec.BufferInfo()
                var inputDone = false
                var outputDone = false
                while (!outputDone) {
                    if (!inputDone) {
                        val inputIndex = codec.dequeueInputBuffer(CODEC_TIMEOUT_US)
                        if (inputIndex >= 0) {
                            val inputBuffer = codec.getInputBuffer(inputIndex)!!
                            val size = extractor.readSampleData(inputBuffer, 0)
                            if (size < 0) {
                                codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                codec.queueInputBuffer(inputIndex, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    val outputIndex = codec.dequeueOutputBuffer(info, CODEC_TIMEOUT_US)
                    when {
                        outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                            sampleRate = codec.outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                            channels = codec.outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                        }
                        outputIndex >= 0 -> {
                            val outputBuffer = codec.getOutputBuffer(outputIndex)!!
                            val chunk = ByteArray(info.size)
                            outputBuffer.position(info.offset)
                            outputBuffer.get(chunk)
                            output.write(chunk)
                            codec.releaseOutputBuffer(outputIndex, false)
                            if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) outputDone = true
                        }
                    }
                }
            } catch (e: AmplitudaException) {
                throw e
            } catch (e: Exception) {
                throw AmplitudaException("Can't decode the audio", e)
            } finally {
                runCatching { codec.stop() }
                codec.release()
            }
            val pcm = ByteBuffer.wrap(output.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer()
            val frameCount = pcm.remaining() / max(1, channels)
            val samples = ShortArray(frameCount)
            for (frame in 0 until frameCount) {
                var mixed = 0
                for (channel in 0 until channels) mixed += pcm.get(frame * channels + channel)
                samples[frame] = (mixed / channels).toShort()
            }
            return Pcm(samples, sampleRate)
        } finally {
            extractor.release()
        }
    }

    private fun InputStream.readUpTo(count: Int): ByteArray {
        val buffer = ByteArray(count)
        var read = 0
        while (read < count) {
            val n = read(buffer, read, count - read)
            if (n < 0) break
            read += n
        }
        return buffer.copyOf(read)
    }

    private companion object {
        const val FRAMES_PER_SECOND = 50
        const val WAV_HEADER_PROBE = 12
        const val WAVE_FORMAT_PCM = 1
        const val WAVE_FORMAT_IEEE_FLOAT = 3
        const val WAVE_FORMAT_EXTENSIBLE = 0xFFFE
        const val CODEC_TIMEOUT_US = 10_000L
    }
}
