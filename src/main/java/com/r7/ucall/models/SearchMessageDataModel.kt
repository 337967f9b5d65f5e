/*
 * Wraps a nullable SearchMessageDataResponse in data and prints it in toString.
 */
package com.r7.ucall.models

class SearchMessageDataModel() : BaseModel() {
    var data: SearchMessageDataResponse? = null

    override fun toString(): String {
        return "SearchMessageDataModel{" +
                "data=" + data +
                '}'
    }
}
