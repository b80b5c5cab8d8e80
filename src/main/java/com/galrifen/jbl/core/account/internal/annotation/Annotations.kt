package com.galrifen.jbl.core.account.internal.annotation

/** The request carries the customer's access token. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AccessToken

/** The request refreshes the tokens, so it carries no access token. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RefreshToken

/** The request fetches the API key, so it goes out without one. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestApiKey

/** The request body is sent gzip-compressed. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class GzipRequired

/** The request carries the app's id and version. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AppInfoRequired

/** The request's timeout in milliseconds, in place of the client's. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class TimeoutSetting(val timeout: Int)
