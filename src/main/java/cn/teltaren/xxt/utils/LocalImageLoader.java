package cn.teltaren.xxt.utils;

/**
 * The type of a parameter of GalleryAdapter's constructor, which nothing constructs; the adapter
 * loads with the universal image loader and calls no member of this.
 */
public class LocalImageLoader {
}
