/*
 * Action outcome states; the only constant marks an unknown error.
 */
package com.pritefen.ueditor.define;

public enum ActionState {

    UNKNOW_ERROR
}
