/*
 * An immutable snapshot of the circle form, which CircleViewModel replaces whole through copy.
 */
package app.circles

import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle

data class CircleUiState(
    val circleName: String = "",
    val inviteCode: String = "",
    val isDialogVisible: Boolean = false,
    val selectedCircle: Circle? = null,
    val circleMembers: List<Any> = emptyList()
)
