/*
 * Packs log files into one size-capped archive, either a zip or a gzip-compressed tar, replacing
 * any existing file at the target path. Both methods keep only regular files that exist, order
 * them newest first, and add them one at a time. After each entry they flush and check the
 * archive's length on disk, stopping once it passes the limit. As a result, the file that crosses
 * the limit is still included, and the oldest files are the ones dropped.
 */
package com.r7.ucall.utils.logger

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream

object LogsArchive {

    /**
     * Default size cap of 5,242,880 bytes (5 MiB), shared by both methods.
     */
    private const val MAX_ARCHIVE_SIZE = 1024 * 1024 * 5L

    fun createZip(targetZip: File, files: List<File>) {
        // The old archive is removed first so that its size does not count toward the limit check.
        if (targetZip.exists()) targetZip.delete()
        targetZip.parentFile?.mkdirs()
        val buffer = ByteArray(64 * 1024)

        // Newest files first, so they are kept when the size limit is reached
        val orderedForCreate = files
            .filter { it.exists() && it.isFile }
            .sortedByDescending { it.lastModified() }

        ZipOutputStream(FileOutputStream(targetZip)).use { zos ->
            for (file in orderedForCreate) {
                // Each "/" in the name becomes "_", so every entry sits at the archive root.
                zos.putNextEntry(ZipEntry(file.name.replace("/", "_")))
                file.inputStream().buffered().use { ins ->
                    var read: Int
                    while (ins.read(buffer).also { read = it } > 0) {
                        zos.write(buffer, 0, read)
                    }
                }
                zos.closeEntry()
                zos.flush()

                // The limit is checked only after an entry is complete. With a 5 MiB cap, a 4 MiB
                // archive followed by a 3 MiB file ends at about 7 MiB, and then the loop stops.
                if (targetZip.length() > MAX_ARCHIVE_SIZE) break
            }
        }
    }

    fun createTarGz(
        targetTarGz: File,
        files: List<File>,
        maxArchiveSize: Long = MAX_ARCHIVE_SIZE
    ) {
        if (targetTarGz.exists()) targetTarGz.delete()
        targetTarGz.parentFile?.mkdirs()
        val buffer = ByteArray(64 * 1024)

        // Newest files first, so they are kept when the size limit is reached
        val orderedForCreate = files
            .filter { it.exists() && it.isFile }
            .sortedByDescending { it.lastModified() }

        FileOutputStream(targetTarGz).use { fos ->
            GzipCompressorOutputStream(fos).use { gos ->
                TarArchiveOutputStream(gos).use { tos ->
                    tos.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX)

                    for (file in orderedForCreate) {
                        val size = file.length()
                        val entry = TarArchiveEntry(
                            file,
                            file.name.replace("/", "_")
                        )
                        // The tar header records this size before the data is copied. The bytes
                        // written before closeArchiveEntry must match it, so exactly this many
                        // bytes are copied even if the file changes meanwhile.
                        entry.size = size

                        tos.putArchiveEntry(entry)

                        file.inputStream().buffered().use { ins ->
                            var remaining = size
                            var read = 0
                            // Reads never go past the recorded size. A 100 KiB file is read as 64
                            // KiB and then 36 KiB, and any bytes appended later are ignored.
                            while (remaining > 0 &&
                                ins.read(buffer, 0, minOf(buffer.size.toLong(), remaining).toInt())
                                    .also { read = it } > 0
                            ) {
                                tos.write(buffer, 0, read)
                                remaining -= read
                            }
                            // If the file shrank after its size was read, zero bytes fill the gap
                            // so the entry still matches its header.
                            if (remaining > 0) {
                                buffer.fill(0)
                                while (remaining > 0) {
                                    val n = minOf(buffer.size.toLong(), remaining).toInt()
                                    tos.write(buffer, 0, n)
                                    remaining -= n
                                }
                            }
                        }

                        tos.closeArchiveEntry()
                        // Flushing through both streams lets the length check see the compressed
                        // bytes written so far.
                        gos.flush()
                        fos.flush()

                        if (targetTarGz.length() > maxArchiveSize) {
                            break
                        }
                    }

                    // This writes the tar end-of-archive blocks before the streams are closed.
                    tos.finish()
                }
            }
        }
    }
}
