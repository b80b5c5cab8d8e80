package com.quavorio.common.bes.protocol5

/**
 * 0x1f4 is 500; generateCmdList uses it when no mtu is passed.
 */
object ConfigCmd {
    // For set bluetooth MTU
    const val MTU = 0x1f4
}
