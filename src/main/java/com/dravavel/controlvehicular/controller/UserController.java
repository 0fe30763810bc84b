/*
 * Process-wide holder of the logged-in user and employee, created lazily by getInstance and filled
 * on construction from Gson JSON stored through StorageHelper. saveUser and saveEmployee update
 * the in-memory copy and write its JSON under the user or employee key, while setEmployee changes
 * memory only. The logged-in state is a separate boolean preference, so logout flips it without
 * touching stored data. clearUserData also nulls both fields and removes the token, user and
 * employee entries.
 */
package com.dravavel.controlvehicular.controller;

import com.google.gson.Gson;
import com.dravavel.controlvehicular.helper.StorageHelper;
import com.dravavel.controlvehicular.model.Empleado;
import com.dravavel.controlvehicular.model.User;

public class UserController {

    private static UserController instance;
    private final String TOKEN = "token";
    private final String USER_KEY = "user";
    private final String EMPLOYEE_KEY = "employee";
    private final String IS_USER_LOGGED_KEY = "is_logged";

    private User user;
    private Empleado employee;

    /**
     * Every new instance rereads storage; getInstance keeps a single shared one.
     */
    public UserController(){
        loadUserFromSharedPreference();
    }

    public static synchronized UserController getInstance(){
        if ( instance == null){
            instance = new UserController();
        }
        return instance;
    }



    /**
     * A null user leaves the stored user as it was but still marks the session as logged in.
     */
    public void doLogin(User loggedUser){
        if (loggedUser != null)
            saveUser(loggedUser);
        StorageHelper.getInstance().putBoolPreferences(IS_USER_LOGGED_KEY, true);
    }



    public void logout(){
        StorageHelper.getInstance().putBoolPreferences(IS_USER_LOGGED_KEY, false);
    }

    public void clearUserData(){
        logout();
        user = null;
        employee = null;
        StorageHelper.getInstance().remove(TOKEN);
        StorageHelper.getInstance().remove(USER_KEY);
        StorageHelper.getInstance().remove(EMPLOYEE_KEY);
    }

    public void saveUser(User user){
        this.user = user;
        Gson gson = new Gson();
        String json = gson.toJson(user);
        StorageHelper.getInstance().putPreferences(USER_KEY, json);
    }

    public void saveEmployee(Empleado employee){
        this.employee = employee;
        Gson gson = new Gson();
        String json = gson.toJson(employee);
        StorageHelper.getInstance().putPreferences(EMPLOYEE_KEY, json);
    }

    public User getUser(){
        return user;
    }

    public Empleado getEmployee() {
        return employee;
    }

    /**
     * Not persisted: the next process start restores whatever employee was last passed to
     * saveEmployee.
     */
    public void setEmployee(Empleado employee){
        this.employee = employee;
    }

    private void loadUserFromSharedPreference(){
        String userJson = StorageHelper.getInstance().getPreferences(USER_KEY);
        String employeeJson = StorageHelper.getInstance().getPreferences(EMPLOYEE_KEY);
        // When a preference reads back null, Gson returns null, so getUser and getEmployee return
        // null until something is saved.
        this.user = new Gson().fromJson(userJson, User.class);
        this.employee = new Gson().fromJson(employeeJson, Empleado.class);
    }

    public boolean isUserLogged(){
        return StorageHelper.getInstance().getBoolPreferences(IS_USER_LOGGED_KEY);
    }


}
