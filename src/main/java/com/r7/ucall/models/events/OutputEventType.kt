/*
 * The two output kinds an event can be shown as: Toast or Snackbar.
 */
package com.r7.ucall.models.events

enum class OutputEventType {
    Toast, Snackbar
}
