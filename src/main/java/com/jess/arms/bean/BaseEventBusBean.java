/*
 * Carries a number and an optional payload; the number is fixed once built, while data may be set
 * later or stay null.
 */
package com.jess.arms.bean;

/**
 * An EventBus event: subscribers tell events apart by eventType.
 */
public class BaseEventBusBean<T> {
    private final int eventType;
    private T data;

    public BaseEventBusBean(int eventType) {
        this.eventType = eventType;
    }

    public BaseEventBusBean(int eventType, T data) {
        this.eventType = eventType;
        this.data = data;
    }

    public int getEventType() {
        return eventType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
