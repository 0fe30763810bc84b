/*
 * Bean pairing an int id with a GenericResponse status; id defaults to 0 and response to null
 * until their setters run.
 */
package com.dravavel.controlvehicular.model.rest;

@SuppressWarnings("all")
public class PersistenceResponse {

    private int id;
    private GenericResponse response;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GenericResponse getResponse() {
        return response;
    }

    public void setResponse(GenericResponse response) {
        this.response = response;
    }
}
