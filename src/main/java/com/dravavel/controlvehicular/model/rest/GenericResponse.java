/*
 * Holds a numeric Codigo and a text Mensaje; LoginTask treats Codigo 200 as success and shows
 * Mensaje when it is not empty.
 */
package com.dravavel.controlvehicular.model.rest;

public class GenericResponse {

    public int Codigo;
    public String Mensaje;

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        Codigo = codigo;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }
}
