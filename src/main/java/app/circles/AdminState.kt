package app.circles

/** The admin state GroupScreenEmitter (kind 3) hands to GroupScreen.admin; no fields are read. */
class AdminState
