/*
 * Each bus wraps one serialized PublishSubject. post pushes non-null objects into it, and every
 * observe alias filters that one stream by class, so producers and subscribers never reference
 * each other.
 */
package com.duowan.framework.event;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 进程内事件总线。getInstance/getDefault/getSingle 返回同一个总线, 任何一处 post 的事件
 * 会送到所有按该事件类型订阅的观察者。事件在 post 的线程上分发。
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus("default");

    private final String name;

    /**
     * toSerialized lets post be called from several threads at once while observers still receive
     * events one at a time. A PublishSubject keeps no history, so nothing is replayed to late
     * subscribers.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private EventBus(String name) {
        this.name = name;
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** 同 getInstance。 */
    public static EventBus getDefault() {
        return INSTANCE;
    }

    /** 同 getInstance。 */
    public static EventBus getSingle() {
        return INSTANCE;
    }

    /**
     * 另建一个独立的总线(不与进程总线共享事件), 供模块内部分发。
     * capacity 只是预期的事件量, 总线本身不限量。
     */
    public static EventBus create(int capacity, String name) {
        return new EventBus(name);
    }

    public String getName() {
        return name;
    }

    public void post(Object event) {
        // RxJava 2 rejects null items, so null events are dropped here instead of reaching onNext.
        if (event != null) {
            subject.onNext(event);
        }
    }

    /** 同 post。 */
    public void publish(Object event) {
        post(event);
    }

    /**
     * 只收到订阅之后 post 的、属于 eventType(含子类)的事件。
     */
    public <T> Observable<T> observe(Class<T> eventType) {
        // ofType matches with Class.isInstance, so observing Object.class receives every event on
        // this bus.
        return subject.ofType(eventType);
    }

    /**
     * 同 observe, 并在 provider 的生命周期结束时自动解除订阅。
     */
    public <T> Observable<T> observe(Class<T> eventType, LifecycleProvider<?> provider) {
        // bindToLifecycle completes the stream at the provider's matching lifecycle event. For
        // example, an Activity that subscribes in onCreate stops receiving in onDestroy.
        return observe(eventType).compose(provider.<T>bindToLifecycle());
    }

    /** 同 observe。 */
    public <T> Observable<T> ofType(Class<T> eventType) {
        return observe(eventType);
    }

    /** 同 observe。 */
    public <T> Observable<T> register(Class<T> eventType) {
        return observe(eventType);
    }

    /** 同 observe。 */
    public <T> Observable<T> subscribe(Class<T> eventType) {
        return observe(eventType);
    }

    /** 同 observe。 */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return observe(eventType);
    }
}
