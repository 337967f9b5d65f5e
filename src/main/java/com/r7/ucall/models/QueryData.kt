/*
 * Holds one mutable query string, process-wide, empty until something assigns it.
 */
package com.r7.ucall.models

object QueryData{
    var query:String = ""
}
