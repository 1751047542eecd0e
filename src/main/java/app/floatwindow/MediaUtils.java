/*
 * Builds playback media objects from stored video and image records, reading rotation, size and
 * duration from the files. Both methods return null when the record is null, when the path is not
 * an existing regular file, or when reading throws; images also return null when no non-zero size
 * is found.
 */
package app.floatwindow;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import app.database.image.ImageItem;
import app.video.db.VideoItem;

import editor.util.AppUtils;

import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

import java.io.File;
import java.util.Stack;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class MediaUtils {
    static {
        new Stack<>();
    }

    /**
     * A failed parse of a single metadata field does not fail the call; that field just stays 0.
     */
    public static VideoMedia createVideoMedia(Context context, VideoItem videoItem) {
        if(videoItem == null) {
            return null;
        }
        VideoMedia videoMedia = new VideoMedia();
        //根据路径判断文件是否存在
        File f = new File(videoItem.path);
        if(f.exists() && f.isFile()){
            videoMedia.setName(videoItem.path);
        }else{
            return null;
        }
        boolean success = false;
        FFmpegMediaMetadataRetriever mmr=new FFmpegMediaMetadataRetriever();
        try {

            mmr.setDataSource(videoMedia.getName());
            int r = 0;
            // A missing or non-numeric rotate tag falls back to 0.
            String rotate = mmr.extractMetadata("rotate");
            try {
                r = Integer.parseInt(rotate);
            }catch (Exception e){

            }
            // Brings the angle into the range 0 to 360: -90 becomes 270, 450 becomes 90, and 360
            // stays 360.
            while (r < 0) {
                r += 360;
            }
            while (r > 360) {
                r -= 360;
            }

            // If the new object has no size yet, the retriever's width and height are used; if
            // either is missing or 0, AppUtils.fillDefaultSize supplies the size instead.
            if (videoMedia.getHeight() == 0 || videoMedia.getWidth() == 0) {
                String wStr = mmr.extractMetadata("video_width");
                int width = 0;
                try {
                    width = Integer.parseInt(wStr);
                } catch (Exception e) {
                }
                wStr = mmr.extractMetadata("video_height");
                int height = 0;
                try {
                    height = Integer.parseInt(wStr);
                } catch (Exception e) {
                }
                if (width != 0 && height != 0) {
                    videoMedia.setWidth(width);
                    videoMedia.setHeight(height);
                } else {
                    AppUtils.fillDefaultSize(videoMedia);
                }
            }

            videoMedia.setRotation(r);
            // A missing or non-numeric duration is stored as 0.
            String dura = mmr.extractMetadata("duration");
            int d = 0;
            try {
                d = Integer.parseInt(dura);
            } catch (Exception e) {
            }
            videoMedia.setDuration((long) d);
            // success is set only after every field is filled, so an exception at any earlier step
            // leads to null.
            success = true;
        } catch(Exception ex ) {
            // Assume this is a corrupt video file
            ex.printStackTrace();
        } finally {
            // The retriever is released on every path, including when setDataSource throws.
            mmr.release();
        }

        if (success) {
            return videoMedia;
        } else {
            return null;
        }
    }

    public static ImageMedia createImageMedia(ImageItem imageItem) {
        if(imageItem == null) {
            return null;
        }
        ImageMedia imageMedia = new ImageMedia();
        //根据路径判断文件是否存在
        File f = new File(imageItem.path);
        if(f.exists() && f.isFile()){
            imageMedia.setName(imageItem.path);
        }else{
            return null;
        }
        // Every image gets the same fixed duration of 4000.
        imageMedia.setDuration(4000L);
        try {
            ExifInterface exif = new ExifInterface(imageItem.path);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
           // Only the three plain rotation values are mapped; any other orientation, mirrored ones
           // included, leaves the rotation unset.
           switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    imageMedia.setRotation(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    imageMedia.setRotation(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    imageMedia.setRotation(270);
                    break;
            }

           int w = 0;
           int h = 0; // 高
            try {
                w = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                h = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            } catch(Exception e) {
                e.printStackTrace();
            }
            // When EXIF gives no width or height, only the image bounds are decoded from the file,
            // without loading its pixels.
            if (w == 0 || h == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 只读取图片尺寸
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageItem.path, options);
                h = options.outHeight;
                w = options.outWidth;
            }

            // An image is returned only with a non-zero width and height; otherwise the method
            // falls through to null.
            if (w != 0 && h != 0) {

                imageMedia.setWidth(w);
                imageMedia.setHeight(h);
                return imageMedia;
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        return null;

    }
}
