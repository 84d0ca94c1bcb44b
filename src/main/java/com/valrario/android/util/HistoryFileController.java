package com.valrario.android.util;

/**
 * Controller of the chat-file history screen, handed to DocumentFileFragment and its adapter.
 */
public class HistoryFileController {
}
