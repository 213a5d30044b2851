/*
 * An empty abstract base type with no members to inherit.
 */
package com.fentadex.logistics.ui;

public abstract class BaseVerifyHelper {
}
