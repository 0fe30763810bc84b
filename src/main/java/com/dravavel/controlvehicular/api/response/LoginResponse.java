/*
 * Jackson 1.x fills the two fields through the setters and drops any other key. A field the server
 * omits stays null, so user can be null when the login fails.
 */
package com.dravavel.controlvehicular.api.response;

import com.dravavel.controlvehicular.model.User;
import com.dravavel.controlvehicular.model.rest.GenericResponse;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of /UserLogin: the status pair and, on success, the logged user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

    private GenericResponse response;
    private User user;

    public GenericResponse getResponse() {
        return response;
    }

    public void setResponse(GenericResponse response) {
        this.response = response;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
