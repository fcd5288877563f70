/* Stand-in for the LiveData part of android.arch.lifecycle (LiveData, MutableLiveData, Observer) written for this plug-in; not the library itself. */
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a value and hands each new value to observers whose owner is at least STARTED; an observer
 * that was stopped gets the latest value it has not seen when its owner starts again. Use on the
 * main thread only (except postValue).
 */
public abstract class LiveData<T> {
    private final Map<Observer<T>, LifecycleBoundObserver> observers = new LinkedHashMap<>();
    private T value;
    private int version = -1;

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        // Re-adding an observer with another owner is ignored; the library throws.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED
                || observers.containsKey(observer)) {
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
        wrapper.considerNotify();
    }

    public T getValue() {
        return value;
    }

    protected void setValue(T value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("setValue must be called on the main thread");
        }
        this.value = value;
        version++;
        for (LifecycleBoundObserver wrapper : new ArrayList<>(observers.values())) {
            wrapper.considerNotify();
        }
    }

    protected void postValue(final T value) {
        // Every post is delivered; the library delivers only the latest pending one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    private class LifecycleBoundObserver implements GenericLifecycleObserver {
        final LifecycleOwner owner;
        final Observer<T> observer;
        int lastVersion = -1;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                observers.remove(observer);
                owner.getLifecycle().removeObserver(this);
                return;
            }
            considerNotify();
        }

        void considerNotify() {
            if (lastVersion < version
                    && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                lastVersion = version;
                observer.onChanged(value);
            }
        }
    }
}
