/*
 * Per-bean lookups: a bean's storage path and whether it is downloaded.
 */
package app.material;

import com.bradalio.newvideo.creator.material.bean.BaseBean;

public interface ItemSource<T extends BaseBean> {

    String getPath(T bean);

    boolean isDownloaded(T bean);

}
