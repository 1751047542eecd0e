/*
 * Draws text-sticker track items on a timeline and lets the user drag a selected item's left or
 * right handle to change its time range. When the view is closed each item is a thin line; when
 * open it is a rounded box with the sticker's bitmap, plus handles on the selected item.
 * onItemDown picks an item or arms a handle drag, onTouchMove clamps the new start or end between
 * the neighbouring items, and onItemUp or onTouchCancel ends the drag. Selection is kept in step
 * with the StickerController in both directions through the StickerListener callbacks.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.common.base.ui.util.ViewUtils;
import app.ui.support.StickerController;
import app.video.editor.main.res.StickerSource;
import app.video.editor.main.sticker.model.data.StickerData;
import app.video.editor.core.overlay.sticker.listener.StickerListener;
import app.editor.listener.TextTrackItem;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.VPAdapter;

import java.util.List;

public class VideoTxt extends EffectLayout<TextTrackItem> implements StickerListener {

    /**
     * Width-to-height ratio of a handle. It stays 0.4 until the first drawItem replaces it with
     * the left handle bitmap's ratio.
     */
    public float handleAspect=0.4F;

    public Paint paint;
    /**
     * lineHeight is the stroke width in closed mode, areaHeight is the box height in open mode,
     * edgePadding insets the thumbnail, and areaRadius is both the corner radius and how far each
     * handle overlaps the box.
     */
    public float lineHeight,areaHeight,edgePadding,areaRadius;
    public TextTrackItem selectedItem=null;
    public StickerController stickerControl;
    //左右拖动把手图标
    public Bitmap seekLeftBitmap,seekRightBitmap;
    /**
     * Set by onItemDown when a touch lands in a handle, read by onTouchMove, and cleared by
     * onItemUp and onTouchCancel.
     */
    public boolean draggingLeft=false,draggingRight=false;



    public VideoTxt(Context context) {
        super(context);
    }

    public VideoTxt(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTxt(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Selects the first item whose clip data equals the given sticker data. Null data is ignored,
     * and if nothing matches the current selection is kept.
     */
    @Override
    public void onStickerSelected(StickerData data) {
        if(data==null){
            return;
        }
        for(TextTrackItem item:allItems){
            if(data.equals(item.clip.data)){
                selectedItem=item;
                this.invalidate();
                break;
            }
        }
    }

    /**
     * Reports false while a handle is being dragged.
     */
    @Override
    public boolean isRecyclerEnabled() {
        return !draggingLeft&&!draggingRight;
    }

    /**
     * Registers this view as a listener before storing the controller, so the controller's
     * selection and clear events reach this view.
     */
    public void setStickerConrol(StickerController stickerControl){
        if(stickerControl!=null){
            stickerControl.addStickerListener(this);
        }
        this.stickerControl=stickerControl;
    }


    @Override
    public void initView(Context context) {
        if(paint==null){
            paint=new Paint();
        }
        paint.setAntiAlias(true);
        paint.setDither(true);

        lineHeight=context.getResources().getDimension(R.dimen.effect_view_line_height);
        areaHeight=context.getResources().getDimension(R.dimen.effect_view_area_height);
        edgePadding=ViewUtils.dpToPx(context,5);
        areaRadius=context.getResources().getDimension(R.dimen.effect_view_area_radius);

        // Only the closed-mode drawLine uses this stroke width.
        paint.setStrokeWidth(lineHeight);
    }

    @Override
    public void drawItem(Canvas canvas, TextTrackItem item) {
        if(item==null||canvas==null){
            return ;
        }
        if(seekLeftBitmap==null||seekLeftBitmap.isRecycled()){
            seekLeftBitmap=ViewUtils.loadBitmap(getResources(),R.mipmap.d_seek_l);
        }
        if(seekRightBitmap==null||seekRightBitmap.isRecycled()){
            seekRightBitmap=ViewUtils.loadBitmap(getResources(),R.mipmap.d_seek_r);
        }

        // The handle width is the area height times this aspect. onItemDown reuses the value
        // for hit-testing, so it must be set before any touch.
        handleAspect=(float)(seekLeftBitmap.getWidth())/(float)seekLeftBitmap.getHeight();

      //设置片段颜色
        paint.setColor(0xFFFF5B00);
        // One segmentWidth stands for 3000 ms. For example, startTime 2000 and position 8000 give
        // 6000 / 3000 = 2 segment widths.
        float width=(float)(item.position-item.startTime)/3000.0F*VPAdapter.segmentWidth;
        // An item with zero or negative length is not drawn at all.
        if(width<=0)return;

        // Closed mode draws a line from scaleStart across the width, centred at scaleEnd +
        // lineHeight/2 so its top edge sits at scaleEnd.
        if(!isOpen()){
            canvas.drawLine(item.scaleStart,item.scaleEnd+lineHeight/2,item.scaleStart+width,item.scaleEnd+lineHeight/2,paint);
            return;
        }
      //绘制片段区域
        RectF rect=new RectF(item.scaleStart,item.scaleEnd,
                item.scaleStart+width,item.scaleEnd+areaHeight);
        canvas.drawRoundRect(rect,areaRadius,areaRadius,paint);
        StickerSource source=item.clip;
        //显示图片
        Bitmap bitmap=null;
        if(source!=null&&source.data!=null){
            bitmap=source.data.getBitmap();
        }
        // Without a usable bitmap the method returns here, so the handles are not drawn either.
        if(bitmap==null||bitmap.isRecycled()) return;
        int destHeight=(int)(rect.height()-edgePadding*2);
        float bitmapAspect=(float)(bitmap.getWidth())/(float)bitmap.getHeight();
        // Wide bitmaps keep their ratio at full height. For example, aspect 2 with destHeight 40
        // gives 80x40. Square and tall bitmaps also keep their ratio within destHeight.
        int destWidth=bitmapAspect>1?(int)(destHeight*bitmapAspect):Math.max(1,(int)(destHeight*bitmapAspect));


        // The destination box is inset by edgePadding and its height is capped by the bitmap
        // ratio. For example, aspect 0.5 with destHeight 40 gives a width of 20 and a height of
        // min(40, 40) = 40.
        Rect dst=new Rect((int)(rect.left+edgePadding),(int)(rect.top+edgePadding),
                (int)(rect.left+edgePadding+destWidth), (int) (rect.top+edgePadding+Math.min(destHeight,destWidth/bitmapAspect)));
        // Builds a new bitmap on every draw, dst.width() wide with the source's ratio kept for the
        // height, and then fits it into dst.
        Bitmap scaledBitmap=Bitmap.createScaledBitmap(bitmap,
                (int) ((float) (dst.width()) / bitmap.getWidth() * bitmap.getWidth()),
                (int) ((float) (dst.width()) / bitmap.getWidth() * bitmap.getHeight()), true);
        if(scaledBitmap!=null&&!scaledBitmap.isRecycled()){
            canvas.drawBitmap(scaledBitmap,null,dst,null);
        }

        // Handles are drawn only on the selected item.
        if(selectedItem!=item) return;
        if(seekLeftBitmap!=null&&!seekLeftBitmap.isRecycled()){
            // Each handle is as tall as the area. It overlaps the area by areaRadius so it covers
            // the rounded corner. This geometry must match leftBtn and rightBtn in onItemDown.
            RectF left=new RectF(rect.left-(rect.height())*handleAspect+areaRadius,rect.top,rect.left+areaRadius,rect.bottom);
            canvas.drawBitmap(seekLeftBitmap,null,left,paint);
        }
        if(seekRightBitmap!=null&&!seekRightBitmap.isRecycled()){
            RectF right=new RectF(rect.right-areaRadius,rect.top,(rect.right)+(rect.height())*handleAspect-areaRadius,rect.bottom);
            canvas.drawBitmap(seekRightBitmap,null,right,paint);
        }



    }

    @Override
    public void onStickerAdded(StickerData data) {

    }

    @Override
    public void onStickerMoved(StickerData data) {

    }

    @Override
    public void onStickerUpdated(StickerData data) {

    }

    @Override
    public void onStickerDeselected() {

    }

    @Override
    public void onStickerRemoved(StickerData data) {
    }






    @Override
    public void onTouchCancel(MotionEvent e) {
        draggingLeft=false;
        draggingRight=false;
    }

    @Override
    public void onTouchMove(MotionEvent e) {
        // With no selection or no effectInterface there is nothing to convert or move.
        if(selectedItem==null||effectInterface==null) return;

      // Refreshes sourceStart and sourceEnd from the neighbours before clamping. If the item is in
      // more than one list, the last list that holds it sets the bounds, so zeroLineItems wins.
      updateTimeRange(selectedItem,upperItems);
      updateTimeRange(selectedItem,lowerItems);
      updateTimeRange(selectedItem,zeroLineItems);

        float scaleWidth=(float)(selectedItem.position-selectedItem.startTime)/3000.0F*VPAdapter.segmentWidth;
        RectF rect=new RectF(selectedItem.scaleStart,selectedItem.scaleEnd,selectedItem.scaleStart+scaleWidth,selectedItem.scaleEnd+areaHeight);
        // For example, with position 5000 and sourceStart 0, a touch that maps to 4500 leaves only
        // 500 ms, so the start becomes 4000.
        if(draggingLeft){
            //左侧拖动
            //根据触摸位置计算开始时间
            long tempStart= VPAdapter.pxToDuration(effectInterface.timeToPixel(e.getX()));
            //开始时间不早于sourceStart
            tempStart=tempStart>selectedItem.sourceStart?tempStart:selectedItem.sourceStart;
            //片段至少保留1000毫秒
            tempStart=selectedItem.position-tempStart<1000?selectedItem.position-1000:tempStart;
            //当前片段时间赋值
            selectedItem.scaleStart=effectInterface.pixelToTime(VPAdapter.durationToPx(tempStart));
            selectedItem.startTime = tempStart;
            // A left drag moves the start only. clip.endTime is left unchanged here.
            selectedItem.clip.startTime = tempStart;

        }else if(draggingRight){

            // Clamps the end to at most sourceEnd and at least startTime + 1000. For example,
            // startTime 2000 and a touch at 2600 give 3000.
            long tempEnd=VPAdapter.pxToDuration(effectInterface.timeToPixel(e.getX()));
            tempEnd=tempEnd<selectedItem.sourceEnd?tempEnd:selectedItem.sourceEnd;
            tempEnd=tempEnd-selectedItem.startTime<1000?selectedItem.startTime+1000:tempEnd;

            // position is the item's end time, and the drawn width follows from it.
            selectedItem.position=tempEnd;
            long tempdiffTime=selectedItem.position-selectedItem.startTime;
            // This keeps the clip length equal to the track length. For example, clip start 2000
            // with startTime 2000 and position 5000 gives clip end 5000.
            long tempClipEnd=selectedItem.clip.startTime+tempdiffTime;
            if(tempClipEnd!=selectedItem.clip.endTime){
                selectedItem.clip.endTime=tempClipEnd;
            }
        }
        invalidate();

    }

    /**
     * Finds the item in the list and sets its movable range from its neighbours. The start is the
     * previous item's position, or 0 for the first item. The end is the next item's startTime, or
     * the view width converted to a duration for the last item. Every match in the list is
     * processed, so with duplicates the last one wins.
     */
    public final void updateTimeRange(TextTrackItem item,List<TextTrackItem> listItem){
        for (int i=0;i<listItem.size();i++) {
            if (item.equals(listItem.get(i))) {
                //设置时间默认值
                long startTime=0;
                long endTime=0;
                // A middle item is bounded on both sides by its neighbours.
                if(i>=1&&i<=listItem.size()-2){
                    //滑动中间获取首尾时间
                    startTime=listItem.get(i - 1).position;
                    endTime=listItem.get(i+1).startTime;
                }else if(i==0){
                    if(listItem.size()>=2) {
                        //第一位滑动获取结束的开始时间
                        endTime = listItem.get(1).startTime;
                    }else{
                        // A lone item can stretch from 0 to the full view width.
                        endTime=VPAdapter.pxToDuration(getWidth());
                    }
                }else if(i==listItem.size()-1){
                    //最后一位滑动获取开始结束时间
                    endTime=VPAdapter.pxToDuration(getWidth());
                    if(listItem.size()>=2){
                        startTime=listItem.get(listItem.size()-2).position;
                    }
                }else{
                    //-2表示不更新范围
                    startTime=-2;
                    endTime=-2;
                }
                // -2 marks that no range should be written.
                if(startTime!=-2&&endTime!=-2){
                    item.sourceStart=startTime;
                    item.sourceEnd=endTime;
                }
            }
        }



    }

    /**
     * A touch on a different item selects it. A touch while something is already selected,
     * including on the same item, checks whether it hit a handle.
     */
    @Override
    public void onItemDown(TextTrackItem item, MotionEvent e) {
        if(item!=null&&selectedItem!=item){
            selectedItem=item;
            if(selectedItem.clip!=null&&selectedItem.clip.data!=null){
                if(stickerControl!=null){
                    // The sticker is selected in the controller only when the current time falls
                    // in [startTime, position), for example 3000 inside [2000, 5000).
                    if(stickerControl.getCurrentTime()>=selectedItem.startTime&&stickerControl.getCurrentTime()<selectedItem.position){
                        stickerControl.selectSticker(selectedItem.clip.data);
                    }

                }
            }
            invalidate();
        }else if(selectedItem!=null){
            float scaleWidth=(float)(selectedItem.position-selectedItem.startTime)/3000.0F*VPAdapter.segmentWidth;
            RectF rect=new RectF(selectedItem.scaleStart,selectedItem.scaleEnd,selectedItem.scaleStart+scaleWidth,selectedItem.scaleEnd+areaHeight);
            RectF leftBtn=new RectF(rect.left-(rect.height())*handleAspect+areaRadius,rect.top,rect.left+areaRadius,rect.bottom);
            RectF rightBtn=new RectF(rect.right-areaRadius,rect.top,(rect.right)+(rect.height())*handleAspect-areaRadius,rect.bottom);

            // Bounds are half-open. If the two handles overlap, both flags can be set, and
            // onTouchMove then treats it as a left drag.
            if(e.getX()>=leftBtn.left&&e.getX()<leftBtn.right){
                if(e.getY()>=leftBtn.top&&e.getY()<leftBtn.bottom){
                    draggingLeft=true;
                }
            }
            if(e.getX()>=rightBtn.left&&e.getX()<rightBtn.right){
                if(e.getY()>=rightBtn.top&&e.getY()<rightBtn.bottom){
                    draggingRight=true;
                }
            }

        }
    }

    @Override
    public void onItemUp(TextTrackItem item, MotionEvent e) {
        draggingLeft=false;
        draggingRight=false;
    }

    /**
     * Removes the selected item from the track and its sticker from the editor. The method checks
     * first that the item is still in allItems.
     */
    @Override
    public void removeSelectedItem(){
        if(selectedItem==null){
            return;
        }
        TextTrackItem trackItem=null;
        for(TextTrackItem item:allItems){
            if(item.equals(selectedItem)){
                trackItem=selectedItem;
                break;
            }
        }
        if(trackItem!=null){
            this.removeItem(trackItem);
            if(stickerControl!=null&&stickerControl.getStickerEditor()!=null){
                stickerControl.getStickerEditor().removeSticker(trackItem.clip);
            }
            invalidate();

        }
        if(getCount()<=0&&effectInterface!=null){
            effectInterface.getTotalWidth();
        }
    }

    /**
     * Returns getItemTop for the first item whose clip id equals index.
     */
    public float getScaleByIndex(int index){
        if(allItems!=null){
            for(TextTrackItem item:allItems){
                if(item.clip==null) continue;
                if(item.clip.id==index) {
                    return getItemTop(item);
                }
            }

        }
        // Returns 1 when no item's clip has this id. Items without a clip are skipped.
        return 1;
    }

    /**
     * A newly added non-null item becomes the selection before the superclass stores it.
     */
    @Override
    public void addItem(TextTrackItem selectedItem) {
        if(selectedItem!=null)
            this.selectedItem = selectedItem;
        super.addItem(selectedItem);
    }

    /**
     * Clears the selection when the controller clears its stickers, which removes the handles on
     * the next draw.
     */
    @Override
    public void onStickerCleared() {
        selectedItem=null;
        invalidate();
    }
}
