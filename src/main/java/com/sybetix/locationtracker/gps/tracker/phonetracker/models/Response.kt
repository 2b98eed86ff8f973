/*
 * Models a result as loading, success carrying data, or failure carrying an exception.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.models

sealed class Response<out T> {
    object Loading : Response<Nothing>()
    data class Success<out T>(val data: T) : Response<T>()
    data class Failure(val e: Exception) : Response<Nothing>()
}
