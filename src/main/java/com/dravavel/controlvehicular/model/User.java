/*
 * Credential pair that LoginActivity fills from its two text fields. Jackson 1.x maps it to the
 * keys userName and password and ignores extra keys when reading one back.
 */
package com.dravavel.controlvehicular.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Login credentials; the server sends the user back inside LoginResponse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
