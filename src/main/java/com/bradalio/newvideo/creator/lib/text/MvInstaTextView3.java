/*
 * Runs a text-entry overlay whose state lives in a few fields: the typed text, colorIndex into
 * COLORS, fontIndex into the shared fonts list, and editing, which is the sticker being changed or
 * null. Either openEditor shows the overlay and raises the keyboard, and the Font and Color
 * buttons cycle the indexes. Cancel and Done both hide the overlay. Done with non-blank text
 * builds a sticker through buildSticker and MvTextDrawer, then either hands it to the callback as
 * new or swaps it into canvasView's list and store.
 */
package com.bradalio.newvideo.creator.lib.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.video.editor.main.res.StickerSource;
import app.video.editor.main.sticker.model.data.StickerData;
import app.video.editor.main.sticker.text.TextSticker;

import com.bradalio.newvideo.creator.gif.MvGifStickerCanvasView;

import java.util.List;

/**
 * Full-screen text editor over the editor screen: type a text, pick its font and colour, and Done
 * makes a text sticker centred on the sticker canvas. Opened on a text sticker (editing), Done puts
 * the rebuilt sticker in its place instead.
 */
public class MvInstaTextView3 extends FrameLayout implements View.OnClickListener {
    /**
     * Shared with MvTextDrawer, which looks up the same fontIndex in it when drawing; while this
     * is null, both keep the default typeface and the Font button does nothing.
     */
    public static List<Typeface> fonts;
    public static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFDD835, 0xFF1E88E5, 0xFF43A047};

    public interface TextCallback {
        void onTextFinished(StickerData data);

        void onTextUpdated(StickerData data);
    }

    public TextCallback callback;
    public MvGifStickerCanvasView canvasView;
    public final EditText editText;
    public final TextView fontButton;
    public final TextView colorButton;
    public final TextView doneButton;
    /**
     * Neither index is reset by openEditor(), so a new text starts with the colour and font last
     * used.
     */
    public int colorIndex;
    public int fontIndex;
    public TextSticker editing;

    public MvInstaTextView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xCC000000);
        // Clickable, so touches on the dim backdrop are consumed instead of reaching the views
        // below.
        setClickable(true);
        editText = new EditText(context);
        editText.setTextColor(COLORS[0]);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        editText.setGravity(Gravity.CENTER);
        editText.setHint("Text");
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Cancel keeps no field, because onClick treats any click that is not Font or Color as a
        // close.
        addButton(bar, "Cancel");
        fontButton = addButton(bar, "Font");
        colorButton = addButton(bar, "Color");
        doneButton = addButton(bar, "Done");
    }

    public final TextView addButton(LinearLayout bar, String label) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // 16 dp in pixels; for example, 48 at density 3.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(this);
        // Zero width with weight 1 splits the bar equally among the four buttons.
        bar.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public MvInstaTextView3 getShowTextView() {
        return this;
    }

    public void setStickerCanvasView(MvGifStickerCanvasView canvasView) {
        this.canvasView = canvasView;
    }

    public void setFinishAddTextCall(TextCallback callback) {
        this.callback = callback;
    }

    public void openEditor() {
        // Cleared so that a plain open adds a new sticker; openEditor(sticker) sets it again
        // afterwards.
        editing = null;
        editText.setText("");
        setVisibility(VISIBLE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the editor on a text sticker with its text, colour and font.
     */
    public void openEditor(TextSticker sticker) {
        openEditor();
        editing = sticker;
        editText.setText(sticker.drawData.text);
        // A colour that is not in COLORS leaves colorIndex at its previous value.
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == sticker.drawData.color) {
                colorIndex = i;
            }
        }
        editText.setTextColor(COLORS[colorIndex]);
        fontIndex = sticker.drawData.fontIndex;
        // An index beyond the loaded fonts is still kept in fontIndex, but the current typeface
        // stays in place.
        if (fonts != null && fontIndex < fonts.size()) {
            editText.setTypeface(fonts.get(fontIndex));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == fontButton) {
            if (fonts != null && fonts.size() > 0) {
                // Wraps around; for example, with three fonts, index 2 goes back to 0.
                fontIndex = (fontIndex + 1) % fonts.size();
                editText.setTypeface(fonts.get(fontIndex));
            }
            return;
        }
        if (view == colorButton) {
            colorIndex = (colorIndex + 1) % COLORS.length;
            editText.setTextColor(COLORS[colorIndex]);
            return;
        }
        // Cancel and Done both reach this point, so the keyboard and the overlay close before the
        // code decides whether to build anything.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        setVisibility(GONE);
        // Trimmed, so whitespace-only text closes the overlay without making a sticker.
        String text = editText.getText().toString().trim();
        if (view == doneButton && text.length() > 0 && callback != null) {
            // getTextSize is in pixels, so the bitmap text matches the on-screen size; null
            // vertices mean the new sticker is centred.
            StickerData sticker = buildSticker(new MvTextDrawer(text, COLORS[colorIndex], fontIndex, editText.getTextSize()), null, null, null);
            if (editing == null) {
                callback.onTextFinished(sticker);
                return;
            }
            // The rebuilt sticker takes the edited one's place, matrix and source (so its times).
            StickerSource source = canvasView.store.findSource(editing);
            sticker.matrix.set(editing.matrix);
            // Replaced at the same index, so the sticker keeps its place in canvasView.stickers.
            canvasView.stickers.set(canvasView.stickers.indexOf(editing), sticker);
            // The cache is re-keyed from the old sticker to the new one so that findSource finds
            // the source for it.
            canvasView.store.cache.remove(editing);
            canvasView.store.cache.put(sticker, source);
            source.data = sticker;
            callback.onTextUpdated(sticker);
            // onTextUpdated drops the source under the id it is handed, so the source takes the
            // new sticker's id after it.
            source.id = sticker.id;
        }
    }

    /**
     * A text sticker drawn by drawer: at its saved corner points when given, else centred on the
     * sticker canvas.
     */
    public StickerData buildSticker(MvTextDrawer drawer, float[] vertices, float[] cropPoints, float[] texCoords) {
        TextSticker sticker = new TextSticker(drawer);
        if (vertices != null) {
            // Saved corner points are stored as they are, and the centring step is skipped.
            sticker.pendingVertices = vertices;
        } else if (canvasView != null) {
            // Offsets the sticker by half the spare room on each axis; for example, a 400-wide
            // sticker on a 1080-wide canvas moves right by 340.
            sticker.matrix.postTranslate((canvasView.getWidth() - sticker.getWidth()) / 2, (canvasView.getHeight() - sticker.getHeight()) / 2);
        }
        return sticker;
    }
}
