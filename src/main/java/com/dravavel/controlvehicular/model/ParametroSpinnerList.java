/*
 * Jackson-mapped bean for one entry in a ParametrosFormulario spinnerlist, with six String keys
 * and two int keys, written in the fixed order of the class annotation and without null values.
 * Keys the class does not declare are kept in a side map on read and emitted again on write, so
 * unknown data survives a round trip.
 */
package com.dravavel.controlvehicular.model;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({"id", "descripcion", "interno", "esSubVehiculo", "subVehiculo", "idTransportista", "esTecnico", "esChofer"})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ParametroSpinnerList {

    @JsonProperty("id")
    private String id;
    @JsonProperty("descripcion")
    private String descripcion;
    @JsonProperty("interno")
    private String interno;
    @JsonProperty("esSubVehiculo")
    private String esSubVehiculo;
    @JsonProperty("subVehiculo")
    private String subVehiculo;
    @JsonProperty("idTransportista")
    private String idTransportista;
    // Unlike esSubVehiculo, which is a String, this is a primitive int: a missing key leaves 0 and
    // NON_NULL cannot omit it, so esTecnico and esChofer are written for every instance.
    @JsonProperty("esTecnico")
    private int esTecnico;
    @JsonProperty("esChofer")
    private int esChofer;
    // Excluded as a field; its entries are written as top-level keys by getAdditionalProperties,
    // after the declared ones.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("descripcion")
    public String getDescripcion() {
        return descripcion;
    }

    @JsonProperty("descripcion")
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    @JsonProperty("interno")
    public String getInterno() {
        return interno;
    }

    @JsonProperty("interno")
    public void setInterno(String interno) {
        this.interno = interno;
    }

    @JsonProperty("esSubVehiculo")
    public String getEsSubVehiculo() {
        return esSubVehiculo;
    }

    @JsonProperty("esSubVehiculo")
    public void setEsSubVehiculo(String esSubVehiculo) {
        this.esSubVehiculo = esSubVehiculo;
    }

    @JsonProperty("subVehiculo")
    public String getSubVehiculo() {
        return subVehiculo;
    }

    @JsonProperty("subVehiculo")
    public void setSubVehiculo(String subVehiculo) {
        this.subVehiculo = subVehiculo;
    }

    @JsonProperty("idTransportista")
    public String getIdTransportista() {
        return idTransportista;
    }

    @JsonProperty("idTransportista")
    public void setIdTransportista(String idTransportista) {
        this.idTransportista = idTransportista;
    }

    @JsonProperty("esTecnico")
    public int getEsTecnico() {
        return esTecnico;
    }

    @JsonProperty("esTecnico")
    public void setEsTecnico(int esTecnico) {
        this.esTecnico = esTecnico;
    }

    @JsonProperty("esChofer")
    public int getEsChofer() {
        return esChofer;
    }

    @JsonProperty("esChofer")
    public void setEsChofer(int esChofer) {
        this.esChofer = esChofer;
    }

    // Hands back the live map, so edits by a caller change the serialized output.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Receives each undeclared JSON key; a key seen twice keeps only the last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
