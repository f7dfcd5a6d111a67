/*
 * Keeps Line runs in order in an array; addLine copies it into a new array one slot longer and
 * puts the new run last.
 */
package de.y.swing.text;

public class Paragraph {
  public Line[] lines = null;

    public Paragraph() {
        lines = new Line[0];
    }

    public Paragraph(Line lns[]) {
        lines = lns;
    }

    public void addLine (Line l) {
        Line newLine[] = new Line[lines.length+1];
        for (int i=0;i<lines.length;i++)
            newLine[i] = lines[i];
        newLine[lines.length] = l;
        lines = newLine;
    }

}
