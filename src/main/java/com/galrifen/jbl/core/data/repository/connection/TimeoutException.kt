/*
 * Declares a timeout exception with no message or cause.
 */
package com.galrifen.jbl.core.data.repository.connection

class TimeoutException : Exception()
