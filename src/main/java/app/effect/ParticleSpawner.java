/*
 * Writes random particle records into a ring of capacity slots, eight floats each, mirrored into a
 * direct VertexBuffer, and binds the record fields to seven shader attributes. With surfaceWidth
 * left at 0, every speed is 0.
 */
package app.effect;

import java.util.Random;

public class ParticleSpawner{
    public final VertexBuffer buffer;
    public final float[] data;
    public final int stride, byteStride, capacity;
    public final Random random;
    public int writeIndex, aliveCount, surfaceHeight;
    public float scale;

    public float speed;
    public float alpha;
    public float angle,angularSpeed;
    public int surfaceWidth;
    public int[] textureIndices;
    public float drift;

    public ParticleSpawner(int capacity) {
        this.capacity = capacity;

        stride = (7 + 1);//特征数量
        // Eight floats of 32 bits give 8 * 32 >> 3 = 32 bytes per record.
        byteStride = stride * Float.SIZE >> 3;
        data = new float[capacity * stride];
        buffer = new VertexBuffer(data);

        random = new Random();

        textureIndices = new int[2];
    }

    public final void bindAttribs(int[] locations){
        // Widths add up to the eight-float stride, so attribute i starts at the sum of the earlier
        // widths; the sixth covers floats 5 and 6.
        int[] counts = {1, 1, 1, 1, 1, 2, 1};
        if (locations.length != counts.length) {
            throw new IllegalArgumentException("locations' length must be equals counts' length");
        }
        int offset = 0;
        for (int i = 0; i < locations.length; i++) {
            buffer.enableAttrib(offset, locations[i], counts[i], byteStride);
            offset += counts[i];
        }
    }

    public final void unbindAttribs(int[] locations){
        for(int location : locations){
            buffer.disableAttrib(location);
        }
    }

    public void emit(int count, float elapsedTime, int textureCount) {
        for (int i = 0; i < count; i++) {
            speed = 20f + (random.nextFloat() - 0.5f) * 15f;
            // Speed is 12.5..27.5 at a surface width of 600 and scales linearly, so a width of
            // 1200 doubles it.
            speed = speed * surfaceWidth / 600;

            // alpha stores the emission time.
            alpha = elapsedTime;

            // Scale lies in [0.8, 2.0): the random term spans ±0.6 around 1.4.
            scale = (random.nextFloat() - 0.5f) * 6 / 5f + 1.4f;

            // Angle is a whole degree from 0 to 359 and angular speed -10 to 9 degrees, both
            // converted to radians.
            angle = (float) (random.nextInt(360) * Math.PI / 180d);
            angularSpeed = (float) ((random.nextInt(20) - 10) * Math.PI / 180d);

            // textureCount must be positive, or nextInt throws IllegalArgumentException.
            textureIndices[0] = random.nextInt(textureCount);
            textureIndices[1] = random.nextInt(textureCount);

            // Drift lies in [-8, 2), so it is mostly negative.
            drift = (random.nextFloat()-0.8f) * 10f;

            int offset = writeIndex * stride;

            writeIndex++;
            if (aliveCount < capacity) {
                aliveCount++;
            }
            if (writeIndex == capacity) {
                writeIndex = 0;
            }

            data[offset++] = scale;
            data[offset++] = speed;
            data[offset++] = angle;
            data[offset++] = angularSpeed;
            data[offset++] = alpha;
            data[offset++] = textureIndices[0];
            data[offset++] = textureIndices[1];
            data[offset++] = drift;

            // offset now points past the record, so offset - stride is its start.
            buffer.put2(data, offset - stride, stride);
        }
    }
}
