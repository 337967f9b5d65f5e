/*
 * Declares two-way conversion between a type E and a type D, for single items and lists.
 */
package com.r7.ucall.utils.mappers

interface Mapper<E, D> {

    fun mapFrom(from:E):D

    fun mapFrom(fromList: List<E>):List<D>


    fun mapTo(from:D):E

    fun mapTo(fromList: List<D>):List<E>


}
