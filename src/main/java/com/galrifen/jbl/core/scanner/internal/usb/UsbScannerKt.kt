package com.galrifen.jbl.core.scanner.internal.usb
