/*
 * Holds app-wide string constants: document state labels, a date pattern, an app id,
 * shared-preference keys and a default avatar address.
 */
package com.dravavel.controlvehicular.utils;

public class Constantes {
    public static final String ESTADO_ABIERTO = "ABIERTO";
    public static final String ESTADO_CERRADO = "CERRADO";
    public static final String ESTADO_VENCIDO = "VENCIDO";
    public static final String ESTADO_NO_APTO = "NO APTO";
    public static final String ESTADO_EN_SEGUIMIENTO = "EN SEGUIMIENTO";
    public static final String ESTADO_APTO = "APTO";
    /**
     * DateUtils writes the same pattern out in stringToDate and getTodayDateString, so changing it
     * here does not change those methods.
     */
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    public static final String EMPTY = "";
    public static final String APP_ID = "2";

    // shared preferences keys
    public static final String KEY_COMPANY_CODE_REMEMBER = "KEY_COMPANY_CODE_REMEMBER";
    public static final String KEY_SAVE_LAST_VERSION = "KEY_SAVE_LAST_VERSION";

    public static final String QRCODE = "qrcode";

    public static final String DEFAULT_AVATAR = "http://images.example:8081/img/avatar.jpg";
}
