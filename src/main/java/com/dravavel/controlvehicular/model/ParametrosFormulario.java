/*
 * Jackson-mapped bean for one entry of a Formularios parametros list, also referenced from
 * DocumentField. It carries String settings, a nested ClaseVehiculo, a list of
 * ParametroSpinnerList entries and a list of Modalidades, with undeclared keys kept in a side map
 * and written back out. Instances sort through compareTo by their orden text alone, which makes a
 * plain Collections.sort run from the highest orden to the lowest for digit strings without
 * leading zeros.
 */
package com.dravavel.controlvehicular.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonPropertyOrder({"id", "pordefault", "largo", "nombre", "obligatorio", "orden", "precision", "repeticion", "tipodato", "tipodocumento", "spinnerlist", "clasevehiculo", "modalidades"})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ParametrosFormulario implements Comparable<ParametrosFormulario> {

    @JsonProperty("id")
    private String id;
    @JsonProperty("pordefault")
    private String pordefault;
    @JsonProperty("largo")
    private String largo;
    @JsonProperty("nombre")
    private String nombre;
    @JsonProperty("obligatorio")
    private String obligatorio;
    // Held as text. compareTo reads only this field, first by length and then by characters, so it
    // must be non-null on both sides of any comparison.
    @JsonProperty("orden")
    private String orden;
    @JsonProperty("precision")
    private String precision;
    @JsonProperty("repeticion")
    private String repeticion;
    @JsonProperty("tipodato")
    private String tipodato;
    @JsonProperty("tipodocumento")
    private String tipodocumento;
    // Null until the JSON includes the key, and then left out on output; callers must check for
    // null rather than for empty.
    @JsonProperty("spinnerlist")
    private List<ParametroSpinnerList> spinnerlist = null;
    @JsonProperty("clasevehiculo")
    private ClaseVehiculo clasevehiculo;
    @JsonProperty("modalidades")
    private List<Modalidades> modalidades = null;
    // Collects keys not declared above, so reading and then writing an instance keeps them.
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

    @JsonProperty("pordefault")
    public String getPordefault() {
        return pordefault;
    }

    @JsonProperty("pordefault")
    public void setPordefault(String pordefault) {
        this.pordefault = pordefault;
    }

    @JsonProperty("largo")
    public String getLargo() {
        return largo;
    }

    @JsonProperty("largo")
    public void setLargo(String largo) {
        this.largo = largo;
    }

    @JsonProperty("nombre")
    public String getNombre() {
        return nombre;
    }

    @JsonProperty("nombre")
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @JsonProperty("obligatorio")
    public String getObligatorio() {
        return obligatorio;
    }

    @JsonProperty("obligatorio")
    public void setObligatorio(String obligatorio) {
        this.obligatorio = obligatorio;
    }

    @JsonProperty("orden")
    public String getOrden() {
        return orden;
    }

    @JsonProperty("orden")
    public void setOrden(String orden) {
        this.orden = orden;
    }

    @JsonProperty("precision")
    public String getPrecision() {
        return precision;
    }

    @JsonProperty("precision")
    public void setPrecision(String precision) {
        this.precision = precision;
    }

    @JsonProperty("repeticion")
    public String getRepeticion() {
        return repeticion;
    }

    @JsonProperty("repeticion")
    public void setRepeticion(String repeticion) {
        this.repeticion = repeticion;
    }

    @JsonProperty("tipodato")
    public String getTipodato() {
        return tipodato;
    }

    @JsonProperty("tipodato")
    public void setTipodato(String tipodato) {
        this.tipodato = tipodato;
    }

    @JsonProperty("tipodocumento")
    public String getTipodocumento() {
        return tipodocumento;
    }

    @JsonProperty("tipodocumento")
    public void setTipodocumento(String tipodocumento) {
        this.tipodocumento = tipodocumento;
    }

    @JsonProperty("spinnerlist")
    public List<ParametroSpinnerList> getSpinnerlist() {
        return spinnerlist;
    }

    @JsonProperty("spinnerlist")
    public void setSpinnerlist(List<ParametroSpinnerList> spinnerlist) {
        this.spinnerlist = spinnerlist;
    }

    @JsonProperty("clasevehiculo")
    public ClaseVehiculo getClasevehiculo() {
        return clasevehiculo;
    }

    @JsonProperty("clasevehiculo")
    public void setClasevehiculo(ClaseVehiculo clasevehiculo) {
        this.clasevehiculo = clasevehiculo;
    }

    @JsonProperty("modalidades")
    public List<Modalidades> getModalidades() {
        return modalidades;
    }

    @JsonProperty("modalidades")
    public void setModalidades(List<Modalidades> modalidades) {
        this.modalidades = modalidades;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Descending by the numeric value held in orden: longer strings first, then reverse lexical order
    @Override
    public int compareTo(ParametrosFormulario o) {
        // Example with orden values "2", "10" and "9": comparing "10" with "9", the lengths 2 and
        // 1 give 1 - 2 = -1, so "10" sorts first. Comparing "9" with "2", the lengths are equal,
        // so "2".compareTo("9") is negative and "9" sorts first, giving 10, 9, 2. Equal text
        // returns 0. Leading zeros count toward length, so "010" sorts before "99", and a null
        // orden on either side throws NullPointerException.
        return o.orden.length() - orden.length() == 0 ? o.orden.compareTo(orden) : o.orden.length() - orden.length();
    }

}
