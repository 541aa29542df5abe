/*
 * Checks that EventBus's entry points (getDefault, getInstance, getSingle) all feed one shared
 * stream. register, toObservable and ofType each filter that stream by type, and publish and post
 * deliver to every matching subscriber. The second test builds a lifecycle provider on a
 * BehaviorSubject and binds an observer through observe(Event.class, provider). Emitting "stop"
 * must then end delivery.
 */
package com.duowan.framework.event;

import android.app.Application;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The process-wide bus: whatever name a caller posts or subscribes under, events meet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    static class Event {
    }

    /**
     * Because it extends Event, an instance of it reaches subscriptions made for Event as well as
     * for SubEvent.
     */
    static class SubEvent extends Event {
    }

    @Test
    public void eventPostedUnderOneNameReachesObserversOfTheOthers() {
        final List<Object> seen = new ArrayList<>();
        // A single consumer records every delivery in order, so the list shows both how many
        // subscriptions fired and in which order.
        Consumer<Object> record = new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                seen.add(o);
            }
        };
        EventBus.getDefault().register(Event.class).subscribe(record);
        EventBus.getInstance().toObservable(SubEvent.class).subscribe(record);
        EventBus.getSingle().ofType(String.class).subscribe(record);

        SubEvent event = new SubEvent();
        EventBus.getInstance().publish(event);
        EventBus.getDefault().post("CLEAR_SUCCESS");

        // The SubEvent matches the Event and SubEvent subscriptions (2 deliveries) and the string
        // matches only the String one (1), giving 3 in all.
        assertEquals(3, seen.size());
        // Both type subscriptions receive the same instance, in the order they subscribed, before
        // the string is posted.
        assertSame(event, seen.get(0));
        assertSame(event, seen.get(1));
        assertEquals("CLEAR_SUCCESS", seen.get(2));
    }

    @Test
    public void lifecycleBoundObserverStopsWhenItsLifecycleEnds() {
        // createDefault holds "start" as the current state, so a subscriber to lifecycle()
        // receives it at once.
        final BehaviorSubject<String> lifecycle = BehaviorSubject.createDefault("start");
        LifecycleProvider<String> provider = new LifecycleProvider<String>() {
            @Override
            public Observable<String> lifecycle() {
                return lifecycle;
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilEvent(String event) {
                return RxLifecycle.bindUntilEvent(lifecycle, event);
            }

            @Override
            public <T> LifecycleTransformer<T> bindToLifecycle() {
                // bindToLifecycle also ends on "stop", so both binding methods agree on when
                // delivery stops.
                return RxLifecycle.bindUntilEvent(lifecycle, "stop");
            }
        };
        final List<Event> seen = new ArrayList<>();
        EventBus.getDefault().observe(Event.class, provider).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event e) {
                seen.add(e);
            }
        });

        EventBus.getInstance().post(new Event());
        // After "stop", the transformer ends the subscription, so the second post is not recorded
        // and the count stays at 1.
        lifecycle.onNext("stop");
        EventBus.getInstance().post(new Event());

        assertEquals(1, seen.size());
    }
}
