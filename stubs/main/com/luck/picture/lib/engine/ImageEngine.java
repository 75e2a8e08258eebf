/*
 * Stand-in for PictureSelector 2.x image engine type (com.luck.picture.lib, library version used
 * here not served). The stand-in picker shows no thumbnails, so an engine needs no members.
 */
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
