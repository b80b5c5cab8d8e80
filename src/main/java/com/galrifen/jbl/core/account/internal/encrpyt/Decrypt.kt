package com.galrifen.jbl.core.account.internal.encrpyt

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The AES key the config server encrypts API keys with.
 */
private val CONFIG_KEY = "quantum-config-k".toByteArray()

private const val IV_SIZE = 12

/**
 * Decrypts an API key as the config files carry it: Base64 of a 12-byte IV followed by the
 * AES-GCM cipher text. Throws when the text was not encrypted with the config key.
 */
fun decrypt(source: String): String {
    val bytes = Base64.getDecoder().decode(source)
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(
        Cipher.DECRYPT_MODE,
        SecretKeySpec(CONFIG_KEY, "AES"),
        GCMParameterSpec(128, bytes, 0, IV_SIZE),
    )
    return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
}
