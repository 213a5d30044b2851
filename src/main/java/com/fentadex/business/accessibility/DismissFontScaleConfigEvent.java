/*
 * Empty class with no fields or methods, so any meaning comes from its type alone.
 */
package com.fentadex.business.accessibility;

public class DismissFontScaleConfigEvent {
}
