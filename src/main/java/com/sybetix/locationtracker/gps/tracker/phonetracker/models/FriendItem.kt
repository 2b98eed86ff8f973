/*
 * Holds a friend group's name, creator, ID, invite code and friend IDs, all with defaults.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.models

data class FriendItem(
    val name: String = "",
    val creatorID: String = "",
    val friendCircleID: String = "",
    val inviteCode : String = "",
    val friends: List<String> = listOf()
)
