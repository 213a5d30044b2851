/*
 * Event carrying an optional source page name; the no-argument constructor leaves sourcePage null.
 */
package com.ixdetor.events;

public class CallLineEvent extends BaseEvent {
    public String sourcePage;

    public CallLineEvent(){}
    public CallLineEvent(String sourcePage){
        this.sourcePage = sourcePage;
    }
}
