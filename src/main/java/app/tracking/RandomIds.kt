package app.tracking

import java.util.Random

/** Alphanumeric alphabet and a shared random source. */
object RandomIds {
  /**
   * 62 characters: digits, upper-case and lower-case letters.
   */
  val ALPHANUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray()
  val random = Random()
}
