/* Stand-in for the LiveData part of android.arch.lifecycle (LiveData, MutableLiveData, Observer) written for this plug-in; not the library itself. */
package android.arch.lifecycle;

import android.support.annotation.Nullable;

public interface Observer<T> {
    void onChanged(@Nullable T t);
}
