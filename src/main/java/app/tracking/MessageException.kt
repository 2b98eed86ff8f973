/*
 * Carries a failure message as a BaseResult value.
 */
package app.tracking

class MessageException(val message: String) : BaseResult()
