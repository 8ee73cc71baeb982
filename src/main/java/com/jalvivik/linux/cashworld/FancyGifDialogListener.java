package com.jalvivik.linux.cashworld;

/**
 * What a FancyGifDialog button runs before the dialog closes.
 */
public interface FancyGifDialogListener {
    void OnClick();
}
