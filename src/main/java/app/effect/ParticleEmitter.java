/*
 * Spawns particles into a ParticleBuffer: each gets the base direction turned by a random rotation
 * and scaled by a random speed factor, plus a jittered position, color and size. These are written
 * as one eleven-float record with two random atlas indices. Records fill ring slots, so past
 * capacity the oldest are overwritten.
 */
package app.effect;

import android.graphics.Color;
import android.opengl.Matrix;

import java.util.Random;

/**
 * Description: 粒子发射器
 */

public class ParticleEmitter {
    public Point3 origin;
    public float angleSpread;
    public float speed;
    public float size;
    public int color;

    public final Random random = new Random();
    public float[] rotationMatrix = new float[16];
    public float[] direction = new float[4];
    public float[] rotatedDirection = new float[4];

    public float spreadX = 0, spreadY = 0, spreadZ = 0;
    public float colorSpreadR = 255f, colorSpreadG = 255f, colorSpreadB = 255f;
    public float sizeSpread = 20f;

    public ParticleEmitter(
            Point3 origin, Vector3 direction, int color, float angleSpread, float speed, float size) {
        this.origin = origin;
        this.color = color;
        this.angleSpread = angleSpread;
        this.speed = speed;
        this.direction[0] = direction.x;
        this.direction[1] = direction.y;
        this.direction[2] = direction.z;

        this.size = size;
    }

    public void emit(ParticleBuffer buffer,float elapsedTime,int count){
        for (int i = 0; i < count; i++) {
            // Create a random direction vector.
            Matrix.setRotateEulerM(rotationMatrix, 0, (random.nextFloat() - 0.5f) * angleSpread, (random.nextFloat() - 0.5f) * angleSpread, (random.nextFloat() - 0.5f) * angleSpread);
            Matrix.multiplyMV(rotatedDirection, 0, rotationMatrix, 0, direction, 0);

            // The factor lies in [1, 1 + speed); with speed 2 a unit direction ends up 1 to 3
            // long.
            float speedAdjustment = 1f + random.nextFloat() * speed;
            float thisX = rotatedDirection[0] * speedAdjustment;
            float thisY = rotatedDirection[1] * speedAdjustment;
            float thisZ = rotatedDirection[2] * speedAdjustment;

            // A null origin is replaced once and kept in the field.
            if(origin==null){
               origin = new Point3(0,0,0);
            }

            float x = (random.nextFloat()-0.5f) * spreadX + origin.x;
            float y = (random.nextFloat()-0.5f) * spreadY + origin.y;
            float z = (random.nextFloat()-0.5f) * spreadZ + origin.z;

            int color = this.color;
            int colorR = android.graphics.Color.red(color);
            int colorG = android.graphics.Color.green(color);
            int colorB = android.graphics.Color.blue(color);

            colorR += (int) ((random.nextFloat()-0.5f) * colorSpreadR);
            colorG += (int) ((random.nextFloat()-0.5f) * colorSpreadG);
            colorB += (int) ((random.nextFloat()-0.5f) * colorSpreadB);

            // With the default spread of 255 the jitter is an int from -127 to 127, and one wrap
            // by 255 brings the sum back into 0..255: 200 + 100 = 300 becomes 45, and 20 - 50 =
            // -30 becomes 225.
            if(colorR<0) colorR += 255;
            else if(colorR>255) colorR -=255;
            if(colorG<0) colorG += 255;
            else if(colorG>255) colorG -=255;
            if(colorB<0) colorB += 255;
            else if(colorB>255) colorB -=255;

            // Jitter is truncated to an int, -10 to 9 with the default spread of 20, and the
            // result floors at 10: size 12 with jitter -7 gives 5, raised to 10.
            float size = (int)((random.nextFloat()-0.5f) * sizeSpread) + this.size;
            size = size < 10 ? 10 : size;

            color = Color.argb(255, colorR, colorG, colorB);

            // 写入一个粒子的11个float：位置、颜色、方向、开始时间、点大小
            int offset = buffer.writeIndex * 11;

            // The slot is taken before the index advances; aliveCount saturates at capacity while
            // writeIndex wraps to 0, overwriting the oldest record.
            buffer.writeIndex++;
            if (buffer.aliveCount < buffer.capacity) {
                buffer.aliveCount++;
            }
            if (buffer.writeIndex == buffer.capacity) {
                buffer.writeIndex = 0;
            }

            float[] vertexData = buffer.vertexData;
            int dataOffset = offset;
            vertexData[dataOffset++] = x;
            vertexData[dataOffset++] = y;
            vertexData[dataOffset++] = z;
            vertexData[dataOffset++] = android.graphics.Color.red(color) / 255f;
            vertexData[dataOffset++] = android.graphics.Color.green(color) / 255f;
            vertexData[dataOffset++] = android.graphics.Color.blue(color) / 255f;
            vertexData[dataOffset++] = thisX;
            vertexData[dataOffset++] = thisY;
            vertexData[dataOffset++] = thisZ;
            // The start time sits 0.02 before elapsedTime, so at elapsedTime the particle's age is
            // already 0.02.
            vertexData[dataOffset++] = elapsedTime - 0.02f;
            vertexData[dataOffset] = size;

            // Copies just this record to the same float offset in the direct buffer.
            buffer.vertexBuffer.put2(vertexData, offset, 11);

            // 每个粒子2个随机的纹理小图索引
            int attribOffset = buffer.spawnIndex * 2;
            // attribData has its own ring index, wrapping at capacity like writeIndex; each
            // particle gets two atlas indices from 0 to 3.
            buffer.spawnIndex++;
            if (buffer.spawnIndex == buffer.capacity) {
                buffer.spawnIndex = 0;
            }
            buffer.attribData[attribOffset] = buffer.random.nextInt(4);
            buffer.attribData[attribOffset + 1] = buffer.random.nextInt(4);
            buffer.attribBuffer.put2(buffer.attribData, attribOffset, 2);
        }
    }
}
