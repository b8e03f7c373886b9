package io.b;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

/** RxJava 2's Observable under its obfuscated name. */
public final class b_2<T> {
    private final Observable<T> observable;

    private b_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** fromCallable */
    public static <T> b_2<T> a(Callable<? extends T> callable) {
        return new b_2<>(Observable.fromCallable(callable));
    }

    /** subscribeOn */
    public b_2<T> b(Scheduler scheduler) {
        return new b_2<>(observable.subscribeOn(scheduler));
    }

    /** observeOn */
    public b_2<T> a(Scheduler scheduler) {
        return new b_2<>(observable.observeOn(scheduler));
    }

    /** subscribe */
    public Disposable a(Consumer<? super T> onNext) {
        return observable.subscribe(onNext);
    }
}
