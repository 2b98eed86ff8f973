/*
 * Mutable holder for a member's id, name, email and photo URL, each null by default.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.models

class Member() {
    var uid: String? = null
    var name: String? = null
    var email: String? = null
    var photoUrl: String? = null

    /**
     * Stores userName and userEmail as name and email.
     */
    constructor(uid: String?, userName: String?, userEmail: String?, photoUrl: String?) : this() {
        this.uid = uid
        this.name = userName
        this.email = userEmail
        this.photoUrl = photoUrl
    }
}
