/*
 * Background task that does nothing and returns null; it is the parameter type of
 * ImageRepository's constructor.
 */
package app.database.image;

import com.blankj.utilcode.util.ThreadUtils;

public class EmptyThreadTask extends ThreadUtils.SimpleTask<Object>
{
    @Override
    public Object doInBackground() throws Throwable {
        return null;
    }

    @Override
    public void onSuccess(Object result) {

    }
}
