/*
 * Stores a SIM's identity details as rows of six text columns in a local SQLite table and compares
 * a SIM described by a SIMInfoModel against the stored row. Writes go through insertSimInfo,
 * deletePreviousSimDetails empties the table, and the two check methods read it back: one only
 * tests whether any row exists, the other rebuilds the stored SIM and matches it to the given one.
 * Each method gets its own handle from getWritableDatabase, and every method except insertSimInfo
 * closes that handle before returning.
 */
package tracker.wiseapps.waassure.DbUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import tracker.wiseapps.waassure.Models.SIMInfoModel;

public class WADatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "SimInfo_DataBase";
    public static final String SIM_INFO_TABLE_NAME = "SimInfo";
    /**
     * Column names. Their order in the CREATE statement fixes the positions 0 to 5 that
     * checkSimIfDefault reads by index, so reordering columns means changing those reads too.
     */
    public static final String SERIAL_NO = "serial_no";
    public static final String SUBSCRIBER_ID = "subscriber_id";
    public static final String NETWORK_OPERATOR_CODE = "network_operator_code";
    public static final String NATWORK_OPERATOR_NAME = "network_operator_name";
    public static final String SIM_OPERATOR_NAME = "sim_operator_name";
    public static final String LINE1_NUMBER = "line1_number";

    /**
     * SQLiteOpenHelper compares this number with the one stored in the database file and calls
     * onUpgrade when it is raised.
     */
    private static final int DATABASE_VERSION = 1;


    public WADatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create table sql query
        try {
            // The table has no key or unique constraint, so each insert adds a new row even when
            // the same SIM is already stored.
            String CREATE_SIM_INFO_TABLE = "create table " + SIM_INFO_TABLE_NAME +
                    "(" + SERIAL_NO + " text, " + SUBSCRIBER_ID + " text ," + NETWORK_OPERATOR_CODE +
                    " text , " + NATWORK_OPERATOR_NAME + " text , " + SIM_OPERATOR_NAME +
                    " text, " + LINE1_NUMBER + " text)";

            db.execSQL(CREATE_SIM_INFO_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Runs only when DATABASE_VERSION is raised above the version stored in an existing
        // database; it discards the stored SIM rows.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + SIM_INFO_TABLE_NAME);
    }

    /**
     * Returns true when a row was written. SQLiteDatabase.insert reports failure with -1, and a
     * thrown exception leaves row at -1, so both cases give false.
     */
    public boolean insertSimInfo(String serialNo, String subscriberID, String networkOperatorCode,
                                 String networkOPrerator, String simOprerator, String line1_Number) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SERIAL_NO, serialNo);
        contentValues.put(SUBSCRIBER_ID, subscriberID);
        contentValues.put(NETWORK_OPERATOR_CODE, networkOperatorCode);
        contentValues.put(NATWORK_OPERATOR_NAME, networkOPrerator);
        contentValues.put(SIM_OPERATOR_NAME, simOprerator);
        contentValues.put(LINE1_NUMBER, line1_Number);

        long row = -1;
        try {
            row = sqLiteDatabase.insert(SIM_INFO_TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row != -1;
    }


    /**
     * Any row at all counts as a stored SIM; the column values are not looked at.
     */
    public boolean checkIfDefaultSimExists() {

        SQLiteDatabase database = getWritableDatabase();
        boolean isExisits = false;

        Cursor cursor = database.rawQuery("SELECT * FROM " + SIM_INFO_TABLE_NAME, null);
        if (cursor != null && cursor.getCount() > 0)
            isExisits = true;

        cursor.close();
        database.close();
        return isExisits;
    }

    public void deletePreviousSimDetails() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DELETE FROM " + SIM_INFO_TABLE_NAME);
        database.close();
    }

    /**
     * Every row is copied into the same dbModel, so the last row read is the one compared. An
     * empty table leaves all its fields null and the result false.
     */
    public boolean checkSimIfDefault(SIMInfoModel model) {

        SQLiteDatabase database = getWritableDatabase();
        SIMInfoModel dbModel = new SIMInfoModel();
        boolean isValid = false;

        Cursor cursor = database.rawQuery("SELECT * FROM " + SIM_INFO_TABLE_NAME, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    dbModel.setSerialNo(cursor.getString(0));
                    dbModel.setSubscriberId(cursor.getString(1));
                    dbModel.setNetworkOpr(cursor.getString(2));
                    dbModel.setNetworkOprName(cursor.getString(3));
                    dbModel.setCarrierName(cursor.getString(4));
                    dbModel.setLine1number(cursor.getString(5));

                } while (cursor.moveToNext());
            }
        }

        // Because && binds tighter than ||, a case-insensitive match on either subscriber ID or
        // line-1 number is enough. For example, a stored "ABC" subscriber ID against a given "abc"
        // gives true even if the numbers differ. A null stored value skips that test, and a null
        // given value makes equalsIgnoreCase return false.
        if (dbModel.getSubscriberId() != null && dbModel.getSubscriberId().equalsIgnoreCase(model.getSubscriberId()) ||
                dbModel.getLine1number() != null && dbModel.getLine1number().equalsIgnoreCase(model.getLine1number())) {
            isValid = true;
        }

        Log.d("SIMChange", "SIM comparision");

        // Each line logs the stored value followed by the given one.
        Log.d("SIMChange", "serial no. : " + dbModel.getLine1number() + " --- " + model.getLine1number());
        Log.d("SIMChange", "serial no. : " + dbModel.getSerialNo() + " --- " + model.getSerialNo());
        Log.d("SIMChange", "Subscriber ID : " + dbModel.getSubscriberId() + " --- " + model.getSubscriberId());
        Log.d("SIMChange", "Netwrk Op : " + dbModel.getNetworkOpr() + " --- " + model.getNetworkOpr());
        Log.d("SIMChange", "Netwrk Op name : " + dbModel.getNetworkOprName() + " --- " + model.getNetworkOprName());
        Log.d("SIMChange", "Carrier Name : " + dbModel.getCarrierName() + " --- " + model.getCarrierName());

        cursor.close();
        database.close();

        return isValid;
    }
}
