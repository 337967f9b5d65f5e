/*
 * Callback that reports keyboard visibility changes together with the keyboard height.
 */
package com.r7.ucall.utils.keyboard;

public interface KeyboardListener {

    void onVisibilityChanged(boolean _isVisible, int _keyboardHeight);
}
