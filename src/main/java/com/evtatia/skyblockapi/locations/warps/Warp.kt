package com.evtatia.skyblockapi.locations.warps

/**
 * A plain class, not a data class, so instances compare only by identity.
 */
class Warp
