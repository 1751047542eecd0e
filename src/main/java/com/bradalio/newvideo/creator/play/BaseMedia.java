/*
 * Holds one picture or video clip on a track: its source, track timing, pixel size and filter,
 * plus the crop, mirror and quarter-turn state that decide which part of the source is drawn and
 * how. cropPoints and texCoords each hold four (x,y) points in 0..1 space, with top as the smaller
 * y. flip, setRotation and applyCrop change them in two ways: by mirroring or turning about a
 * centre, or by finding which corner of the bounding rectangle each point sits on and rewriting it
 * from another rectangle. The aspect getters read the crop and rotation that result.
 */
package com.bradalio.newvideo.creator.play;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.util.AppUtils;
import app.media.player.BaseMediaCreator;

import com.bradalio.newvideo.creator.lib.filter.gpu.GPUFilterType;

/**
 * 基类
 */

public class BaseMedia implements Parcelable {
    public static final Creator<BaseMedia> CREATOR = new BaseMediaCreator();
    public String sourcePath;
    public String name;
    public long startTime; //在轨道上的开始位置
    public int trackIndex;
    public long duration;
    public int width;
    public int height;
    public boolean flipped;//是否翻转
    /**
     * Degrees. setRotation keeps it a multiple of 90 reduced by % 360, which keeps the sign, so
     * setRotation(450) stores 90 and setRotation(-90) stores -90.
     */
    public int rotation = 0;

    /**
     * The default order is left-bottom, right-bottom, left-top, right-top, giving bounds
     * (0,0)-(1,1). setRotation replaces this array, while flip and applyCrop write into it.
     */
    public float[] cropPoints = new float[]{0, 1, 1, 1, 0, 0, 1, 0};
    /**
     * Uses the same point order as cropPoints. flip, setRotation and applyCrop write into this
     * array, so a caller holding it from getTextureCoords sees each change.
     */
    public float[] texCoords = new float[]{0, 1, 1, 1, 0, 0, 1, 0};  //相对于原图的区域

    public GPUFilterType filterType = GPUFilterType.NOFILTER;

    public BaseMedia() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    /**
     * A usable crop only decides whether rotation swaps the sides; its own size is not used here.
     * Example: 1920x1080 at 90 gives 1080/1920 = 0.5625. With no usable crop it falls back to
     * unturned width/height, or to 1 when either size is not positive.
     */
    public float getAspectRatio() {
        float aspect;
        /**
         * 这里根据cropRect计算出显示的长宽比。同时也需要根据旋转角度计算出现在的长宽比。裁剪区域不影响处理后编码图像的尺寸。
         */
        RectF r = toBounds(cropPoints);
        if (r != null && r.width() > 0 && r.height() > 0) {
            if (rotation == 90 || rotation == 270) {
                aspect = ((float) height) / width;
            } else {
                aspect = ((float) width) / height;
            }
        } else if (width > 0 && height > 0) {
            aspect = ((float) width) / height;
        } else {
            aspect = 1;
        }

        return aspect;
    }

    public long getDuration() {
        return duration;
    }

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public int getHeight() {
        return height;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public long getLength() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Runs the same min/max scan as toBounds over even (x) and odd (y) entries. It returns null
     * when texCoords is null or not eight long, which makes applyCrop return early.
     */
    public RectF getTexBounds() {
        if(texCoords != null && texCoords.length == 8){
            float left = texCoords[0];
            float right = texCoords[0];
            float top = texCoords[1];
            float bottom = texCoords[1];
            for(int i = 0;i<texCoords.length;i++){
                if(i % 2 == 0){
                    if(texCoords[i] < left){
                        left = texCoords[i];
                    }
                    if(texCoords[i] > right){
                        right = texCoords[i];
                    }
                }else{
                    if(texCoords[i] < top){
                        top = texCoords[i];
                    }
                    if(texCoords[i] > bottom){
                        bottom = texCoords[i];
                    }
                }
            }
            return new RectF(left,top,right,bottom);
        }
        return null;
    }

    /**
     * Scales the crop's normalized sides by the pixel sides, swapping them at 90 and 270. Example:
     * 1920x1080 with a crop 0.5 wide and 1 high gives (1920*0.5)/(1*1080) ≈ 0.889 at 0 and
     * (1080*1)/(0.5*1920) = 1.125 at 90.
     */
    public float getCropAspectRatio() {
        RectF r = toBounds(cropPoints);
        float crop_aspect;
        if (r == null || !(r.width() > 0) || !(r.height() > 0)) {
            if (width > 0 && height > 0) {
                crop_aspect = ((float)width) / height;
            } else {
                crop_aspect = 1;
            }
        }else {
            if (rotation == 90 || rotation == 270) {
                crop_aspect = (height * r.height()) / (r.width() * width);
            } else {
                crop_aspect = (width * r.width()) / (r.height() * height);
            }
        }
        return crop_aspect;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getWidth() {
        return width;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /**
     * Clones both point arrays so later edits on either object stay apart; strings and filterType
     * are shared references. Subclasses override this to return their own type.
     */
    public BaseMedia copy() {
        BaseMedia baseMedia = new BaseMedia();
        baseMedia.sourcePath = this.sourcePath;
        baseMedia.name = this.name;
        baseMedia.startTime = this.startTime;
        baseMedia.trackIndex = this.trackIndex;
        baseMedia.duration = this.duration;
        baseMedia.width = this.width;
        baseMedia.height = this.height;
        baseMedia.flipped = this.flipped;
        baseMedia.rotation = this.rotation;
        if (this.cropPoints != null) {
            baseMedia.cropPoints = this.cropPoints.clone();
        }
        if (this.texCoords != null) {
            baseMedia.texCoords = this.texCoords.clone();
        }
        baseMedia.filterType = this.filterType;

        return baseMedia;
    }

    /**
     * Toggles the mirror flag and mirrors both point sets. The crop is mirrored about its own
     * centre, so its bounds stay put and only the corner each point sits on changes; texCoords are
     * mirrored across x about 0.5. Example at rotation 0 with the defaults: (0,1) becomes (1,1)
     * and (1,1) becomes (0,1).
     */
    public void flip() {
        this.flipped = !this.flipped;
        RectF cropRect = toBounds(cropPoints);
        // The flag is already toggled here, so a null or non-eight-long cropPoints leaves both
        // arrays unmoved while the flag still changes.
        if (cropRect == null) {
            //如果无法转化rect，就无法转置
            return;
        }

        //crop区域也要随之移动
        Matrix t = new Matrix();
        // At 90 and 270 the crop mirror is taken across y, swapping top and bottom, instead of
        // across x.
        if (rotation == 90 || rotation == 270) {
            t.postScale(1, -1, cropRect.centerX(), cropRect.centerY());
        } else {
            t.postScale(-1, 1, cropRect.centerX(), cropRect.centerY());
        }

        t.mapPoints(cropPoints);

        //display frame要水平翻转
        //要考虑裁剪区是否也需要同步翻转
        t = new Matrix();
        t.postScale(-1, 1, 0.5f, 0.5f);
        t.mapPoints(texCoords);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the read order in BaseMedia(Parcel). texCoords is not written
        // (stored drafts keep this layout); BaseMedia(Parcel) rebuilds it from the fields below.
        out.writeString(this.sourcePath);
        out.writeString(this.name);
        out.writeLong(this.startTime);
        out.writeInt(this.trackIndex);
        out.writeLong(this.duration);
        out.writeInt(this.width);
        out.writeInt(this.height);
        out.writeInt(this.flipped ? 1 : 0);
        out.writeInt(this.rotation);
        out.writeFloatArray(this.cropPoints);
        out.writeParcelable(this.filterType, flags);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Builds a fresh unit quad in the default order, turns it by -rotation about the centre and
     * then mirrors it when flipped (across y at 90 and 270, across x otherwise); the fields are
     * left untouched. Example at 90 unflipped: {0,1,1,1,0,0,1,0} becomes {1,1,1,0,0,1,0,0}.
     */
    public float[] getRotatedCoords() {
        float[] coords = new float[]{0, 1, 1, 1, 0, 0, 1, 0};
        Matrix t = new Matrix();

        //翻转影响显示效果
        t.postRotate(-rotation, 0.5f, 0.5f);
        if (flipped) {
            if (rotation == 90 || rotation == 270) {
                t.postScale(1, -1, 0.5f, 0.5f);
            } else {
                t.postScale(-1, 1, 0.5f, 0.5f);
            }
        }

        t.mapPoints(coords);

        return coords;
    }

    /**
     * Sets an absolute angle but applies only the change from the old one: the crop points move to
     * other corners of the same bounds, and texCoords turn about the centre.
     */
    public void setRotation(int rotation) {
        //暂时值支持90的倍数，先不考虑其他角度的情况
        if (rotation % 90 != 0) {
            // Angles that are not multiples of 90 leave every field as it was.
            return;
        }

        float old = this.rotation;
        this.rotation = rotation % 360;

        RectF rr = toBounds(cropPoints);

        float[] src = cropPoints;
        float[] dst = null;
        if (rr != null) {
            //将各个点与矩形的对应关系搞清楚
            int i0 = findCornerIndex(src[0], src[1], rr);
            int i1 = findCornerIndex(src[2], src[3], rr);
            int i2 = findCornerIndex(src[4], src[5], rr);
            int i3 = findCornerIndex(src[6], src[7], rr);

            //根据旋转角度确定平移的格数

            dst = new float[8];
            // The step count is new minus old over 90. Example: from 270, setRotation(360) stores
            // 0 and d = -3, which setCornerCoord treats like +1. When d is 0, or |d| is 4 or more
            // (possible once angles go negative), the old crop is kept.
            int d = (int)((this.rotation - old) / 90);
            if(d != 0 && d < 4 && d > -4){
                // Example from 0 to 90 with the default crop: corners 3, 2, 0, 1 become
                // right-bottom, right-top, left-bottom, left-top, so cropPoints turns into
                // {1,1,1,0,0,1,0,0}.
                setCornerCoord(0,i0,d,dst,rr);
                setCornerCoord(1,i1,d,dst,rr);
                setCornerCoord(2,i2,d,dst,rr);
                setCornerCoord(3,i3,d,dst,rr);
            }else{
                dst = null;
            }
        }

        if (dst != null) {
            this.cropPoints = dst;
        }

        //纹理坐标随旋转角度同步旋转
        Matrix t = new Matrix();
        // A flipped texCoords stands for a mirror followed by a turn of -rotation, as the Parcel
        // constructor builds it, so the change is applied as old minus new; unflipped it is new
        // minus old.
        if(isFlipped()){
            t.postRotate(old - this.rotation, 0.5f, 0.5f);
        }else{
            t.postRotate(this.rotation - old, 0.5f, 0.5f);
        }
        t.mapPoints(texCoords);
    }

    public BaseMedia(Parcel in) {
        if (in != null) {
            this.sourcePath = in.readString();
            this.name = in.readString();
            this.startTime = in.readLong();
            this.trackIndex = in.readInt();
            this.duration = in.readLong();
            this.width = in.readInt();
            this.height = in.readInt();
            this.flipped = in.readInt() == 1;
            this.rotation = in.readInt();
            // readFloatArray fills this preallocated array, so the stored crop has to be eight
            // floats long.
            this.cropPoints = new float[8];
            in.readFloatArray(this.cropPoints);
            // texCoords is the crop rectangle mirrored, then turned, about the centre, as flip,
            // setRotation and applyCrop leave it.
            RectF r = toBounds(this.cropPoints);
            // Lays out the crop bounds in the default point order before the mirror and turn are
            // applied.
            this.texCoords = new float[]{r.left, r.bottom, r.right, r.bottom, r.left, r.top, r.right, r.top};
            Matrix t = new Matrix();
            if (this.flipped) {
                t.postScale(-1, 1, 0.5f, 0.5f);
                t.postRotate(-this.rotation, 0.5f, 0.5f);
            } else {
                t.postRotate(this.rotation, 0.5f, 0.5f);
            }
            t.mapPoints(this.texCoords);
            this.filterType = in.readParcelable(GPUFilterType.class.getClassLoader());
        }
    }

    //根据原角点索引和旋转格数，把矩形上对应的角点写入dst
    public final void setCornerCoord(int index,int dist,int val,float[] dst,RectF rr){
        // dist is the corner the point sat on, numbered as in findCornerIndex, and val is the
        // signed step count. Each +90 step moves a point to the corner one index lower mod 4: val
        // 1 or -3 goes to dist-1, 2 or -2 to dist+2, and 3 or -1 to dist+1. Any other dist or val
        // writes nothing.
        if(dist == 0){
            if(val == 1 || val == -3){
                dst[index*2] = rr.left;
                dst[index*2+1] = rr.bottom;
            }else if(val == 2||val == -2){
                dst[index*2] = rr.right;
                dst[index*2+1] = rr.bottom;
            }else if(val == 3||val == -1){
                dst[index*2] = rr.right;
                dst[index*2+1] = rr.top;
            }
        }else if(dist == 1){
            if(val == 1 || val == -3){
                dst[index*2] = rr.left;
                dst[index*2+1] = rr.top;
            }else if(val == 2||val == -2){
                dst[index*2] = rr.left;
                dst[index*2+1] = rr.bottom;
            }else if(val == 3||val == -1){
                dst[index*2] = rr.right;
                dst[index*2+1] = rr.bottom;
            }
        }else if(dist == 2){
            if(val == 1 || val == -3){
                dst[index*2] = rr.right;
                dst[index*2+1] = rr.top;
            }else if(val == 2||val == -2){
                dst[index*2] = rr.left;
                dst[index*2+1] = rr.top;
            }else if(val == 3||val == -1){
                dst[index*2] = rr.left;
                dst[index*2+1] = rr.bottom;
            }
        }else if(dist == 3){
            if(val == 1 || val == -3){
                dst[index*2] = rr.right;
                dst[index*2+1] = rr.bottom;
            }else if(val == 2||val == -2){
                dst[index*2] = rr.right;
                dst[index*2+1] = rr.top;
            }else if(val == 3||val == -1){
                dst[index*2] = rr.left;
                dst[index*2+1] = rr.top;
            }
        }
    }

    /**
     * Returns the field itself, so writes through it change this media.
     */
    public float[] getCropPoints() {
        return cropPoints;
    }

    /**
     * The crop as a rectangle in normalized source coordinates.
     */
    public RectF getCropRect() {
        return toBounds(cropPoints);
    }

    public float[] getTextureCoords() {
        return texCoords;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * Takes the min and max of the even (x) and odd (y) entries, seeded with the first point, and
     * returns null for a null or non-eight-long array. Example: {0,1,1,1,0,0,1,0} gives left 0,
     * top 0, right 1, bottom 1.
     */
    public final RectF toBounds(float[] points) {
        if(points == null || points.length != 8){
            return null;
        }

        float left = points[0];
        float right = points[0];
        float top = points[1];
        float bottom = points[1];
        for(int i = 0; i < points.length; i++){
            if(i%2 == 0 ){
                if(points[i] < left){
                    left = points[i];
                }
                if(points[i] > right){
                    right = points[i];
                }
            }else{
                if(points[i] < top){
                    top = points[i];
                }
                if(points[i] > bottom){
                    bottom = points[i];
                }
            }
        }
        return new RectF(left,top,right,bottom);
    }

    /**
     * newCrop is taken in the turned and mirrored space of texCoords. texCoords become newCrop
     * with each point kept on its corner; those points are then mapped back through the inverse
     * turn and mirror, and their bounds are written into cropPoints, keeping each crop point on
     * its corner. A null newCrop, or one with zero width or height, changes nothing.
     */
    public void applyCrop(RectF newCrop) {
        if(newCrop == null || newCrop.width() == 0 || newCrop.height() ==0){
            return;
        }

        //判断texCoords是否存在矩阵
        RectF rr = getTexBounds();
        if(rr == null){
            return;
        }

        //确定点的关系
        //将各个点与矩形的对应关系搞清楚
        int i0 = findCornerIndex(texCoords[0], texCoords[1], rr);
        int i1 = findCornerIndex(texCoords[2], texCoords[3], rr);
        int i2 = findCornerIndex(texCoords[4], texCoords[5], rr);
        int i3 = findCornerIndex(texCoords[6], texCoords[7], rr);

        // Writes in place, so the quad keeps its orientation and only its extent changes.
        setCornerPoint(0,i0,newCrop,texCoords);
        setCornerPoint(1,i1,newCrop,texCoords);
        setCornerPoint(2,i2,newCrop,texCoords);
        setCornerPoint(3,i3,newCrop,texCoords);

        //还需要对裁剪的四边进行旋转操作
        Matrix t = new Matrix();
        // dp, the number of quarter-turns to undo, comes from where the first unit-quad point
        // lands after the mirror alone (index1_1) compared with after the turn and mirror
        // (index2_2).
        float[] orignCrop = new float[]{0, 1, 1, 1, 0, 0, 1, 0};
        Matrix tt = new Matrix();
        float[] cc = new float[8];
        //先执行翻转逻辑
        if(flipped){
            tt.postScale(-1,1,0.5f,0.5f);
        }
        tt.mapPoints(cc,orignCrop);

        //区域判断 top left
        RectF tempRect1 = toBounds(cc);
        int index1_1 = findCornerIndex(cc[0], cc[1], tempRect1);

        tt = new Matrix();
        cc = new float[8];
        tt.postRotate(-rotation, 0.5f, 0.5f);
        if(isFlipped()){
            if(rotation == 90 || rotation == 270) {
                tt.postScale(1, -1, 0.5f, 0.5f);
            } else {
                tt.postScale(-1, 1, 0.5f, 0.5f);
            }
        }
        tt.mapPoints(cc,orignCrop);
        //区域判断 top left
        tempRect1 = toBounds(cc);
        int index2_2 = findCornerIndex(cc[0], cc[1], tempRect1);

        //检查旋转角度
        int dp = index1_1 - index2_2;
        if (dp < 0) {
            dp = 3;
        }
        if (isFlipped() && dp != 0) {
            dp = 4 - dp;
        }
        AppUtils.log("tag","getRotateDistance:p1:"+index1_1+"   p2:"+index2_2+"    dp :"+dp);

        // Turning by -dp*90 and then mirroring reverses the mirror-then-turn on texCoords, so temp
        // holds the new crop back in source orientation; unflipped at 90 this is a -90 turn.
        t.postRotate(-dp * 90, 0.5f, 0.5f);
        if(this.flipped){
            t.postScale(-1,1,0.5f,0.5f);
        }

        float[] temp = new float[8];
        t.mapPoints(temp,texCoords);


        //区域判断 top left
        RectF tempRect = toBounds(temp);


        // cropPoints is written in place, so each point stays on the corner that flip or
        // setRotation left it on.
        RectF cropRect = toBounds(cropPoints);
        //crop的四个点的索引
        int irr_c0 = findCornerIndex(cropPoints[0], cropPoints[1], cropRect);
        int irr_c1 = findCornerIndex(cropPoints[2], cropPoints[3], cropRect);
        int irr_c2 = findCornerIndex(cropPoints[4], cropPoints[5], cropRect);
        int irr_c3 = findCornerIndex(cropPoints[6], cropPoints[7], cropRect);
        setCornerPoint(0,irr_c0,tempRect,cropPoints);
        setCornerPoint(1,irr_c1,tempRect,cropPoints);
        setCornerPoint(2,irr_c2,tempRect,cropPoints);
        setCornerPoint(3,irr_c3,tempRect,cropPoints);
    }

    /**
     * Compares by exact float equality against the corners, numbered 0 left-top, 1 right-top, 2
     * right-bottom, 3 left-bottom. A point on no corner, or a null rectangle, gives -1.
     */
    public final int findCornerIndex(float x, float y, RectF rr){
        if(rr == null){
            return -1;
        }

        if(x == rr.left && y == rr.top){
            return 0;
        }else if(x == rr.right && y == rr.top){
            return 1;
        }else if(x == rr.right && y == rr.bottom){
            return 2;
        }else if(x == rr.left && y == rr.bottom){
            return 3;
        }
        return -1;
    }

    /**
     * Writes corner index2 of src into point slot index1 of dst. An index1 outside 0..3, a dst not
     * eight long, or an index2 outside 0..3 writes nothing.
     */
    public final void setCornerPoint(int index1, int index2, RectF src, float[] dst){
        if(index1 < 0 || index1 >= 4){
            return;
        }
        if(dst == null || dst.length != 8){
            return;
        }
        if(index2 == 0){
            dst[index1 * 2] = src.left;
            dst[index1 * 2 + 1] = src.top;
        }else if(index2 == 1){
            dst[index1 * 2] = src.right;
            dst[index1 * 2 + 1] = src.top;
        }else if(index2 == 2){
            dst[index1 * 2] = src.right;
            dst[index1 * 2 + 1] = src.bottom;
        }else if(index2 == 3){
            dst[index1 * 2] = src.left;
            dst[index1 * 2 + 1] = src.bottom;
        }
    }
}
