/*
 * Holds one run of text, a flag for whether a line break follows it, and an optional Swing Style.
 * The fields are public and are also reachable through plain getters and setters.
 */
package de.y.swing.text;

import javax.swing.text.Style;

public class Line {
    public String ivText;
    public boolean ivNewLine;
    public Style ivStyle = null;

    /**
     * Defaults to no line break and a null style.
     */
    public Line(String text) {
        this(text,false,null);
    }

    public Line(String text, boolean newline) {
        this(text,newline,null);
    }

    public Line(String text, boolean newline, Style st) {
        ivText = text;
        ivNewLine = newline;
        ivStyle = st;
    }

    public String getText() {
        return ivText;
    }

    public void setText(String text) {
        ivText = text;
    }

    public void setNewLine(boolean newline) {
        ivNewLine = newline;
    }

    public boolean getNewLine() {
        return ivNewLine;
    }

    public void setStyle(Style s) {
        ivStyle = s;
    }

    public Style getStyle() {
        return ivStyle;
    }
}
