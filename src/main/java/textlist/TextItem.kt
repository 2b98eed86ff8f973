package textlist

/** One plain text row: the text shown and the value handed to the list's callback on a tap. */
data class TextItem(val text: String?, val value: Int)
