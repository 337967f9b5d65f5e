/*
 * Base for custom RxJava operators: it keeps the upstream source given to the constructor and
 * returns it from source().
 */
package com.r7.ucall.utils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.internal.fuseable.HasUpstreamObservableSource

abstract class AbstractObservableWithUpstream<T, U>(
   val source: ObservableSource<T>) :
   Observable<U>(), HasUpstreamObservableSource<T> {

   override fun source(): ObservableSource<T> {
      return source
   }
}
