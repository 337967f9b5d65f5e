package com.r7.ucall.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The application's event bus: any object sent is passed to every subscriber of toObservable()
 * that is subscribed at that moment (nothing is replayed). Sending is safe from any thread; the
 * subscribers choose their own scheduler.
 */
public class RxBus {

    public static final RxBus instance = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
