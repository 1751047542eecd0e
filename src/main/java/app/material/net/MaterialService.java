/*
 * Retrofit interface with three GET calls for the music, sticker and GIF groups, each parsed into
 * its response type by the client's Gson converter, with paths resolved against the base URL. Each
 * request asks for caching with a max-age of 24 × 60 × 60 × 7 = 604,800 seconds.
 */
package app.material.net;

import com.bradalio.newvideo.creator.material.bean.gif.GIFResponse;
import com.bradalio.newvideo.creator.material.bean.music.MusicResponse;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface MaterialService {
  @Headers("Cache-Control: public, max-age=" + 24 * 60 * 60 * 7)
  @GET("Material_library/public/V1/VLogMaker/getGroupAudio?statue=2")
  Call<MusicResponse> fetchMusicGroup();

  @Headers("Cache-Control: public, max-age=" + 24 * 60 * 60 * 7)
  @GET("Material_library/public/V1/VLogMaker/getGroupStickers?statue=2")
  Call<StickerResponse> fetchStickerGroup();

  @Headers("Cache-Control: public, max-age=" + 24 * 60 * 60 * 7)
  @GET("Material_library/public/V1/VLogMaker/getGroupGif?statue=2")
  Call<GIFResponse> fetchGifGroup();
}
