/*
 * Roles ranked by numeric id with Owner highest, where fromId returns null for any unmatched id.
 */
package com.evtatia.skyblockapi.user

enum class Role(private val id: Int) {
    Owner(4),
    Operator(3),
    Member(2),
    Coop(1),
    Visitor(0),
    ;

    companion object {
        fun fromId(id: Int): Role? = entries.find { it.id == id }
    }
}
