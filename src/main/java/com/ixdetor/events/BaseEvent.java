/*
 * Common Serializable parent type for the app's event classes; it adds nothing.
 */
package com.ixdetor.events;

import java.io.Serializable;

public class BaseEvent implements Serializable {
}
