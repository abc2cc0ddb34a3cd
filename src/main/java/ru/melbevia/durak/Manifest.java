/*
 * Holds the app's custom C2D message permission name as a constant.
 */
package ru.melbevia.durak;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="ru.melbevia.durak.permission.C2D_MESSAGE";
    }
}
