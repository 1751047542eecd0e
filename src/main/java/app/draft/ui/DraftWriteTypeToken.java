/*
 * Gson type token for ArrayList<String>, used when writing the draft path list to preferences.
 */
package app.draft.ui;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * @desc 草稿写入类型标记
 */
public final class DraftWriteTypeToken extends TypeToken<ArrayList<String>> {
    public DraftWriteTypeToken() {
    }
}
