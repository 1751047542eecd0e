/*
 * Fixed-size ring of particles: vertexData holds eleven floats per particle and attribData two
 * atlas indices, each copied into its own direct VertexBuffer, while ParticleEmitter advances
 * writeIndex, spawnIndex and aliveCount.
 */
package app.effect;

import java.util.Random;

public class ParticleBuffer {
    public final VertexBuffer vertexBuffer;
    public final float[] vertexData;
    public final int capacity;
    public final Random random;
    public int writeIndex;
    public int aliveCount;
    public int spawnIndex;
    public final VertexBuffer attribBuffer;
    public final float[] attribData;

    public ParticleBuffer(int capacity) {
        // 每个粒子11个float
        vertexData = new float[capacity * 11];
        vertexBuffer = new VertexBuffer(vertexData);
        this.capacity = capacity;
        random = new Random();
        attribData = new float[capacity * 2];
        attribBuffer = new VertexBuffer(attribData);
    }
}
