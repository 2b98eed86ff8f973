package languages

/** One language row: its flag, its code and its name. */
data class LanguageModel(val flagRes: Int, val code: String, val name: String)
