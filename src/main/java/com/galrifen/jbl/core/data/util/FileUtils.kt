/*
 * Hashes a regular file's contents by streaming it through a MessageDigest in 1024-byte reads and
 * returns the digest as uppercase hex. Both functions return null when the receiver is not a
 * regular file, or when getting the algorithm, opening or reading throws.
 */
package com.galrifen.jbl.core.data.util

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun File.md5(): String? {
    if (!isFile) {
        return null
    }

    var digestInputStream: FileInputStream
    val buffer = ByteArray(1024)
    var len: Int
    val digest: MessageDigest
    try {
        digest = MessageDigest.getInstance("MD5")
        digestInputStream = FileInputStream(this)
        digestInputStream.use {
            // read reports how many bytes it actually filled, so only len bytes go to update. A
            // short final chunk adds no stale bytes, and -1 ends the loop at end of file.
            while (digestInputStream.read(buffer, 0, 1024).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
        }
    } catch (e: Exception) {
        return null
    }
    val bigInt = digest.digest()
    // The hex string has two characters per digest byte, e.g. 32 characters for MD5's 16-byte
    // digest.
    return bigInt.toHexString(HexFormat.UpperCase)
}

fun File.sha256(): String? {
    if (!isFile) {
        return null
    }

    var digestInputStream: FileInputStream
    val buffer = ByteArray(1024)
    var len: Int
    val digest: MessageDigest
    try {
        digest = MessageDigest.getInstance("SHA256")
        digestInputStream = FileInputStream(this)
        digestInputStream.use {
            while (digestInputStream.read(buffer, 0, 1024).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
        }
    } catch (e: Exception) {
        return null
    }
    val bigInt = digest.digest()
    // The caught exception covers getInstance too, so an algorithm name the provider rejects also
    // yields null.
    return bigInt.toHexString(HexFormat.UpperCase)
}
