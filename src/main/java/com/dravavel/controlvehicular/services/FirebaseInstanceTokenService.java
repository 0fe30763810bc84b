/*
 * Declares an empty class with no fields, methods or superclass beyond Object.
 */
package com.dravavel.controlvehicular.services;

@SuppressWarnings("all")
public class FirebaseInstanceTokenService {
}
