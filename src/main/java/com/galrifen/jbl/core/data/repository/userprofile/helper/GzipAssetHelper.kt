package com.galrifen.jbl.core.data.repository.userprofile.helper

import android.content.Context
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import okio.GzipSource
import okio.buffer
import okio.sink
import okio.source

class GzipAssetHelper(private val context: Context) {

    /**
     * Decompress a GZIP asset to a file in internal storage
     * @param assetPath The path of the gzipped asset
     * @param outputFileName The name of the output file
     * @return true if successful, false otherwise
     */
    fun decompressAssetGzipToFile(assetPath: String, outputFileName: String): Boolean {
        // Only IOException is caught; a missing asset throws FileNotFoundException, which is an
        // IOException, so it also returns false.
        return try {
            // Open the gzipped asset
            context.assets.open(assetPath).use { inputStream ->
                // Create output file in internal storage
                val outputFile = File(context.filesDir, outputFileName)

                // Stream decompress the asset to the file
                outputFile.sink().buffer().use { bufferedSink ->
                    inputStream.source().use { source ->
                        GzipSource(source).use { gzipSource ->
                            bufferedSink.writeAll(gzipSource)
                        }
                    }
                }
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Decompress a GZIP asset to a byte array in memory
     * @param assetPath The path of the gzipped asset
     * @return ByteArray of the decompressed content, or null on failure
     */
    fun decompressAssetGzipToMemory(assetPath: String): ByteArray? {
        return try {
            context.assets.open(assetPath).use { inputStream ->
                inputStream.source().use { source ->
                    GzipSource(source).use { gzipSource ->
                        gzipSource.buffer().readByteArray()
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Read decompressed text from a GZIP asset
     * @param assetPath The path of the gzipped asset
     * @param charset The character encoding to use (default: UTF-8)
     * @return String of the decompressed content, or null on failure
     */
    fun readDecompressedText(assetPath: String, charset: Charset = Charsets.UTF_8): String? {
        return try {
            context.assets.open(assetPath).use { inputStream ->
                inputStream.source().use { source ->
                    GzipSource(source).use { gzipSource ->
                        gzipSource.buffer().readByteArray().toString(charset)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
