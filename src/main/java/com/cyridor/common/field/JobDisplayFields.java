/*
 * Holds a bit mask of visible job fields; isVisible tests one field's flag bit against it.
 */
package com.cyridor.common.field;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class JobDisplayFields {
    public int fields;

    @JsonIgnore
    public boolean isVisible(JobField field) {
        return (fields & field.getFlag()) != 0;
    }
}
