package com.luck.picture.lib.compress;

/**
 * An image cell: its path and its type (-1 the "add" cell, 1 a picked image).
 */
public interface ImageType {
    String getImagePath();

    int getImageType();
}
