/*
 * Keeps a line-based settings file of key=value rows, [section] headers and # comments in memory,
 * so values can be read and changed while the file's layout, comments and order survive a save.
 * Two structures move together: ivRows holds every line in file order, and ivHash maps each
 * lowercased key to its string value; put keeps them in step by rewriting the matching rows.
 * readFile fills both from disk, the typed getters parse the stored strings, and the setters and
 * add methods turn values into text and insert or rewrite rows, marking the handler dirty.
 * saveFile writes the rows back, taking each keyed row's value from the hash, but only when
 * something was marked dirty. Arrays are stored as key[0], key[1], ... and read back by prefix,
 * ordered by the number in the brackets.
 */
package de.y.util;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keys are matched ignoring case throughout: the hash stores lowercased keys and row lookups use
 * compareToIgnoreCase, while the row text keeps the casing of the last key passed to put.
 */
public class PropertyFileHandler {

	/**
	 * EQUAL: Key-Value-Trenner
	 */
	public static final String EQUAL = "=";
	/**
	 * NEW_LINE: Zeilenumbruch
	 */
	public static final String NEW_LINE = "\n";
	/**
	 * EMPTY_LINE: Leere Zeile
	 */
	public static final String EMPTY_LINE = "";
	
	/**
	 * HEADER_START: Header beginnt mit (Bereich) 
	 */
	private final String HEADER_START = "[";
	/**
	 * HEADER_END: Header endet mit (Bereich)
	 */
	private final String HEADER_END = "]";
	/**
	 * COMMENT: Kommentar beginnt mit 
	 */
	private final String COMMENT = "#";
	
	/**
	 * ivFile: Property-Datei
	 */
	private File ivFile = null;
	
	/**
	 * ivAppend: Beim Speichern an die Datei anhängen
	 */
	private boolean ivAppend = false;
	/**
	 * ivRows: Enthält alle Zeilen der Datei
	 */
	private Vector ivRows = new Vector();
	/**
	 * ivHash: Enthält die Datei in Form von Key-Value-Paaren
	 */
	private Hashtable ivHash = new Hashtable();
	/**
	 * ivDirty: Änderungsflag
	 */
	private boolean ivDirty = false;
	
	/**
	 * Only stores the path; nothing is read until readFile is called.
	 */
	public PropertyFileHandler( final String file) {
		this( new File( file));
	}
	
	/**
	 * Uses overwrite mode, so saveFile replaces the file's content instead of adding to it.
	 */
	public PropertyFileHandler( final File f) {
		this( f, false);
	}

	public PropertyFileHandler( final String file, final boolean append) {
		this( new File( file), append);
	}

	public PropertyFileHandler( final File f, final boolean append) {
		ivFile = f;
		ivAppend = append;
	}

	/**
	 * Because saveFile writes every stored row, append mode adds the whole content again after
	 * whatever the file already holds.
	 */
	public void setAppend( final boolean append) {
		ivAppend = append;
	}
	
	public boolean isAppend() {
		return ivAppend;
	}
	
	/**
	 * The loaded rows and values are kept when the file is swapped, so a later saveFile writes
	 * them to the new path if the handler is dirty.
	 */
	public void setFile( final File f) {
		ivFile = f;
	}
	
	public File getFile() {
		return ivFile;
	}
	
	/**
	 * Public so callers can force saveFile to write without a change; every mutating method in
	 * this class also calls it.
	 */
	public void setDirty() {
		ivDirty = true;
	}

	/**
	 * Called only by a successful saveFile; readFile and clear leave the flag as it was.
	 */
	private void setUnDirty() {
		ivDirty = false;
	}
	
	public boolean isDirty() {
		return ivDirty;
	}
	
	/**
	 * Empties both structures without touching the file or the dirty flag.
	 */
	public void clear() {
		ivRows.clear();
		ivHash.clear();
	}
	
	/**
	 * Throws NullPointerException when no file is set; readFile checks for null before calling it.
	 */
	public boolean existsFile() {
		return ivFile.exists();
	}
	
	/**
	 * Returns true only if the file existed and File.delete succeeded; any exception, including
	 * the NullPointerException when no file is set, is swallowed and gives false.
	 */
	public boolean deleteFile() {
		boolean deleted = false;
		
		try {
			if ( existsFile()) {
				deleted = ivFile.delete();
			}
		}
		catch ( Exception e) {
			// ignorieren
		}
			
		return deleted;
	}
	
	/**
	 * Reloads everything from disk: the old rows and values are discarded first, so a missing file
	 * or a failed read leaves the handler empty and returns false. Lines are decoded with the
	 * platform default charset.
	 */
	public boolean readFile() {
		clear();
		
		if ( ivFile == null || ! existsFile()) {
			return false;
		}

		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
    	
		try {
    		fis = new FileInputStream( ivFile);
    		isr = new InputStreamReader( fis);
    		br = new BufferedReader( isr);

    		String line = null;
    		String key = null;
    		String value = null;
    		
    		// Every line is kept verbatim in ivRows, including headers, comments and blank lines;
    		// only lines that yield both a key and a value are also hashed.
    		line = br.readLine();
			while ( line != null) {
				if ( line == null) {
					ivRows.addElement( new String());
				}
				else 
				{
		        	ivRows.addElement( line);
	    	    	// Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c"; header
	    	    	// lines, comment lines and lines without '=' give null and are kept as rows
	    	    	// only.
	    	    	key = getKey0( line);
		        	value = getValue0( line);

		        	if ( key != null && value != null) {
		        		// When a key repeats, put rewrites every earlier row with that key to the
		        		// newest value, and the hash keeps the last one.
		        		put( key, value);
		        	}
				}
				line = br.readLine();
			}
			br.close();
			isr.close();
			fis.close();
    	}
    	catch ( Exception e) {
    		e.printStackTrace();
    		
    		// Closing is best effort: if a stream was never opened, the call on null throws inside
    		// this try and is ignored.
    		try {
    			br.close();
				isr.close();
    			fis.close();
    		}
    		catch ( Exception ex) { // ignorieren
    		}
    		return false;
    	}
    	
		return true;
	}

	/**
	 * Writes nothing when no file is set or when nothing has been marked dirty since the last
	 * successful save.
	 */
	public void saveFile() {
		if ( ivFile == null) {
			return;
		}
		
		if ( ! isDirty()) {
			return;
		}
		
		FileWriter fw = null;

		try {
			// FileWriter uses the platform default charset; the append flag decides whether the
			// rows replace or follow the existing content.
			fw = new FileWriter( ivFile.getPath(), ivAppend);

			String line = null;
    		String key = null;
    		String value = null;

			for ( int i = 0; i < ivRows.size(); i++) {
    			line = (String) ivRows.elementAt( i);
    			
    	      // Rows without a key (headers, comments, blank lines) are written unchanged; keyed
    	      // rows are rebuilt from the hash, so the saved value is whatever ivHash holds now.
    	      key = getKey0( line);
    			
    			if ( key == null) {
    				// kein Schlüssel => Zeile kopieren
    				fw.write( line + NEW_LINE); //$NON-NLS-1$
    			}
    			else 
	    		{
	    	    	value = getString( key);
	    			line = key + EQUAL + value + NEW_LINE; //$NON-NLS-1$

	    			fw.write( line);
	    		}
    		}
			fw.close();
			// Dirty is cleared only after all rows were written and the writer closed; any
			// exception keeps it set, so a later save tries again.
			setUnDirty();
    	}
    	catch ( IOException ioe) {
    		ioe.printStackTrace();
    		
    		try {
    			fw.flush();
    			fw.close();
    		}
    		catch ( Exception e) {
    			e.printStackTrace();
    		}
    	}
    	catch ( Exception ex) {
    		ex.printStackTrace();
    	}
	}
	
	public int countRows() {
		return ivRows.size();
	}
	
	/**
	 * Counts distinct keys ignoring case, so a key repeated in the file counts once, while
	 * countRows counts every stored line.
	 */
	public int countProperties() {
		return ivHash.size();
	}
	
	/**
	 * Returns the text before the first '=', untrimmed, so "a = b" yields the key "a " with its
	 * space. Lines starting with '[' or '#' and lines without '=' give null; an empty line has no
	 * '=' and also gives null.
	 */
	private String getKey0( final String s) {
		if ( s.startsWith( HEADER_START) || s.startsWith( COMMENT) ) {
			return null;
		}
		
		int index = s.indexOf( EQUAL);
		
		if ( index == -1) {
			return null;
		}
		
		return s.substring( 0, index);
	}
	
	/**
	 * Mirrors getKey0: returns everything after the first '=', untrimmed, so "k=" gives an empty
	 * value rather than null.
	 */
	private String getValue0( final String s) {
		if ( s.startsWith( HEADER_START) || s.startsWith( COMMENT) ) {
			return null;
		}
		
		int index = s.indexOf( EQUAL);
		
		if ( index == -1 || index > s.length() - 1) {
			return null;
		}
		
		return s.substring( index + 1, s.length());
	}

	/**
	 * A null key makes get throw PropertyException, which is swallowed here, so a missing key and
	 * a null key both give null.
	 */
	public Object getObject( final String key) {
		Object o = null;
		
		try {
			o = get( key);
		}
		catch ( Exception e) {
			// ignorieren
		}
		
		return o;
	}

	/**
	 * Expects "r,g,b". For "255,0,128" idx_1 is 3 and idx_2 is 5, giving 255, 0 and 128. Empty
	 * parts count as 0, so ",,5" gives (0,0,5). Gives null for a missing or empty value, fewer
	 * than two commas, a non-integer part such as "3,4" from "1,2,3,4", or a part outside 0..255,
	 * which Color's constructor rejects.
	 */
	public Color getColor( final String key) {
		Color col = null;
		
		String value = getString( key);

		if ( value != null && value.length() > 0) {
			int idx_1 = value.indexOf( ",");
			int idx_2 = value.indexOf( ",", idx_1 + 1);

			if ( idx_1 > -1 && idx_2 > -1) {
				try {
					String rs = value.substring( 0, idx_1);
					String gs = value.substring( idx_1  + 1, idx_2); 
					String bs = value.substring( idx_2  + 1, value.length());

					if ( rs == null || rs.length() == 0) {
						rs = "0";
					}
					if ( gs == null || gs.length() == 0) {
						gs = "0";
					}
					if ( bs == null || bs.length() == 0) {
						bs = "0";
					}
					
					int r = Integer.parseInt( rs);
					int g = Integer.parseInt( gs);
					int b = Integer.parseInt( bs);

					col = new Color( r, g, b);
				}
				catch ( Exception e) {
					// ignorieren
				}
			}
		}
		
		return col;
	}
	
	/**
	 * The setters and readFile store only strings, so the cast holds for values they wrote.
	 */
	public String getString( final String key) {
		return (String) getObject( key);
	}
	
	/**
	 * A missing key gives 0; a non-numeric value prints its stack trace and also gives 0.
	 * Integer.parseInt does not trim, so " 5" counts as non-numeric.
	 */
	public int getInt( final String key) {
		int retInt = 0;
		String o = getString( key);
		if ( o != null) {
			try {
				retInt = Integer.parseInt( o.toString());
			}
			catch ( NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return retInt;
	}
	
	/**
	 * Same rules as getInt, for long values.
	 */
	public long getLong( final String key) {
		long retLong = 0L;
		String o = getString( key);
		if ( o != null) {
			try {
				retLong = Long.parseLong( o.toString());
			}
			catch ( NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		return retLong;
	}

	/**
	 * Only "true" in any letter case gives true; any other text, or a missing key, gives false.
	 */
	public boolean getBoolean( final String key) {
		boolean retBoolean = false;
		String o = getString( key);
		if ( o != null) {
			try {
				retBoolean = Boolean.valueOf( o.toString()).booleanValue();
			}
			catch ( Exception e) {
				e.printStackTrace();
			}
		}
		
		return retBoolean;
	}
	
	/**
	 * Gives 0.0 for a missing or unparsable value; Double.parseDouble ignores surrounding
	 * whitespace, unlike the integer getters.
	 */
	public double getDouble( final String key) {
		double retDouble = 0.00D;
		String o = getString( key);
		if ( o != null) {
			try {
				retDouble = Double.parseDouble( o.toString());
			}
			catch ( Exception e) {
				e.printStackTrace();
			}
		}
		
		return retDouble;
	}

	public float getFloat( final String key) {
		float retFloat = 0.00F;
		String o = getString( key);
		if ( o != null) {
			try {
				retFloat = Float.parseFloat( o.toString());
			}
			catch ( Exception e) {
				e.printStackTrace();
			}
		}
		
		return retFloat;
	}
	
	/**
	 * Byte.parseByte rejects values outside -128..127, so a stored "200" gives 0 after the stack
	 * trace.
	 */
	public byte getByte( final String key) {
		byte retByte = 0;
		String o = getString( key);
		if ( o != null) {
			try {
				retByte = Byte.parseByte( o.toString());
			}
			catch ( Exception e) {
				e.printStackTrace();
			}
		}
		
		return retByte;
	}

	/**
	 * The object is stored through toString, so getString later returns that text, not the object.
	 */
	public void setObject( final String key, final Object value) {
		setValue0( key, value);
	}

	public void setString( final String key, final String s) {
		setValue0( key, s);
	}
	
	/**
	 * Writes "r,g,b"; a null colour is stored as an empty string, which getColor reads back as
	 * null.
	 */
	public void setColor( final String key, final Color c) {
		String s = null;
		
		if ( c == null) {
			s = "";
		}
		else {
			s = c.getRed() + "" + "," + "" + c.getGreen() + "" + "," + "" + c.getBlue(); 
		}
		
		setValue0( key, s);
	}

	/**
	 * The number is stored as its decimal text, so 42 becomes "42".
	 */
	public void setInt( final String key, final int i) {
		setValue0( key, new Integer( i));
	}
	
	public void setLong( final String key, final long l) {
		setValue0( key, new Long( l));
	}

	public void setBoolean( final String key, final boolean b) {
		setValue0( key, new Boolean( b));
	}
	
	public void setDouble( final String key, final double d) {
		setValue0( key, new Double( d));
	}

	public void setFloat( final String key, final float f) {
		setValue0( key, new Float( f));
	}

	public void setByte( final String key, final byte b) {
		setValue0( key, new Byte( b));
	}

	/**
	 * A null key is ignored silently and a null value is stored as "". An existing key, in any
	 * case, is rewritten in place by put and keeps its row position; a new key goes through
	 * addProperty and becomes the last row, outside any section. PropertyException is swallowed,
	 * and dirty is then not set.
	 */
	private void setValue0( final String key, Object value) {
		if ( key == null) {
			return;
		}
		else if ( value == null) {
		   value = "";
		}
		else {
			value = value.toString();
		}
		
		// Rewriting uses the casing passed here: row "Name=x" after setString("NAME", "y") becomes
		// "NAME=y".
		if ( ivHash.containsKey( key.toLowerCase())) {
			try {
				put( key, value);
				setDirty();
			}
			catch ( PropertyException e) {
				// ignorieren
			}
		}
		else {
			try {
				addProperty( key, (String) value);
				setDirty();
			}
			catch ( PropertyException e) {
				// ignorieren
			}
		}
	}

	/**
	 * Collects the values of all keys starting with the given text, ordered by their bracket
	 * number, so after setString("c", new String[] {"x", "y"}) this returns {"x", "y"}. The match
	 * is a plain prefix, so "c" also picks up a key like "cx[0]". No match gives an empty array; a
	 * null key throws NullPointerException.
	 */
	public Object[] getArray( final String key) {
		String tmpKey = key.toLowerCase();
		Object[] values = new Object[] {};
		
		Object[] keys = getKeys( tmpKey);
		
		if ( keys != null && keys.length > 0) {
			values = new Object[keys.length];
			
			for ( int i = 0; i < keys.length; i++) {
				values[i] = getObject( (String) keys[i]);
			}
		}
		
		return values;
	}

	/**
	 * Casts each element; the values getArray returns are stored strings or null.
	 */
	public String[] getStringArray( final String key) {
		Object[] data = getArray( key);
		String[] values = new String[data.length];
		
		for ( int i = 0; i < data.length; i++) {
		   if ( data[i] == null) {
   			values[i] = null;
   		}
		   else {		  
		      values[i] = (String) data[i];
		   }
		}
		
		return values;
	}

	/**
	 * Parses each element like getColor; an element with fewer than two commas, or with a part
	 * that fails to parse, stays null.
	 */
	public Color[] getColorArray( final String key) {
		String[] data = getStringArray( key);
		Color[] values = new Color[data.length];
		
		for ( int i = 0; i < data.length; i++) {
		   if ( data[i] == null) {
		      values[i] = null;
		   }
		   else {
				int idx_1 = data[i].indexOf( ",");
				int idx_2 = data[i].indexOf( ",", idx_1 + 1);
	
				if ( idx_1 > -1 && idx_2 > -1) {
					try {
						String rs = data[i].substring( 0, idx_1);
						String gs = data[i].substring( idx_1  + 1, idx_2); 
						String bs = data[i].substring( idx_2  + 1, data[i].length());

						if ( rs == null || rs.length() == 0) {
							rs = "0";
						}
						if ( gs == null || gs.length() == 0) {
							gs = "0";
						}
						if ( bs == null || bs.length() == 0) {
							bs = "0";
						}
						
						int r = Integer.parseInt( rs);
						int g = Integer.parseInt( gs);
						int b = Integer.parseInt( bs);
	
						values[i] = new Color( r, g, b);
					}
					catch ( Exception e) {
						values[i] = null;
					}
				}
		   }
		}

		return values;
	}

	/**
	 * Each element goes through new Integer(String), so unlike getInt a non-numeric element throws
	 * NumberFormatException to the caller instead of giving 0.
	 */
	public int[] getIntArray( final String key) {
		Object[] data = getArray( key);
		int[] values = new int[data.length];
		
		for ( int i = 0; i < data.length; i++) {
			values[i] = 0;
			if ( data[i] != null) {
				values[i] = new Integer( data[i].toString()).intValue();
			}
		}
		
		return values;
	}

	/**
	 * As getIntArray, for long; non-numeric elements throw NumberFormatException.
	 */
	public long[] getLongArray( final String key) {
		Object[] data = getArray( key);
		long[] values = new long[data.length];
		
		for ( int i = 0; i < data.length; i++) {
			values[i] = 0L;
			if ( data[i] != null) {
				values[i] = new Long( data[i].toString()).longValue();
			}
		}
		
		return values;
	}

	/**
	 * new Boolean(String) never throws: only "true" in any letter case gives true, anything else
	 * false.
	 */
	public boolean[] getBooleanArray( final String key) {
		Object[] data = getArray( key);
		boolean[] values = new boolean[data.length];
		
		for ( int i = 0; i < data.length; i++) {
			values[i] = false;
			if ( data[i] != null) {
				values[i] = new Boolean( data[i].toString()).booleanValue();
			}
		}
		
		return values;
	}

	/**
	 * Non-numeric elements throw NumberFormatException from the Double constructor, unlike
	 * getDouble.
	 */
	public double[] getDoubleArray( final String key) {
		Object[] data = getArray( key);
		double[] values = new double[data.length];
		
		for ( int i = 0; i < data.length; i++) {
			values[i] = 0.00D;
			if ( data[i] != null) {
				values[i] = new Double( data[i].toString()).doubleValue();
			}
		}
		
		return values;
	}

	/**
	 * Non-numeric elements throw NumberFormatException from the Float constructor, unlike
	 * getFloat.
	 */
	public float[] getFloatArray( final String key) {
		Object[] data = getArray( key);
		float[] values = new float[data.length];
		
		for ( int i = 0; i < data.length; i++) {
			values[i] = 0.00F;
			if ( data[i] != null) {
				values[i] = new Float( data[i].toString()).floatValue();
			}
		}
		
		return values;
	}
	
	/**
	 * Elements outside -128..127 throw NumberFormatException, as non-numeric ones do.
	 */
	public byte[] getByteArray( final String key) {
		Object[] data = getArray( key);
		byte[] values = new byte[data.length];
		
		for ( int i = 0; i < data.length; i++) {
			values[i] = 0;
			if ( data[i] != null) {
				values[i] = new Byte( data[i].toString()).byteValue();
			}
		}
		
		return values;
	}
	
	// Liefert alle Schlüssel mit diesem Präfix, sortiert nach ihrem [Index]
	private Object[] getKeys( final String key) {
		// Hash keys are already lowercase, so lowercasing the prefix makes the match ignore case.
		String tmpKey = key.toLowerCase();
		
		Object[] keys = new Object[] {};
		
		Enumeration enumeration = ivHash.keys();
		
		if ( enumeration != null) {
			Vector tmpVector = new Vector();
			String dKey = null;
			
			while ( enumeration.hasMoreElements()) {
				dKey = (String) enumeration.nextElement();
				
				if ( dKey.startsWith( tmpKey)) {
					tmpVector.addElement( dKey);
				}
			}
		
			// Fast path: each key's bracket number is its slot, which works when the numbers are
			// exactly 0..size-1. A key without brackets (-1), or a number at or beyond the count,
			// jumps to the fallback; keys c[0] and c[2] give size 2, and 2 >= 2 triggers it.
			if ( tmpVector.size() > 0) {
				int size = tmpVector.size();
				keys = new Object[size];
				int idx = 0;
				
				try {
					for ( int i = 0; i < size; i++) {
						dKey = (String) tmpVector.elementAt( i);
						idx = getIndexOfKey( dKey);
						
						if ( idx == -1 || idx >= size) {
							throw new ArrayIndexOutOfBoundsException( idx);
						}

						keys[idx] = dKey;
					}
				}
				catch ( ArrayIndexOutOfBoundsException arrayex) {
					// seltsame Keys => umstaendlich aber sicher ermitteln
					try {
						// The fallback pairs each bracket number with the key's position in
						// tmpVector, sorts the pairs by number with an exchange sort, then reads
						// the keys in that order: c[2], c[0] become c[0], c[2]. Keys without
						// brackets carry -1 and sort first.
						int sort[][] = new int[size][2];
						
						for ( int i = 0; i < size; i++) {
							dKey = (String) tmpVector.elementAt( i);
							sort[i][0] = getIndexOfKey( dKey);
							sort[i][1] = i;
						}
						
						// sort...
						int buffer[] = new int[2];
						
						for ( int i = 0; i < size; i++) {
							for ( int j = i + 1; j < size; j++) {
								if ( sort[i][0] > sort[j][0]) {
									// sort-i-and-j...
									
									buffer[0] = sort[i][0];
									buffer[1] = sort[i][1];
									sort[i][0] = sort[j][0];
									sort[i][1] = sort[j][1];
									sort[j][0] = buffer[0];
									sort[j][1] = buffer[1];
								}
							}
						}
						
						// Keys mit sortiertem Index zuordnen...
						for ( int i = 0; i < size; i++) {
							keys[i] = (String) tmpVector.elementAt( sort[i][1]);
						}
					}
					catch ( Exception e) {
						// A non-numeric bracket, such as "c[x]", makes getIndexOfKey throw here,
						// and the result is then empty.
						keys = new Object[] {};
					}
				}
				catch ( NumberFormatException nfe) {
					nfe.printStackTrace();
					keys = new Object[] {};
				}
			}
		}
		
		return keys;
	}
	
	/**
	 * Reads the integer between the first '[' and the first ']': "c[12]" gives 12, a key lacking
	 * either bracket gives -1, and non-integer content such as "c[]" throws NumberFormatException.
	 */
	private int getIndexOfKey( final String key) throws NumberFormatException {
		int idx = 0;
		int idx1 = key.indexOf( "[");
		int idx2 = key.indexOf( "]");

		if ( idx1 == -1 || idx2 == -1) {
			return -1;
		}
		
		idx = Integer.parseInt( key.substring( idx1 + 1, idx2));

		return idx;
	}

	/**
	 * Stores each element under key[i] through setString, so existing elements are rewritten in
	 * place and new ones are appended. Entries beyond the new length stay stored and still show up
	 * in getArray; a null or empty array changes nothing.
	 */
	public void setString( final String key, final String[] values) {
		if ( values == null || values.length == 0) {
			return;
		}
		
		for ( int i = 0; i < values.length; i++) {
			setString( key + "[" + i + "]", values[i]);
		}
	}

	/**
	 * Same key[i] layout as the String variant; null elements are stored as empty strings.
	 */
	public void setColor( final String key, final Color[] values) {
		if ( values == null || values.length == 0) {
			return;
		}
		
		for ( int i = 0; i < values.length; i++) {
			setColor( key + "[" + i + "]", values[i]);
		}
	}

	/**
	 * Same key[i] layout; each int is stored as decimal text.
	 */
	public void setInt( final String key, final int[] values) {
		if ( values == null || values.length == 0) {
			return;
		}
		
		for ( int i = 0; i < values.length; i++) {
			setInt( key + "[" + i + "]", values[i]);
		}
	}

	public void setLong( final String key, final long[] values) {
		if ( values == null || values.length == 0) {
			return;
		}
		
		for ( int i = 0; i < values.length; i++) {
			setLong( key + "[" + i + "]", values[i]);
		}
	}

	public void setBoolean( final String key, final boolean[] values) {
		if ( values == null || values.length == 0) {
			return;
		}
		
		for ( int i = 0; i < values.length; i++) {
			setBoolean( key + "[" + i + "]", values[i]);
		}
	}

	public void setDouble( final String key, final double[] values) {
		if ( values == null || values.length == 0) {
			return;
		}
		
		for ( int i = 0; i < values.length; i++) {
			setDouble( key + "[" + i + "]", values[i]);
		}
	}

	public void setFloat( final String key, final float[] values) {
		if ( values == null || values.length == 0) {
			return;
		}
		
		for ( int i = 0; i < values.length; i++) {
			setFloat( key + "[" + i + "]", values[i]);
		}
	}

	public void setByte( final String key, final byte[] values) {
		if ( values == null || values.length == 0) {
			return;
		}
		
		for ( int i = 0; i < values.length; i++) {
			setByte( key + "[" + i + "]", values[i]);
		}
	}

	/**
	 * Appended as the last row; '#' is prefixed unless already present, so "note" becomes "#note".
	 * A null comment throws NullPointerException.
	 */
	public void addComment( String comment) {
		if ( ! comment.startsWith( COMMENT)) {
			comment = COMMENT + comment;
		}
		ivRows.addElement( comment);

		setDirty();
	}
	
	/**
	 * Inserts before the first row that starts with line (a prefix match that respects case); when
	 * none matches, it appends at the end instead.
	 */
	public void addCommentBefore( final String line, final String comment) {
		int index = indexOf( line);
		
		if ( index == -1) {
			addComment( comment);
		}
		else {
			ivRows.insertElementAt( comment.startsWith( COMMENT) ? comment : COMMENT + comment, index);
		}

		setDirty();
	}
	
	/**
	 * Inserts directly after the first row starting with line, or appends when none matches.
	 */
	public void addCommentAfter( final String line, final String comment) {
		int index = indexOf( line);
		
		if ( index == -1) {
			addComment( comment);
		}
		else {
			index++;
			
			if ( index > ivRows.size()) {
				index = ivRows.size();
			}
			
			ivRows.insertElementAt( comment.startsWith( COMMENT) ? comment : COMMENT + comment, index);
		}
		
		setDirty();
	}
	
	/**
	 * Adds brackets ("io" becomes "[io]") and adds the header only if no row already starts with
	 * it, with a blank separator row before it unless there are no rows yet. Marks dirty even when
	 * nothing was added.
	 */
	public void addHeader( String header) {
		header = formatHeader( header);
		
		int index = indexOf( header);

		if ( index == -1) {
			if ( ivRows.size() > 0) {
				ivRows.addElement( EMPTY_LINE);
			}
			ivRows.addElement( header);
		}
		
		setDirty();
	}

	/**
	 * These overloads differ only in how the value becomes text; each appends a new last row and
	 * throws if the key exists.
	 */
	public void addProperty( final String key, final Object value) throws PropertyException {
		addProperty0( key, value);
	}
	
	public void addProperty( final String key, final String value) throws PropertyException {
		addProperty0( key, value);
	}

	public void addProperty( final String key, final Color value) throws PropertyException {
		if ( value == null) {
			addProperty0( key, "");
		}
		else {
			addProperty0( key, value.getRed() + "" + "," + "" + value.getGreen() + "" + "," + "" + value.getBlue());
		}
	}

	public void addProperty( final String key, final int value) throws PropertyException {
		addProperty0( key, new Integer( value));
	}

	public void addProperty( final String key, final long value) throws PropertyException {
		addProperty0( key, new Long( value));
	}
	
	public void addProperty( final String key, final boolean value) throws PropertyException {
		addProperty0( key, new Boolean( value));
	}
	
	public void addProperty( final String key, final double value) throws PropertyException {
		addProperty0( key, new Double( value));
	}

	public void addProperty( final String key, final float value) throws PropertyException {
		addProperty0( key, new Float( value));
	}

	public void addProperty( final String key, final byte value) throws PropertyException {
		addProperty0( key, new Byte( value));
	}

	/**
	 * Throws PropertyException for a null key or for a key already present in any case; otherwise
	 * appends "key=value" and records it. A null value becomes an empty string.
	 */
	private void addProperty0( final String key, final Object value) throws PropertyException {
		if ( key == null) {
			throw new PropertyException( "null key not allowed");
		}
		
		if ( ivHash.containsKey( key.toLowerCase())) {
			throw new PropertyException( "key '" + key + "' already in use");
		}

		Object object = null;
		
		if ( value == null) {
			object = "";
		}
		else {
			object = value.toString();
		}
		
		ivRows.addElement( key +  EQUAL + object);
		
		// put also rewrites rows with this key, which here is just the row appended above.
		put( key, object);
		
		setDirty();
	}

	/**
	 * Places the property at the end of the named section, creating the section at the end of the
	 * file when it is missing.
	 */
	public void addProperty( final String header, final String key, final Object value) throws PropertyException {
		addProperty0( header, key, value);
	}

	public void addProperty( final String header, final String key, final String value) throws PropertyException {
		addProperty0( header, key, value);
	}

	/**
	 * A null colour is passed on as null, which addProperty0 stores as an empty string.
	 */
	public void addProperty( final String header, final String key, final Color value) throws PropertyException {
	   if ( value == null) {
	      addProperty0( header, key, value);
	   }
	   else {
	      addProperty0( header, key, value.getRed() + "" + "," + "" + value.getGreen() + "" + "," + "" + value.getBlue());
	   }
	}

	public void addProperty( final String header, final String key, final int value) throws PropertyException {
		addProperty0( header, key, new Integer( value));
	}

	public void addProperty( final String header, final String key, final long value) throws PropertyException {
		addProperty0( header, key, new Long( value));
	}
	
	public void addProperty( final String header, final String key, final boolean value) throws PropertyException {
		addProperty0( header, key, new Boolean( value));
	}
	
	public void addProperty( final String header, final String key, final double value) throws PropertyException {
		addProperty0( header, key, new Double( value));
	}

	public void addProperty( final String header, final String key, final float value) throws PropertyException {
		addProperty0( header, key, new Float( value));
	}

	public void addProperty( final String header, final String key, final byte value) throws PropertyException {
		addProperty0( header, key, new Byte( value));
	}

	private void addProperty0( String header, final String key, final Object value) throws PropertyException {
		if ( key == null) {
			throw new PropertyException( "null key not allowed");
		}
		
		if ( ivHash.containsKey( key.toLowerCase())) {
			throw new PropertyException( "key '" + key + "' already in use");
		}

		header = formatHeader( header);
		
		Object object = null;
		
		if ( value == null) {
			object = "";
		}
		else {
			object = value.toString();
		}
		
		// Rows "[a]", "x=1", "", "[b]" give lastIndex 1 for "[a]", so "y=2" is inserted at 2,
		// before the blank line.
		int lastIndex = lastIndexOfHeader( header);
		
		if ( lastIndex == -1) {
			// The length check skips "[]". A null or empty header makes lastIndexOfHeader return
			// -1 and skips the header too, so the row is simply appended.
			if ( header != null && header.length() > 2) {
				addHeader( header);
			}
			
			ivRows.addElement( key +  EQUAL + object);
		} 
		else {
			// Inserting right after the section's last non-empty row keeps blank lines before the
			// next section below the new row.
			lastIndex++;
			
			if ( lastIndex > ivRows.size()) {
				lastIndex = ivRows.size();
			}
			
			ivRows.insertElementAt( key + EQUAL + object, lastIndex);
		}

		put( key, object);
		
		setDirty();
	}
	
	public void addPropertyBefore( final String line, final String key, final Object value) throws PropertyException {
		addPropertyBefore0( line, key, value);
	}  
	
	public void addPropertyBefore( final String line, final String key, final String value) throws PropertyException {
		addPropertyBefore0( line, key, value);
	}  
	
	public void addPropertyBefore( final String line, final String key, final Color value) throws PropertyException {
      if ( value == null) {
         addPropertyBefore0( line, key, value);
      }
      else {
         addPropertyBefore0( line, key, value.getRed() + "" + "," + "" + value.getGreen() + "" + "," + "" + value.getBlue());
      }
	}  
	
	public void addPropertyBefore( final String line, final String key, final int value) throws PropertyException {
		addPropertyBefore0( line, key, new Integer( value));
	}  
	
	public void addPropertyBefore( final String line, final String key, final long value) throws PropertyException {
		addPropertyBefore0( line, key, new Long( value));
	}  

	public void addPropertyBefore( final String line, final String key, final boolean value) throws PropertyException {
		addPropertyBefore0( line, key, new Boolean( value));
	}  

	public void addPropertyBefore( final String line, final String key, final double value) throws PropertyException {
		addPropertyBefore0( line, key, new Double( value));
	}

	public void addPropertyBefore( final String line, final String key, final float value) throws PropertyException {
		addPropertyBefore0( line, key, new Float( value));
	}  

	public void addPropertyBefore( final String line, final String key, final byte value) throws PropertyException {
		addPropertyBefore0( line, key, new Byte( value));
	}  

	/**
	 * Same checks as addProperty0; the new row goes before the first row starting with line, or at
	 * the end when none does.
	 */
	private void addPropertyBefore0( String line, final String key, final Object value) throws PropertyException {
		if ( key == null) {
			throw new PropertyException( "null key not allowed");
		}
		
		if ( ivHash.containsKey( key.toLowerCase())) {
			throw new PropertyException( "Key '" + key + "' already in use");
		}
		
		Object object = null;
		
		if ( value == null) {
			object = "";
		}
		else {
			object = value.toString();
		}
		
		int index = indexOf( line);

		if ( index == -1) {
			ivRows.addElement( key + EQUAL + object);
		}
		else {
			ivRows.insertElementAt( key + EQUAL + object, index);
		}
		
		put( key, object);
		
		setDirty();
	}
	
	public void addPropertyAfter( final String line, final String key, final Object value) throws PropertyException {
		addPropertyAfter0( line, key, value);
	}  
	
	public void addPropertyAfter( final String line, final String key, final String value) throws PropertyException {
		addPropertyAfter0( line, key, value);
	}  
	
	public void addPropertyAfter( final String line, final String key, final Color value) throws PropertyException {
      if ( value == null) {
         addPropertyAfter0( line, key, value);
      }
      else {
         addPropertyAfter0( line, key, value.getRed() + "" + "," + "" + value.getGreen() + "" + "," + "" + value.getBlue());
      }
	}  
	
	public void addPropertyAfter( final String line, final String key, final int value) throws PropertyException {
		addPropertyAfter0( line, key, new Integer( value));
	}  
	
	public void addPropertyAfter( final String line, final String key, final long value) throws PropertyException {
		addPropertyAfter0( line, key, new Long( value));
	}  

	public void addPropertyAfter( final String line, final String key, final boolean value) throws PropertyException {
		addPropertyAfter0( line, key, new Boolean( value));
	}  

	public void addPropertyAfter( final String line, final String key, final double value) throws PropertyException {
		addPropertyAfter0( line, key, new Double( value));
	}

	public void addPropertyAfter( final String line, final String key, final float value) throws PropertyException {
		addPropertyAfter0( line, key, new Float( value));
	}  

	public void addPropertyAfter( final String line, final String key, final byte value) throws PropertyException {
		addPropertyAfter0( line, key, new Byte( value));
	}  

	/**
	 * Same as addPropertyBefore0, but the row goes after the matched row.
	 */
	private void addPropertyAfter0( final String line, final String key, final Object value) throws PropertyException {
		if ( key == null) {
			throw new PropertyException( "null key not allowed");
		}
		
		if ( ivHash.containsKey( key.toLowerCase())) {
			throw new PropertyException( "key '" + key + "' already in use");
		}

		Object object = null;
		
		if ( value == null) {
			object = "";
		}
		else {
			object = value.toString();
		}
		
		int index = indexOf( line);

		if ( index == -1) {
			ivRows.addElement( key + EQUAL + object);
		}
		else {
			index++;
			
			if ( index > ivRows.size()) {
				index = ivRows.size();
			}
			
			ivRows.insertElementAt( key + EQUAL + object, index);
		}

		put( key, object);
		
		setDirty();
	}

	public void addProperties( final String header, final String key, final Object[] value) throws PropertyException {
		addProperties0( header, key, value);
	}

	public void addProperties( final String header, final String key, final String[] value) throws PropertyException {
		addProperties0( header, key, value);
	}

	/**
	 * Colours become "r,g,b" text and null elements become empty strings before the shared path.
	 */
	public void addProperties( final String header, final String key, final Color[] value) throws PropertyException {
		Object[] array = new Object[value.length];
		
		for ( int i = 0; i < value.length; i++) {
		   if ( value[i] == null) {
   			array[i] = "";
   		}
   		else {
   		   array[i] = value[i].getRed() + "" + "," + "" + value[i].getGreen() + "" + "," + "" + value[i].getBlue();
   		}
		}
		addProperties0( header, key, array);
	}

	public void addProperties( final String header, final String key, final int[] value) throws PropertyException {
		Object[] array = new Object[value.length];
		
		for ( int i = 0; i < value.length; i++) {
			array[i] = new Integer( value[i]);
		}

		addProperties0( header, key, array);
	}
	
	public void addProperties( final String header, final String key, final long[] value) throws PropertyException {
		Object[] array = new Object[value.length];
		
		for ( int i = 0; i < value.length; i++) {
			array[i] = new Long( value[i]);
		}

		addProperties0( header, key, array);
	}

	public void addProperties( final String header, final String key, final boolean[] value) throws PropertyException {
		Object[] array = new Object[value.length];
		
		for ( int i = 0; i < value.length; i++) {
			array[i] = new Boolean( value[i]);
		}

		addProperties0( header, key, array);
	}
	
	public void addProperties( final String header, final String key, final double[] value) throws PropertyException {
		Object[] array = new Object[value.length];
		
		for ( int i = 0; i < value.length; i++) {
			array[i] = new Double( value[i]);
		}

		addProperties0( header, key, array);
	}

	public void addProperties( final String header, final String key, final float[] value) throws PropertyException {
		Object[] array = new Object[value.length];
		
		for ( int i = 0; i < value.length; i++) {
			array[i] = new Float( value[i]);
		}

		addProperties0( header, key, array);
	}

	public void addProperties( final String header, final String key, final byte[] value) throws PropertyException {
		Object[] array = new Object[value.length];
		
		for ( int i = 0; i < value.length; i++) {
			array[i] = new Byte( value[i]);
		}

		addProperties0( header, key, array);
	}

	/**
	 * The duplicate check here covers only the bare key; each key[i] is checked in addProperty,
	 * which throws on a clash and leaves the elements already added in place. Each element goes to
	 * the end of the section in turn, so they end up in index order. A null or empty array adds
	 * nothing.
	 */
	private void addProperties0( final String header, final String key, final Object[] value) throws PropertyException {
		if ( key == null) {
			throw new PropertyException( "null key not allowed");
		}
		
		if ( ivHash.containsKey( key.toLowerCase())) {
			throw new PropertyException( "key '" + key + "' already in use");
		}

		if ( value == null || value.length == 0) {
			return;
		}

		Object object = null;
		
		String tmpHeader = formatHeader( header);
		
		for ( int i = 0; i < value.length; i++) {
			if ( value[i] == null) {
				object = "";
			}
			else {
				object = value[i].toString();
			}
			
			// tmpHeader already has its brackets, so formatting it again in addProperty0 leaves it
			// unchanged.
			addProperty( tmpHeader, key + "[" + i + "]", object);
		}

		setDirty();
	}

	/**
	 * Removes only the first row whose key matches ignoring case, plus the hash entry; when no
	 * such row exists it returns false and leaves the hash alone.
	 */
	public boolean removeProperty( final String key) {
		boolean removed = false;
		int index;
		
		if ( key != null) {
			index = indexOfKey( key);
			
			if ( index > -1) {
				ivRows.removeElementAt( index);
				ivHash.remove( key.toLowerCase());
				removed = true;
			}
		}	
		
		if ( removed) {
			setDirty();
		}
		
		return removed;
	}
	
	/**
	 * Removes every key starting with the given text ignoring case, so "c" clears c[0] and c[1]
	 * and also cx. For each key the hash entry goes and the first matching row is deleted; dirty
	 * is set only when a row was removed.
	 */
	public void removePropertiesStartsWith( final String key) {
		if ( key == null) {
			return;
		}
		
		Enumeration enumeration = ivHash.keys();
		
		while ( enumeration.hasMoreElements()) {
			String k = (String) enumeration.nextElement();
			
			if ( k.startsWith( key.toLowerCase())) { 
				ivHash.remove( k);
					
				int index = indexOfKey( k);
				if ( index != -1) {
					ivRows.removeElementAt( index);
									
					setDirty();
				}
			}
		}
	}
	
	/**
	 * Returns the index of the last non-empty row in the header's section, the header row itself
	 * when the section is empty, or -1 when the header is absent. The match is the whole row
	 * ignoring case, so the header must be bracketed. Comment rows count as content, and the next
	 * row starting with '[' ends the section.
	 */
	public int lastIndexOfHeader( final String header) {
		if ( header == null || header.length() == 0) {
			return -1;
		}
		int index = -1;
		int lastIndex = -1;
		String row = null;
		for ( int i = 0; i < ivRows.size(); i++) {
			row = (String) ivRows.elementAt( i);
			if ( row.compareToIgnoreCase( header) == 0) {
				index = i;
				lastIndex = i;
			}
			if ( index > -1 && i > index) {
				// bis neuer Bereich oder nächster nicht leerer Zeile
				if ( row.startsWith( HEADER_START)) {
					return lastIndex;
				}
				else if ( row.length() > 0) {
					lastIndex = i;
				}
			}
		}
		
		return lastIndex;
	}

	/**
	 * Unlike indexOf, matches the whole row ignoring case and returns the first hit.
	 */
	public int indexOfHeader( final String header) {
		if ( header == null || header.length() == 0) {
			return -1;
		}
		
		int index = -1;
		String row = null;
		
		for ( int i = 0; i < ivRows.size(); i++) {
			row = (String) ivRows.elementAt( i);
			if ( row.compareToIgnoreCase( header) == 0) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * Compares each row's parsed key ignoring case; headers, comments and lines without '=' never
	 * match, and a null key gives -1.
	 */
	public int indexOfKey( final String key) {
		String rowKey = null;
		
		for ( int i = 0; key != null && i < ivRows.size(); i++) {
			rowKey = getKey0( (String) ivRows.elementAt( i));
			if ( rowKey != null && rowKey.compareToIgnoreCase( key) == 0) {
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * A prefix match on raw rows that respects case, so "x" finds "x=1" but also "xy=2" if that
	 * row comes first. The comment, header and before/after insertion methods find their anchor
	 * row with it.
	 */
	public int indexOf( final String line) {
		if ( line == null || line.length() == 0) {
			return -1;
		}
		
		int index = -1;
		String row = null;
		
		for ( int i = 0; i < ivRows.size(); i++) {
			row = (String) ivRows.elementAt( i);
			if ( row.startsWith( line)) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * Adds any missing bracket, so "io" and "[io" both become "[io]". Null or empty gives null,
	 * which callers treat as no section.
	 */
	protected String formatHeader( String header) {
		if ( header == null || header.length() == 0) {
			return null;
		}
		
		if ( ! header.startsWith( HEADER_START)) {
			header = HEADER_START + header;
		}
		if ( ! header.endsWith( HEADER_END)) {
			header = header + HEADER_END;
		}
		return header;
	}
		
	/**
	 * Central write path: the hash key is lowercased, then every row with that key is rewritten
	 * with the casing given here. The value must be a String, because it is cast for updateRow.
	 */
	protected void put( final Object key, final Object value) throws PropertyException {
		if ( key == null) {
			throw new PropertyException( "null key not allowed");
		}
		ivHash.put( key.toString().toLowerCase(), value);
		updateRow( key.toString(), (String) value);
	}	

	/**
	 * Lowercases the key the same way put does, so lookups ignore case.
	 */
	protected Object get( final Object key) throws PropertyException {
		if ( key == null) {
			throw new PropertyException( "null key not allowed");
		}
		return ivHash.get( key.toString().toLowerCase());
	}

	/**
	 * Walks all rows rather than stopping at the first match, so duplicate key lines all get the
	 * new value; a null value is written as "key=".
	 */
	private void updateRow( final String key, final String value) {
		String row = null;
		String rowKey = null;
		String newRow = null;
		
		for ( int i = 0; i < ivRows.size(); i++) {
			row = (String) ivRows.elementAt( i);
			
			rowKey = getKey0( row);
			
			if ( row != null && rowKey != null && rowKey.compareToIgnoreCase( key) == 0) {
				newRow = key + EQUAL;
				
   	      if ( value == null) {
					// damit nicht null...
   	         newRow = newRow + "";
   	      }
   	      else {
   	         newRow = newRow + value;
   	      }
				// Removing and reinserting at i keeps the row in place, and the row count stays
				// the same, so the loop index remains valid.
				ivRows.removeElementAt( i);
				ivRows.insertElementAt( newRow, i);
			}
		}
	}
	
	/**
	 * Returns a fresh array, so changing it does not change the stored rows.
	 */
	public String[] getRows() {
		int size = ivRows.size();
		String[] rows = null;
		
		if ( size == 0) {
			rows = new String[]{};
		}
		else {
			rows = new String[size];
			ivRows.copyInto( rows);
		}
		
		return rows;
	}

   public String toString() {
		return getClass().getName() + "[file=" + ivFile + "]";
	}

	/**
	 * Debug output to System.out, one line per row together with its length.
	 */
	public void showRows() {
		String row = null;
		for ( int i = 0; i < ivRows.size(); i++) {
			row = (String) ivRows.elementAt( i);
			System.out.println( "Zeile " + i + " = " + row +  " (length=" + row.length() + ")");
		}
	}

	/**
	 * Prints in Hashtable order, which has no relation to the order of rows in the file.
	 */
	public void showValues() {
		Enumeration enumeration = ivHash.keys();

		String key = null;
		String value = null;

		while ( enumeration.hasMoreElements()) {
			key = (String) enumeration.nextElement();
			System.out.println( "key=" + key);
			value = (String) ivHash.get( key);
			System.out.println( "value=" + value);
		}
	}
	
}
