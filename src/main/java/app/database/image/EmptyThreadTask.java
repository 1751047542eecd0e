package app.database.image;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Does no work: the background step returns null and the result step is empty.
 */
public class EmptyThreadTask extends ThreadUtils.a<Object>
{
    @Override
    public Object a() throws Throwable {
        return null;
    }

    @Override
    public void a(Object result) {

    }
}
