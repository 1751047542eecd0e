/*
 * Gson type token that describes ArrayList<String> for JSON conversion.
 */
package app.draft.ui;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * @desc 字符串列表类型标记
 */
public final class DraftSaveTypeToken extends TypeToken<ArrayList<String>> {
    public DraftSaveTypeToken() {
    }
}
