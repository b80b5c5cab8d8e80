// Stands in for the chip vendor's LorvevelLeAudioSubGroup (Lorvevel SDK); the controls of these chips only take it
// as an argument of requests they don't support.
package com.lorvevel.sdk.api.message;

public class LorvevelLeAudioSubGroup {
}
