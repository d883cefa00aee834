/*
 * Opens the app's SQLite database and, when no readable file exists at the configured full path,
 * seeds it from a bundled asset of the same name. The constructor checks with isDatabaseExist,
 * lets getReadableDatabase create the file, closes it, and then copyDatabase overwrites it byte by
 * byte. onCreate defines the Merchant, Card, MerchantDetail and Message tables, and onUpgrade
 * reuses it.
 */
package com.vellero.youfidcustomer.app.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.vellero.youfidcustomer.app.config.DatabaseConfig;
import com.vellero.youfidcustomer.app.utility.DebugLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OpenDBHelper extends SQLiteOpenHelper 
{
	private static final String TAG = "OpenDBHelper";
	private static String DB_FULL_PATH	= new DatabaseConfig().getDatabaseFullPath();
	private static String DB_NAME 		= new DatabaseConfig().getDatabaseName();
	private static String ASSETS_DB_FOLDER = "db";
	
	
	private Context context 			= null;
	private DatabaseConfig dbConfig		= null;
	
	
	public OpenDBHelper(Context context, DatabaseConfig config) 
	{
		// Name and version come from the config; a stored version lower than this one makes the
		// framework call onUpgrade.
		super(context, config.getDatabaseName(), null, config.getDatabaseVersion());
		
		this.context 	= context;
		this.dbConfig 	= config;
		
		if(isDatabaseExist() == false)
		{
			// Creating the file first ensures it and its directory exist, and closing releases it
			// before copyDatabase truncates and rewrites it.
			this.getReadableDatabase(); // create empty database 
	        this.close(); // close database because we want to copy database later

	        try 
	        {
	            copyDatabase(); // copy database from assets directory
	        } 
	        catch (IOException e) 
	        {
	        	// The failure is only logged: the constructor still returns, leaving the freshly
	        	// created database, or a partly copied file if the copy broke midway.
	        	DebugLog.logDB(TAG, "Error to init database");
	        }
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
	    db.execSQL("CREATE TABLE IF NOT EXISTS 'Merchant' ('Id' VARCHAR NOT NULL, 'Name' VARCHAR NOT NULL, 'Address' VARCHAR, 'Logo' VARCHAR, 'Latitude' VARCHAR, 'Longitude' VARCHAR, 'Points' VARCHAR, 'Distance' INTEGER, PRIMARY KEY ('Id'))");
	    db.execSQL("CREATE TABLE IF NOT EXISTS 'Card' ('Id' VARCHAR NOT NULL ,'Name' VARCHAR NOT NULL ,'Address' VARCHAR,'Logo' VARCHAR,'Latitude' VARCHAR,'Longitude' VARCHAR,'Points' INTEGER,'Distance' INTEGER, PRIMARY KEY ('Id'))");
	    db.execSQL("CREATE TABLE IF NOT EXISTS 'MerchantDetail' ('Id' VARCHAR NOT NULL ,'Name' VARCHAR NOT NULL ,'Address' VARCHAR,'Logo' VARCHAR,'Latitude' VARCHAR,'Longitude' VARCHAR,'Points' VARCHAR,'Bienvenue' VARCHAR,'FbPage' VARCHAR,'Horaires' VARCHAR,'Phone' VARCHAR,'IsSignalOn' VARCHAR,'Type' VARCHAR,'Website' VARCHAR,'Products' BLOB, PRIMARY KEY ('Id'))");
	    // Message rows are keyed on Id and UserId together, so the same message Id can be stored
	    // once per user.
	    db.execSQL("CREATE TABLE IF NOT EXISTS 'Message' ('Id' VARCHAR NOT NULL ,'UserId' VARCHAR NOT NULL ,'Detail' VARCHAR,'Message' VARCHAR,'Points' INTEGER,'MerchantId' VARCHAR,'MerchantName' VARCHAR,'Type' VARCHAR,'Logo' VARCHAR,'Date' VARCHAR,'IsCheck' VARCHAR, PRIMARY KEY ('Id', 'UserId'))");
	}

	@Override    
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Rerunning the IF NOT EXISTS statements only adds missing tables; existing tables and
		// their columns are left unchanged.
		onCreate(db);
	}
	
	private void copyDatabase() throws IOException
	{   
	   	// Open your local db as the input stream
	    DebugLog.logDB(TAG, "Copy database into application directory");
	    		
	    // The asset must carry the database name; if it is absent, open throws IOException, which
	    // the constructor catches.
	    InputStream is = context.getAssets().open(dbConfig.getDatabaseName());
	      
		// Open the empty db as the output stream
		OutputStream os = new FileOutputStream(dbConfig.getDatabaseFullPath());
		
		// Transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		
		// read returns -1 at the end of the asset, which ends the loop; each pass writes only the
		// bytes actually read.
		while ((length = is.read(buffer)) > 0) 
		{
		    os.write(buffer, 0, length);
		}
		
		os.flush();
		os.close();
		is.close();
	}
	
	private static void assembleDataBase(Context context, String fullPathDb) throws IOException 
	{
		 String[] dbFiles = context.getAssets().list(ASSETS_DB_FOLDER);
		 
		 String outFileName = DB_FULL_PATH; 
		 OutputStream myOutput = new FileOutputStream(outFileName);
		 
		 for (int i = 0; i < dbFiles.length; i++) 
		 {
			 InputStream myInput = context.getAssets().open(ASSETS_DB_FOLDER + "/" + dbFiles[i]);
			 
			 byte[] buffer = new byte[1024];
			 int length;
			 
			 while ((length = myInput.read(buffer)) > 0) 
			 {
				 myOutput.write(buffer, 0, length);
			 }
			 
			 myInput.close();
		 }
		 
		 myOutput.flush();
		 myOutput.close();
	}
	
	private boolean isDatabaseExist()
	{
		SQLiteDatabase checkDB 	= null;
		
		try
		{
			// An empty path skips the open, so checkDB stays null and the database counts as
			// missing.
			if(TextUtils.isEmpty(dbConfig.getDatabaseFullPath()) == false)
				checkDB = SQLiteDatabase.openDatabase(dbConfig.getDatabaseFullPath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		catch (SQLiteException e)
		{
			DebugLog.logDB(TAG, "Database is not exist! " + dbConfig.getDatabaseFullPath() + " ======================");
		}
		
		if(checkDB != null)
			checkDB.close();
		
		// Closing does not clear the reference, so the result still reflects whether the open
		// succeeded.
		return (checkDB != null);
	}
}
