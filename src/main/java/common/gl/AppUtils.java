package common.gl;

import android.content.Context;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

public class AppUtils {

    /**
     * Compiles and links the two shaders; returns the program id (0 on failure).
     */
    public static int buildProgram(String vertexShader, String fragmentShader) {
        return OpenGlUtils.loadProgram(vertexShader, fragmentShader);
    }

    /**
     * Uploads a drawable resource into a new GL_TEXTURE_2D and returns its id.
     */
    public static int loadTexture(Context context, int resId) {
        return OpenGlUtils.loadTexture(BitmapFactory.decodeResource(context.getResources(), resId), OpenGlUtils.NO_TEXTURE, true);
    }
}
