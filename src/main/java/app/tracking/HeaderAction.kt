package app.tracking

/** The action of a map sheet header (kind 0: none). */
class HeaderAction(val kind: Int)
