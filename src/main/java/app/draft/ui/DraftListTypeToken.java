/*
 * Gson type token for ArrayList<String>, used to read back the stored draft path list.
 */
package app.draft.ui;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * @desc 草稿加载类型标记
 */
public class DraftListTypeToken extends TypeToken<ArrayList<String>> {
    public DraftListTypeToken(DraftLoadTask work) {
    }
}
