/*
 * Builds the app's two-button message dialog from values gathered by chained setters, shows it at
 * once and keeps it in the static dg. Each button gets its text and optional background colour,
 * runs its optional listener and then dismisses the dialog. Setters may come in any order, with
 * build last; values never set stay null or false.
 */
package com.jalvivik.linux.cashworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The app's message dialog: a title, a message and two buttons. The dialog last built is kept in
 * dg, so that a screen can close it.
 */
public class FancyGifDialog {
    /**
     * Replaced by each build and not cleared on dismissal, so it can still point at a dialog that
     * has closed.
     */
    public static Dialog dg;

    public static class Builder {
        private final Activity activity;
        private String title, message, positiveBtnText, negativeBtnText;
        private String positiveBtnBackground, negativeBtnBackground;
        /**
         * False unless isCancellable(true) is called, so by default neither back nor a tap outside
         * closes the dialog.
         */
        private boolean cancellable;
        private FancyGifDialogListener positiveListener, negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setPositiveBtnBackground(String positiveBtnBackground) {
            this.positiveBtnBackground = positiveBtnBackground;
            return this;
        }

        public Builder setNegativeBtnBackground(String negativeBtnBackground) {
            this.negativeBtnBackground = negativeBtnBackground;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder OnPositiveClicked(FancyGifDialogListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder OnNegativeClicked(FancyGifDialogListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Shows the dialog and keeps it in dg.
         */
        public void build() {
            final Dialog dialog = new Dialog(activity);
            dialog.setCancelable(cancellable);
            // The layout must hold the views titleDialog, message, positiveBtn and negativeBtn;
            // every lookup below depends on them.
            dialog.setContentView(R.layout.fancy_gif_dialog);
            ((TextView) dialog.findViewById(R.id.titleDialog)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            // Both buttons are set even when given no text; a null text shows an empty button.
            setButton(dialog, R.id.positiveBtn, positiveBtnText, positiveBtnBackground, positiveListener);
            setButton(dialog, R.id.negativeBtn, negativeBtnText, negativeBtnBackground, negativeListener);
            dg = dialog;
            dialog.show();
        }

        /**
         * A button runs its listener, if it has one, then closes its own dialog.
         */
        private void setButton(final Dialog dialog, int id, String text, String background,
                               final FancyGifDialogListener listener) {
            Button button = dialog.findViewById(id);
            button.setText(text);
            // A null background keeps the layout's own; otherwise Color.parseColor takes "#RRGGBB"
            // or "#AARRGGBB", so "#FFA9A7A8" is opaque, and throws IllegalArgumentException on
            // text it cannot read.
            if (background != null) {
                button.setBackgroundColor(Color.parseColor(background));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnClick();
                    }
                    // Runs after the listener, so the listener sees the dialog still showing; if
                    // the listener throws, the dialog stays open.
                    dialog.dismiss();
                }
            });
        }
    }
}
