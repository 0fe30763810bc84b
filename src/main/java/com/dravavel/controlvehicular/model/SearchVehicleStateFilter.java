/*
 * Jackson-mapped pair of filter strings, patente and tipodocumentoid, with unknown keys dropped;
 * the accessors such as getpatente are not camel case, yet they still map to the lowercase JSON
 * keys.
 */
package com.dravavel.controlvehicular.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchVehicleStateFilter {
    //Filter fields
    private String patente;
    private String tipodocumentoid;

    public String getpatente() {
        return patente;
    }

    public void setpatente(String patente) {
        this.patente = patente;
    }

    public String gettipodocumentoid() {
        return tipodocumentoid;
    }

    public void settipodocumentoid(String tipodocumentoid) {
        this.tipodocumentoid = tipodocumentoid;
    }

}
