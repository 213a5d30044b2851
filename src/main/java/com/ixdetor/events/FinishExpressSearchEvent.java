/*
 * Marker event with no data; only its type tells it apart from other BaseEvent subclasses.
 */
package com.ixdetor.events;

public class FinishExpressSearchEvent extends BaseEvent {
}
