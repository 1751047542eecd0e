/*
 * Mirrors a float array in a native-order direct FloatBuffer, four bytes per float, for GL
 * attribute pointers; enableAttrib and put2 move the position for their work and reset it to 0.
 */
package app.effect;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
    public final FloatBuffer buffer;

    public VertexBuffer(float[] vertexData) {
        buffer = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexData);
    }

    public void enableAttrib(int offset, int location, int count, int byteStride) {
        ((Buffer) buffer).position(offset);
        // GL reads from the current position, so a float offset of 5 with a 32-byte stride starts
        // 20 bytes in.
        GLES20.glVertexAttribPointer(location, count, GLES20.GL_FLOAT, false, byteStride, buffer);
        GLES20.glEnableVertexAttribArray(location);
        ((Buffer) buffer).position(0);
    }

    public void disableAttrib(int location){
        GLES20.glDisableVertexAttribArray(location);
    }

    public void put2(float[] vertexData, int offset, int count){
        ((Buffer) buffer).position(offset);
        // Writing at position offset keeps the array and buffer indices aligned.
        buffer.put(vertexData, offset, count);
        ((Buffer) buffer).position(0);
    }
}
