package com.evtatia.skyblockapi.invitations

import java.util.UUID

/**
 * A class representing an invitation to an island.
 *
 * @property invitorName The name of the user who sent the invitation.
 * @property invitedName The name of the user who is invited to the island.
 * @property invitor The ID of the user who sent the invitation.
 * @property invited The ID of the user who is invited to the island.
 * @property islandId The ID of the island to which the invitation is being sent.
 * @property type The type of the invitation.
 * @property time The time when the invitation was sent, in milliseconds since the epoch of January 1, 1970 at 00:00:00.
 */
class Invite(
    val invitorName: String,
    val invitedName: String,
    val invitor: UUID,
    val invited: UUID,
    val islandId: Int,
    val type: Type,
    val time: Long = System.currentTimeMillis()
)
