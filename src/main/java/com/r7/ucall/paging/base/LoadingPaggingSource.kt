/*
 * Holds a loading state and reports every assignment to an optional listener. A requested start
 * stays a start only when loading has not begun or last failed; otherwise it becomes a next-page
 * load.
 */
package com.r7.ucall.paging.base

open class LoadingPaggingSource<T>(
    open val loadingListener: ((LoadingState) -> Unit)? = null
) {
    enum class LoadingState{
        beforeLoad, startLoad,nextPageLoad,completeLoad,errorLoad
    }
    var loadState: LoadingState = LoadingState.beforeLoad
        set(value) {
            var newvalue = value
            // For example, startLoad set after completeLoad is stored and reported as
            // nextPageLoad.
            if(value == LoadingState.startLoad ){
                if(field == LoadingState.beforeLoad || field == LoadingState.errorLoad){
                    newvalue = LoadingState.startLoad
                }else{
                    newvalue = LoadingState.nextPageLoad
                }
            }
            field = newvalue

            loadingListener?.invoke(field)
        }

}
