/*
 * Jackson-mapped holder with public String, byte[] and ParametrosFormulario fields; unknown JSON
 * keys are dropped, and the byte array travels as Base64 text.
 */
package com.dravavel.controlvehicular.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentField {
    // Field descriptions

    public String nombrecampo;
    public String valor;
    public byte[] objectocampo;
    public String datatypecampo;
    public ParametrosFormulario parametro;
}
