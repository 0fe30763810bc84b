/*
 * Plain mutable bean holding an idDistrito and a patente; GetDocumentsByPatenteTask reads
 * getPatente from it and hands the whole object to the documents lookup.
 */
package com.dravavel.controlvehicular.model.rest;

@SuppressWarnings("all")
public class DocumentByPatenteRequest {

    private String idDistrito;
    private String patente;

    public String getIdDistrito() {
        return idDistrito;
    }

    public void setIdDistrito(String idDistrito) {
        this.idDistrito = idDistrito;
    }

    public String getPatente() {
        return patente;
    }

    public void setPatente(String patente) {
        this.patente = patente;
    }
}
