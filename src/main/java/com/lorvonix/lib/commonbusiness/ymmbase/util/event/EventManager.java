/*
 * A process-wide event bus. Objects register themselves, and posting an event scans every
 * subscriber's public methods for ones annotated EventSubscribe that take exactly one parameter
 * whose type is the event's runtime class. Each match is invoked on the thread named by the
 * annotation value. An event posted for a class that is not registered yet is held as a future
 * event and delivered when an instance of that exact class registers. postDelayed defers delivery
 * through a main-looper Handler. Subscribers and pending events sit in copy-on-write collections,
 * so a loop over them works on a snapshot while other threads add or remove entries.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util.event;

import android.os.Handler;
import android.os.Looper;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventManager {
    /**
     * Must be volatile so that the double-checked locking in get() never hands out a partly built
     * instance.
     */
    private static volatile EventManager INSTANCE;
    /**
     * A set, so registering the same object twice keeps one entry and it is called once per event.
     */
    private CopyOnWriteArraySet<Object> subscribers;
    private Handler mainHandler;
    /**
     * Holds at most one entry per pair of target class and event class; addFutureEvent replaces an
     * older entry for the same pair.
     */
    private CopyOnWriteArrayList<FutureEvent> futureEvents;

    private EventManager() {
        subscribers = new CopyOnWriteArraySet<>();
        futureEvents = new CopyOnWriteArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The lock is taken only while INSTANCE is still null, and null is checked again inside it so
     * two racing first callers create one instance.
     */
    public static EventManager get() {
        if (INSTANCE == null) {
            synchronized (EventManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reflection failures, including an exception thrown by the subscriber method itself, are
     * printed and swallowed. In "current" mode delivery therefore goes on to the next subscriber.
     */
    static void invokeMethod(Method method, Object receiver, Object... params) {
        try {
            method.invoke(receiver, params);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any pending future event whose target is exactly obj's class is delivered synchronously at
     * this point, through postEvent, to all current subscribers with a matching method.
     */
    public void register(Object obj) {
        subscribers.add(obj);
        checkFuture(obj);

    }

    public void unregister(Object obj) {
        subscribers.remove(obj);
    }

    public <T> void post(T event) {
        postEvent(event);
    }

    /**
     * Nothing is delivered now, even if an instance of target is already registered; the event
     * waits for a later register() call.
     */
    public <T> void postFuture(Class target, T event) {
        FutureEvent futureEvent = new FutureEvent();
        futureEvent.data = event;
        futureEvent.target = target;
        addFutureEvent(futureEvent);
    }

    /**
     * A null array is ignored. Each class gets its own FutureEvent carrying the same data object.
     */
    public <T> void postFuture(T event, Class... clz) {
        if (clz != null) {
            for (Class target : clz) {
                FutureEvent futureEvent = new FutureEvent();
                futureEvent.data = event;
                futureEvent.target = target;
                addFutureEvent(futureEvent);
            }
        }
    }

    /**
     * The match uses exact class identity on both target and data, and the newer event keeps the
     * older one's position. For example, posting two Strings for class A leaves only the second. A
     * null event fails at getClass().
     */
    private void addFutureEvent(FutureEvent event) {
        for (int i = 0; i < futureEvents.size(); i++) {
            FutureEvent fe = futureEvents.get(i);
            if (event.target == fe.target && event.data.getClass() == fe.data.getClass()) {
                futureEvents.set(i, event);
                return;
            }
        }
        futureEvents.add(event);
    }

    /**
     * Removing while looping is allowed because the copy-on-write iterator walks a snapshot. An
     * instance of a subclass of the target does not match.
     */
    private void checkFuture(Object receiver) {
        for (FutureEvent fe : futureEvents) {
            if (fe.target == receiver.getClass()) {
                postEvent(fe.data);
                futureEvents.remove(fe);
            }
        }
    }

    public <T> void postDelayed(final T event, long delay) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postEvent(event);
            }
        }, delay);

    }

    /**
     * The match is exact: an event whose class is a subclass of a method's parameter type does not
     * reach that method. getMethods() also returns inherited public methods, so those are found as
     * well.
     */
    private <T> void postEvent(final T event) {
        for (Object sub : subscribers) {
            Class clz = sub.getClass();
            Method[] methods = clz.getMethods();

            for (Method m : methods) {
                if (m.isAnnotationPresent(EventSubscribe.class)) {
                    Class[] ps = m.getParameterTypes();
                    if (ps != null && ps.length == 1 && ps[0] == event.getClass()) {
                        EventSubscribe annotation = m.getAnnotation(EventSubscribe.class);
                        if (annotation != null) {
                            String thread = annotation.value();
                            invoke(thread, m, sub, event);
                        }
                    }
                }
            }
        }
    }


    /**
     * Only subscribers whose class equals target are used. The method is looked up by name, with
     * its parameter type taken from the runtime class of the first data element, and the whole
     * data array is then passed to it.
     */
    @Deprecated
    public void post(Class target, String methodName, Object... data) {

        for (Object sub : subscribers) {
            Class clz = sub.getClass();
            if (target == clz) {

                try {
                    Method m;
                    if (data != null && data.length > 0) {
                        m = clz.getMethod(methodName, data[0].getClass());
                    } else {
                        m = clz.getMethod(methodName);
                    }
                    EventSubscribe annotation = m.getAnnotation(EventSubscribe.class);
                    if (annotation != null) {
                        invoke(annotation.value(), m, sub, data);
                    } else {
                        LogUtil.e("EventManager", "method should be annotated with EventSubscribe, method name: " + target.getSimpleName() + ":" + methodName);
                    }

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * "main" always posts to the main Handler, even when called on the main thread. "worker" runs
     * on the cached thread pool, and "current" runs synchronously on the caller's thread. Any
     * other value throws, which ends postEvent's loop for the remaining subscribers.
     */
    void invoke(String threadMode, final Method method, final Object receiver, final Object... data) {
        if ("main".equals(threadMode)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    invokeMethod(method, receiver, data);
                }
            });
        } else if ("worker".equals(threadMode)) {
            ExecutorUtils.cachedThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    invokeMethod(method, receiver, data);
                }
            });
        } else if ("current".equals(threadMode)) {
            invokeMethod(method, receiver, data);
        } else {
            throw new IllegalArgumentException("Wrong Subscribe thread");
        }
    }

    static class FutureEvent<E> {
        public E data;
        public Class target;
    }

}
