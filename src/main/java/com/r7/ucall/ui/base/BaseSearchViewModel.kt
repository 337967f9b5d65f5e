/*
 * Search view models write queries to the shared QueryData.query, not per instance.
 */
package com.r7.ucall.ui.base

import com.r7.ucall.models.QueryData

open class BaseSearchViewModel<T> : BaseViewModel<T>(){
    open fun updateQuery(query: String){
        QueryData.query = query
    }
}
