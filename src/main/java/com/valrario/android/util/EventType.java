/*
 * Kinds of Event; createConversation is the only value defined here.
 */
package com.valrario.android.util;

public enum EventType {
    createConversation
}
