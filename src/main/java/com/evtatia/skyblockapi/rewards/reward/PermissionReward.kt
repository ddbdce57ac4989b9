/*
 * Grants a permission node through LuckPerms and shows it under a translation key in both the
 * message and the description. process is never called, so the node is added whether or not the
 * user is online.
 */
package com.evtatia.skyblockapi.rewards.reward

import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util.translate
import net.luckperms.api.LuckPermsProvider
import net.luckperms.api.node.Node
import org.bukkit.entity.Player

class PermissionReward(override val uniqueId: Int, val permission: String, val name: String) : Reward(uniqueId) {
    override fun sendRewardToUser(user: User, shouldSendMessage: Boolean) {
        val lp = LuckPermsProvider.get()
        val userManager = lp.userManager
        // join blocks the calling thread until LuckPerms has loaded the user, and a null result
        // ends the method with nothing granted.
        val u = userManager.loadUser(user.uniqueId).join() ?: return
        u.data().add(Node.builder(permission).build())
        userManager.saveUser(u)
        // Only the message needs an online player.
        val player = user.asPlayer() ?: return
        val permissionName = translate(name, player)
        if(shouldSendMessage) user.sendColoured(translate("received.permission", player, permissionName))
    }
    override fun copy(): Reward = PermissionReward(uniqueId, permission, name)
    override fun getDescription(player: Player): List<String> = listOf("&8- &7" + translate("access.to", player) + " " + translate(
        name,
        player
    ) + ".")
}
