/*
 * Empty marker interface shared by every message type in this package.
 */
package com.galrifen.jbl.core.data.repository.connection.message

interface Message
