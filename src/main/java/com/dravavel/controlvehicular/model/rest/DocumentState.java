package com.dravavel.controlvehicular.model.rest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Asks the server for the state of a sent document by its server id; the answer carries the
 * state text and a status pair.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentState {

    private String id;
    private String estado;
    private GenericResponse response;

    public DocumentState() {
    }

    public DocumentState(String apiId) {
        this.id = apiId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public GenericResponse getResponse() {
        return response;
    }

    public void setResponse(GenericResponse response) {
        this.response = response;
    }
}
