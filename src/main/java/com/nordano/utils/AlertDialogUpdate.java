/*
 * Wraps a dialog with a title, a message and two text views used as buttons, laid out from the
 * apkdown layout. The constructor shows the dialog, sets the layout and looks up the views that
 * every later setter writes to. Text and colour arguments are typed Object: an Integer is read as
 * a resource id, a String as literal text or a colour string, and any other value is ignored. The
 * buttons carry the caller's listeners, and the dialog closes from code only when the caller calls
 * dismiss.
 */
package com.nordano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

public class AlertDialogUpdate {
    private Context mContext;
    AlertDialog ad;
    TextView titleView;
    TextView messageView;
    LinearLayout buttonLayout;
    private TextView mNegativeButton;
    private TextView mPositiveButton;

    public AlertDialogUpdate(Context context, boolean isCanceledOnTouchOutside) {
        this.mContext = context;
        ad = new AlertDialog.Builder(context, R.style.dialog_warn).create();
        ad.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // One flag drives both outside-touch and back-key cancellation, so passing false leaves
        // dismiss as the only way to close the dialog.
        ad.setCancelable(isCanceledOnTouchOutside);
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.apkdown);

        titleView = (TextView) window.findViewById(R.id.title);
        messageView = (TextView) window.findViewById(R.id.message);
        mNegativeButton = (TextView) window.findViewById(R.id.NegativeButton);
        mPositiveButton = (TextView) window.findViewById(R.id.PositiveButton);
        buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
    }

    /**
     * An Integer goes through the resource overload of setText, so an int that is not a string
     * resource id throws at runtime instead of being shown as a number.
     */
    public void setTitle(Object resId) {
        if (resId instanceof Integer) {
            titleView.setText((int) resId);
        } else if (resId instanceof String) {
            titleView.setText((String) resId);
        }
    }

    public void setMessage(Object message) {
        if (message instanceof Integer) {
            messageView.setText((int) message);
        } else if (message instanceof String) {
            messageView.setText((String) message);
        }
    }

    /**
     * Sets the label and the click listener together. A label of any other type keeps the old
     * text, but the listener is still replaced.
     */
    public void setPositiveButton(Object text, View.OnClickListener listener) {
        if (text instanceof Integer) {
            mPositiveButton.setText((int) text);
        } else if (text instanceof String) {
            mPositiveButton.setText((String) text);
        }
        mPositiveButton.setOnClickListener(listener);
    }

    /**
     * Mirrors setPositiveButton for the negative side.
     */
    public void setNegativeButton(Object text, View.OnClickListener listener) {
        if (text instanceof Integer) {
            mNegativeButton.setText((int) text);
        } else if (text instanceof String) {
            mNegativeButton.setText((String) text);
        }
        mNegativeButton.setOnClickListener(listener);
    }

    /**
     * A colour is applied only when its button is made visible. An Integer is a colour resource id
     * resolved through the context; a String goes to Color.parseColor, so "#007AFF" works and an
     * unknown format throws IllegalArgumentException. Hidden buttons use GONE, so they take no
     * space.
     */
    public void setTextVisible(boolean negativeIsVisible, Object negativeColor, boolean positiveIsVisible, Object positiveColor) {
        if (negativeIsVisible) {
            mNegativeButton.setVisibility(View.VISIBLE);
            if (negativeColor instanceof Integer) {
                mNegativeButton.setTextColor(mContext.getResources().getColor((int) negativeColor));
            } else if (negativeColor instanceof String) {
                mNegativeButton.setTextColor(Color.parseColor((String) negativeColor));
            }
        } else {
            mNegativeButton.setVisibility(View.GONE);
        }

        if (positiveIsVisible) {
            mPositiveButton.setVisibility(View.VISIBLE);
            if (positiveColor instanceof Integer) {
                mPositiveButton.setTextColor(mContext.getResources().getColor((int) positiveColor));
            } else if (positiveColor instanceof String) {
                mPositiveButton.setTextColor(Color.parseColor((String) positiveColor));
            }
        } else {
            mPositiveButton.setVisibility(View.GONE);
        }
    }

    public void dismiss() {
        ad.dismiss();
    }
}
