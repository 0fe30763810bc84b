/*
 * Plain holder for a DNI-based login request: the DNI, the company id as a string and a remember
 * flag. It is filled either by the full constructor or by the no-argument constructor plus
 * setters.
 */
package com.dravavel.controlvehicular.api.request;

public class LoginWithDniRequestParam {

    private String dni;
    private String idEmpresa;
    private boolean remember;

    /**
     * Leaves both strings null and remember false until the setters are called.
     */
    public LoginWithDniRequestParam(){}

    public LoginWithDniRequestParam(String dni, String idEmpresa, boolean remember) {
        this.dni = dni;
        this.idEmpresa = idEmpresa;
        this.remember = remember;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public boolean isRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }
}
