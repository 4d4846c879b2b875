// Stand-in for ActiveAndroid: transactions are no-ops (nothing here writes through ActiveAndroid).
package com.activeandroid;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void beginTransaction() {
    }

    public static void setTransactionSuccessful() {
    }

    public static void endTransaction() {
    }
}
