package com.evsalix.lite.my_lane_play;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps the tournaments table. Call open() or OpenReadOnlyDb() before any query, since every other
 * method uses mDataBase directly.
 */
public class TournamentDbAdapter
{
	// Tournament DB Identifiers
	private static final String DATABASE_TABLE = "tournamentsTable";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Android's cursor adapters expect the row id column to be named "_id".
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	private static final String DATABASE_NAME = "tournaments.db";
	
	// Class Fields
	private SQLiteDatabase mDataBase;
	private Context mContext;
	private String [] mColumns = { KEY_ID, KEY_NAME };
	private TournamentDbOpenHelper mDbHelper;

	
	/**
	 * Constructor
	 */
	public TournamentDbAdapter( Context _context )
	{
		mContext = _context;
		mDbHelper = new TournamentDbOpenHelper( _context, DATABASE_NAME, null, DATABASE_VERSION );
	}
	
	
	public void open()
	{
		try
		{
			// If the writable database cannot be opened, this falls back to read-only. Queries
			// still work after that, but writes are not possible.
			mDataBase = mDbHelper.getWritableDatabase();
		}
		catch (SQLiteException ex)
		{
			mDataBase = mDbHelper.getReadableDatabase();
		}
	}
	
	
	public void OpenReadOnlyDb()
	{
		try
		{
			mDataBase = mDbHelper.getReadableDatabase();
		}
		catch (SQLiteException ex)
		{
			Log.e( "OpenReadOnlyDb", "Error attempting to open read only DB" );
		}
	}
	
	
	public void close()
	{
		mDataBase.close();
	}
	
	
	/**
	 * Removes all the tournaments from the database.
	 */
	public void erase()
	{
		// Deletes each row by its id, one statement per row.
		Cursor c = this.getAllTournaments();
		
		if ( c != null )
		{
			c.moveToFirst();
			for ( int i = 0; i < c.getCount(); ++i )
			{
				long rowIdx = c.getLong( c.getColumnIndex( KEY_ID ) );
				this.removeTournament( rowIdx );
				c.moveToNext();
			}
			c.close();
		}
	}
	
	
	/**
	 * @return All of the entries.
	 */
	public Cursor getAllTournaments()
	{
		return mDataBase.query( DATABASE_TABLE, mColumns, null, null, null, null, KEY_NAME );
	}
	
	
	/**
	 * WARNING: If this returns null, don't try to close() it.
	 */
	public Cursor getTournamentAtRowIdx( long _rowIdx )
	{
		// DB Columns: id, name
		Cursor cursor = mDataBase.query( DATABASE_TABLE,
									     mColumns,
									     (KEY_ID + "=" + _rowIdx), null,
									     null, null, null, null );
		return cursor;
	}
	
	
	/**
	 * @return The distinct tournament names.
	 */
	public Cursor getCursorForTournaments()
	{
		// Passing true makes the query distinct, so there is one row per name even when several
		// tournaments share it.
		Cursor cursor = mDataBase.query( true, DATABASE_TABLE, new String[] { KEY_NAME }, null,
										 null, null, null, KEY_NAME, null );
		return cursor;
	}

	
	/**
	 * @return a cursor containing all of the columns associated with the given name.
	 */
	public Cursor getCursorForNameFilter( String _name )
	{
		// No wildcards are added, so this matches the whole name. SQLite LIKE ignores ASCII case,
		// and a % or _ inside _name acts as a wildcard.
		Cursor cursor = mDataBase.query( DATABASE_TABLE, mColumns, (KEY_NAME + " like ?"),
										 new String[] { _name }, null, null, KEY_NAME );
		return cursor;
	}
	

	/**
	 * Insert a record into the database
	 */
	public long insertTournament( String _name )
	{
		// Build the query
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, _name);

		// Insert it into the database
		return mDataBase.insert( DATABASE_TABLE, null, initialValues );
	}
	
	
	/**
	 * Delete a record from the database
	 */
	public boolean removeTournament( long _rowIndex )
	{
		int result = mDataBase.delete( DATABASE_TABLE, (KEY_ID + "=" + _rowIndex), null );
		return result > 0;
	}
	
	
	/**
	 * Updates a record in the database
	 */
	public boolean updateTournament( long _rowIndex, String _name )
	{
		ContentValues args = new ContentValues();
		args.put( KEY_NAME, _name );

		int result = mDataBase.update( DATABASE_TABLE, args, KEY_ID + "=" + _rowIndex, null);
		return result > 0;
	}
	
	
	/**
	 * Helper class for creating databases and tables
	 */
	private static class TournamentDbOpenHelper extends SQLiteOpenHelper
	{
		// Create table
		private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " ("
				+ KEY_ID + " integer primary key autoincrement, "
				+ KEY_NAME + " text not null" + ");";

		public TournamentDbOpenHelper( Context context,
									   String name,
									   SQLiteDatabase.CursorFactory factory,
									   int version )
		{
			super( context, name, factory, version );
		}

		@Override
		public void onCreate( SQLiteDatabase _db )
		{
			// Execute the SQL statements to make the db
			_db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade( SQLiteDatabase _db, int _oldVersion, int _newVersion )
		{
			// Upgrade only logs. Raising DATABASE_VERSION leaves the existing table unchanged.
			Log.w("TournamentDbOpenHelper::onUpgrade", "Upgrading database from " +
					_oldVersion + " to " + _newVersion);
		}
	}
}
