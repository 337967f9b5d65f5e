/*
 * Function object that prints the stack trace of any throwable it is given to standard error.
 */
package com.r7.ucall.ui.call.call.participants_management

private object ThrowablePrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
