/*
 * Fills numbered placeholders %1, %2 and so on in a string with given values; the single-value
 * call wraps its argument and delegates.
 */
package de.y.lang;

/**
 * Diese Klasse macht Stringverknüpf-Operationen.
 */
public final class StringUtility 
{
	public static String replaceVariable(String s, String val0) {
        return StringUtility.replaceVariables(s, new String[] { val0 });
    }
	
	public static String replaceVariables(String s, String values[]) {
        int arraySize = values.length;
        {
            // The highest placeholder, %n for n values, must appear, otherwise
            // IllegalArgumentException is thrown.
            int index = s.indexOf("%" + arraySize);
            if (index == -1)
                throw new IllegalArgumentException("values contains " + values.length + " elements, but couldn't find %" + arraySize + " in the String s");
        }
        String retString = s;
        int index = -1;
        // Counts down so that %10 is replaced before %1 can match its prefix; only the first
        // occurrence of each is replaced, and null becomes empty, e.g. "a %1 b %2" with {"x","y"}
        // gives "a x b y".
        for (int i = arraySize - 1; i >= 0; i--) {
            index = retString.indexOf("%" + (i + 1));
            if (index > -1)
            {
                String pref = retString.substring(0, index);
                String suff = retString.substring(index + ("%" + (i + 1)).length(), retString.length());
                retString = pref + (values[i] != null ? values[i] : "") + suff;
            }
        }

        return retString;
    }
}
