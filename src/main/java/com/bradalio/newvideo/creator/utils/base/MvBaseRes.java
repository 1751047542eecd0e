package com.bradalio.newvideo.creator.utils.base;

/**
 * Base of the editor's resources: where the resource's file is to be read from.
 */
public class MvBaseRes {
    public enum LocationType {
        ASSERT, CACHE
    }

    public LocationType locationType;
}
