/*
 * Serializable id and name pair. No serialVersionUID is declared, so one is computed from the
 * class, and changing the class stops older serialized copies from reading back.
 */
package com.soldaria.catering.bean;

import java.io.Serializable;

/**
 * A course column (one tab of the older school home).
 */
public class ColumnInfo implements Serializable {

    private String columnId;
    private String columnName;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }
}
