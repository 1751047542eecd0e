package app.video.editor.main.support;

import app.video.editor.main.res.StickerSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stickers of the project being edited (one editor at a time): the placed sources, the ones
 * removed since (extraSources), and a lookup from sticker to source (cache).
 */
public class StickerStore {
    public static class Holder {
        public static final StickerStore instance = new StickerStore();
    }

    public final List<StickerSource> sources = new ArrayList<>();
    public final List<StickerSource> extraSources = new ArrayList<>();
    public final Map<Object, StickerSource> cache = new HashMap<>();

    public void addSource(StickerSource source) {
        sources.add(source);
        cache.put(source.data, source);
    }

    public void removeSource(int id) {
        for (StickerSource source : new ArrayList<>(sources)) {
            if (source.id == id) {
                sources.remove(source);
                cache.remove(source.data);
                extraSources.add(source);
            }
        }
    }

    public StickerSource findSource(Object data) {
        return cache.get(data);
    }
}
