package com.jalvivik.linux.cashworld.WheelerBase.model;

/**
 * One slice of the LuckyWheelView: its label, its icon (a drawable id) and its colour.
 */
public class LuckyItem {
    public String text;
    public int icon;
    public int color;
}
