package de.y.lang;

import java.io.Serializable;

/** 
 * Boolean auf das ein Objekt gesetzt werden kann das zurueckgegeben
 * werden soll. Siehe auch bei Defintion dieses Datentyps: BOOLEAN true/false, Object.
 */
public final class BOOLEAN implements Serializable {

    /** Objekt zusaetzlich das geliefert werden soll. */
    private Object ivObject = null;

    /** Zustand des Booleans. */
    private boolean ivState = false;
    
    /**
     * Carries no object; getObject returns null.
     */
    public BOOLEAN(boolean pState)
    {
        this(pState, null);
    }

    /**
     * Serializable: the attached object must itself be serializable for the instance to be written
     * out.
     */
    public BOOLEAN(boolean pState, Object pObject) 
    {
        ivState = pState;
        ivObject = pObject;
    }
    
    /** 
     * Set den Zustand des BOOLEANs
     */
    public void setState(boolean pState)
    {
        // State and object can be changed independently of each other.
        ivState = pState;
    }

    /** Liefert den Zustand des BOOLEANs. */
    public boolean getState()
    {
        return ivState;
    }

    /** Setzt das Objekt der Operation. */
    public void setObject(Object object)
    {
        ivObject = object;
    }

    /** Liefert das Objekt der Operation. */
    public Object getObject()
    {
        return ivObject;
    }

    /** toString */
    public String toString()
    {
        return this.getClass().getName() + "[state=" + ivState + ",object=" + ivObject + "]";
    }

}
