package app.tracking

/** Header item for grouped lists. */
data class HeaderItem(
  val title: String,
  val headerType: ItemType
)
