/*
 * A process-wide LiveData Boolean for splash visibility; its value stays null until something sets
 * or posts it.
 */
package app.state;

import androidx.lifecycle.MutableLiveData;

public class SplashStateHolder {
    public static MutableLiveData<Boolean> visible = new MutableLiveData<>();

    static {
        new MutableLiveData<>();
        new MutableLiveData<>();
    }
}
