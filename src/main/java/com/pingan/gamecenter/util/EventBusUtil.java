/*
 * Thin static wrappers over the default EventBus instance, so callers share one bus. register and
 * unregister check isRegistered first, so null, repeated or unmatched calls do nothing.
 */
package com.pingan.gamecenter.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus工具类，使用EventBus
 */
public class EventBusUtil {

    private static final EventBus eventBus = EventBus.getDefault();

    public static void cancelEventDelivery(Object event){
        eventBus.cancelEventDelivery(event);
    }
    
    public static boolean hasSubscriberForEvent(Class<?> eventClass){
        return eventBus.hasSubscriberForEvent(eventClass);
    }
    
    public static void post(Object event){
        eventBus.post(event);
    }
    
    public static void postSticky(Object event){
        eventBus.postSticky(event);
    }
    
    public static void register(Object subscriber){
        // EventBus rejects registering the same subscriber twice, so the check makes repeat calls
        // harmless.
        if (subscriber!=null && !eventBus.isRegistered(subscriber)){
            eventBus.register(subscriber);
        }
    }
    
    public static void removeStickyEvent(Object event){
        eventBus.removeStickyEvent(event);
    }
    
    public static void unregister(Object subscriber){
        // Skipping unregistered subscribers keeps calls from an unpaired teardown from reaching
        // the bus.
        if (subscriber!=null && eventBus.isRegistered(subscriber)){
            eventBus.unregister(subscriber);
        }
    }
    
}
