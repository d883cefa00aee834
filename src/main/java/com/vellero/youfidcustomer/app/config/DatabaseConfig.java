/*
 * Supplies the name, version and on-device location of the SQLite database through one lazily
 * created instance; all values live in static fields, so every caller sees the same ones.
 */
package com.vellero.youfidcustomer.app.config;

public final class DatabaseConfig {
	
	private static int DB_VERSION = 4;
	private static String DB_NAME = "YouFIDCustomer.sqlite";
	private static DatabaseConfig instance = null;
	
	public static DatabaseConfig getInstance() {
		if (instance == null) {
			instance = new DatabaseConfig();
		}		
		return instance;
	}
	
	public int getDatabaseVersion() {
		return DB_VERSION;
	}
	
	public String getDatabaseName() {
		return DB_NAME;
	}

	public String getDatabasePath() {
		return   "/data/data/"+ GlobalValue.PACKAGE_NAME_APP +"/databases/";
	}
	
	/**
	 * Gives "/data/data/com.vellero.youfidcustomer.app/databases/YouFIDCustomer.sqlite"; the
	 * path's trailing slash makes this join work.
	 */
	public String getDatabaseFullPath() {		
		return this.getDatabasePath() + DB_NAME;
	}

	/**
	 * Changes the static DB_VERSION, so every later getDatabaseVersion call returns ver.
	 */
	public void setDatabaseVersion(int ver){
		DB_VERSION = ver;
	}

}
