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
            String tmp = "%".concat(String.valueOf(String.valueOf(Integer.toString(arraySize))));
            int index = s.indexOf(tmp);
            if (index == -1)
                throw new IllegalArgumentException("values contains ".concat(String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(values.length)))).append(" elements, but couldn't find %").append(Integer.toString(arraySize)).append(" in the String s")))));
        }
        String retString = s;
        int index = -1;
        for (int i = 0; i < arraySize; i++) {
            index = retString.indexOf("%".concat(String.valueOf(String.valueOf(Integer.toString(i + 1)))));
            if (index > -1)
            {
                String pref = retString.substring(0, index);
                String suff = retString.substring(index + "%".concat(String.valueOf(String.valueOf(Integer.toString(i + 1)))).length(), retString.length());
                retString = pref.concat(String.valueOf(String.valueOf(values[i] != null ? values[i] : ""))).concat(String.valueOf(String.valueOf(suff)));
            }
        }

        return retString;
    }
}
