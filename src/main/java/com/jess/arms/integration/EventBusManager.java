/*
 * Sends all registration, unregistration and posting to EventBus's default bus. ActivityLifecycle
 * offers it every activity and fragment, and register drops those with no subscriber methods.
 */
package com.jess.arms.integration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public final class EventBusManager {
    private static final EventBusManager sInstance = new EventBusManager();

    public static EventBusManager getInstance() {
        return sInstance;
    }

    /**
     * Registers only subscribers that have @Subscribe methods, as EventBus refuses the others.
     */
    public void register(Object subscriber) {
        // isRegistered stops a repeated register of the same object, which EventBus would reject
        // with an exception.
        if (haveAnnotation(subscriber) && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private boolean haveAnnotation(Object subscriber) {
        // Scans up the class chain and stops at the first class whose name starts with "android",
        // which also covers androidx, so framework classes are not scanned.
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
