/*
 * Bean that Jackson fills from JSON and writes back, skipping keys it has no property for; it
 * holds plain strings plus a list of VehiclesEventsMobile entries. Three color values are bound by
 * annotation to JSON keys that differ from their Java names. paramDesviosIds keeps the raw
 * comma-separated text the setter receives and is split into an array only when read, so its
 * getter and setter deal in different types.
 */
package com.dravavel.controlvehicular.model;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterSearchResult {
    //Vehicle's status
    private String estado;
    private String estadoMovilReporte;
    private String estadoVehiculo;
    //Last position description
    private String UltimaPosicionVehiculo;
    //Vehicle's location
    private String UbicacionVehiculo;
    //Last three events
    private List<VehiclesEventsMobile> ultimostreseventos = new ArrayList<>();
    //Previous state
    private String lblestadoanterior;
    //Previous state color
    @JsonProperty(value = "colorlblestadoanterio")
    private String previousStateColor;
    //Quarterly label
    private String lbltrimestral;
    //Quarterly label color
    @JsonProperty(value = "colorlbltrimestral")
    private String quarterColor;
    //Random label
    private String lblaleatorio;
    //Random label color
    @JsonProperty(value = "colorlblaleatorio")
    private String colorRandom;
    //Comma separated list of ids
    private String paramDesviosIds;

    /**
     * Jackson creates instances through this no-argument constructor and then applies the setters.
     */
    public FilterSearchResult(){
    }

    public String getestado() {
        return estado;
    }

    public void setestado(String estado) {
        this.estado = estado;
    }

    public String getestadoMovilReporte() {
        return estadoMovilReporte;
    }

    public void setestadoMovilReporte(String estadoMovilReporte) {
        this.estadoMovilReporte = estadoMovilReporte;
    }

    public String getestadoVehiculo() {
        return estadoVehiculo;
    }

    public void setestadoVehiculo(String estadoVehiculo) {
        this.estadoVehiculo = estadoVehiculo;
    }

    public String getUltimaPosicionVehiculo() {
        return UltimaPosicionVehiculo;
    }

    public void setUltimaPosicionVehiculo(String ultimaPosicionVehiculo) {
        UltimaPosicionVehiculo = ultimaPosicionVehiculo;
    }

    public String getUbicacionVehiculo() {
        return UbicacionVehiculo;
    }

    public void setUbicacionVehiculo(String ubicacionVehiculo) {
        UbicacionVehiculo = ubicacionVehiculo;
    }

    /**
     * The list starts empty, so this returns null only after setultimostreseventos was handed
     * null, for example from a JSON null.
     */
    public List<VehiclesEventsMobile> getUltimostreseventos() {
        return ultimostreseventos;
    }

    public void setultimostreseventos(List<VehiclesEventsMobile> ultimostreseventos) {
        this.ultimostreseventos = ultimostreseventos;
    }

    public String getlblestadoanterior() {
        return lblestadoanterior;
    }

    public void setlblestadoanterior(String lblestadoanterior) {
        this.lblestadoanterior = lblestadoanterior;
    }

    public String getPreviousStateColor() {
        return previousStateColor;
    }

    public void setPreviousStateColor(String previousStateColor) {
        this.previousStateColor = previousStateColor;
    }

    public String getlbltrimestral() {
        return lbltrimestral;
    }

    public void setlbltrimestral(String lbltrimestral) {
        this.lbltrimestral = lbltrimestral;
    }

    public String getQuarterColor() {
        return quarterColor;
    }

    public void setQuarterColor(String quarterColor) {
        this.quarterColor = quarterColor;
    }

    public String getlblaleatorio() {
        return lblaleatorio;
    }

    public void setlblaleatorio(String lblaleatorio) {
        this.lblaleatorio = lblaleatorio;
    }

    /**
     * The getter carries its own annotation so output uses the key colorlblaleatorio; the accessor
     * name RandomColor does not match the field name colorRandom.
     */
    @JsonProperty(value = "colorlblaleatorio")
    public String getRandomColor() {
        return colorRandom;
    }

    public void setRandomColor(String colorRandom) {
        this.colorRandom = colorRandom;
    }

    /**
     * Splits on every comma and does not trim, so "4, 7,12" gives ["4", " 7", "12"]; String.split
     * drops trailing empty pieces, so "4,7," gives ["4", "7"]. A new array is built on each call.
     */
    public String[] getParamDesviosIds() {
        if (paramDesviosIds != null) {
            return paramDesviosIds.split(",");
        } else {
            // A missing value comes back as null rather than an empty array, so callers must check
            // before iterating.
            return null;
        }
    }

    /**
     * Stored exactly as given with no validation; malformed text only shows up when the getter
     * splits it.
     */
    public void setParamDesviosIds(String paramDesviosIds) {
        this.paramDesviosIds = paramDesviosIds;
    }
}
