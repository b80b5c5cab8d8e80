/*
 * Suspends until the system answers a USB permission request for a device, then returns whether
 * the app now holds that permission. A receiver for a private action is registered before the
 * request is made, so the reply cannot arrive unheard. The receiver unregisters itself when the
 * reply arrives or when the waiting coroutine is cancelled.
 */
package com.galrifen.jbl.core.data.repository.connection.internal.api

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

//region Contexts

private const val ACTION_USB_PERMISSION = "com.galrifen.jbl.core.device.USB_PERMISSION"

@SuppressLint("InlinedApi")
suspend fun Context.requestUsbPermission(usbDevice: UsbDevice): Boolean =
    suspendCancellableCoroutine { continuation ->
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager

        val usbReceiver = @SuppressLint("InlinedApi", "UnspecifiedRegisterReceiverFlag")
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The answer is read back from UsbManager rather than from the intent extras.
                val permissionGranted = usbManager.hasPermission(usbDevice)
                Timber.tag("DeviceManager")
                    .d("requestUsbPermission: hasPermission=%s", permissionGranted)
                // The receiver is removed before resuming so a second broadcast cannot resume the
                // continuation again.
                context.unregisterReceiver(this)
                continuation.resume(permissionGranted)
            }
        }

        val filter = IntentFilter(ACTION_USB_PERMISSION)
        // Android 13 and later require receivers registered at runtime to state whether they are
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            registerReceiver(usbReceiver, filter)
        }

        // Without this, a cancelled wait would leave the receiver registered.
        continuation.invokeOnCancellation {
            Timber.tag("DeviceManager").d("requestUsbPermission: invokeOnCancellation")
            unregisterReceiver(usbReceiver)
        }
        Intent(ACTION_USB_PERMISSION).apply {
            // Restricting the intent to this package keeps the broadcast inside the app.
            setPackage(
                this@requestUsbPermission.packageName
            )
        }.let { intent ->
            usbManager.requestPermission(
                usbDevice,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The PendingIntent is immutable on Android 13 and later and mutable on older
                    // versions. Request code 0 with the same action means repeated requests reuse
                    // one PendingIntent.
                    PendingIntent.getBroadcast(
                        this,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE,
                    )
                } else {
                    PendingIntent.getBroadcast(
                        this,
                        0,
                        intent,
                        PendingIntent.FLAG_MUTABLE,
                    )
                }
            )
        }
    }

//endregion
