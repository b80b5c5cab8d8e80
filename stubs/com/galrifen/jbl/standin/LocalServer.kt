// Stands in for the app's web servers: the file hosts (OTA config and firmware, legal, product
// links, banner images), the config files that carry the encrypted API keys, the marketing banner
// API and the account (sign-in) service. The app reaches it through the system property
// quantum.server.url (see core.network.internal.ServerUrlInterceptor): a request to
// https://<host>/<path> arrives here as /<host>/<path>.
package com.galrifen.jbl.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Serves the files under [files] (laid out as <host>/<path>) and answers the APIs from its own
 * state. Port 0 takes a free port; [url] tells which.
 */
class LocalServer(private val files: File = File("stubs/server-files"), port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val accountApiKey = UUID.randomUUID().toString()
    private val bannerApiKey = UUID.randomUUID().toString()
    private val accounts = ConcurrentHashMap<String, Account>()
    private val accessTokens = ConcurrentHashMap<String, Token>()
    private val refreshTokens = ConcurrentHashMap<String, Token>()

    private class Account(
        val id: String,
        val number: String,
        val email: String,
        var passwordHash: String,
        var firstName: String,
        var lastName: String,
        var subscribe: Boolean,
        var profile: ByteArray? = null,
        var activated: Boolean = false,
        val activationToken: String = UUID.randomUUID().toString(),
    )

    private class Token(val customerId: String, val expiresAt: Long)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** The activation link the mail sent on registering [email] carries; opening it activates the account. */
    fun activationLink(email: String): String? =
        accounts[email.lowercase()]?.let { "$url$ACTIVATE_PATH?token=${it.activationToken}" }

    fun start(): LocalServer = apply {
        server.createContext("/") { exchange ->
            exchange.use {
                runCatching { handle(it) }.onFailure { e -> it.send(500, message(e.toString())) }
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        when {
            path == "/remote-config" -> exchange.sendFile(File(files, "remote-config.json"))
            path == "/appstorage.cloud.example/platform/config/global.json" ->
                exchange.send(200, buildJsonObject { putJsonObject("ua") { putJsonObject("info") { put("x", encrypt(accountApiKey)) } } })
            path == "/appstorage.cloudvendor.example/quantum_platform/config/global.json" ->
                exchange.send(200, buildJsonObject {
                    putJsonObject("mc") { putJsonObject("info") { put("x", encrypt(bannerApiKey)); put("carousel_interval", 5) } }
                })
            path == "/apis.cloudvendor.example/quantum-engine/v1/marketing/banner" -> banners(exchange)
            path == ACTIVATE_PATH -> {
                val token = exchange.requestURI.query.orEmpty().substringAfter("token=")
                val account = accounts.values.firstOrNull { it.activationToken == token }
                    ?: return exchange.send(404, message("Unknown activation link"))
                account.activated = true
                exchange.send(200, message("Account activated"))
            }
            path.startsWith("/apis.cloud.example/apps/v1/") ->
                if (exchange.requestHeaders.getFirst("x-api-key") != accountApiKey) {
                    exchange.send(403, message("Invalid API key"))
                } else {
                    account(exchange, path.removePrefix("/apis.cloud.example/apps/v1/").split('/'))
                }
            path.endsWith("/fota_config.json") && !File(files, path).isFile ->
                exchange.send(fotaConfig(File(files, path).parentFile, path))
            else -> exchange.sendFile(File(files, path))
        }
    }

    private fun banners(exchange: HttpExchange) {
        val query = exchange.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        when {
            exchange.requestHeaders.getFirst("x-api-key") != bannerApiKey -> exchange.send(403, message("Invalid API key"))
            query["app-id"].isNullOrEmpty() || query["app-version"].isNullOrEmpty() -> exchange.send(400, message("app-id and app-version are required"))
            else -> exchange.sendFile(File(files, "apis.cloudvendor.example/quantum-engine/v1/marketing/banners.json"))
        }
    }

    /**
     * Makes a fota_config.json from the folder's firmware_<version>.bin (the highest version) and
     * tone_<language>_<version>.bin files, with their SHA-256, and whats_new.json if present.
     */
    private fun fotaConfig(folder: File, path: String): Pair<Int, JsonElement> {
        val bins = folder.listFiles().orEmpty().filter { it.name.endsWith(".bin") }
        val firmware = bins.filter { it.name.startsWith("firmware_") }
            .maxByOrNull { version(it.name.removePrefix("firmware_").removeSuffix(".bin")) }
            ?: return 404 to message("Not found: $path")
        val whatsNew = File(folder, "whats_new.json").takeIf { it.exists() }?.let { Json.parseToJsonElement(it.readText()) }
        return 200 to buildJsonObject {
            put("pid", folder.name)
            put("name", folder.name)
            putJsonObject("firmware") {
                put("version", firmware.name.removePrefix("firmware_").removeSuffix(".bin"))
                put("bin", firmware.name)
                put("sha256", sha256(firmware.readBytes()))
                put("whats_new", whatsNew ?: JsonObject(emptyMap()))
            }
            putJsonObject("tone") {
                bins.filter { it.name.startsWith("tone_") }.forEach { tone ->
                    val (language, version) = tone.name.removePrefix("tone_").removeSuffix(".bin").split('_', limit = 2)
                    putJsonObject(language) {
                        put("version", version)
                        put("bin", tone.name)
                        put("sha256", sha256(tone.readBytes()))
                    }
                }
            }
        }
    }

    private fun version(text: String) = text.split('.').fold(0L) { acc, part -> acc * 1000 + (part.toLongOrNull() ?: 0) }

    private fun account(exchange: HttpExchange, route: List<String>) {
        val method = exchange.requestMethod
        val body by lazy { exchange.jsonBody() }
        when {
            route == listOf("feature-flags") && method == "GET" -> exchange.send(200, buildJsonObject {
                putJsonObject("user-management") { put("supported", true) }
                putJsonObject("product-registration") { put("supported", false); put("warranty", false) }
            })
            route == listOf("auth", "check-existence") && method == "POST" -> {
                val account = accounts[body.string("email_address").lowercase()]
                exchange.send(200, buildJsonObject { put("account_exists", account != null); put("account_activated", account?.activated == true) })
            }
            route == listOf("auth", "reset-password-request") && method == "PUT" ->
                if (accounts.containsKey(body.string("email_address").lowercase())) exchange.send(200, JsonObject(emptyMap()))
                else exchange.send(404, message("No account for this email"))
            route == listOf("auth", "login") && method == "POST" -> {
                val account = accounts[body.string("email_address").lowercase()]
                if (account == null || account.passwordHash != sha256(body.string("password").toByteArray())) {
                    exchange.send(401, message("Wrong email or password"))
                } else {
                    exchange.send(200, issueTokens(account.id, withCustomer = true))
                }
            }
            route == listOf("auth", "refresh-access-token") && method == "POST" -> {
                val token = refreshTokens.remove(body.string("refresh_token"))
                if (token == null || token.expiresAt < System.currentTimeMillis()) exchange.send(401, message("Invalid refresh token"))
                else exchange.send(200, issueTokens(token.customerId, withCustomer = false))
            }
            route == listOf("auth", "logout") && method == "POST" -> {
                val customerId = authorizedCustomer(exchange) ?: return exchange.send(401, message("Invalid access token"))
                refreshTokens.remove(body.string("refresh_token"))
                accessTokens.entries.removeIf { it.value.customerId == customerId }
                exchange.send(200, JsonObject(emptyMap()))
            }
            route == listOf("customers") && method == "POST" -> register(exchange, body)
            route.firstOrNull() == "customers" && route.size >= 2 -> customer(exchange, route, method)
            else -> exchange.send(404, message("Not found: ${exchange.requestURI.path}"))
        }
    }

    private fun register(exchange: HttpExchange, body: JsonObject) {
        val customer = body["customer"]?.jsonObject ?: return exchange.send(400, message("customer is required"))
        val email = customer.string("email_address").lowercase()
        val password = body.string("password")
        if (!email.contains('@') || password.length < 8) return exchange.send(400, message("Invalid email or password"))
        val account = Account(
            id = UUID.randomUUID().toString(),
            number = "%08d".format(accounts.size + 1),
            email = email,
            passwordHash = sha256(password.toByteArray()),
            firstName = customer.string("first_name"),
            lastName = customer.string("last_name"),
            subscribe = customer["subscribe"]?.jsonPrimitive?.content == "true",
        )
        if (accounts.putIfAbsent(email, account) != null) return exchange.send(409, message("Account exists"))
        // Where the service mails the activation link.
        println("LocalServer: activation link for $email: ${activationLink(email)}")
        // No mail goes out here: the link is only printed and returned by activationLink, so a
        // test has to fetch it from there and open it to activate the account.
        exchange.send(200, accountInfo(account))
    }

    private fun customer(exchange: HttpExchange, route: List<String>, method: String) {
        val customerId = authorizedCustomer(exchange) ?: return exchange.send(401, message("Invalid access token"))
        if (customerId != route[1]) return exchange.send(403, message("Not this customer's token"))
        val account = accounts.values.first { it.id == customerId }
        val profileRoute = route.drop(2) == listOf("user-profile", "quantum-engine")
        when {
            route.size == 2 && method == "GET" -> exchange.send(200, accountInfo(account))
            route.size == 2 && method == "PUT" -> {
                val body = exchange.jsonBody()
                account.firstName = body.string("first_name")
                account.lastName = body.string("last_name")
                account.subscribe = body["subscribe"]?.jsonPrimitive?.content == "true"
                exchange.send(200, accountInfo(account))
            }
            profileRoute && exchange.requestHeaders.getFirst("x-harman-app-id").isNullOrEmpty() ->
                exchange.send(400, message("x-harman-app-id is required"))
            profileRoute && method == "PUT" -> {
                val bytes = exchange.bodyBytes()
                if (runCatching { Json.parseToJsonElement(String(bytes)).jsonObject }.isFailure) {
                    return exchange.send(400, message("The profile is not a JSON object"))
                }
                account.profile = bytes
                exchange.responseHeaders.add("ETag", sha256(bytes))
                exchange.sendResponseHeaders(204, -1)
            }
            profileRoute && (method == "GET" || method == "HEAD") -> {
                val profile = account.profile ?: return exchange.send(404, message("No user profile"))
                exchange.responseHeaders.add("ETag", sha256(profile))
                exchange.responseHeaders.add("Content-Type", "application/json")
                if (method == "HEAD") {
                    exchange.sendResponseHeaders(200, -1)
                } else {
                    exchange.sendResponseHeaders(200, profile.size.toLong())
                    exchange.responseBody.write(profile)
                }
            }
            else -> exchange.send(404, message("Not found: ${exchange.requestURI.path}"))
        }
    }

    private fun authorizedCustomer(exchange: HttpExchange): String? {
        val token = accessTokens[exchange.requestHeaders.getFirst("customer-token") ?: return null] ?: return null
        return token.customerId.takeIf { token.expiresAt >= System.currentTimeMillis() }
    }

    private fun issueTokens(customerId: String, withCustomer: Boolean): JsonObject {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = Token(customerId, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000)
        refreshTokens[refresh] = Token(customerId, System.currentTimeMillis() + REFRESH_TOKEN_SECONDS * 1000)
        return buildJsonObject {
            if (withCustomer) put("customer_id", customerId)
            put("access_token", access)
            put("expires_in", ACCESS_TOKEN_SECONDS)
            put("refresh_token", refresh)
            put("refresh_token_expires_in", REFRESH_TOKEN_SECONDS)
        }
    }

    private fun accountInfo(account: Account) = buildJsonObject {
        put("customerId", account.id)
        put("customerNo", account.number)
        put("email", account.email)
        put("firstName", account.firstName)
        put("lastName", account.lastName)
        put("enabled", true)
        put("login", account.email)
        put("c_addtoEmailList", account.subscribe)
    }

    private fun encrypt(text: String): String {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(CONFIG_KEY, "AES"), GCMParameterSpec(128, iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(text.toByteArray()))
    }

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    private fun message(text: String) = buildJsonObject { put("message", text) }

    private fun JsonObject.string(key: String) = this[key]?.jsonPrimitive?.content.orEmpty()

    private fun HttpExchange.bodyBytes(): ByteArray = requestBody.let {
        if (requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(it) else it
    }.readBytes()

    private fun HttpExchange.jsonBody(): JsonObject = Json.parseToJsonElement(String(bodyBytes())).jsonObject

    private fun HttpExchange.send(response: Pair<Int, JsonElement>) = send(response.first, response.second)

    private fun HttpExchange.send(code: Int, json: JsonElement) {
        val bytes = json.toString().toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.write(bytes)
    }

    private fun HttpExchange.sendFile(file: File) {
        if (!file.isFile || !file.canonicalPath.startsWith(files.canonicalPath)) {
            return send(404, message("Not found: ${requestURI.path}"))
        }
        if (file.name.endsWith(".json")) responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(200, if (requestMethod == "HEAD") -1 else file.length())
        if (requestMethod != "HEAD") file.inputStream().use { it.copyTo(responseBody) }
    }

    companion object {
        /**
         * The AES key the app decrypts the config's API keys with.
         */
        private val CONFIG_KEY = "quantum-config-k".toByteArray()
        private const val ACCESS_TOKEN_SECONDS = 3600L
        private const val REFRESH_TOKEN_SECONDS = 30L * 24 * 3600
        private const val ACTIVATE_PATH = "/apis.cloud.example/activate"

        /**
         * Runs the server on its own: args are the port (default 8080) and the files folder.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = LocalServer(File(args.getOrElse(1) { "stubs/server-files" }), args.getOrNull(0)?.toInt() ?: 8080).start()
            println("Serving on ${server.url}; start the app with -Dquantum.server.url=${server.url}")
        }
    }
}
