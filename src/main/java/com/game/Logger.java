package com.game;

/**
 * Debug log of the game, printed to standard output.
 */
public class Logger {
    public static void log(String message) {
        System.out.println(message);
    }
}
