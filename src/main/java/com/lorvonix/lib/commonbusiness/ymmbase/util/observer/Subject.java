/*
 * Keeps a list of observers and forwards each notification to every observer whose type equals the
 * notified type or is 1.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 主体对象
 */
public abstract class Subject {

    /**
     * Duplicates are allowed: an observer attached twice is notified twice, and detach removes
     * only one entry.
     */
    private List<Observer> list = new ArrayList<>();

    //提供一个方法可以让观察者来注册
    public void attach(Observer observer)
    {
        list.add(observer);
        System.out.println("注册一个观察者");
    }

    public void detach(Observer observer)
    {
        list.remove(observer);
    }

    public void nodifyObservers(int type, Object object) {
        for (Observer observer : list) {
            // type 1 receives every notification
            if (observer != null && (observer.getObserverType() == type || observer.getObserverType() == 1)) {
                observer.update(type, object);
            }
        }
    }
}
