package app.tracking

/** Which list a header of the map sheet opens: the members or the places. */
enum class ItemType {
    FriendsHeader,
    Place
}
