package com.darsh.multipleimageselect.models;

/**
 * A picture in the picker grid: its file path ("camera" for the camera tile) and whether it is
 * chosen.
 */
public class Image {
    public String path;
    public boolean isSelected;
}
