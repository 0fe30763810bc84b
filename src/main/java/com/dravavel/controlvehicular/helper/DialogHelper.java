/*
 * Shows modal dialogs: a prompt toward settings after a refused permission, a two-button
 * confirmation, a plain message and a pick-one list. The first two use the AppCompat AlertDialog
 * and color both buttons in an OnShowListener; the others use the framework AlertDialog.Builder.
 * Choices reach callers through View.OnClickListener: confirmation buttons pass a null view, and
 * list picks pass a new view whose id is the chosen index.
 */
package com.dravavel.controlvehicular.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.dravavel.controlvehicular.R;

public class DialogHelper {

    public static void createPermissionDialog(final Activity context) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("HABILITAR PERMISO");
        alertDialog.setMessage("EL PERMISO HA SIDO RECHAZADO CON ANTERIORIDAD. \n ¿DESEA HABILITARLO?");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "HABILITAR", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                IntentHelper.startInstalledAppDetailsActivity(context);
            }
        });
        // The empty listener still closes the dialog, because AlertDialog buttons dismiss it after
        // their listener runs.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCELAR", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Color the dialog buttons with the primary color
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns the buttons only after the dialog has been shown, which is why
                // the coloring waits for onShow.
                AlertDialog alert = (AlertDialog) dialog;
                Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        });
        alertDialog.show();
    }

    /**
     * Each listener is called with a null view when its button is pressed, so neither listener may
     * be null and neither may read the view.
     */
    public static void createConfirmationMessage(final Activity context, String title, String message, String positiveLabel, final View.OnClickListener listenerPositive, final View.OnClickListener listenerNegative) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Back presses and outside touches are ignored, so the dialog closes only through one of
        // its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listenerPositive.onClick(null);
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCELAR", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listenerNegative.onClick(null);
            }
        });
        // Color the dialog buttons with the primary color
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog alert = (AlertDialog) dialog;
                Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativeButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));

            }
        });
        alertDialog.show();
    }

    public static void showSimpleMessage(Activity activity, String message) {
        // Uses no title and a single accept button; alert skips the null second label.
        alert(activity, null, message, activity.getResources().getString(R.string.aceptar), null);
    }

    public static void alert(Activity context, String title, String message, String buttonText1, String buttonText2) {

        android.app.AlertDialog.Builder dialogo1 = new android.app.AlertDialog.Builder(context);
        dialogo1.setTitle(title);
        dialogo1.setMessage(message);
        // A button is added only when its label is non-empty. Labels pass through Html.fromHtml,
        // so they may carry simple HTML markup. With a null listener, the button just closes the
        // dialog.
        if (!StringHelper.isEmpty(buttonText1)) {
            dialogo1.setPositiveButton(Html.fromHtml(buttonText1), null);
        }
        if (!StringHelper.isEmpty(buttonText2)) {
            dialogo1.setNegativeButton(Html.fromHtml(buttonText2), null);
        }
        dialogo1.show();
    }

    /**
     * Not cancelable, so the dialog ends only when an item is picked. The index travels as the id
     * of a new View: tapping the third entry calls the listener with a view whose getId() is 2.
     */
    public static void showListDialog(final Context ctx, String title, String[] list, final View.OnClickListener listener) {
        android.app.AlertDialog.Builder modal = new android.app.AlertDialog.Builder(ctx);
        modal.setTitle(title);
        modal.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                View v = new View(ctx);
                v.setId(which);
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        modal.setCancelable(false);
        modal.show();
    }

    /**
     * Works like the overload above, except the caller decides whether back or an outside touch
     * may close the dialog without a pick, in which case the listener is not called.
     */
    public static void showListDialog(final Context ctx, String title, String[] list, boolean isCancelable, final View.OnClickListener listener) {
        android.app.AlertDialog.Builder modal = new android.app.AlertDialog.Builder(ctx);
        modal.setTitle(title);
        modal.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                View v = new View(ctx);
                v.setId(which);
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        modal.setCancelable(isCancelable);
        modal.show();
    }
}
