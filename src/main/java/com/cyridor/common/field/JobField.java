/*
 * Job fields, each tied to its bit in a visibility mask.
 */
package com.cyridor.common.field;

public enum JobField {
    extras_fare(2);

    private int flag;

    JobField(int flag) {
        this.flag = flag;
    }

    public final int getFlag() {
        return flag;
    }
}
