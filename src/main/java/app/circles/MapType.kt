package app.circles

/** The map type a MapProperties asks for; value is the GoogleMap.MAP_TYPE_* constant. */
enum class MapType(val value: Int) {
    /**
     * Each value must stay equal to the GoogleMap.MAP_TYPE_* constant it stands for.
     */
    NONE(0),
    NORMAL(1),
    SATELLITE(2),
    TERRAIN(3),
    HYBRID(4)
}
