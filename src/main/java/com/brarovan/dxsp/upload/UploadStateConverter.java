/*
 * Lets the database layer store UploadState as an INTEGER column, writing each state's value and
 * reading it back through UploadState.fromValue.
 */
package com.brarovan.dxsp.upload;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

public class UploadStateConverter implements ColumnConverter<UploadState> {
    @Override
    public UploadState getFieldValue(Cursor cursor, int index) {
        // Any integer outside 0 to 4 in the column becomes STOPPED.
        return UploadState.fromValue(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2DbValue(UploadState fieldValue) {
        return fieldValue.getValue();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
