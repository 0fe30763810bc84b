/*
 * Pairs a list of DocumentByScanner entries with a GenericResponse carrying a code and message, so
 * one object returns both. Both fields stay null until their setters run.
 */
package com.dravavel.controlvehicular.model.rest;

import com.dravavel.controlvehicular.model.DocumentByScanner;

import java.util.List;

public class DocumentScannerResponse {

    private List<DocumentByScanner> docs;
    private GenericResponse response;

    public List<DocumentByScanner> getDocs() {
        return docs;
    }

    public void setDocs(List<DocumentByScanner> docs) {
        this.docs = docs;
    }

    public GenericResponse getResponse() {
        return response;
    }

    public void setResponse(GenericResponse response) {
        this.response = response;
    }
}
