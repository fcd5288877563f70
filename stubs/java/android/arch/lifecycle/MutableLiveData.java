/* Stand-in for the LiveData part of android.arch.lifecycle (LiveData, MutableLiveData, Observer) written for this plug-in; not the library itself. */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
