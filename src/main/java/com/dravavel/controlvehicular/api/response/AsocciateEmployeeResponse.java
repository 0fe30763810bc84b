package com.dravavel.controlvehicular.api.response;

import com.dravavel.controlvehicular.model.Empleado;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/**
 * Employees bound to a login, one per company; empleados stays null unless sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AsocciateEmployeeResponse {

    private List<Empleado> empleados;

    public List<Empleado> getEmpleados() {
        return empleados;
    }

    public void setEmpleados(List<Empleado> empleados) {
        this.empleados = empleados;
    }
}
