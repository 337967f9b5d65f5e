package com.r7.ucall.utils.extensions

/** A new ArrayList with the elements, for APIs that want an ArrayList (Intent extras, Parcel). */
fun <T> Iterable<T>.toArrayList(): ArrayList<T> = if (this is Collection<T>) ArrayList(this) else toCollection(ArrayList())

/** Puts item in place of the first element matching the predicate; nothing when none matches. */
fun <T> MutableList<T>.updateItemBy(predicate: (T) -> Boolean, item: T) {
    val index = indexOfFirst(predicate)
    if (index >= 0) {
        this[index] = item
    }
}

/** Replaces every element matching the predicate with its transformed copy, in place. */
fun <T> MutableList<T>.updateItemByPredicate(predicate: (T) -> Boolean, transform: (T) -> T) {
    for (index in indices) {
        val element = this[index]
        if (predicate(element)) {
            this[index] = transform(element)
        }
    }
}
