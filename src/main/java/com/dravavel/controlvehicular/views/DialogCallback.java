package com.dravavel.controlvehicular.views;

/**
 * Result of a searchable list dialog. value is the picked description, or null when the dialog was
 * cancelled; what id and extra carry depends on the dialog.
 */
public interface DialogCallback {
    void getResults(String value, String id, String extra);
}
