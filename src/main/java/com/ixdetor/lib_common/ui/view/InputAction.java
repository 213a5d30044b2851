/*
 * Callback with a single hook, onInput, taking no arguments.
 */
package com.ixdetor.lib_common.ui.view;

public interface InputAction {
    void onInput();
}
