/*
 * Names the reward kinds; RewardAdapter matches a JSON "type" string against them.
 */
package com.evtatia.skyblockapi.rewards

enum class RewardType {
    ITEM, ITEM_WITH_CHANCE, ITEM_WITH_RANDOM_AMOUNT,
    MONEY, PERMISSION, EXPERIENCE, QUEST
}
