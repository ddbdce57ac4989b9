/*
 * Grants a permission node through LuckPerms, saves that user there, and tells the online player
 * using the translated display name.
 */
package com.evtatia.skyblockapi.rewards

import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util.translate
import net.luckperms.api.LuckPermsProvider
import net.luckperms.api.node.Node

class PermissionReward(val permission: String, val name: String) : Reward() {

    override fun sendRewardToUser(user: User) {
        val lp = LuckPermsProvider.get()
        val userManager = lp.userManager
        // join blocks the calling thread until the load finishes; a null result skips both the
        // grant and the message.
        val u = userManager.loadUser(user.uniqueId).join() ?: return
        u.data().add(Node.builder(permission).build())
        userManager.saveUser(u)
        val player = user.asPlayer() ?: return
        user.sendColoured("received.permission".translate(player, name.translate(player)))
    }

    override fun copy(): Reward {
        return PermissionReward(permission, name)
    }

}
