/*
 * Jackson-mapped bag of public String fields read from JSON, with unknown keys dropped; every
 * value, including ones whose names suggest flags or times, stays text for callers to interpret.
 */
package com.dravavel.controlvehicular.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Profile {
    // SIMPLE FIELDS

    public String buscarruta;
    public String modocamion;
    public String modovendedor;
    public String mobileId;
    public String trackingtime;
    public String trackingudp;
    //Display options
    public String mostrarsumarizacionruta;
    public String mostrarbotonrevertir;
    public String mostrarrelojentrega;
    public String mostrarloginchofer;
    public String modocamionvendedor;
    public String telefono;

    public String activarlog;
    public String mostrarloginusuario;
    public String mostrarasociardocumento;
    public String enviarsmsrechazo;
}
