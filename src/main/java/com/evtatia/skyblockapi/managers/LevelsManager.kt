/*
 * Tracks each user's level from a running xp total, against a table of 50 levels built at
 * construction, and limits which mobs a user may kill by a minimum level per entity type. addXp
 * and removeXp change u.xp first. A check then decides whether levelUp or lowerLevel runs, and
 * each one moves the level one step at a time, messaging the user and every other online player at
 * each step. A level's xpToAdvance is the total xp needed to leave that level, so a user at level
 * L holds xp from the threshold of L-1 up to, but not including, the threshold of L.
 */
package com.evtatia.skyblockapi.managers

import com.evtatia.skyblockapi.api.levels.LevelUpEvent
import com.evtatia.skyblockapi.api.xp.UserLoseXpEvent
import com.evtatia.skyblockapi.user.User
import com.evtatia.skyblockapi.user.UserExtensions.asPlayer
import com.evtatia.skyblockapi.user.UserExtensions.sendColoured
import com.evtatia.skyblockapi.utils.Util
import com.justxraf.networkapi.util.sendColoured
import org.bukkit.Bukkit
import org.bukkit.entity.EntityType
import kotlin.math.pow

class LevelsManager {

  var levels: HashSet<Level> = HashSet()

  var levelledMobs: MutableMap<EntityType, Int> = mutableMapOf()

  init { loadLevels(); loadMobs() }

  /**
   * instance is lateinit, so reading it before initialize throws; each initialize call builds a
   * new manager and replaces the stored one.
   */
  companion object { fun initialize(): LevelsManager { return LevelsManager().also { instance = it } }; lateinit var instance: LevelsManager }

  /**
   * The result goes negative once currentXp passes the threshold, because xp is a running total
   * that is never reset per level.
   */
  data class Level(val level: Int, val xpToAdvance: Int) { fun getRemaining(currentXp: Int): Int { return xpToAdvance - currentXp; } }

  fun addXp(u: User, xp: Int) {
    u.xp += xp;
    // Only one check runs here; levelUp loops on its own, so one large gain can cross several
    // levels in a single call.
    if(shouldLevelUp(u.level, u.xp)) levelUp(u)
  }

  fun removeXp(u: User, xp: Int) {
    u.xp -= xp;
    if(shouldLevelDown(u)) lowerLevel(u)
    // The event fires on every call with the removed amount, whether or not a level was lost.
    Bukkit.getPluginManager().callEvent(UserLoseXpEvent(u, xp))
  }

  private fun lowerLevel(u: User) {
    // Steps down while xp is below the previous level's threshold, and level 1 is the floor
    // because there is no level 0; e.g. level 3 at 500 xp: 500 < 600 drops to level 2, then 500 >=
    // 100 stops.
    while (getLevel(u.level - 1)?.let { u.xp < it.xpToAdvance } == true) {
      u.level--;
      if(u.isOnline) u.asPlayer()?.let { u.sendColoured(Util.translate("your.level.has.been.lowered", it, u.level.toString())) } ?: return
      Bukkit.getOnlinePlayers().forEach {
        if(u.uniqueId != it.uniqueId) it.sendColoured(Util.translate("player.level.has.been.lowered", it, u.name, u.level.toString()))
      }
    }
  }

  private fun levelUp(u: User) {
    // At level 50 there is no level 51, so nothing changes even though shouldLevelUp returned
    // true.
    if(isValidLevel(u.level + 1).not())
      return;
    while (true) {
      val nextLevel = getLevel(u.level + 1) ?: break
      // E.g. level 1 with 700 xp: 700 >= 100 moves to level 2, 700 >= 600 moves to level 3, and
      // 700 < 2100 stops.
      if (u.xp < getLevel(u.level)!!.xpToAdvance) break
      u.level++;
      if(u.isOnline) u.asPlayer()?.let { u.sendColoured(Util.translate("levelled.up", it, u.level.toString())) } ?: return
      Bukkit.getOnlinePlayers().forEach {
        if(u.uniqueId != it.uniqueId) it.sendColoured(Util.translate("player.levelled.up", it, u.name, u.level.toString()))
      }
      // One event per level gained, carrying the level just reached.
      Bukkit.getPluginManager().callEvent(LevelUpEvent(u, nextLevel))
    }
  }

  private fun shouldLevelDown(u: User): Boolean {
    return getLevel(u.level - 1)?.let { u.xp < it.xpToAdvance } ?: return false
  }

  private fun shouldLevelUp(level: Int, xp: Int): Boolean {
    // Requires xp at or above the current level's threshold, the same rule that levelUp applies.
    return getLevel(level)?.let { xp >= it.xpToAdvance } ?: return false
  }

  fun canKillAMob(level: Int, entity: EntityType): Boolean {
    // Entity types with no entry can be killed at any level.
    if(!levelledMobs.containsKey(entity)) return true
    return level >= levelledMobs[entity]!!;
  }

  fun isValidLevel(level: Int): Boolean = levels.any { it.level == level }
  /**
   * Linear scan of the hash set; returns null for any level outside 1..50, as does
   * getExperienceForLevel below.
   */
  fun getLevel(level: Int): Level? { return levels.firstOrNull { it.level == level } }
  fun getExperienceForLevel(level: Int) = getLevel(level)?.xpToAdvance?.toString()

  /**
   * Only the power is truncated before the multiply, so level 2 gives 100 * 6 = 600 rather than
   * 696, and level 3 gives 2100.
   */
  private fun calculateXpForLevel(level: Int) = 100 * level.toDouble().pow(2.8).toInt()

  private fun loadLevels() {
    levels = (1..50).map { level ->
      val levelUpXp = calculateXpForLevel(level)
      Level(level, levelUpXp)
    }.toHashSet()
  }

  private fun loadMobs() {
    // Repeated keys further down overwrite earlier entries, so ELDER_GUARDIAN ends at 8 and
    // SHULKER at 4.
    levelledMobs[EntityType.ZOMBIE] = 1;
    levelledMobs[EntityType.SKELETON] = 2;
    levelledMobs[EntityType.CREEPER] = 3;
    levelledMobs[EntityType.SPIDER] = 2;
    levelledMobs[EntityType.ENDERMAN] = 4;
    levelledMobs[EntityType.WITCH] = 5;
    levelledMobs[EntityType.BLAZE] = 6;
    levelledMobs[EntityType.GHAST] = 7;
    levelledMobs[EntityType.WITHER_SKELETON] = 8;
    levelledMobs[EntityType.GUARDIAN] = 5;
    levelledMobs[EntityType.ELDER_GUARDIAN] = 9;
    levelledMobs[EntityType.ENDERMITE] = 2;
    levelledMobs[EntityType.VEX] = 4;
    levelledMobs[EntityType.PHANTOM] = 6;
    levelledMobs[EntityType.PILLAGER] = 3;
    levelledMobs[EntityType.RAVAGER] = 7;
    levelledMobs[EntityType.SHULKER] = 5;
    levelledMobs[EntityType.HOGLIN] = 4;
    levelledMobs[EntityType.PIGLIN_BRUTE] = 6;
    levelledMobs[EntityType.WARDEN] = 10;
    levelledMobs[EntityType.ZOMBIFIED_PIGLIN] = 3;
    levelledMobs[EntityType.SILVERFISH] = 1;
    levelledMobs[EntityType.SLIME] = 2;
    levelledMobs[EntityType.MAGMA_CUBE] = 3;
    levelledMobs[EntityType.DROWNED] = 2;
    levelledMobs[EntityType.STRAY] = 3;
    levelledMobs[EntityType.HUSK] = 2;
    levelledMobs[EntityType.ZOGLIN] = 5;
    levelledMobs[EntityType.PIGLIN] = 3;
    levelledMobs[EntityType.STRIDER] = 1;
    levelledMobs[EntityType.VINDICATOR] = 4;
    levelledMobs[EntityType.EVOKER] = 6;
    levelledMobs[EntityType.VEX] = 4;
    levelledMobs[EntityType.ILLUSIONER] = 5;
    levelledMobs[EntityType.CAVE_SPIDER] = 3;
    levelledMobs[EntityType.ENDERMITE] = 2;
    levelledMobs[EntityType.GUARDIAN] = 5;
    levelledMobs[EntityType.ELDER_GUARDIAN] = 8;
    levelledMobs[EntityType.SHULKER] = 4;
    levelledMobs[EntityType.WITHER] = 10;
    levelledMobs[EntityType.ENDER_DRAGON] = 10;
  }

}
