package com.dravavel.controlvehicular.views;

import com.dravavel.controlvehicular.model.DocumentByScanner;

import java.util.Comparator;

/**
 * Newest load date first. The ISO dates sort as text; documents without a date go last.
 */
public class DocumentComparator implements Comparator<DocumentByScanner> {

    @Override
    public int compare(DocumentByScanner d1, DocumentByScanner d2) {
        String f1 = d1 != null ? d1.getFechaCarga() : null;
        String f2 = d2 != null ? d2.getFechaCarga() : null;
        if (f1 == null && f2 == null) {
            return 0;
        }
        if (f1 == null) {
            return 1;
        }
        if (f2 == null) {
            return -1;
        }
        return f2.compareTo(f1);
    }
}
