/*
 * Holds a group's name, creator, ID, invite code and member IDs, and every field has a default.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.models

data class Circle(
    val name: String = "",
    val creatorID: String = "",
    val circleID: String = "",
    val inviteCode : String = "",
    val members: List<String> = listOf(),
    var isPrimery: Boolean = false,
)
